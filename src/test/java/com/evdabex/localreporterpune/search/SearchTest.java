/*
 * Robolectric tests of post search. Submitting a query from MainActivity's toolbar starts
 * SearchDataActivity with it, and that activity fetches the matching posts into rvTreading. The
 * tests read the listed titles, search again from within that activity, and stop the test server
 * to check what an unanswered request leaves on screen. The h2000dp qualifier makes the screen
 * tall, so every result row is laid out at once, which titles relies on.
 */
package com.evdabex.localreporterpune.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.activity.SearchDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J14: a query typed into the toolbar's search box lists the matching posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest extends AppTestSupport {

    @Test
    public void toolbarSearchListsTheMatchingPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This click makes the toolbar's custom search view, which holds etSearch, available.
        main.findViewById(R.id.llimagSearch).performClick();
        EditText box = (EditText) main.findViewById(R.id.customSearchView).findViewById(R.id.etSearch);
        // A query of only spaces must start no activity.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
        box.setText("signal");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The query reaches SearchDataActivity under the SEARCH_QUERY extra.
        assertEquals("signal", intent.getStringExtra(SearchDataActivity.SEARCH_QUERY));

        SearchDataActivity search = Robolectric.buildActivity(SearchDataActivity.class, intent).setup().get();
        List<String> titles = titles(search, null);
        // Sorted because the order of results is not under test.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Potholes on Karve Road", "Traffic signal fixed"), titles);
    }

    @Test
    public void aQueryWithNoMatchListsNothing() {
        Intent intent = new Intent().putExtra(SearchDataActivity.SEARCH_QUERY, "signal");
        SearchDataActivity search = Robolectric.buildActivity(SearchDataActivity.class, intent).setup().get();
        assertEquals(2, titles(search, null).size());
        // Each answer installs a new adapter, so the first one is kept to make titles wait for the
        // next.
        RecyclerView.Adapter first = ((RecyclerView) search.findViewById(R.id.rvTreading)).getAdapter();
        EditText box = (EditText) search.findViewById(R.id.etSearch);
        box.setText("submarine");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, titles(search, first).size());
    }

    @Test
    public void aSearchWithNoAnswerHidesTheSpinner() {
        searchAgainWithNoAnswer();
        // Only the error alert may still be showing; the loading dialog must have been dismissed.
        long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        assertEquals(1, showing);
    }

    @Test
    public void aSearchWithNoAnswerLeavesTheShownPostsOpening() {
        SearchDataActivity search = searchAgainWithNoAnswer();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rvTreading);
        // After the failed search, the rows from the earlier answer must remain and still open
        // post details.
        assertTrue("the shown posts are gone", list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertEquals(PostDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lists the posts for "signal", stops the server, then submits another query; waits for the alert. */
    private SearchDataActivity searchAgainWithNoAnswer() {
        Intent intent = new Intent().putExtra(SearchDataActivity.SEARCH_QUERY, "signal");
        SearchDataActivity search = Robolectric.buildActivity(SearchDataActivity.class, intent).setup().get();
        // Waits for the first answer before stopping the server, so only the second query goes
        // unanswered.
        titles(search, null);
        server.stop();
        EditText box = (EditText) search.findViewById(R.id.etSearch);
        box.setText("road");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String error = search.getString(R.string.internet_error);
        // Polls until the latest dialog shows the internet_error text.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null
                && error.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString()));
        return search;
    }

    /** Waits for an answer (an adapter other than before), then reads the titles of the post rows. */
    private static List<String> titles(SearchDataActivity search, RecyclerView.Adapter before) {
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.rvTreading);
        // The adapter check is by reference and a null `before` accepts any adapter. The child
        // count must equal the item count so that every row is read.
        AppTestSupport.waitUntil(() -> list.getAdapter() != before && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Rows without a tvTitle view are skipped.
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }
}
