package com.evdabex.localreporterpune.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.evdabex.localreporterpune.utils.Utility;

/**
 * A back-arrow form that takes pictures from the camera or the gallery, as the profile screens
 * do: the chooser, the storage permission, and the picked Uri or camera Bitmap handed on.
 */
public abstract class PicturePickerActivity extends BackArrowActivity {

    /**
     * These codes tell onActivityResult whether a result came from the camera or the gallery.
     */
    private static final int REQUEST_CAMERA = 12;
    private static final int SELECT_IMAGE = 11;

    protected void choosePicture() {
        Utility.showChooserDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Without the permission the choice does nothing; the user picks again once it
                // is granted.
                boolean result = Utility.checkPermission(PicturePickerActivity.this);
                // The items are 0 for camera, 1 for gallery and 2 for cancel; this must match the
                // order of the chooser dialog.
                if (item == 0 && result) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if (item == 1 && result) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_IMAGE);
                } else if (item == 2) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so that results started by fragments still reach them.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks add nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Object image = null;
        if (requestCode == SELECT_IMAGE) {
            // The gallery returns the picked picture's content Uri.
            image = data.getData();
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // Without an output URI the camera returns a small bitmap in the "data" extra.
            image = data.getExtras().get("data");
        }
        // Any other request code leaves image null and is ignored.
        if (image != null) {
            onPicturePicked(image);
        }
    }

    /** A Uri from the gallery or a Bitmap from the camera. */
    protected abstract void onPicturePicked(Object image);
}
