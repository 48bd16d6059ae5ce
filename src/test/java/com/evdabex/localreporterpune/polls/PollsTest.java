/*
 * Walks the poll screens: the drawer's My Poll list, PollDetailActivity for a poll the user has
 * not answered, and GetPollAnsActivity with its BarChart for results. `pollList` opens the list
 * from MainActivity, and `tapPoll` taps the nth row and returns the intent that tap starts. `open`
 * asserts an intent's target class before building that activity. `dialogText` reads the message
 * of a showing dialog, `shares` reads the chart's bar values, and `checkedOptions` reads the radio
 * state of the rows on screen. Stored answers are checked with `server.pollAnswer`.
 */
package com.evdabex.localreporterpune.polls;

import static com.evdabex.localreporterpune.AppTestSupport.logIn;
import static com.evdabex.localreporterpune.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.GetPollAnsActivity;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.PollDetailActivity;
import com.evdabex.localreporterpune.activity.PollQuestionActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J28 answer a poll from the drawer, J29 its results, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PollsTest extends AppTestSupport {

    @Test
    public void answerAPollFromTheDrawerAndSeeTheShares() throws Exception {
        // A user who has not answered poll 1, so its row opens the answer screen.
        String me = logIn(server, RuntimeEnvironment.getApplication(), "9811111111");
        Activity detail = open(PollDetailActivity.class, tapPoll(0));
        // Submitting with no option chosen is refused on the device, and no answer reaches the
        // server.
        detail.findViewById(R.id.poll_submit).performClick();
        assertEquals("Please select Answer", dialogText());
        assertNull(server.pollAnswer("1", me));

        // The second option submits the answer "2", which the server stores under this user.
        detail.findViewById(R.id.option2).performClick();
        detail.findViewById(R.id.poll_submit).performClick();
        waitUntil(() -> "Answer Submitted Successfully".equals(dialogText()));
        assertEquals("2", server.pollAnswer("1", me));
        // OK on the success dialog makes the detail screen start the results screen, which is read
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        // Seeded answers to poll 1: "1", "2", "1"; with this "2" each has half.
        assertEquals("[50.0, 50.0, 0.0, 0.0]", shares(open(GetPollAnsActivity.class, shadowOf(detail).getNextStartedActivity())));
    }

    @Test
    public void anAnsweredPollOpensItsResults() throws Exception {
        // This user has already answered poll 2, so its row goes straight to the results screen.
        logIn(server, RuntimeEnvironment.getApplication(), "9800000002");
        Intent next = tapPoll(1);
        assertEquals(GetPollAnsActivity.class.getName(), next.getComponent().getClassName());
        // Poll 2 has one seeded answer, user 2's "3".
        assertEquals("[0.0, 0.0, 100.0, 0.0]", shares(open(GetPollAnsActivity.class, next)));
    }

    @Test
    public void aCheckedOptionStaysWithItsQuestionWhenRowsAreReused() throws Exception {
        logIn(server, RuntimeEnvironment.getApplication(), "9811111111");
        RecyclerView rows = (RecyclerView) pollList().findViewById(R.id.poll_ListView);
        waitUntil(() -> rows.getChildCount() > 0);
        // Checks the second option in the first row, then scrolls so that row's view is rebound to
        // a later question.
        rows.getChildAt(0).findViewById(R.id.option2).performClick();
        rows.scrollBy(0, 5000); // to the last questions, shown in the rows of the first ones
        // Rows reused for later questions must show nothing checked.
        assertEquals("[]", checkedOptions(rows));
        rows.scrollBy(0, -5000);
        // Back at the top, the check is shown again with its own question.
        assertEquals("[1]  Should FC Road be a pedestrian street on Sundays?: No]", checkedOptions(rows));
    }

    /** Drawer → My Poll, then a tap on the row of the nth poll; returns the intent it starts. */
    private Intent tapPoll(int n) {
        Activity list = pollList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.poll_ListView);
        // Rows appear after the server answers, so the wait holds until row n exists.
        waitUntil(() -> rows.getChildCount() > n);
        // The click goes on the row's inner layout, whose listener starts the next screen.
        rows.getChildAt(n).findViewById(R.id.rlPostListRow).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Drawer → My Poll: the list of polls. */
    private static Activity pollList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selection is by the menu title string; the started intent leads to the poll list.
        main.onNavigationItemSelected(main.getString(R.string.my_poll));
        return open(PollQuestionActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** "question: option" for each checked option in the rows on screen. */
    private static String checkedOptions(RecyclerView rows) {
        List<String> checked = new ArrayList<>();
        // Only attached children are read, so the result reflects the rows on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            for (int id : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4}) {
                RadioButton option = (RadioButton) row.findViewById(id);
                if (option.isChecked()) {
                    checked.add(((TextView) row.findViewById(R.id.question)).getText() + ": " + option.getText());
                }
            }
        }
        return checked.toString();
    }

    /**
     * The assertion fails fast when a tap led to a different screen than expected.
     */
    private static Activity open(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvDialogMessage);
        // Returns null when there is no dialog, no message view, or the dialog is no longer
        // showing, so it can be polled and compared after dismissal.
        return text == null || !dialog.isShowing() ? null : text.getText().toString();
    }

    private static String shares(Activity results) {
        BarChart chart = (BarChart) results.findViewById(R.id.chart);
        // The chart gets its data after the server answers, so the wait holds until data is set.
        waitUntil(() -> chart.getData() != null);
        List<Float> values = new ArrayList<>();
        // One value per option, in percent: answers "1", "2", "1", "2" give 2 of 4 each, i.e.
        // [50.0, 50.0, 0.0, 0.0].
        for (BarEntry entry : chart.getData().getDataSet().getYVals()) values.add(entry.getVal());
        return values.toString();
    }
}
