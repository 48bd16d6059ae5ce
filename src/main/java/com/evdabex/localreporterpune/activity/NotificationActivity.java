/*
 * Lets the user switch push notification categories on and off, keeping an all switch in line with
 * the news, promo and other switches. onCreate attaches the listeners before restoring saved
 * state, so any restoring setChecked call that changes a switch already runs onCheckedChanged.
 * That handler subscribes to or unsubscribes from Firebase topics and writes preferences. Only the
 * all and news switches are tied to topics and preferences; promo and other only set local flags.
 * After every change, syncAllSwitch turns all on only when the news, promo and other flags are all
 * set.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView imgCross;
    private RelativeLayout layParent;

    private SwitchCompat allNotiSwitch;
    private SwitchCompat newsNotiSwitch;
    private SwitchCompat promoNotiSwitch;
    private SwitchCompat otherNotiSwitch;

    /**
     * Notification Topic Names
     */
    private String allNotification = "localreporternotificationsall";
    private String newsNotification = "localreporternotificationsnews";
    private String promoNotification = "";
    private String otherNotification = "";

    private int subAll;
    private int subNews;
    private int subPromo;
    private int subOther;
    /**
     * Flags set in onCheckedChanged for the news, promo and other switches, all false at start.
     * syncAllSwitch decides the all switch from these flags alone.
     */
    private boolean isPromoCheck;
    private boolean isNewsCheck;
    private boolean isOtherCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);
        init();

        // Must follow init, so that the switches exist and their listeners are already attached
        // when state is restored.
        toggleNotification();
    }


    private void init() {
        subAll = 0;
        initAllSwitch();

        imgCross = (ImageView) findViewById(R.id.imgCross);
        layParent = (RelativeLayout) findViewById(R.id.lay_parent);

        imgCross.setOnClickListener(this);


        layParent.setAlpha(128f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgCross:
                finish();
                // Uses the same exit animation as onBackPressed.
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
                break;

        }
    }


    private void initAllSwitch() {
        allNotiSwitch = (SwitchCompat) findViewById(R.id.all_noti_switch);
        newsNotiSwitch = (SwitchCompat) findViewById(R.id.news_noti_switch);
        promoNotiSwitch = (SwitchCompat) findViewById(R.id.promo_noti_switch);
        otherNotiSwitch = (SwitchCompat) findViewById(R.id.other_noti_switch);
        allNotiSwitch.setOnCheckedChangeListener(this);
        newsNotiSwitch.setOnCheckedChangeListener(this);
        promoNotiSwitch.setOnCheckedChangeListener(this);
        otherNotiSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * All takes precedence: news is restored only when all was saved as off. If neither is set,
     * every switch stays off.
     */
    private void toggleNotification() {
        boolean allNotificationEnable = UserSharePreferences.getInstance(this).isAllNotificationEnable();
        boolean isNewsNotificationEnable = UserSharePreferences.getInstance(this).isNewsNotificationEnable();
        boolean isPromoNotificationEnable = UserSharePreferences.getInstance(this).isPromoNotificationEnable();
        boolean isOtherNotificationEnable = UserSharePreferences.getInstance(this).isOtherNotificationEnable();

        if (allNotificationEnable) {
            allNotiSwitch.setChecked(true);
        } else {
            if (isNewsNotificationEnable) {
                newsNotiSwitch.setChecked(true);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.all_noti_switch:
                // Turning all on subscribes to the topic and saves the preference only for a
                // logged-in user. Turning it off unsubscribes and clears the preference whether or
                // not the user is logged in.
                if (isChecked) {
                    // Setting the other switches fires onCheckedChanged for each, and those calls
                    // can switch all back off; see syncAllSwitch.
                    allNotiSwitch.setChecked(true);
                    newsNotiSwitch.setChecked(true);
                    promoNotiSwitch.setChecked(true);
                    otherNotiSwitch.setChecked(true);

                    if (UserSharePreferences.getInstance(this).isLogin()) {
                        FirebaseMessaging.getInstance().subscribeToTopic(allNotification);
                        UserSharePreferences.getInstance(this).setAllNotificationEnable(true);
                    }

                } else {
                    // Turning the three switches off fires their handlers, which clear their
                    // flags; the news handler also unsubscribes from its topic and clears its
                    // preference.
                    allNotiSwitch.setChecked(false);
                    newsNotiSwitch.setChecked(false);
                    promoNotiSwitch.setChecked(false);
                    otherNotiSwitch.setChecked(false);

                    FirebaseMessaging.getInstance().unsubscribeFromTopic(allNotification);
                    UserSharePreferences.getInstance(this).setAllNotificationEnable(false);

                }
                break;


            case R.id.news_noti_switch:
                // Switching news on first sets all off; all is turned back on only by
                // syncAllSwitch.
                if (isChecked) {
                    allNotiSwitch.setChecked(false);
                    isNewsCheck = true;

                    // Subscribing and saving the preference require a login; switching news off
                    // applies either way.
                    if (UserSharePreferences.getInstance(this).isLogin()) {
                        FirebaseMessaging.getInstance().subscribeToTopic(newsNotification);
                        UserSharePreferences.getInstance(this).setNewsNotificationEnable(true);

                    }

                } else {
                    isNewsCheck = false;
                    UserSharePreferences.getInstance(this).setNewsNotificationEnable(false);

                    FirebaseMessaging.getInstance().unsubscribeFromTopic(newsNotification);


                }
                break;


            case R.id.promo_noti_switch:
                // Promo and other only set the flags read by syncAllSwitch; no topic or preference
                // changes here.
                if (isChecked) {
                    allNotiSwitch.setChecked(false);
                    isPromoCheck = true;

                } else {
                    isPromoCheck = false;
                }
                break;


            case R.id.other_noti_switch:
                if (isChecked) {
                    allNotiSwitch.setChecked(false);
                    isOtherCheck = true;
                } else {
                    isOtherCheck = false;
                }


                break;

        }

        // Runs after every switch change, including the nested changes started by the setChecked
        // calls above.
        syncAllSwitch();
    }


    private void syncAllSwitch() {
        // All ends up on only when the news, promo and other flags are all true. For example, news
        // and promo on with other off leaves all off.
        if (isNewsCheck == true && isPromoCheck == true && isOtherCheck == true) {

            allNotiSwitch.setChecked(true);
        } else {
            allNotiSwitch.setChecked(false);
        }

        if (allNotiSwitch.isChecked()) {

        } else {
            if (newsNotiSwitch.isChecked() || promoNotiSwitch.isChecked() || otherNotiSwitch.isChecked()) {

            } else {

            }
        }
    }

}
