/*
 * Lets the user switch news notifications on or off by subscribing to or unsubscribing from a
 * Firebase Messaging topic, over a half-transparent background. On setup the buttons are drawn
 * from the stored preference without touching the subscription; each tap changes the subscription
 * first, then toggleNotification redraws the buttons and saves the new state. The cross closes the
 * hosting activity.
 */
package com.evdabex.localreporterpune.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    private ImageView imgCross, imgNotificationOn, imgNotificationOff;
    private TextView tvNotificationStatus;
    private RelativeLayout layParent;
    /**
     * Firebase topic names; the news topic is the one the on and off buttons subscribe to and
     * unsubscribe from.
     */
    private String newsNotification = "localreporternotificationsnews";
    private String allNotification = "localreporternotificationsall";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        imgCross = (ImageView) view.findViewById(R.id.imgCross);
        tvNotificationStatus = (TextView) view.findViewById(R.id.tvNotificationStatus);
        imgNotificationOff = (ImageView) view.findViewById(R.id.imgNotificationOff);
        imgNotificationOn = (ImageView) view.findViewById(R.id.imgNotificationOn);
        layParent = (RelativeLayout) view.findViewById(R.id.lay_parent);

        imgNotificationOn.setOnClickListener(this);
        imgNotificationOff.setOnClickListener(this);
        imgCross.setOnClickListener(this);
        // Alpha 128 out of 255 makes the background about half transparent.
        layParent.getBackground().setAlpha(128);
        // Only the drawing and the stored flag follow the preference here; the topic subscription
        // changes only on a tap.
        toggleNotification(UserSharePreferences.getInstance(getActivity()).isNotificationEnable());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCross:
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.imgNotificationOn:
                // Subscribing happens before the redraw, which also stores the enabled flag.
                FirebaseMessaging.getInstance().subscribeToTopic(newsNotification);
                toggleNotification(true);
                break;
            case R.id.imgNotificationOff:
                // Unsubscribing mirrors the on button and stores the flag as false.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(newsNotification);
                toggleNotification(false);
                break;
        }
    }

    /**
     * Stores the given state and redraws both buttons to match it; only the button for the
     * opposite action stays clickable.
     */
    private void toggleNotification(boolean isNotificationEnable) {
        if (!isNotificationEnable) {
            imgNotificationOn.setImageResource(R.drawable.ic_notification_on_desable);
            imgNotificationOff.setImageResource(R.drawable.ic_notification_off);
            tvNotificationStatus.setText(getString(R.string.your_notification_off));
            imgNotificationOn.setClickable(true);
            imgNotificationOff.setClickable(false);
        } else {
            imgNotificationOn.setImageResource(R.drawable.ic_notification_on);
            imgNotificationOff.setImageResource(R.drawable.ic_notification_off_desable);
            tvNotificationStatus.setText(getString(R.string.your_notification_on));
            imgNotificationOn.setClickable(false);
            imgNotificationOff.setClickable(true);
        }
        UserSharePreferences.getInstance(getActivity()).setNotificationEnable(isNotificationEnable);
    }
}
