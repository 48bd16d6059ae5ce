/*
 * Follows app start and the update prompt under Robolectric. The first test takes the intent the
 * splash starts and feeds it to a newly built introduction, clicks Next through its pages to reach
 * MainActivity, then builds the introduction again with the extra set to false to show that Skip
 * only closes it. The second test raises the minimum version the fake server lists before
 * MainActivity starts, accepts the alert that follows and checks that a store intent for the
 * package is started.
 */
package com.evdabex.localreporterpune.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.IntroductoryDrawerActivity;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the splash, after its pause, opens the introduction, which goes on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    @Test
    public void splashLeadsThroughTheIntroductionToMainActivity() {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get());
        // The splash starts the next screen only after a pause, so wait until an intent is queued;
        // peek leaves it in place for getNextStartedActivity.
        AppTestSupport.waitUntil(() -> splash.peekNextStartedActivity() != null);
        Intent intro = splash.getNextStartedActivity();
        assertEquals(IntroductoryDrawerActivity.class.getName(), intro.getComponent().getClassName());
        // With a default of false, the splash must set the extra to true.
        assertTrue(intro.getBooleanExtra("SHOULD_NAVIGATE_TO_MAIN_ACT", false));

        IntroductoryDrawerActivity introActivity = Robolectric.buildActivity(IntroductoryDrawerActivity.class, intro).setup().get();
        ViewPager pager = (ViewPager) introActivity.findViewById(R.id.introViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Four clicks move the pager from 0 to 4; the fifth, on the last page, starts MainActivity
        // and finishes.
        for (int i = 0; i < 5; i++) {
            introActivity.findViewById(R.id.btnNext).performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals(MainActivity.class.getName(), shadowOf(introActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(introActivity.isFinishing());

        // From the drawer's Help the introduction just closes.
        IntroductoryDrawerActivity help = Robolectric.buildActivity(IntroductoryDrawerActivity.class,
                new Intent().putExtra("SHOULD_NAVIGATE_TO_MAIN_ACT", false)).setup().get();
        // With the extra false, Skip finishes the introduction without starting any screen.
        help.findViewById(R.id.btnSkip).performClick();
        assertTrue(help.isFinishing());
        assertEquals(null, shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void aNewerListedVersionPromptsAnUpdateThatOpensTheStore() throws Exception {
        // The raised minimum is set before the activity is built, so its version check sees it;
        // the alert appearing shows the app treats 1.1 as newer than its own.
        server.appVersion().getJSONObject("com.evdabex.localreporterpune").put("minVersionName", "1.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run, so the store intent is
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.evdabex.localreporterpune", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
