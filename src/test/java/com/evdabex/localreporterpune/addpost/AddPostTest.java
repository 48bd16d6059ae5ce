/*
 * Runs the add-post screen end to end under Robolectric against the test server that
 * AppTestSupport starts. The main test signs in, opens AddPostActivity from MainActivity's plus
 * button, fills the form and adds pictures through pickPicture. pickPicture taps Add Picture,
 * picks an item from the chooser and feeds back a picker result. The test then submits and checks
 * the stored post, its uploaded image and its place in the public feed and the author's list. The
 * other two tests check that an empty title stops the post before any request, and that a
 * signed-out user gets the login alert instead of the form.
 */
package com.evdabex.localreporterpune.addpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdabex.localreporterpune.AppTestSupport;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.AddPostActivity;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.PostUnderActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** J13: the toolbar's "+" opens AddPostActivity, which sends the post to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AddPostTest extends AppTestSupport {

    /**
     * The Robolectric application; logIn writes the session into this application's preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loggedInUserPostsWithFourPicturesAndFindsItInThePublicFeedAndUnderTheAuthor() throws Exception {
        String userId = AppTestSupport.logIn(server, app, "9876500011");
        // Granted up front so the storage permission check passes and Add Picture goes straight to
        // the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llPlus).performClick();
        // The plus button starts AddPostActivity here because logIn above stored a signed-in user;
        // loggedOutPlusAsksForLogin covers the other path.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddPostActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so the activity receives exactly what MainActivity sent.
        final AddPostActivity activity = Robolectric.buildActivity(AddPostActivity.class, intent).setup().get();
        final Spinner spWard = (Spinner) activity.findViewById(R.id.spWard);
        // Waits for the ward list loaded from the server; index 1 chosen below is expected to be
        // sent as word_no "11".
        AppTestSupport.waitUntil(() -> spWard.getCount() == 4);
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Broken footpath");
        ((EditText) activity.findViewById(R.id.etDescription)).setText("Tiles missing near the bus stop.");
        ((EditText) activity.findViewById(R.id.etAddress)).setText("FC Road");
        spWard.setSelection(1);
        // Ticking the checkbox is what later appears on the server as is_wordproblem "1".
        activity.findViewById(R.id.cbWardProblem).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // A large gallery photo first, then camera pictures: each row keeps its thumbnail size.
        Bitmap large = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        // Written into the app's cache directory so that Uri.fromFile points at a real, readable
        // file.
        File gallery = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(gallery)) {
            large.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Choice 1 is the gallery, whose answer carries the file URI as its data.
        pickPicture(activity, 1, new Intent().setData(Uri.fromFile(gallery)));
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        RecyclerView pictures = (RecyclerView) activity.findViewById(R.id.rvImages);
        // Trace: the gallery picture is row 0; i = 0, 1 and 2 add red, blue and green as rows 1 to
        // 3; at i = 3 the row at index 2 (blue) is removed before yellow is added, which leaves
        // four rows.
        for (int i = 0; i < colors.length; i++) {
            if (i == 3) {
                // The third picture is removed again and must not be sent; the other four are.
                pictures.getChildAt(2).findViewById(R.id.imgRemove).performClick();
                // Idling lets the removal reach the RecyclerView before the next picture is
                // picked.
                shadowOf(activity.getMainLooper()).idle();
            }
            // Widths 40 to 43 keep each camera bitmap distinct; a camera result carries its bitmap
            // in the "data" extra.
            Bitmap photo = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            pickPicture(activity, 0, new Intent().putExtra("data", photo));
        }
        assertEquals(4, pictures.getChildCount());
        // Drops the picker intents still queued, so the wait below sees only what the submit
        // starts.
        shadow.clearNextStartedActivities();
        activity.findViewById(R.id.btnSubmit).performClick();
        // Submitting is asynchronous; the wait ends when the activity starts another screen.
        AppTestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(PostUnderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        JSONObject stored = server.latestPost();
        assertEquals(userId, stored.getString("user_id"));
        // Ward index 1 was sent as word_no "11", which depends on the ward list the server
        // returns.
        assertEquals("11", stored.getString("word_no"));
        assertEquals("1", stored.getString("is_wordproblem"));
        JSONArray images = stored.getJSONArray("post_images");
        assertEquals(4, images.length());
        // Fetches the first stored image path from the server to show the upload saved content; at
        // least one byte must come back.
        try (InputStream in = new URL(server.rootUrl() + "admin/" + images.getString(0)).openStream()) {
            assertEquals(true, in.read() >= 0);
        }
        // post_type 1 with post_no 0 asks for the first page of that feed; the new post is
        // expected first.
        JSONObject first = AppTestSupport.post(server, "DetailApi/getPostByType", new JSONObject()
                .put("post_type", 1).put("post_no", 0).put("advertisement_no", 0))
                .getJSONObject("response").getJSONArray("postWithAdv").getJSONObject(0);
        assertEquals("Broken footpath", first.getString("post_title"));
        JSONObject mine = AppTestSupport.post(server, "UserApi/getPostByUser", new JSONObject().put("user_id", userId).put("post_no", 0));
        // The author's list must start with the same post_id the server stored.
        assertEquals(stored.getString("post_id"), mine.getJSONObject("response").getJSONArray("post").getJSONObject(0).getString("post_id"));
    }

    /** Add Picture, the chooser's choice (0 camera, 1 gallery), and the picker's answer. */
    private static void pickPicture(AddPostActivity activity, int choice, Intent answer) {
        // Each call taps Add Picture again, so the chooser it opens is the latest dialog.
        activity.findViewById(R.id.btnAddPicture).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        ShadowActivity shadow = shadowOf(activity);
        // Answers the activity's latest startActivityForResult with RESULT_OK, as the camera or
        // gallery would, and removes that request from the queue.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        // Runs the result handling and the list update before the caller counts rows.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void emptyTitleIsRefusedBeforeSending() throws Exception {
        AppTestSupport.logIn(server, app, "9876500012");
        // The latest post id before the attempt; the same id afterwards shows that nothing was
        // stored.
        String before = server.latestPost().getString("post_id");
        AddPostActivity activity = Robolectric.buildActivity(AddPostActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etDescription)).setText("No title here.");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The validation message is shown in Utility's alert, found through its tvDialogMessage.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please Enter Title", ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        assertEquals(before, server.latestPost().getString("post_id"));
        // No activity was started, so the form stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedOutPlusAsksForLogin() {
        // No logIn here, so isLogin() reads its default false.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llPlus).performClick();
        // Instead of starting AddPostActivity, the plus button shows the login alert.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You need to login", ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
    }
}
