/*
 * Covers the notification settings screen, push handling in MyFirebaseMessagingService, and how
 * SplashScreenActivity routes a tapped tray notification. `setUp` logs a user in before every
 * test. `openSettings` reaches NotificationActivity through MainActivity's navigation handler.
 * `push` first checks that the manifest routes Firebase's messaging action to the service, then
 * calls `onMessageReceived` directly with a data map of `type` and `id`. `splash` starts the
 * splash with the extras a tray notification carries and returns the intent it starts next. Topics
 * are read back from FirebaseMessaging, flags from UserSharePreferences, and notifications from
 * the shadow NotificationManager.
 */
package com.evdabex.localreporterpune.notifications;

import static com.evdabex.localreporterpune.AppTestSupport.logIn;
import static com.evdabex.localreporterpune.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.android.volley.RequestQueue;
import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.NotificationActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.activity.SplashScreenActivity;
import com.evdabex.localreporterpune.fcm.MyFirebaseMessagingService;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.network.AppController;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** J30 notification settings, J2 push messages and the tray notification's splash path. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in, so the settings switches and the push handling see a
        // logged-in user.
        logIn(server, app, "9811111111");
    }

    @Test
    public void theSwitchesSetTopicsAndPreferencesAndShowThemAgain() {
        Activity settings = openSettings();
        // The on/off icons and their status text are NotificationFragment's, not this screen's.
        assertFalse(settings.findViewById(R.id.imgNotificationOn).isShown() || settings.findViewById(R.id.tvNotificationStatus).isShown());
        // After switching "all" off, no topic is left subscribed.
        settings.findViewById(R.id.all_noti_switch).performClick();
        assertEquals("[]", FirebaseMessaging.getInstance().getTopics().toString());
        // Switching "news" on then subscribes that one topic alone, and both choices land in the
        // preferences.
        settings.findViewById(R.id.news_noti_switch).performClick();
        assertEquals("[localreporternotificationsnews]", FirebaseMessaging.getInstance().getTopics().toString());
        assertFalse(UserSharePreferences.getInstance(app).isAllNotificationEnable());
        assertTrue(UserSharePreferences.getInstance(app).isNewsNotificationEnable());

        // A fresh settings screen must read the switches back from the saved preferences.
        Activity again = openSettings();
        assertFalse(((CompoundButton) again.findViewById(R.id.all_noti_switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.news_noti_switch)).isChecked());
    }

    @Test
    public void aPostMessageShowsANotificationOpeningThatPostUnlessTurnedOff() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification shows only after the service's own work finishes, so the test waits for
        // the tray to hold one.
        push("post", "2");
        waitUntil(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New post near you", shown.extras.getString(Notification.EXTRA_TITLE));
        // The tap intent must open PostDetailsActivity with a PostModel for the pushed id and the
        // IS_NOTIFICATION flag set.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PostDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2", ((PostModel) tap.getSerializableExtra("POST_MODEL")).getPostId());
        assertTrue(tap.getBooleanExtra("IS_NOTIFICATION", false));
        // A second push, the first still in the tray, opens its own post.
        push("post", "4");
        // The wait ends when the first tray entry is a different Notification object from the
        // earlier one.
        waitUntil(() -> shadowOf(manager).getAllNotifications().get(0) != shown);
        tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("4", ((PostModel) tap.getSerializableExtra("POST_MODEL")).getPostId());

        // The tray is emptied so any later notification would show as a count above zero.
        manager.cancelAll();
        openSettings().findViewById(R.id.all_noti_switch).performClick();
        boolean[] answered = {false};
        // The listener flags when the service's `postDetailById` request finishes; `|=` keeps the
        // flag true once it has been seen.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) ->
                answered[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("postDetailById"));
        push("post", "2");
        // Waiting for that request means the service has handled the push, so an empty tray shows
        // that switching "all" off held the notification back.
        waitUntil(() -> answered[0]);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aTappedTrayNotificationOpensTheBusinessOrFallsBackToHome() {
        // A business tap must open CategoryDetailsActivity with a BusinessModel for id "3" and the
        // notification flag set.
        Intent business = splash("business", "3");
        assertEquals(CategoryDetailsActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("3", ((BusinessModel) business.getSerializableExtra("KEY_CATEGORY_DETAIL")).getBusinessId());
        assertTrue(business.getBooleanExtra("IS_NOTIFICATION", false));
        // For post "999" the splash opens MainActivity instead of a post.
        assertEquals(MainActivity.class.getName(), splash("post", "999").getComponent().getClassName());
    }

    private Activity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selection is by the menu title string, the same text the drawer shows.
        main.onNavigationItemSelected(main.getString(R.string.notification));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        // The settings activity is built from the intent MainActivity started, so it receives
        // whatever extras that intent carries.
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    /** Hands a data message to the service the manifest declares for Firebase's messaging event. */
    private void push(String type, String id) {
        // The intent is limited to the app's own package, so resolving it finds only a service
        // this app declares.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("id", id);
        // The service is created through Robolectric and handed the message directly, with the
        // notification title and body alongside the data.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(data, "New post near you", "Garbage not collected"));
    }

    /** Starts the splash as a tapped tray notification does; returns the screen it opens. */
    private Intent splash(String type, String id) {
        Intent tray = new Intent(app, SplashScreenActivity.class).putExtra("type", type).putExtra("id", id);
        // Only `create()` runs; the splash must start its next screen from that step alone, which
        // the wait below captures.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, tray).create().get();
        Intent[] next = {null};
        // The assignment inside the condition keeps the first non-null started intent for
        // returning.
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }
}
