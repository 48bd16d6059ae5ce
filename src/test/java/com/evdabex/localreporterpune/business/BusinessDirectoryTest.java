/*
 * Exercises the business directory screens under Robolectric against the test server from
 * AppTestSupport; that server's seeded categories and businesses fix the names and counts asserted
 * here. The tests follow a user's path: MainActivity's Category tab, then
 * SubCategoryLandingActivity for a category, CategoryListActivity for a sub-category and
 * CategoryDetailsActivity for one business. They also cover adverts, paging, an empty category, a
 * dropped connection and the Add Business enquiry. openList and openFirstBusiness build that path
 * for several tests, and texts and alert turn what is on screen into plain strings to compare.
 * Each asynchronous load is awaited with waitUntil, which idles the main looper until its
 * condition holds or ten seconds pass.
 */
package com.evdabex.localreporterpune.business;

import static com.evdabex.localreporterpune.AppTestSupport.logIn;
import static com.evdabex.localreporterpune.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.AddBusiness;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.CategoryListActivity;
import com.evdabex.localreporterpune.activity.FullImageActivity;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.SubCategoryLandingActivity;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.sectionlisting.HeaderListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The business directory from the screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDirectoryTest extends AppTestSupport {

    @Test
    public void categoriesTabListsTheCategoriesAndOpensOne() {
        // setup() takes the activity through create, start and resume, so the tabs exist before
        // they are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // The feeds keep tabs 0 to 2 (MainActivity's POST_TYPE); the categories come fourth.
        String titles = "";
        // Appends "title/" for each tab, so four tabs produce the joined string checked below.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles += tabs.getTabAt(i).getText() + "/";
        }
        assertEquals("Trending/Public Feeds/Campaign/Category/", titles);
        // Index 3 is the Category tab; selecting it starts the category load awaited below.
        tabs.getTabAt(3).select();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.rvCategory);
        // The server has three categories; the grid is ready once all three cards are laid out.
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("Doctors Restaurants Home Services", texts(grid).trim());
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCategoryLandingActivity.class.getName(), next.getComponent().getClassName());
        // The first card passes category id "1" under KEY_CAT_NAME.
        assertEquals("1", next.getStringExtra("KEY_CAT_NAME"));
    }

    @Test
    public void aCategoryShowsItsSubCategoriesAndBusinessesPageByPage() {
        SubCategoryLandingActivity landing = Robolectric.buildActivity(SubCategoryLandingActivity.class,
                new Intent().putExtra("KEY_CAT_NAME", "1")).setup().get();
        // HeaderListView wraps a ListView; its rows are read through that list's adapter.
        final ListView list = ((HeaderListView) landing.findViewById(R.id.headerListView)).getListView();
        // Category 1 has 7 businesses: a page of 5 and an ad (3 rows), then, on scroll, the last 2 and an ad.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1 + 3 + 2);
        // Each row's text comes from a view the adapter creates on demand, so rows off screen are
        // read as well.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(texts(list.getAdapter().getView(i, null, list)));
        }
        // Runs of spaces are collapsed because texts adds a space after every visible TextView,
        // including empty ones.
        assertEquals("Dentists Clinics Business Listing Smile Dental Care Kothrud Dental Studio Bright Teeth Clinic "
                + "Aundh Dental Point City Care Clinic Lifeline Clinic Hadapsar Health Centre", shown.toString().replaceAll(" +", " ").trim());
        // The second card of the header row opens sub-category "5".
        list.getChildAt(0).findViewById(R.id.cvCat2).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("KEY_CAT_NAME"));
    }

    @Test
    public void aCategoryWithNothingSaysNoDetailsAndCloses() {
        SubCategoryLandingActivity landing = Robolectric.buildActivity(SubCategoryLandingActivity.class,
                new Intent().putExtra("KEY_CAT_NAME", "99")).setup().get();
        // Category 99 has nothing on the server, so the screen shows the "No Details" alert.
        waitUntil(() -> "No Details".equals(alert()));
        // Tapping OK dismisses the alert; the screen is expected to finish when it closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        // Dialog dismiss callbacks are posted to the main looper, so idling runs them before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void aSubCategoryListsItsBusinesses() {
        CategoryListActivity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvCategoryList);
        // A full-width first card, then pairs; the ad (after the third business) shows no name.
        assertEquals("Smile Dental Care Kothrud Dental Studio Bright Teeth Clinic Aundh Dental Point",
                texts(rows).replaceAll(" +", " ").trim());
        // The first card is full width, so taps on child 0 always hit one business.
        Intent next = openFirstBusiness(list);
        assertEquals(CategoryDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The whole BusinessModel travels as a Serializable extra, so the name is read from the
        // object itself.
        assertEquals("Smile Dental Care", ((BusinessModel) next.getSerializableExtra("KEY_CATEGORY_DETAIL")).getBusinessName());
    }

    @Test
    public void theSecondPageOfASubCategoryShowsAfterTheScroll() {
        // Sub-category 6 is used because its eight businesses span two pages.
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent().putExtra("KEY_CAT_NAME", "6")).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvCategoryList);
        // Cafes has 8 businesses: a page of 5 and an ad (4 rows), then the last 3 and an ad (6 rows, an ad last).
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        // 5000 pixels is far beyond the content, so the list stops at its last row; position 5 is
        // the ad that closes the second page.
        rows.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((LinearLayoutManager) rows.getLayoutManager()).findLastVisibleItemPosition());
        // Row 4 holds two businesses of the second page side by side.
        assertEquals("Baner Coffee Roasters Kasba Chai Point", texts(rows.findViewHolderForAdapterPosition(4).itemView).trim());
    }

    @Test
    public void anAdTapCountsTheClickAndOpensItsBusiness() {
        final CategoryListActivity list = openList();
        // Row 2 is the ad row, after the full-width first card and the first pair; cvCat1 is its
        // card.
        View ad = ((RecyclerView) list.findViewById(R.id.rvCategoryList)).getChildAt(2).findViewById(R.id.cvCat1);
        // A zero height would mean the ad was not laid out, which would make the next check pass
        // trivially.
        assertTrue(ad.getHeight() > 0);
        // The ad's picture must fill the card's full height.
        assertEquals(ad.getHeight(), ad.findViewById(R.id.imgPost1).getHeight());
        ad.performClick();
        // A one-element array, because the lambda cannot assign a local variable but can fill an
        // array slot.
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        // The tap reached the server: ad "4" has exactly one counted click.
        assertEquals(1, server.advClicks("4"));
        assertEquals(CategoryDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        // The ad opens the business it advertises, not the one in the row above it.
        assertEquals("City Care Clinic", ((BusinessModel) next[0].getSerializableExtra("KEY_CATEGORY_DETAIL")).getBusinessName());
    }

    @Test
    public void businessDetailsShowTheVisitsAndSimilarBusinesses() {
        // Opened with the intent that the list's first card starts, as a user would get it.
        CategoryDetailsActivity details = Robolectric.buildActivity(CategoryDetailsActivity.class,
                openFirstBusiness(openList())).setup().get();
        final TextView visits = (TextView) details.findViewById(R.id.tvVisits);
        final RecyclerView similar = (RecyclerView) details.findViewById(R.id.rvSimilarProducts);
        // The visit count and the similar list load separately; the wait ends only when both are
        // filled.
        waitUntil(() -> visits.getText().length() > 0 && similar.getChildCount() == 3);
        assertEquals("No of Visits : 1", visits.getText().toString());
        // Opening the details recorded one view for business 1 on the server.
        assertEquals(1, server.businessViews("1"));
        // The whole scroll view's text, in layout order, checks every field of the business and
        // the similar list at once.
        assertEquals("Smile Dental Care Web Site : http://business1.example Email Id : info1@example.com "
                + "Address : 7 FC Road, Aundh, Pune 02025001001 No of Visits : 1 Details : Painless dental treatment and braces. "
                + "Special offer Ask at the counter. Kothrud Dental Studio Bright Teeth Clinic Aundh Dental Point",
                texts(details.findViewById(R.id.scrollView)).trim());

        ((ViewPager) details.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        // Tapping the first page of the picture pager opens FullImageActivity with the picture
        // URLs.
        Intent pictures = shadowOf(details).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), pictures.getComponent().getClassName());
        // Each URL is the server root, then admin/, then the stored file path.
        assertEquals(server.rootUrl() + "admin/files/business_2.png", pictures.getStringArrayListExtra("URL").get(0));

        // A similar business opens another CategoryDetailsActivity for itself.
        similar.getChildAt(0).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(CategoryDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Kothrud Dental Studio", ((BusinessModel) next.getSerializableExtra("KEY_CATEGORY_DETAIL")).getBusinessName());
    }

    @Test
    public void aSimilarBusinessWithoutPicturesIsListed() {
        // Sub-category 3's first business has a similar business with no pictures.
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent().putExtra("KEY_CAT_NAME", "3")).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvCategoryList);
        waitUntil(() -> rows.getChildCount() > 0);
        CategoryDetailsActivity details = Robolectric.buildActivity(CategoryDetailsActivity.class,
                openFirstBusiness(list)).setup().get();
        final RecyclerView similar = (RecyclerView) details.findViewById(R.id.rvSimilarProducts);
        waitUntil(() -> similar.getChildCount() == 1); // Spark Electricals has no pictures
        assertEquals("Spark Electricals", texts(similar).trim());
    }

    @Test
    public void leavingBusinessDetailsBeforeAFailedAnswerComesIsQuiet() {
        Intent open = openFirstBusiness(openList());
        server.stop(); // the details' requests now fail as with a dropped connection
        // Only create and start run, so the spinner is showing and the requests are under way when
        // the activity is torn down.
        ActivityController<CategoryDetailsActivity> details = Robolectric.buildActivity(CategoryDetailsActivity.class, open).create().start();
        final Dialog spinner = ShadowDialog.getLatestDialog();
        details.stop().destroy(); // left before the failures are delivered
        // Passes once the spinner has closed; an exception thrown while the failures are delivered
        // would fail the test instead.
        waitUntil(() -> !spinner.isShowing());
    }

    @Test
    public void theDrawerOffersAddBusinessAndTheEnquiryIsStored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawerItem(main, "Add Business").performClick();
        // Signed out, the drawer entry shows Utility's login alert instead of opening the form.
        assertEquals("You need to login", alert());

        String userId = logIn(server, main, "9800000001");
        // A new MainActivity is built after logIn so that its drawer reads the signed-in state.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawerItem(main, "Add Business").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddBusiness.class.getName(), next.getComponent().getClassName());
        AddBusiness form = Robolectric.buildActivity(AddBusiness.class, next).setup().get();
        // fields, values and keys below are parallel arrays: index i of each refers to the same
        // form field.
        int[] fields = {R.id.etUserName, R.id.etBusinessName, R.id.etBusinessCategory, R.id.etMobileNo, R.id.etAddress,
                R.id.etEmailId, R.id.etWebsite, R.id.etDescription};
        String[] values = {"Asha Patil", "Asha Tailors", "2", "02025009999", "3 MG Road, Pune", "asha@example.com",
                "http://tailors.example", "Stitching and alterations"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // Refused by the server without a business name: its message shows and the spinner goes.
        ((EditText) form.findViewById(R.id.etBusinessName)).setText("");
        // The field is empty, so the server refuses the enquiry.
        form.findViewById(R.id.btnSubmit).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The message comes from the server's answer, and by then the spinner must be gone.
        waitUntil(() -> "Enter the business name".equals(alert()));
        assertFalse(spinner.isShowing());
        // Closes the alert so that alert() later reads only the new dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        ((EditText) form.findViewById(R.id.etBusinessName)).setText(values[1]);
        // Granted on the form's application so the chooser opens without a permission request.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.tvAddImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 is Take Photo, so the camera intent is the one started for a result.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        final RecyclerView pictures = (RecyclerView) form.findViewById(R.id.rvImages);
        // The single 8x8 camera picture must show as one row before submitting.
        waitUntil(() -> pictures.getChildCount() == 1);
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "Business enquiry submitted".equals(alert()));

        // Exactly one enquiry is stored, because the refused attempt was not.
        JSONObject enquiry = server.enquiries().get(0);
        assertEquals(1, server.enquiries().size());
        String[] keys = {"full_name", "business_name", "business_category", "phone_no", "address", "email", "website", "description"};
        // keys[i] is the request field that carries values[i]; the category goes as the text
        // typed.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], enquiry.getString(keys[i]));
        }
        assertEquals(userId, enquiry.getString("user_id"));
        // The one picture added is sent as one image.
        assertEquals(1, enquiry.getJSONArray("images").length());
    }

    /** The drawer row with this title, scrolled into view. */
    private static View drawerItem(MainActivity main, String title) {
        final RecyclerView rows = (RecyclerView) main.findViewById(R.id.drawerList);
        // Position 9 is the Add Business row; scrolling first makes the row bind so that its
        // holder can be found.
        rows.scrollToPosition(9);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(9) != null);
        View row = rows.findViewHolderForAdapterPosition(9).itemView;
        // The title check fails the test if the drawer order changes and row 9 is no longer Add
        // Business.
        assertEquals(title, texts(row).trim());
        return row;
    }

    /** The businesses of sub-category 4 (Dentists), as a tap on it opens them. */
    private static CategoryListActivity openList() {
        // Sub-category 4 is shared by several tests; its first three rows are the first card, a
        // pair and the ad.
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent().putExtra("KEY_CAT_NAME", "4")).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvCategoryList);
        // Waits for three laid-out rows, which need the server's answer to arrive.
        waitUntil(() -> rows.getChildCount() == 3);
        return list;
    }

    /** Taps the list's first card; returns the intent it starts. */
    private static Intent openFirstBusiness(CategoryListActivity list) {
        ((RecyclerView) list.findViewById(R.id.rvCategoryList)).getChildAt(0).performClick();
        // getNextStartedActivity also removes the intent from the queue, so later calls see only
        // newer ones.
        return shadowOf(list).getNextStartedActivity();
    }

    /** The message of the alert on screen (Utility's dialog), or null. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as no alert, so a stale latest dialog is ignored.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tvDialogMessage);
        return message == null ? null : message.getText().toString();
    }

    /** The texts of the shown TextViews under the view, in order, each followed by a space. */
    static String texts(View view) {
        // Invisible or gone TextViews add nothing, and a visible empty one adds a lone space;
        // EditTexts and Buttons are TextViews too.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder all = new StringBuilder();
        // Walks the children depth-first in index order, which follows the order they were added
        // to the layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
