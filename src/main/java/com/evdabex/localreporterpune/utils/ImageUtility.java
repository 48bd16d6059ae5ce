package com.evdabex.localreporterpune.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.network.AppController;

import java.io.ByteArrayOutputStream;

/**
 * Loading images into views and turning the shown picture into the Base64 text the server takes.
 */
public class ImageUtility {

    public static void setImage(String url, ImageView imageView, Context context) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.color.overlay)
                .error(android.R.drawable.ic_dialog_alert)
                .into(imageView);
    }

    /**
     * The picture the view shows as JPEG (quality 60) in Base64, or "" when it shows nothing.
     * The drawable is drawn onto a bitmap, since Glide's drawables are not BitmapDrawables.
     */
    public static String getBase64String(ImageView imageView) {
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable == null) {
            return "";
        }
        // Drawables without a size, such as colors, report -1, so the view's size is used.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
        // Bitmap.createBitmap throws on a zero size, as for a view not laid out yet, hence at
        // least 1 x 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        // DEFAULT wraps the text in lines of 76 characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /** Loads the URL through the shared Volley image loader; errors show ic_dialog_alert. */
    public static void setRoundImage(String url, NetworkImageView imageView) {
        // A null or empty URL returns early, leaving the view's current image.
        if (imageView == null || url == null || url.length() == 0) {
            return;
        }
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        imageView.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        imageView.setImageUrl(url, imageLoader);
    }

    /** The file path of a picked image, or the URI's own path when the media store has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws for a URI without the column; the catch then falls back to the URI path.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including the early return of a found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached when the query fails or finds no row.
        return uri.getPath();
    }
}
