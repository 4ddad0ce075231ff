/*
 * Launches MainActivity under Robolectric with native graphics, against the host that AppHost
 * provides, and lets queued main-thread work finish. It then draws the window's decor view into a
 * bitmap of its laid-out size and saves that as a PNG under target in the base directory.
 */
package com.jk.perfect.makeup.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.jk.perfect.makeup.app.MakeupActivities.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: launches MainActivity on its host and writes the home screen to target/home-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The host must be up before the activity starts; the finally block stops it even when
        // launching or writing fails.
        AppHost.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // Relies on setup and idling having laid out the decor, since a zero width or height
            // makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("basedir", "."), "target/home-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen written to " + png);
        } finally {
            AppHost.stop();
        }
    }
}
