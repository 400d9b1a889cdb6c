/*
 * Starts the app as a launcher tap does and follows the chain of screens it opens, building each
 * activity with setup() from the intent the previous one started. After each screen it advances
 * the main looper ten seconds so that delayed starts fire. The chain ends when a screen starts
 * nothing or after ten screens. It then prints the visible, non-empty texts of the last screen
 * and, in NATIVE graphics mode, draws its decor view into a PNG.
 */
package com.fenletia.videolocker.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): Robolectric is the host. It starts the manifest's launcher as a user's tap
 * does, lets each screen run (the splash delay included), follows every screen the app starts, and prints the
 * one it lands on. With -Drobolectric.graphicsMode=NATIVE (x86_64) it also saves target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // The ten-screen cap ends the run even when screens keep starting each other.
        for (int i = 0; intent != null && i < 10; i++) {
            ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
            // For an activity-alias, targetActivity names the real class; the alias name itself is
            // not a loadable class.
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // The paused main looper runs tasks posted with delays of up to ten seconds, such as
            // the splash delay, in simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Robolectric only records the started intent; it becomes the next screen to build,
            // and null ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Landed on: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = screen.getWindow().getDecorView();
            // The bitmap copies the decor view's laid-out size. The quality of 100 has no effect,
            // because PNG is lossless and ignores it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children, so texts inside GONE or
        // INVISIBLE containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
