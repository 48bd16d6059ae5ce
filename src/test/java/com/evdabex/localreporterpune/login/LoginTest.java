/*
 * Drives the mobile-number login, the profile form that follows it, and sign-out under
 * Robolectric, then checks the screens, the shared preferences and what the `server` inherited
 * from AppTestSupport recorded. Each test builds an activity, clicks its views, and follows the
 * intent it starts by building the next activity from `shadowOf(...).getNextStartedActivity()`.
 * `requestOtp` fills the number form and reads the OTP back from the dialog. `enterOtp` types into
 * the latest dialog and confirms it, and `alertText` reads the latest dialog's message. The drawer
 * helpers scroll the drawer's RecyclerView to bind rows before reading or clicking them. Server
 * answers arrive asynchronously, so checks that follow a click go through `waitUntil`.
 */
package com.evdabex.localreporterpune.login;

import static com.evdabex.localreporterpune.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.LoginActivity;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.MobileConfirmationActivity;
import com.evdabex.localreporterpune.activity.TermsConditionActivity;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** J3 log in with mobile number and OTP, the profile after it, J4 sign out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends AppTestSupport {

    /**
     * The number every test logs in with; `server.otpFor` and `server.userIdFor` look up server
     * state by it.
     */
    private static final String MOBILE = "9822000001";
    private Application app;

    @Before
    public void setUp() {
        // Taken per test so that permission grants on its shadow apply to the activities built in
        // that test.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logsInFromTheDrawerWithTheOtpTheServerMade() throws Exception {
        // No `logIn` call comes first, so the drawer is in its logged-out state and lists "Login".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerItem(main, "Login");
        // The Login entry starts MobileConfirmationActivity; building it from that started intent
        // carries the flow on to the next screen.
        MobileConfirmationActivity screen = Robolectric.buildActivity(MobileConfirmationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The terms link only has to start TermsConditionActivity; that activity itself is not
        // built.
        screen.findViewById(R.id.tvTermsCondition).performClick();
        assertEquals(TermsConditionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The code the dialog shows must be the one the server generated for this number.
        String otp = requestOtp(screen);
        assertEquals(server.otpFor(MOBILE), otp);
        // Phone state is granted up front, so no permission prompt stands between OTP entry and
        // verification; the next test covers the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        enterOtp(otp);
        // The number screen finishes once verification succeeds, after the server's answer
        // arrives.
        waitUntil(screen::isFinishing);

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserSharePreferences preferences = UserSharePreferences.getInstance(app);
        assertTrue(preferences.isLogin());
        assertEquals(server.userIdFor(MOBILE), preferences.getUSerId());
        // A non-empty login token shows the server issued one and the app stored it.
        assertFalse(preferences.getLoginToken().isEmpty());
        // The server holds this device's Firebase token as the user's `gcm_id`.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.user(preferences.getUSerId()).getString("gcm_id"));
        // Login subscribes the three notification topics; `containsAll` lets other topics be
        // present as well.
        assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(
                Arrays.asList("alluser", "localreporternotificationsall", "localreporternotificationsnews")));
    }

    @Test
    public void verifiesWithTheTokenWhenPhoneStateIsGrantedAtThePrompt() throws Exception {
        // Nothing is granted here, so entering the OTP makes the screen ask for a permission
        // instead of verifying at once.
        MobileConfirmationActivity screen = Robolectric.buildActivity(MobileConfirmationActivity.class).setup().get();
        enterOtp(requestOtp(screen));
        // The requested permissions and their request code are read back from the shadow, so the
        // reply matches exactly what the screen asked for.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // The grant is also recorded on the application shadow, so a later permission check agrees
        // with the granted result delivered below.
        shadowOf(app).grantPermissions(asked);
        // Calling the callback by hand stands in for the system's answer to the prompt;
        // verification must continue from there.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(screen::isFinishing);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.user(server.userIdFor(MOBILE)).getString("gcm_id"));
    }

    @Test
    public void refusesAnEmptyNumberUntickedTermsAWrongOrEmptyOtp() {
        MobileConfirmationActivity screen = Robolectric.buildActivity(MobileConfirmationActivity.class).setup().get();
        // The checks run in this order: an empty number is refused before the terms are looked at.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Mobile Number", alertText());
        ((EditText) screen.findViewById(R.id.etMobileNo)).setText(MOBILE);
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Accept Terms & Condition", alertText());

        // Granting phone state first means the wrong code below goes to the server rather than
        // stopping at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        requestOtp(screen);
        enterOtp("0000");
        // The server rejects "0000" asynchronously, so the test polls for the dialog text instead
        // of asserting at once.
        waitUntil(() -> "Invalid OTP, try again".equals(alertText()));
        requestOtp(screen);
        // An empty OTP is refused on the device with no server round trip, so the assertion after
        // it needs no wait.
        enterOtp("");
        assertEquals("Please Enter OTP", alertText());
        // Neither failed attempt logged the user in, and the server has no user id for the number.
        assertFalse(UserSharePreferences.getInstance(app).isLogin());
        assertNull(server.userIdFor(MOBILE));
    }

    @Test
    public void completesTheProfileWithNameEmailAndAPhoto() throws Exception {
        // `logIn` sets up a logged-in user on both server and device and returns the server's user
        // id.
        String userId = AppTestSupport.logIn(server, app, MOBILE);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etUserName)).setText("Asha Patil");
        ((EditText) screen.findViewById(R.id.etEmailId)).setText("asha@example.com");
        // With storage granted, tapping the image area opens the chooser AlertDialog; item 0 is
        // the choice whose result is answered with a bitmap under the "data" extra.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.rlAddImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // A 40×40 bitmap filled with a single colour, so its centre pixel (20, 20) is known after
        // the upload.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Delivers RESULT_OK for the intent the screen started, as if the picker had returned the
        // photo.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle(); // the layout pass the screen gets before Save

        screen.findViewById(R.id.tvSave).performClick();
        waitUntil(() -> "Profile updated".equals(alertText()));
        // The server's user record must hold the name and email typed into the form.
        JSONObject user = server.user(userId);
        assertEquals("Asha Patil", user.getString("full_name"));
        assertEquals("asha@example.com", user.getString("email"));
        // The stored `user_image` is a path under the server root plus "admin/", fetched back over
        // HTTP.
        try (InputStream in = new URL(server.rootUrl() + "admin/" + user.getString("user_image")).openStream()) {
            int pixel = BitmapFactory.decodeStream(in).getPixel(20, 20);
            // Strong red and weak green are accepted instead of an exact pixel value, so the check
            // holds even if the stored pixels are not bit-identical to the red sent.
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        }
        // OK on the success dialog closes the profile screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        waitUntil(screen::isFinishing);
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndKeepsTheForm() throws Exception {
        AppTestSupport.logIn(server, app, MOBILE);
        UserSharePreferences.getInstance(app).setLoginToken("expired"); // a login the server no longer knows
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etUserName)).setText("Asha Patil");
        screen.findViewById(R.id.tvSave).performClick();
        // With an unknown token the server refuses the save, and its own message is what the
        // dialog shows.
        waitUntil(() -> "You need to login".equals(alertText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        // Running the queued main-looper work lets any finish posted by the OK click take effect
        // before checking that the form stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theGalleryChoiceListsTheUsersPhotos() throws Exception {
        AppTestSupport.logIn(server, app, MOBILE);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.rlAddImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(screen).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void signsOutFromTheDrawer() throws Exception {
        AppTestSupport.logIn(server, app, MOBILE);
        // Sign-out has to undo these subscriptions and the Facebook token set below.
        for (String topic : new String[]{"alluser", "localreporternotificationsall", "localreporternotificationsnews"}) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
        // The SDK is initialised before an access token is set; the token carries the app's
        // Facebook id and user id "1".
        FacebookSdk.sdkInitialize(app);
        AccessToken.setCurrentAccessToken(new AccessToken("token", app.getString(R.string.facebook_app_id), "1", null, null, null, null, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A logged-in drawer offers "Sign Out".
        assertTrue(drawerTitles(main).contains("Sign Out"));

        clickDrawerItem(main, "Sign Out");
        // Sign-out clears the login flag and empties the stored token.
        assertFalse(UserSharePreferences.getInstance(app).isLogin());
        assertEquals("", UserSharePreferences.getInstance(app).getLoginToken());
        assertNull(AccessToken.getCurrentAccessToken());
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        // The two notification topics are dropped while "alluser" stays subscribed.
        assertFalse(topics.contains("localreporternotificationsall") || topics.contains("localreporternotificationsnews"));
        assertTrue(topics.contains("alluser"));
        assertEquals("Signout Successfully", ShadowToast.getTextOfLatestToast());
        // The drawer is rebuilt in its logged-out form: "Login" without "Sign Out" or "My
        // Profile".
        List<String> titles = drawerTitles(main);
        assertTrue(titles.contains("Login") && !titles.contains("Sign Out") && !titles.contains("My Profile"));
    }

    /** Types the number, ticks the terms, submits; returns the OTP the dialog shows. */
    private String requestOtp(MobileConfirmationActivity screen) {
        ((EditText) screen.findViewById(R.id.etMobileNo)).setText(MOBILE);
        ((CheckBox) screen.findViewById(R.id.checkTermCondition)).setChecked(true);
        // Submitting first shows another dialog while the server answers, so the code dialog is
        // found by polling.
        screen.findViewById(R.id.btnSubmit).performClick();
        // The wait holds until the latest dialog is one that has the OTP text view.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.enterOtp) != null);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.enterOtp)).getText().toString();
        assertTrue(shown, shown.startsWith("Your OTP "));
        // The prefix is cut off the shown text, e.g. "Your OTP 1234" becomes "1234".
        return shown.substring("Your OTP ".length());
    }

    /**
     * Acts on the latest dialog, so it must be called while the OTP dialog is the newest one, as
     * it is right after `requestOtp`.
     */
    private static void enterOtp(String otp) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOtp)).setText(otp);
        dialog.findViewById(R.id.tvYes).performClick();
    }

    /**
     * Returns null when the latest dialog has no message view, so `waitUntil` can poll it while
     * another dialog is on top.
     */
    private static String alertText() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Rows are read through `row`, which scrolls each position into view, so entries beyond the
     * first screen are bound and counted too.
     */
    private static List<String> drawerTitles(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Finds the entry's position by its title text, then clicks that row's item view.
     */
    private static void clickDrawerItem(Activity activity, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        row(list, drawerTitles(activity).indexOf(title)).itemView.performClick();
    }

    /**
     * `findViewHolderForAdapterPosition` gives null for rows that are not laid out, so the list is
     * scrolled to the position and polled until the holder exists.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }
}
