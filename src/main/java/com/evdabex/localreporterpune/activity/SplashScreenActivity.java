/*
 * Chooses where the app opens. If the launch intent has extras and notifications are on in
 * UserSharePreferences, the "type" and "id" extras can send the detail request to one of two FCM
 * integrators. Their callbacks open the post or business detail, marked as coming from a
 * notification, or MainActivity on failure. Any other launch sets up the Facebook SDK, waits three
 * seconds on a background thread, and then opens IntroductoryDrawerActivity. onPause finishes the
 * activity, so it leaves the back stack once the next screen covers it.
 */
package com.evdabex.localreporterpune.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fcm.FCMBusinessDetailIntegrator;
import com.evdabex.localreporterpune.fcm.FCMPostDetailIntegrator;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class SplashScreenActivity extends AppCompatActivity implements FCMBusinessDetailIntegrator.IFCMBusinessDetailIntegrator,
        FCMPostDetailIntegrator.IFCMPostDetailIntegrator {


    /**
     * Compared with the notification's "type" extra: exact case for this value, any case for
     * TYPE_Post.
     */
    private final String TYPE_Business = "business";
    private final String TYPE_Post = "post";
    private TextView localTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF");

        if (getIntent().getExtras() != null && UserSharePreferences.getInstance(SplashScreenActivity.this).isNotificationEnable()) {
            String id = "";
            String type = "";
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                // The two reads are the same on every pass of the loop, so the result is as if
                // they ran once. A missing key turns into the text "null" through the
                // concatenation, which matches neither type and leads to the splash timer.
                id = "" + getIntent().getExtras().get("id");
                type = "" + getIntent().getExtras().get("type");
            }
            // Only exact "business" selects this branch, while "post" matches in any letter case.
            if (type.equals(TYPE_Business)) {
                new FCMBusinessDetailIntegrator(this).makeRequest(id);
            } else if (type.equalsIgnoreCase(TYPE_Post)) {
                new FCMPostDetailIntegrator(this).makeRequest(id);
            } else {
                // An unknown type, with extras present, takes the same timed splash path as a
                // launch without them.
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this);
                Thread timerThread = new Thread() {
                    public void run() {
                        try {
                            // The wait runs on its own thread, so the UI thread is not blocked;
                            // navigation sits in finally, so it happens even if the sleep is
                            // interrupted.
                            sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            Intent intent = new Intent(SplashScreenActivity.this, IntroductoryDrawerActivity.class);
                            // The intro screen receives SHOULD_NAVIGATE_TO_MAIN_ACT as true.
                            intent.putExtra("SHOULD_NAVIGATE_TO_MAIN_ACT", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                        }
                    }
                };
                timerThread.start();
            }
        } else {
            // Launches with no extras, or with notifications turned off, go straight to the timed
            // splash.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
            Thread timerThread = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Intent intent = new Intent(SplashScreenActivity.this, IntroductoryDrawerActivity.class);
                        intent.putExtra("SHOULD_NAVIGATE_TO_MAIN_ACT", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    }
                }
            };
            timerThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Finishing here keeps the splash out of the back stack once any next screen takes over.
        finish();
    }

    @Override
    public void onPostDetailDownloaded(PostModel postModel) {
        Intent intent = new Intent(this, PostDetailsActivity.class);
        intent.putExtra("POST_MODEL", postModel);
        intent.putExtra("IS_NOTIFICATION", true);
        // CLEAR_TOP finishes any activities above an existing PostDetailsActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
    }

    @Override
    public void onBusinessDetailDownloaded(BusinessModel businessModel) {
        Intent intent = new Intent(this, CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        // IS_NOTIFICATION marks the detail screen as opened from a notification.
        intent.putExtra("IS_NOTIFICATION", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
    }

    @Override
    public void onDownloadedFailure(String errorMessage) {
        // When either detail download fails, the app falls back to the main screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
    }
}
