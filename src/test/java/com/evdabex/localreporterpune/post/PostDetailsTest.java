/*
 * Covers the post details screen: its images, video, author and type links, paged comments,
 * supporters, support and bookmark toggles, and the post lists. `feedPost` queries the server's
 * search endpoint and runs PublicFeedsParser on the answer, so each PostModel handed to
 * PostDetailsActivity is the one the app's parser builds. Tests then click through the screen and
 * compare what it shows with server state such as comments, supporters and bookmarks. `setOnline`
 * switches the shadow ConnectivityManager's active network, and `server.stop()` leaves requests
 * unanswered. `text`, `texts`, `dialogMessage` and `spinnerShown` read the UI.
 */
package com.evdabex.localreporterpune.post;

import static com.evdabex.localreporterpune.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.FullImageActivity;
import com.evdabex.localreporterpune.activity.MyBookMarkActivity;
import com.evdabex.localreporterpune.activity.MyProfileActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.activity.PostListActivity;
import com.evdabex.localreporterpune.fragments.PostDetailsFragment;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.parser.PublicFeedsParser;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** J6-J12 and J33: a post's details, its comments and supporters, support, bookmarks, post lists. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest extends AppTestSupport {

    private Context context;

    @Before
    public void setUp() {
        // The application context, shared by the helpers for preferences, intents and system
        // services.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void readsAPostWithPicturesAndVideoAndOneWithNeither() throws Exception {
        PostDetailsActivity activity = open(feedPost("New library opens"));
        // The comment count appearing marks that the details answer has been shown.
        waitUntil(() -> text(activity, R.id.tvComments).equals("Comments (0)"));
        assertEquals("The ward library opens on Monday with 5000 books.", text(activity, R.id.tvPostDescription));
        assertEquals("Ward No: 12", text(activity, R.id.tvPostWard));
        assertEquals("Posted By: Asha Patil", text(activity, R.id.tvPostBy));
        assertEquals("City news", text(activity, R.id.tvSourceLink));
        assertEquals("Public Feeds", text(activity, R.id.tvPostType));
        PostDetailsFragment fragment = fragment(activity);
        // The fragment gets its video player asynchronously, so the test waits for the field to be
        // set.
        waitUntil(() -> fragment.videoPlayer != null);
        // The player the fragment holds reports its loaded video id and fullscreen state.
        YouTubePlayerSupportFragment.StandInPlayer player = (YouTubePlayerSupportFragment.StandInPlayer) fragment.videoPlayer;
        assertEquals("LibraryOpen1", player.getVideoId());
        // While the video is fullscreen, back must leave fullscreen in both the fragment and the
        // player rather than finish the activity.
        player.setFullscreen(true);
        activity.onBackPressed();
        assertFalse(fragment.isFullScreen || player.isFullscreen() || activity.isFinishing());

        ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        // Tapping the first image page opens FullImageActivity with the image URLs as a list
        // extra, built from the server root plus "admin/".
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(server.rootUrl() + "admin/files/post_3.png", ((List<?>) images.getSerializableExtra("URL")).get(0));
        Activity full = Robolectric.buildActivity(FullImageActivity.class, images).setup().get();
        // This post has one image, so the full-image pager holds one page.
        assertEquals(1, ((ViewPager) full.findViewById(R.id.viewpager)).getAdapter().getCount());

        activity.findViewById(R.id.tvPostBy).performClick();
        // The author label opens a profile for user id "1".
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("KEY_USER_ID"));
        activity.findViewById(R.id.tvPostType).performClick();
        // The type label opens PostListActivity for type "1" as a general list, not the
        // ward-problem list.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra(PostListActivity.POST_TYPE));
        assertFalse(list.getBooleanExtra(PostListActivity.IS_WARD_PROBLEM, true));

        // A user logs in and adds a post with no pictures and no video through the server API.
        AppTestSupport.logIn(server, context, "9811111111");
        AppTestSupport.post(server, "UserApi/addPost", new JSONObject().put("login_token", token())
                .put("post_title", "Bench broken").put("description", "No pictures").put("post_type", "1"));
        PostDetailsActivity plain = open(feedPost("Bench broken"));
        // The supporters count appearing marks that the plain post has loaded.
        waitUntil(() -> text(plain, R.id.tvSupporters).equals("Supporters (0)"));
        // With no images or video, both containers are hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.llPostImages).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.flVideo).getVisibility());
        assertEquals("Bench broken", text(plain, R.id.tvPostTitle));
    }

    @Test
    public void commentsPageByCursorAndALoggedInUserAddsOne() throws Exception {
        AppTestSupport.logIn(server, context, "9811111111");
        // Five new comments on top of the one post 4 already has make six.
        for (int i = 1; i <= 5; i++) {
            commentOnWaterLeakage("Seen it " + i);
        }
        PostDetailsActivity activity = open(feedPost("Water leakage"));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvComment);
        // All six are in the adapter before scrolling.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        // Scrolling asks for more; the wait holds until the loading dialog has closed.
        rows.scrollBy(0, 100);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) activity.findViewById(R.id.etComment)).setText("  Fixed at last  ");
        // The old adapter is kept so the wait below can tell when the list has been replaced by a
        // reload.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        // The leading and trailing spaces are trimmed before the comment is stored on the server.
        activity.findViewById(R.id.imgSend).performClick();
        // The list reloads from the first page; scrolling asks for the next one by the cursor.
        waitUntil(() -> rows.getAdapter() != before && rows.getChildCount() > 0);
        // After the reload only the first page is present; scrolling fetches the next page,
        // bringing the count to seven.
        rows.scrollBy(0, 100);
        waitUntil(() -> rows.getAdapter().getItemCount() == 7);
        // The server keeps comments in the order added, so the new one is at index 6.
        assertEquals("Fixed at last", server.comments("4").get(6));
        waitUntil(() -> text(activity, R.id.tvComments).equals("Comments (7)"));
        // A fresh holder bound to position 6 reads the newest row without scrolling the list to
        // it.
        RecyclerView.ViewHolder last = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(last, 6);
        assertTrue(texts(last.itemView).contains("Fixed at last"));

        // The field is empty after a send, so a second send is refused with the exact text,
        // trailing space included.
        activity.findViewById(R.id.imgSend).performClick();
        assertEquals("Please Enter Comment ", dialogMessage());
        // With the login flag cleared, sending asks the user to log in, and the server still holds
        // seven comments.
        UserSharePreferences.getInstance(context).setLogin(false);
        ((EditText) activity.findViewById(R.id.etComment)).setText("Not logged in");
        activity.findViewById(R.id.imgSend).performClick();
        assertEquals("You need to login", dialogMessage());
        assertEquals(7, server.comments("4").size());
    }

    @Test
    public void aCommentByAUserWithNoNameShowsNoNameInAReusedRow() throws Exception {
        AppTestSupport.logIn(server, context, "9800000002");
        // Nine comments plus the one post 4 already has put the nameless user's comment at
        // position 10.
        for (int i = 1; i <= 9; i++) {
            commentOnWaterLeakage("Seen it " + i);
        }
        AppTestSupport.logIn(server, context, "9811111111"); // a new user, who has set no name yet
        commentOnWaterLeakage("Me too");
        PostDetailsActivity activity = open(feedPost("Water leakage"));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvComment);
        waitUntil(() -> {
            // Scrolling happens inside the poll, so each check moves further down until position
            // 10 is bound.
            rows.scrollBy(0, 300);
            return rows.findViewHolderForAdapterPosition(10) != null;
        });
        View last = rows.findViewHolderForAdapterPosition(10).itemView;
        // The row's texts are the name, then the comment; the empty name shows that the reused row
        // kept no earlier author.
        assertEquals("[, Me too]", texts(last).toString());
    }

    @Test
    public void aCommentSentOfflineLeavesNoSpinner() throws Exception {
        PostDetailsActivity activity = openWithCommentTyped();
        setOnline(false);
        // Sending while offline must not leave a progress dialog up.
        activity.findViewById(R.id.imgSend).performClick();
        assertFalse(spinnerShown());
    }

    @Test
    public void aCommentThatGetsNoAnswerCanBeSentAgain() throws Exception {
        PostDetailsActivity activity = openWithCommentTyped();
        // With the server stopped the send gets no answer, which must end in the internet error
        // dialog with the input enabled again and no spinner.
        server.stop();
        activity.findViewById(R.id.imgSend).performClick();
        waitUntil(() -> context.getString(R.string.internet_error).equals(dialogMessage()));
        assertTrue(activity.findViewById(R.id.etComment).isEnabled());
        assertFalse(spinnerShown());
    }

    @Test
    public void aPostOpenedOfflineTakesACommentOnceOnline() throws Exception {
        AppTestSupport.logIn(server, context, "9811111111");
        // The post is fetched while online; only opening the screen happens offline.
        PostModel post = feedPost("Water leakage");
        setOnline(false);
        PostDetailsActivity activity = open(post);
        setOnline(true);
        ((EditText) activity.findViewById(R.id.etComment)).setText("Still leaking");
        activity.findViewById(R.id.imgSend).performClick();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvComment);
        // After coming back online the send works, and the list holds the existing comment plus
        // the new one.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void supportersListOpensAProfile() throws Exception {
        PostDetailsActivity activity = open(feedPost("Water leakage"));
        // The supporters label loads the supporters into the same RecyclerView that shows
        // comments.
        activity.findViewById(R.id.tvSupporters).performClick();
        waitUntil(() -> activity.findViewById(R.id.rvComment) != null && texts(activity.findViewById(R.id.rvComment)).contains("Rahul Joshi"));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvComment);
        // The first supporter row opens the profile of user "2".
        rows.getChildAt(0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("KEY_USER_ID"));
    }

    @Test
    public void backFromAProfileTheSupportersListKeepsNoStaleRow() throws Exception {
        // A controller is kept so the test can drive the activity's lifecycle by hand.
        ActivityController<PostDetailsActivity> controller = Robolectric.buildActivity(PostDetailsActivity.class,
                new Intent(context, PostDetailsActivity.class).putExtra(PostDetailsActivity.POST_MODEL, feedPost("Water leakage"))).setup();
        PostDetailsActivity activity = controller.get();
        activity.findViewById(R.id.tvSupporters).performClick();
        waitUntil(() -> activity.findViewById(R.id.rvComment) != null && texts(activity.findViewById(R.id.rvComment)).contains("Rahul Joshi"));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvComment);
        rows.getChildAt(0).performClick();
        // Pause and stop stand for leaving the screen for the profile the row tap opened.
        controller.pause().stop();
        server.stop(); // the list's reload on return gets no answer
        // Coming back reloads the supporters; with no server, that reload ends in an error dialog.
        controller.restart().resume();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        // The reload emptied the list: no row of it stays on screen for a tap to read.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void supportThenUnsupportMovesTheCount() throws Exception {
        PostDetailsActivity activity = open(feedPost("Water leakage"));
        // The post starts with one supporter.
        waitUntil(() -> text(activity, R.id.tvSupporters).equals("Supporters (1)"));
        // Support is refused until the user logs in.
        activity.findViewById(R.id.btnSupport).performClick();
        assertEquals("You need to login", dialogMessage());

        String me = AppTestSupport.logIn(server, context, "9811111111");
        // Each toggle changes the count by one and swaps the button label, and the server's
        // supporter set follows it.
        activity.findViewById(R.id.btnSupport).performClick();
        waitUntil(() -> text(activity, R.id.tvSupporters).equals("Supporters (2)"));
        assertEquals("Unsupport", text(activity, R.id.btnSupport));
        assertTrue(server.supporters("4").contains(me));
        activity.findViewById(R.id.btnSupport).performClick();
        waitUntil(() -> text(activity, R.id.tvSupporters).equals("Supporters (1)"));
        assertEquals("Support", text(activity, R.id.btnSupport));
        assertFalse(server.supporters("4").contains(me));
    }

    @Test
    public void bookmarkedPostShowsUnderMyBookmarks() throws Exception {
        String me = AppTestSupport.logIn(server, context, "9811111111");
        PostDetailsActivity activity = open(feedPost("Water leakage"));
        waitUntil(() -> text(activity, R.id.tvComments).equals("Comments (1)"));
        // The button label changes once the server confirms, and the server then lists post 4
        // among this user's bookmarks.
        activity.findViewById(R.id.btnBookmark).performClick();
        waitUntil(() -> text(activity, R.id.btnBookmark).equals("Bookmarked"));
        assertEquals("[4]", server.bookmarks(me).toString());

        // The details activity has a navigation handler that opens My Bookmark.
        activity.onNavigationItemSelected(context.getString(R.string.my_bookmark));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyBookMarkActivity.class.getName(), intent.getComponent().getClassName());
        Activity bookmarks = Robolectric.buildActivity(MyBookMarkActivity.class, intent).setup().get();
        assertEquals("My Bookmark", text(bookmarks, R.id.tvTitle));
        // The bookmark list is loaded from the server, so the wait holds until the post's title
        // shows.
        waitUntil(() -> texts(bookmarks.findViewById(R.id.rvTreading)).contains("Water leakage"));
    }

    @Test
    public void aBookmarkedPostWithoutPicturesShowsUnderMyBookmarks() throws Exception {
        AppTestSupport.logIn(server, context, "9811111111");
        // Same path as above, for a post with no pictures.
        AppTestSupport.post(server, "UserApi/addPost", new JSONObject().put("login_token", token())
                .put("post_title", "Street light off").put("description", "Lane 5").put("post_type", "1"));
        PostDetailsActivity activity = open(feedPost("Street light off"));
        waitUntil(() -> text(activity, R.id.tvComments).equals("Comments (0)"));
        activity.findViewById(R.id.btnBookmark).performClick();
        waitUntil(() -> text(activity, R.id.btnBookmark).equals("Bookmarked"));
        activity.onNavigationItemSelected(context.getString(R.string.my_bookmark));
        Activity bookmarks = Robolectric.buildActivity(MyBookMarkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> texts(bookmarks.findViewById(R.id.rvTreading)).contains("Street light off"));
    }

    @Test
    public void wardProblemListOpensAPost() throws Exception {
        // Type "1" with the ward-problem flag set must show ward problems only, titled "Ward
        // Problem".
        Intent intent = new Intent(context, PostListActivity.class).putExtra(PostListActivity.POST_TYPE, "1")
                .putExtra(PostListActivity.IS_WARD_PROBLEM, true);
        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
        assertEquals("Ward Problem", text(activity, R.id.tvTitle));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvTreading);
        waitUntil(() -> texts(rows).contains("Illegal parking"));
        assertFalse(texts(rows).contains("New library opens"));
        // The first row opens details with that post's model as an extra.
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Illegal parking", ((PostModel) details.getSerializableExtra(PostDetailsActivity.POST_MODEL)).getPostTitle());
    }

    @Test
    public void aPostByAUserWithNoNameShowsNoAuthorInAReusedRow() throws Exception {
        // The new user has no name, so the post's author field is empty on the server side.
        AppTestSupport.logIn(server, context, "9811111111"); // a new user, who has set no name yet
        AppTestSupport.post(server, "UserApi/addPost", new JSONObject().put("login_token", token())
                .put("post_title", "Bench broken").put("description", "No pictures").put("post_type", "1"));
        Intent intent = new Intent(context, PostListActivity.class).putExtra(PostListActivity.POST_TYPE, "1")
                .putExtra(PostListActivity.IS_WARD_PROBLEM, false);
        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvTreading);
        waitUntil(() -> rows.getChildCount() > 0);
        // Scrolls until position 0 has left the screen, so its holder is reused lower down, and
        // the end of the list is reached.
        waitUntil(() -> {
            rows.scrollBy(0, 300); // down the list, whose first rows are reused below
            return rows.findViewHolderForAdapterPosition(0) == null && !rows.canScrollVertically(1);
        });
        // Back at the top, row 0 is bound again into a reused holder and must show an empty
        // author.
        rows.scrollBy(0, -10000);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bench broken", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.tvPostBy)).getText().toString());
    }

    /** The post as the feed hands it on: the server's search answer parsed by the app's parser. */
    private PostModel feedPost(String title) throws Exception {
        // A keyword search with post and advertisement counters at 0 asks for the first page of
        // matches.
        JSONObject answer = AppTestSupport.post(server, "DetailApi/search_getPostByType",
                new JSONObject().put("keyword", title).put("post_no", 0).put("advertisement_no", 0));
        List<Object> found = new ArrayList<>();
        // The parser reports through a callback; a failed parse leaves `found` empty, which ends
        // in the AssertionError below.
        new PublicFeedsParser().parseData(new PublicFeedsParser.IPublicFeedsParser() {
            @Override
            public void onParseCompleted(String message, ArrayList<Object> postModels, String postNo, String advNo) {
                found.addAll(postModels);
            }

            @Override
            public void onParseFailed(String message) {
            }
        }, answer);
        // Parsed items can be of other types, which are skipped; the first PostModel is returned.
        for (Object item : found) {
            if (item instanceof PostModel) {
                return (PostModel) item;
            }
        }
        throw new AssertionError("no post " + title);
    }

    private PostDetailsActivity open(PostModel post) {
        Intent intent = new Intent(context, PostDetailsActivity.class).putExtra(PostDetailsActivity.POST_MODEL, post);
        return Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
    }

    /** A logged-in user's post details, loaded, with a comment typed. */
    private PostDetailsActivity openWithCommentTyped() throws Exception {
        AppTestSupport.logIn(server, context, "9811111111");
        PostDetailsActivity activity = open(feedPost("Water leakage"));
        // Waiting for the count and for the spinner to close means a later spinner check reflects
        // only the send.
        waitUntil(() -> text(activity, R.id.tvComments).equals("Comments (1)") && !spinnerShown());
        ((EditText) activity.findViewById(R.id.etComment)).setText("Still leaking");
        return activity;
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo means online; a null active network means offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Whether a progress spinner dialog is up. */
    private static boolean spinnerShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A showing dialog whose content view's first child is a ProgressBar counts as a
            // spinner.
            if (dialog.isShowing() && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    private static PostDetailsFragment fragment(PostDetailsActivity activity) {
        // Looked up by the tag "PostDetailsFragment", which the activity gives the fragment.
        return (PostDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("PostDetailsFragment");
    }

    private String token() {
        return UserSharePreferences.getInstance(context).getLoginToken();
    }

    /** The logged-in user comments on post 4, "Water leakage", through the server. */
    private void commentOnWaterLeakage(String comment) throws Exception {
        // Post "4" is "Water leakage"; the comment is added with the current user's stored token.
        AppTestSupport.post(server, "UserApi/addCommentInPost", new JSONObject().put("login_token", token())
                .put("post_id", "4").put("comment", comment));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString();
    }

    /** The texts shown in a view and its children. */
    private static List<String> texts(View view) {
        // Depth first, in child order; EditTexts are TextViews too, so their text is included.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
