package com.evdabex.localreporterpune;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The README's start command, not a test: starts the manifest's launcher activity against the
 * stand-in server named by -Dlocalreporter.server, follows it through the splash and the
 * introduction to the home screen, and saves each screen, with a dialog shown over it, as
 * target/screen-N-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts the saved screens; it gives the N in the file names.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Without a server root the app has nothing to load from.
        if (System.getProperty("localreporter.server", "").isEmpty()) {
            throw new IllegalStateException("set -Dlocalreporter.server to the stand-in server's root URL");
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity of the package; get(0) throws when the manifest declares
        // none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        // Each screen's started intent leads to the next one; the walk ends when a screen starts
        // nothing within six seconds.
        for (Intent next = launch; next != null; ) {
            next = waitForNext(start(next));
        }
    }

    /** Starts the activity, waits for what it loads and saves its screen. */
    private Activity start(Intent intent) throws Exception {
        // Dialogs shown before this activity are counted, so that an older one is not drawn over
        // this screen.
        int before = ShadowDialog.getShownDialogs().size();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> loaded(root));
        // A further 1.5 s of looper time for images and animations after the content appears.
        settle(1500);
        save(activity, before);
        return activity;
    }

    /** The next screen the activity starts: the splash on its own, the introduction through its pages. */
    private Intent waitForNext(Activity activity) {
        long end = System.currentTimeMillis() + 6000;
        // Screens without btnNext are only waited on; on the introduction it is tapped every 100
        // ms to step through the pages.
        View next = activity.findViewById(R.id.btnNext);
        while (System.currentTimeMillis() < end) {
            if (next != null) {
                next.performClick();
            }
            settle(100);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Only an intent that names a component can be followed: start() loads the class from
            // it.
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** The home screen is ready when its first tab shows rows; the other screens at once. */
    private static boolean loaded(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rvTreading);
        // Screens without rvTreading count as loaded at once.
        return list == null || list.getChildCount() > 0;
    }

    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper's clock too, so callbacks posted with a delay come due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Saves the screen, with the last dialog of those shown after the first {@code before} drawn on top. */
    private void save(Activity activity, int before) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The root must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the images' fade-in; the second, after it, shows them.
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        settle(500);
        root.draw(canvas);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // From the newest dialog back to the first one shown for this activity.
        for (int i = shown.size() - 1; i >= before; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing()) { // the latest dialog still showing, dimmed behind and centred as its window is
                View over = dialog.getWindow().getDecorView();
                // The dim is black at alpha 255 × dimAmount; for 0.6 that is alpha 153.
                canvas.drawColor(Color.argb((int) (255 * dialog.getWindow().getAttributes().dimAmount), 0, 0, 0));
                // Centred on the root: a 600 px wide dialog over a 720 px root moves 60 px right.
                canvas.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
                over.draw(canvas);
                break;
            }
        }
        // For example target/screen-1-<activity class>.png; the counter keeps the files in
        // visiting order.
        File file = new File("target", "screen-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
