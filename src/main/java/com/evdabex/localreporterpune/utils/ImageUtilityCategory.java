/*
 * Loads the image at the given URL into the view with Glide, scaled to fit whole inside it,
 * showing the overlay colour while loading and the system alert icon if the load fails.
 */
package com.evdabex.localreporterpune.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdabex.localreporterpune.R;

/**
 * Loads category and business pictures whole (fitted, not cropped) into their views.
 */
public class ImageUtilityCategory {

    public static void setImage(String url, ImageView imageView, Context context) {
        // Returns without starting a load when either is missing, since Glide needs both a context
        // and a target view.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(R.color.overlay)
                .error(android.R.drawable.ic_dialog_alert)
                .into(imageView);
    }
}
