/*
 * Static helpers for the screens. isConnected reads the active network; getProgressBar builds a
 * spinner dialog that showProgressBar and hideProgressBar then show and dismiss, each doing
 * nothing on a null dialog or when the dialog is already in the wanted state. showAlertDialog and
 * showAlertClickDialog share buildAlert, which inflates one layout and differs only in the button
 * text and whether the button starts the login screen. getActivity unwraps ContextWrapper layers
 * down to the hosting Activity; isFinishing and checkPermission rely on it, so no dialog is shown
 * over a closing activity and permission requests go to a real Activity.
 */
package com.evdabex.localreporterpune.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.MobileConfirmationActivity;

/**
 * Shared helpers of the screens: connectivity, the progress dialog, alerts, the keyboard, the
 * photo chooser and its permission.
 */
public class Utility {

    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult receives
     * the same number, so the activity can tell this answer apart.
     */
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 123;

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        // A null manager counts as offline rather than throwing.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null; a network that exists but is not connected yet is also
        // reported as offline.
        return info != null && info.isConnected();
    }

    /**
     * A spinner in a dialog without title or frame; it is only created here, showProgressBar
     * shows it.
     */
    public static Dialog getProgressBar(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The ProgressBar is the whole content at its default size; with the transparent window
        // background below, only the spinner is visible.
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back does not dismiss it; it stays until code such as hideProgressBar dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showProgressBar(Dialog dialog) {
        // Skipped when already showing, so repeated calls do not stack dialogs, and when the
        // owning activity is finishing, since its window is going away.
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        try {
            // Any exception from show() is printed and swallowed, so a late call does not reach
            // the caller.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressBar(Dialog dialog) {
        // A dialog that is not showing is left alone, so calling this twice is harmless.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An alert with an OK button; the title is hidden when null or empty. A null context (a
     * detached fragment) shows nothing.
     */
    public static void showAlertDialog(Context mContext, String title, String message, final DialogInterface.OnDismissListener onDismissListener) {
        buildAlert(mContext, title, message, onDismissListener, false);
    }

    /**
     * The alert for actions that need a signed-in user: its button reads Login and opens
     * MobileConfirmationActivity; back or a tap outside just closes it.
     */
    public static void showAlertClickDialog(Context mContext, String title, String message, final DialogInterface.OnDismissListener onDismissListener) {
        buildAlert(mContext, title, message, onDismissListener, true);
    }

    public static void showNoConnectivityDialog(Context context) {
        if (context != null) {
            // The null title hides the title row, and no dismiss listener is set.
            showAlertDialog(context, null, context.getString(R.string.internet_error), null);
        }
    }

    private static void buildAlert(final Context mContext, String title, String message, final DialogInterface.OnDismissListener onDismissListener, final boolean login) {
        try {
            // Checked inside the try, so anything thrown while building or showing the dialog is
            // printed, not rethrown.
            if (mContext == null || isFinishing(mContext)) {
                return;
            }
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent because setContentView places the view in the dialog's own
            // window.
            View view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_layout, null);
            dialog.setContentView(view);
            // Replaces the default frame with the rounded white background.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_white_background);

            TextView tvOK = (TextView) view.findViewById(R.id.tvOK);
            TextView tvDialogMessage = (TextView) view.findViewById(R.id.tvDialogMessage);
            TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
            // A title made only of spaces passes this test and is still shown.
            if (title != null && !title.equalsIgnoreCase("")) {
                tvDialogTitle.setText(title);
                tvDialogTitle.setVisibility(View.VISIBLE);
            } else {
                tvDialogTitle.setVisibility(View.GONE);
            }
            tvDialogMessage.setText(message);
            if (login) {
                // Without the login flag the button keeps the layout's own text.
                tvOK.setText(R.string.login_small);
            }
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap closes the dialog; only the login variant also starts
                    // MobileConfirmationActivity from the same context.
                    dialog.dismiss();
                    if (login) {
                        mContext.startActivity(new Intent(mContext, MobileConfirmationActivity.class));
                    }
                }
            });
            if (onDismissListener != null) {
                // Set on the dialog itself, so it runs whenever the dialog closes, by the button
                // or otherwise.
                dialog.setOnDismissListener(onDismissListener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still carries the window's token, which is
            // enough to hide the keyboard.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0: hides whatever input method is showing for this window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Items: 0 Take Photo, 1 Choose from Library, 2 Cancel; the listener gets the index.
     */
    public static void showChooserDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context == null || isFinishing(context)) {
            return;
        }
        // The array order fixes the indices the listener receives; callers that act on 0, 1 and 2
        // depend on it.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        new AlertDialog.Builder(context)
                .setTitle("Add Photo!")
                .setItems(items, listener)
                .show();
    }

    /**
     * True when the storage permission is granted; otherwise asks for it (the answer comes to
     * the activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean checkPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Only READ_EXTERNAL_STORAGE is checked; once it is granted, the method returns true
        // without asking anything.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A context with no Activity behind it cannot request permissions, so nothing is asked and
        // false is still returned.
        Activity activity = getActivity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
        }
        return false;
    }

    /**
     * The phone's IMEI/device id, or "" when the system refuses it or has none.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both a missing manager and a null id end up as "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static Activity getActivity(Context context) {
        // Follows getBaseContext() through wrappers until it meets an Activity; reaching a context
        // that is not a wrapper, as under the application context, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isFinishing(Context context) {
        Activity activity = getActivity(context);
        // A context with no Activity behind it counts as not finishing, so dialogs from such
        // contexts are still tried.
        return activity != null && activity.isFinishing();
    }
}
