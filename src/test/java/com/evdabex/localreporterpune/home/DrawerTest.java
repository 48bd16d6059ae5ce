/*
 * Drives MainActivity's navigation drawer under Robolectric in two states: logged out, where row
 * titles and clicks are checked against the dialog or screen each one opens, and logged in with
 * the network then removed. The helpers row, title and dialogMessage all read the shared activity
 * field, so each test assigns it before calling them. row scrolls the drawer list and waits for
 * the holder at a position to be bound, and title and dialogMessage read text from that row or
 * from the latest dialog.
 */
package com.evdabex.localreporterpune.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.AboutUs;
import com.evdabex.localreporterpune.activity.IntroductoryDrawerActivity;
import com.evdabex.localreporterpune.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J31: the drawer's menus and what each item does, logged out, logged in and offline. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    /**
     * Set by each test before any helper runs; row and title find the drawer list through it.
     */
    private MainActivity activity;

    @Test
    public void loggedOutItemsNeedLoginOrOpenTheirScreens() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // With no stored user, position 1 reads Login; the logged-in test checks that the same
        // slot reads My Profile.
        assertEquals("Login", title(1));

        // Logged out, row 2 opens a dialog instead of a screen.
        row(2).performClick();
        assertEquals("You need to login", dialogMessage());

        row(7).performClick();
        // getNextStartedActivity removes the intent it returns, so each later click is checked
        // against its own start.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroductoryDrawerActivity.class.getName(), help.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so the drawer must pass
        // false explicitly, which LaunchTest shows makes the introduction just close.
        assertFalse(help.getBooleanExtra("SHOULD_NAVIGATE_TO_MAIN_ACT", true));

        row(5).performClick();
        // The started intent wraps the real share intent in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry a store details query for this app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

        row(8).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        // The contact intent is fed to a newly built AboutUs, so the check is on the screen it
        // actually opens.
        AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, contact).setup().get();
        assertEquals(aboutUs.getString(R.string.contact_us_text), ((TextView) aboutUs.findViewById(R.id.tvContact)).getText().toString());
    }

    @Test
    public void loggedInMenuAndOfflineDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The session is stored before the activity is built, so the drawer is created with the
        // logged-in menu.
        AppTestSupport.logIn(server, context, "9800000001");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertEquals("My Profile", title(1));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        // The last position, item count minus one, must read Sign Out.
        assertEquals("Sign Out", title(list.getAdapter().getItemCount() - 1));

        // A null active network is how the shadow reports no connection; it is set after setup, so
        // the menu was built online.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(0).performClick();
        assertEquals(context.getString(R.string.internet_error), dialogMessage());
        // Offline, row 0 shows the internet error and starts nothing, which the null next intent
        // proves.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        list.scrollToPosition(position);
        // The row may not be bound straight after scrolling; without this wait
        // findViewHolderForAdapterPosition returns null.
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.title)).getText().toString();
    }

    private static String dialogMessage() {
        // Expects the latest dialog to use the app's layout with tvDialogMessage.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString();
    }
}
