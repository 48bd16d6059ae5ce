/*
 * Stand-in for Siren (com.eggheadgames.siren, not the library itself), an app-update prompt.
 * checkVersion fetches a JSON document on a background thread and, when it lists a newer version
 * name for this app's package than the installed one, asks the user on the main thread with an
 * AlertDialog whether to open the store page. It stays quiet when the document can't be fetched
 * or read, or lists no newer version. The JSON, keyed by package name:
 *
 *   {"com.evdabex.localreporterpune": {"minVersionName": "1.2"}}
 *
 * Version names are compared by their dot-separated numbers ("1.10" is newer than "1.9").
 * DAILY checks at most once in 24 hours (the time of the last check is kept in
 * SharedPreferences); IMMEDIATELY checks on every call.
 */
package com.eggheadgames.siren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Siren {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final int TIMEOUT_MILLIS = 5000;
    private static final String PREFS = "siren";
    private static final String KEY_LAST_CHECK = "last_check";

    private static Siren instance;

    private final Context context;

    private Siren(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Siren getInstance(Context context) {
        if (instance == null) {
            instance = new Siren(context);
        }
        return instance;
    }

    public void checkVersion(final Activity activity, SirenVersionCheckType checkType, final String jsonUrl) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final long now = System.currentTimeMillis();
        if (checkType == SirenVersionCheckType.DAILY
                && now - prefs.getLong(KEY_LAST_CHECK, 0) < DAY_MILLIS) {
            return;
        }
        final String packageName = context.getPackageName();
        final String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String listed;
                try {
                    listed = new JSONObject(fetch(jsonUrl)).getJSONObject(packageName)
                            .getString("minVersionName");
                    prefs.edit().putLong(KEY_LAST_CHECK, now).apply();
                    if (compareVersions(listed, installed) <= 0) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(activity, listed);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String jsonUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(jsonUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Compares dot-separated version names number by number; a missing part counts as 0.
     * Throws NumberFormatException for a part that is not a number.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private void showUpdateDialog(final Activity activity, String newVersion) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("Version " + newVersion + " of this app is available. Please update.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(activity);
                    }
                })
                .setNegativeButton("Next time", null)
                .show();
    }

    private void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
