/*
 * Receives push messages and turns them into a system notification that opens the matching screen.
 * onMessageReceived reads type and id from the data payload and starts a business or post lookup,
 * with this service as listener. When the lookup answers, the callback builds an intent for
 * business details, post details or, on failure, the main screen. sendNotification then posts it
 * if the user's settings allow. remoteTitle and remoteBody are shared between the two steps:
 * onMessageReceived replaces them from a notification payload, and sendNotification reads them
 * when it builds the notification.
 */
package com.evdabex.localreporterpune.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService
implements FCMBusinessDetailIntegrator.IFCMBusinessDetailIntegrator ,FCMPostDetailIntegrator.IFCMPostDetailIntegrator {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Default text, kept until a message with a notification payload replaces it on this instance.
     */
    private String remoteBody = "you have new notifications Local Reporter Pune";
    private String remoteTitle = "Local Reporter Pune";

    private final String TYPE_Business = "business";
    private final String TYPE_Post = "post";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        UserSharePreferences.getInstance(this).setForeground(true);
        // Only a data payload starts a lookup. A type other than business or post, or a missing
        // type (read as empty), starts none, so no notification is posted.
        if (remoteMessage.getData().size() > 0) {
            JSONObject jsonResponse = new JSONObject(remoteMessage.getData());
            String jsonType = jsonResponse.optString("type");
            String jsonId = jsonResponse.optString("id");
            // business must match exactly while post is compared ignoring case, so "Post" starts a
            // lookup but "Business" does not.
            if (jsonType.equals(TYPE_Business)) {
                FCMBusinessDetailIntegrator fcmBusinessDetailIntegrator = new FCMBusinessDetailIntegrator(this);
                fcmBusinessDetailIntegrator.makeRequest(jsonId);

            } else if (jsonType.equalsIgnoreCase(TYPE_Post)) {
                FCMPostDetailIntegrator fcmPostDetailIntegrator = new FCMPostDetailIntegrator(this);
                fcmPostDetailIntegrator.makeRequest(jsonId);
            }
        }
        // Title and body from the notification payload are stored for the notification that the
        // lookup callbacks will post.
        if (remoteMessage.getNotification() != null) {
            this.remoteBody = remoteMessage.getNotification().getBody();
            this.remoteTitle = remoteMessage.getNotification().getTitle();
        }

    }


    private void sendNotification(Intent intent) {

        try {
            // FLAG_ONE_SHOT means the pending intent can be used only once; FLAG_UPDATE_CURRENT
            // gives it this notification's extras, not those of an earlier one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "");
            // From Lollipop on, the status icon is paired with the primary colour as accent; older
            // versions use a separate icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_lrp);
                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            }
            notificationBuilder.setContentTitle(this.remoteTitle)
                    .setContentText(this.remoteBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is used for every notification, so a new one replaces the one still shown.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {
            // A failure while building or posting the notification is only logged, so the callback
            // returns normally.
            e.printStackTrace();
        }
    }


    @Override
    public void onPostDetailDownloaded(PostModel postModel) {
        Intent intent = new Intent(this, PostDetailsActivity.class);
        // The model travels as an intent extra, so PostModel has to be Serializable or Parcelable
        // for this overload to apply.
        intent.putExtra("POST_MODEL", postModel);
        intent.putExtra("IS_NOTIFICATION",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification is posted when either all notifications or news notifications are
        // enabled; with both off, nothing is shown.
        if (UserSharePreferences.getInstance(MyFirebaseMessagingService.this).isAllNotificationEnable())
            sendNotification(intent);
        else if (UserSharePreferences.getInstance(MyFirebaseMessagingService.this).isNewsNotificationEnable())
            sendNotification(intent);
    }

    @Override
    public void onBusinessDetailDownloaded(BusinessModel businessModel) {
        Intent intent = new Intent(this, CategoryDetailsActivity.class);
        // The business model goes under KEY_CATEGORY_DETAIL, the key that CategoryDetailsActivity
        // is opened with here.
        intent.putExtra("KEY_CATEGORY_DETAIL",businessModel);
        intent.putExtra("IS_NOTIFICATION",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (UserSharePreferences.getInstance(MyFirebaseMessagingService.this).isAllNotificationEnable())
            sendNotification(intent);
        else if (UserSharePreferences.getInstance(MyFirebaseMessagingService.this).isNewsNotificationEnable())
            sendNotification(intent);
    }

    @Override
    public void onDownloadedFailure(String downloadMessageFailure) {
        // A failed lookup still posts the notification, but it opens the main screen with no
        // extras.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (UserSharePreferences.getInstance(MyFirebaseMessagingService.this).isAllNotificationEnable())
            sendNotification(intent);
        else if (UserSharePreferences.getInstance(MyFirebaseMessagingService.this).isNewsNotificationEnable())
            sendNotification(intent);
    }
}
