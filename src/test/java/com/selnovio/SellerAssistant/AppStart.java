/*
 * Walks the app from its launch intent through each screen it starts, one activity at a time and
 * for at most six screens, and writes a PNG of every screen reached. The loop in start passes each
 * activity to save. It then fills in and submits the login form or leaves the guide when those
 * views are present. Next it waits for the activity to start another one and builds that as the
 * following step. The shown counter numbers the files in the order they are saved.
 */
package com.selnovio.SellerAssistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selnovio.SellerAssistant.activity.SplashActivity;
import com.selnovio.SellerAssistant.manager.GuideManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the stand-in server, lets Robolectric create the app from its
 * manifest, launches the launcher activity as Android would, follows the screens it opens (logging
 * in with the seeded account) and saves a PNG of each screen shown in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Provides the server the app talks to during the walk; its static waitFor polls the
     * conditions in the loop.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Number of screenshots written so far; save increments it before use, so the first file is
     * numbered 1.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        // The launch intent is resolved through the package manager rather than built by hand, so
        // it carries the main action and launcher category the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, resume and makes the window visible, so the first screen
        // exists before save draws it.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The walk is capped at six steps so a chain of screens cannot loop forever; a null
        // activity means the last intent named no component.
        for (int step = 0; activity != null && step < 6; step++) {
            save(activity);
            // Login screen: the seeded account's number and password are typed in and the login
            // view is clicked.
            if (activity.findViewById(R.id.edt_username) != null) {
                ((EditText) activity.findViewById(R.id.edt_username)).setText("13800000000");
                ((EditText) activity.findViewById(R.id.edt_password)).setText("123456");
                activity.findViewById(R.id.tv_login).performClick();
            } else if (activity.findViewById(R.id.vp_guide) != null) {
                // Guide screen: the use record is saved, then the start view is made visible and
                // clicked to move on.
                GuideManager.getInstance().saveUseRecord(activity, true);
                activity.findViewById(R.id.tv_start).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tv_start).performClick();
            }
            // An effectively final copy is needed because the lambda below captures it while
            // activity is reassigned.
            Activity current = activity;
            try {
                // peek leaves the intent queued so getNextStartedActivity can still take it; an
                // AssertionError from the wait means nothing was started, so the current screen is
                // the last one saved.
                ServerRule.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                break;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The started class is loaded by name and built with the same intent so its extras
            // reach it; an intent without a component ends the walk at the next loop check.
            activity = next == null || next.getComponent() == null ? null
                    : (Activity) Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private void save(Activity activity) throws Exception {
        // Drains the main looper so posted layout work and callbacks run before the view tree is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Each side is clamped to at least 1 because createBitmap rejects a zero width or height,
        // which a decor view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file name is the running count plus the simple class name, e.g. the third capture on
        // MainActivity gives 3-MainActivity.png.
        File file = new File(dir, (++shown) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
