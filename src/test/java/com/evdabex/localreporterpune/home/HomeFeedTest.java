/*
 * Checks MainActivity's three feed lists against a fake server. Each test seeds posts through the
 * server's addPost endpoint with the token of a logged-in session, builds the activity, waits for
 * rows, then scrolls, touches or rebinds the list to trigger paging, refresh, opening a post or a
 * row reuse. The trending test also calls getTrendingPost itself, feeding the first page's post_no
 * and advertisement_no back as offsets, so it knows which titles the second page must show. One
 * helper runs the offline scroll, online scroll and pull-to-refresh sequence for every tab,
 * differing only in tab index, list id, post type and post count.
 */
package com.evdabex.localreporterpune.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.model.PostModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** J5: the Trending tab shows the server's posts, pages on by its offsets, opens a tapped post; offline it says so. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTestSupport {

    @Test
    public void trendingShowsTwoPagesAndOpensATappedPost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = loggedInToken(context);
        // Ten extra posts push the trending feed past one page, so the second request has posts to
        // return.
        for (int i = 1; i <= 10; i++) {
            AppTestSupport.post(server, "DetailApi/addPost", new JSONObject().put("login_token", token)
                    .put("post_title", "Extra post " + i).put("description", "More").put("post_type", "1"));
        }
        // Offsets of 0 ask for the first page; the values in its response become the offsets of
        // the next call.
        JSONObject first = AppTestSupport.post(server, "DetailApi/getTrendingPost",
                new JSONObject().put("post_no", 0).put("advertisement_no", 0)).getJSONObject("response");
        JSONArray second = AppTestSupport.post(server, "DetailApi/getTrendingPost", new JSONObject()
                .put("post_no", first.getInt("post_no")).put("advertisement_no", first.getInt("advertisement_no")))
                .getJSONObject("response").getJSONArray("postWithAdv");
        List<String> secondTitles = new ArrayList<>();
        for (int i = 0; i < second.length(); i++) {
            // optString gives entries without post_title a placeholder instead of throwing.
            secondTitles.add(second.getJSONObject(i).optString("post_title", "-"));
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvTreading);
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
        // The first row must show the first entry of the server's first page.
        assertEquals(first.getJSONArray("postWithAdv").getJSONObject(0).getString("post_title"), title);

        int firstPage = list.getAdapter().getItemCount();
        // A scroll far past the content reaches the list's end, which makes the app fetch the next
        // page; the wait passes once the adapter grows.
        list.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > firstPage);
        // Scrolling again brings the appended rows on screen, since shows only looks at attached
        // children.
        list.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> shows(list, secondTitles));

        list.scrollToPosition(0);
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The tapped row must start PostDetailsActivity carrying the same post, serialized under
        // POST_MODEL.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(title, ((PostModel) opened.getSerializableExtra("POST_MODEL")).getPostTitle());
    }

    @Test
    public void offlineTheTabShowsItsNoInternetView() {
        Context context = RuntimeEnvironment.getApplication();
        // The network is removed before the activity is built, so the tab's first load already
        // sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AppTestSupport.waitUntil(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.treading_no_internet_txt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvTreading).getVisibility());
    }

    @Test
    public void aTextOnlyPostBoundIntoARowThatShowedAPictureShowsNoPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This text-only post becomes the newest, so it lands at position 0 and the row at
        // position 1 holds an older post.
        AppTestSupport.post(server, "DetailApi/addPost", new JSONObject().put("login_token", loggedInToken(context))
                .put("post_title", "Street light off").put("description", "Lane 5").put("post_type", "1"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvPublicFeed); // newest first
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        ImageView picture = (ImageView) row.itemView.findViewById(R.id.imgProfilePic);
        // A TransitionDrawable shows that row 1's picture has loaded and faded in.
        AppTestSupport.waitUntil(() -> picture.getDrawable() instanceof TransitionDrawable); // faded in

        // Rebinding the same holder to position 0 mimics a recycled row: a view that showed a
        // picture now gets the text-only post.
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Street light off", ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
        // No drawable or a plain ColorDrawable means the previous picture was cleared rather than
        // left behind.
        assertTrue(picture.getDrawable() == null || picture.getDrawable() instanceof ColorDrawable); // the plain overlay
    }

    @Test
    public void trendingPagesOnAfterAnOfflineScrollAndAfterAPullToRefresh() throws Exception {
        // Tab 0 is trending; ten extra posts of type 1 exceed its first page.
        pagesOnAfterAnOfflineScrollAndAfterAPullToRefresh(0, R.id.rvTreading, "1", 10);
    }

    @Test
    public void publicFeedsPageOnAfterAnOfflineScrollAndAfterAPullToRefresh() throws Exception {
        // Tab 1 is the public feed, which needs twenty extra posts of type 1 to exceed a page.
        pagesOnAfterAnOfflineScrollAndAfterAPullToRefresh(1, R.id.rvPublicFeed, "1", 20);
    }

    @Test
    public void campaignPagesOnAfterAnOfflineScrollAndAfterAPullToRefresh() throws Exception {
        // Tab 2 is the campaign list, seeded with twenty-five posts of type 2.
        pagesOnAfterAnOfflineScrollAndAfterAPullToRefresh(2, R.id.rvCampaign, "2", 25);
    }

    /**
     * With more posts than one page: the list's end reached offline asks for nothing; online, the
     * end asks for the next page; after a pull to refresh, the end asks for it again.
     */
    private void pagesOnAfterAnOfflineScrollAndAfterAPullToRefresh(int tab, int listId, String postType, int posts) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = loggedInToken(context);
        for (int i = 1; i <= posts; i++) {
            AppTestSupport.post(server, "DetailApi/addPost", new JSONObject().put("login_token", token)
                    .put("post_title", "Extra post " + i).put("description", "More").put("post_type", postType));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        int firstPage = list.getAdapter().getItemCount();

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline scroll.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Reaching the end offline must leave paging usable: the list only grows below if this
        // attempt did not block later requests.
        list.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> true);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Scrolling up and back down reaches the end again with a fresh downward scroll, now
        // online.
        list.scrollBy(0, -1000);
        list.scrollBy(0, 100000);
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > firstPage);

        // The paged adapter is kept so the wait can tell when the refresh has installed a new one.
        RecyclerView.Adapter paged = list.getAdapter();
        pullToRefresh(list);
        AppTestSupport.waitUntil(() -> list.getAdapter() != paged);
        // After a refresh the list holds exactly the first page again, for example the same count
        // as before paging.
        assertEquals(firstPage, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // The end must page on again after the refresh.
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > firstPage);
    }

    /** Drags the list down from its top with a finger, as far as a pull to refresh goes. */
    private static void pullToRefresh(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The drag goes to the list's parent, the layout that handles the pull.
        View layout = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down at y 10 in the horizontal middle; the loop then moves it in steps
        // of 50 to y 960, and it lifts at y 1000, each event's time offset by its y so the events
        // stay in order.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        // The spinner then settles by a view animation, which ends as a frame is drawn; Robolectric
        // draws none, so the spinner is told here that its animation has ended.
        for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
            View child = ((ViewGroup) layout).getChildAt(i);
            // The ImageView child is taken as the refresh spinner.
            if (child instanceof ImageView) {
                // onAnimationEnd is not public on View, so it is reached by reflection.
                Method ended = View.class.getDeclaredMethod("onAnimationEnd");
                ended.setAccessible(true);
                ended.invoke(child);
            }
        }
    }

    private String loggedInToken(Context context) throws Exception {
        AppTestSupport.logIn(server, context, "9800000001");
        // Reads the token that logIn stored for this context.
        return com.evdabex.localreporterpune.utils.UserSharePreferences.getInstance(context).getLoginToken();
    }

    /**
     * Returns true once any attached row's title is in texts; rows not laid out are not checked,
     * and rows without tvTitle are skipped.
     */
    private static boolean shows(RecyclerView list, List<String> texts) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null && texts.contains(title.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
