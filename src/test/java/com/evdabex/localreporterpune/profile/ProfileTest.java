/*
 * Robolectric tests that drive the profile screen and the screens it opens against the `server`
 * field inherited from AppTestSupport. Each test logs in (or deliberately does not), opens
 * MyProfileActivity for a user id through openProfile, then acts on the header row at adapter
 * position 0 of the timeline list. It asserts on views, started intents, toasts, dialogs and the
 * state the server stores. Answers from the server arrive asynchronously, so every check that
 * depends on one is polled with waitUntil instead of asserted at once. The header is looked up
 * again after each action because the list rebuilds it when the profile reloads.
 */
package com.evdabex.localreporterpune.profile;

import static com.evdabex.localreporterpune.AppTestSupport.logIn;
import static com.evdabex.localreporterpune.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.AllLevelChartActivity;
import com.evdabex.localreporterpune.activity.FollowersNFollowerActivity;
import com.evdabex.localreporterpune.activity.MyProfileActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.activity.UserPointActivity;
import com.evdabex.localreporterpune.adapter.ViewPagerAdapter;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J22-J27: profiles, editing mine, following, the follow lists, points and the level chart. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    /**
     * Application context, used for logging in, building intents and reading the stored login
     * token.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aProfileShowsItsHeaderAndAllItsPostsAndAPostOpensItsDetails() throws Exception {
        logIn(server, context, "9800000001");
        Activity activity = openProfile("2");
        RecyclerView rv = activity.findViewById(R.id.rvTimeLine);
        // The adapter counts the header as an item, so 6 is the header plus five posts. The
        // profile reports 7 posts, which leaves 2 for a later page.
        waitUntil(() -> rv.getAdapter().getItemCount() == 6); // header + first page of 5 posts
        View header = header(activity);
        assertEquals("Rahul Joshi", text(header, R.id.tvUesrName));
        assertEquals("Citizen Reporter Level 2", text(header, R.id.tvRatingText));
        assertEquals(Arrays.asList("7", "1", "1"), Arrays.asList(text(header, R.id.tvPostCount),
                text(header, R.id.tvFollowingCount), text(header, R.id.tvFollowersCount)));
        // Unfollow shown and Follow hidden means this login already follows user 2.
        assertEquals(View.VISIBLE, header.findViewById(R.id.btnUnFollow).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.btnFollow).getVisibility());
        tap(header.findViewById(R.id.tvUesrName)); // another user's name opens no editor
        assertEquals(View.GONE, header.findViewById(R.id.etUserName).getVisibility());

        // Position 1 is the first post row, because position 0 is the header.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.rlPostListRow).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The clicked post travels as a serializable extra under "POST_MODEL"; its title must
        // match the row it came from.
        PostModel post = (PostModel) started.getSerializableExtra("POST_MODEL");
        assertEquals(text(row, R.id.tvTitle), post.getPostTitle());
        assertEquals("2", post.getUserId());

        // Scrolling well past the last row loads the next page: 8 items are the header plus all 7
        // posts.
        rv.scrollBy(0, 3000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 8); // the other 2 posts come on scroll
    }

    @Test
    public void aTextOnlyPostShowsItsTitleAndAuthorInTheProfile() throws Exception {
        logIn(server, context, "9800000002");
        // Creates a text-only post (post_type "1") directly on the server with the token that
        // logIn stored. The assertions below expect it as the first row of user 2's profile, so
        // this login is user 2 and the newest post is listed first.
        AppTestSupport.post(server, "DetailApi/addPost", new JSONObject().put("post_title", "Street light off")
                .put("login_token", UserSharePreferences.getInstance(context).getLoginToken())
                .put("description", "Lane 5").put("post_type", "1"));
        Activity activity = openProfile("2");
        RecyclerView rv = activity.findViewById(R.id.rvTimeLine);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Street light off", text(row, R.id.tvTitle));
        assertEquals("Rahul Joshi", text(row, R.id.tvPostBy));
    }

    /**
     * Native graphics mode gives bitmaps real pixels, so the colour of the drawn profile picture
     * can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPictureAndANewNameAreSavedAndShown() throws Exception {
        String me = logIn(server, context, "9800000001");
        Activity activity = openProfile(me);
        // The permission is granted before the click; the test then expects the image-source
        // choice dialog to be showing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        header(activity).findViewById(R.id.rlAddImage).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the dialog's list is the camera choice, as the ACTION_IMAGE_CAPTURE check
        // confirms.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An 8x8 solid red bitmap is returned as the camera result under the "data" extra.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload has finished once the server's user_image starts with "uploads/profile_".
        waitUntil(() -> server.user(me).optString("user_image").startsWith("uploads/profile_"));
        // The header may be null mid-reload, so it is fetched on every poll. Red above 200 and
        // green below 50 accept a mostly red centre pixel despite scaling or rounding.
        waitUntil(() -> header(activity) != null && Color.red(shownPixel(header(activity))) > 200
                && Color.green(shownPixel(header(activity))) < 50);

        // On the logged-in user's own profile, tapping the name reveals the name editor, unlike on
        // another user's profile.
        tap(header(activity).findViewById(R.id.tvUesrName));
        EditText name = header(activity).findViewById(R.id.etUserName);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Asha Pawar");
        // IME_ACTION_DONE submits the edited name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> header(activity) != null && "Asha Pawar".equals(text(header(activity), R.id.tvUesrName)));
        assertEquals("Asha Pawar", server.user(me).optString("full_name"));
        // Checks that the email is still the stored value, so saving the name leaves other profile
        // fields untouched.
        assertEquals("asha@example.com", server.user(me).optString("email"));
    }

    @Test
    public void theGalleryChoiceListsTheUsersPhotos() throws Exception {
        Activity activity = openProfile(logIn(server, context, "9800000001"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        header(activity).findViewById(R.id.rlAddImage).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 is the gallery choice; its intent points at the external images content URI.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void aUserIsFollowedThenUnfollowed() throws Exception {
        // This login does not follow user 2 yet, so the Follow button is shown.
        String me = logIn(server, context, "9811111111");
        Activity activity = openProfile("2");
        header(activity).findViewById(R.id.btnFollow).performClick();
        // Waits both for the server to record the follow and for the rebuilt header to show
        // Unfollow.
        waitUntil(() -> server.follows(me, "2") && header(activity) != null
                && header(activity).findViewById(R.id.btnUnFollow).getVisibility() == View.VISIBLE);
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        // One more than the single follower the first test sees.
        assertEquals("2", text(header(activity), R.id.tvFollowersCount));

        header(activity).findViewById(R.id.btnUnFollow).performClick();
        waitUntil(() -> !server.follows(me, "2") && header(activity) != null
                && header(activity).findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followingNeedsALogin() {
        // With no logIn, pressing Follow shows a login-required dialog instead of calling the
        // server.
        Activity activity = openProfile("2");
        header(activity).findViewById(R.id.btnFollow).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage);
        assertEquals("You need to login", message.getText().toString());
    }

    @Test
    public void theCountersOpenTheFollowingAndFollowersTabs() throws Exception {
        String me = logIn(server, context, "9800000001");
        Activity profile = openProfile(me);
        header(profile).findViewById(R.id.llfollowers).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        // The intent captured from the click is replayed into a real FollowersNFollowerActivity.
        Activity activity = Robolectric.buildActivity(FollowersNFollowerActivity.class, started).setup().get();
        ViewPagerAdapter tabs = (ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(Arrays.asList("Following", "Followers"), Arrays.asList(tabs.getPageTitle(0), tabs.getPageTitle(1)));
        // Following has one row and Followers has two; names reads only the rows currently laid
        // out.
        waitUntil(() -> names(tabs.getItem(0)).equals(Arrays.asList("Rahul Joshi"))
                && names(tabs.getItem(1)).equals(Arrays.asList("Rahul Joshi", "admin")));

        RecyclerView followers = tabs.getItem(1).getView().findViewById(R.id.rvComment);
        // Position 1 is the second follower; clicking it opens that user's profile with id "3".
        followers.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent row = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("3", row.getStringExtra("KEY_USER_ID"));
    }

    @Test
    public void theRatingBarOpensThePoints() throws Exception {
        String me = logIn(server, context, "9800000001");
        Activity profile = openProfile(me);
        header(profile).findViewById(R.id.rating).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserPointActivity.class.getName(), started.getComponent().getClassName());
        Activity points = Robolectric.buildActivity(UserPointActivity.class, started).setup().get();
        // The score is read from the server rather than fixed. Points to the next level are 201
        // minus the score; for example, 120 points leaves 81.
        int score = server.points(me);
        assertEquals(String.valueOf(score), text(points, R.id.tvTotPoints));
        assertEquals(String.valueOf(201 - score), text(points, R.id.tvPointToNextLevel));
        assertEquals("Level 2", text(points, R.id.tvUserLevelLable));
    }

    @Test
    public void theLevelChartShowsItsLevels() {
        Activity activity = Robolectric.buildActivity(AllLevelChartActivity.class,
                new Intent(context, AllLevelChartActivity.class)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvLevel);
        // Position 1 holds level 1 (0-50) and position 16 holds level 13.
        assertEquals(17, rv.getAdapter().getItemCount());
        View first = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("1 0-50", text(first, R.id.tvLevel) + " " + text(first, R.id.tvPoint));
        // Rows off screen have no view holder, so the list is scrolled before position 16 is read.
        rv.scrollToPosition(16);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(16) != null);
        View last = rv.findViewHolderForAdapterPosition(16).itemView;
        assertEquals("13 10001- 13000", text(last, R.id.tvLevel) + " " + text(last, R.id.tvPoint));
    }

    private Activity openProfile(String userId) {
        // The profile to show is chosen by the "KEY_USER_ID" extra.
        Intent intent = new Intent(context, MyProfileActivity.class).putExtra("KEY_USER_ID", userId);
        Activity activity = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        // Returns only once the header is bound, so callers may use header(activity) without a
        // null check.
        waitUntil(() -> header(activity) != null);
        return activity;
    }

    /** A finger's tap on the middle of the view, through the window's touch dispatch. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window location plus half the size gives the view's centre in window coordinates, which
        // the root view's dispatchTouchEvent expects.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, so the pair reads as a short tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs whatever the touch posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profile header row, or null while the profile is (re)loading. */
    private static View header(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rvTimeLine);
        // Null either when no adapter is set yet or when position 0 is not laid out.
        RecyclerView.ViewHolder holder = rv.getAdapter() == null ? null : rv.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /** The middle pixel of the profile picture as drawn (any kind of drawable, rounded or not). */
    private static int shownPixel(View header) {
        Drawable shown = ((ImageView) header.findViewById(R.id.imgProfilePic)).getDrawable();
        // Drawing the drawable into a fixed 16x16 bitmap samples its centre whatever its type.
        // With no drawable the pixel stays transparent, so the red check keeps polling.
        Bitmap drawn = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        if (shown != null) {
            shown.setBounds(0, 0, 16, 16);
            shown.draw(new Canvas(drawn));
        }
        return drawn.getPixel(8, 8);
    }

    private static List<String> names(Fragment list) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = list.getView().findViewById(R.id.rvComment);
        // Only attached children are read, so rows scrolled out of view are not listed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.tvUesrName));
        }
        return names;
    }

    private static String text(View parent, int id) {
        // Fails the test with an exception if the id is missing or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
