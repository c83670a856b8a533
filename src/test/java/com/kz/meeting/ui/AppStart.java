/*
 * A launch harness run as a test. It starts the meeting server, sets up MainActivity under
 * Robolectric and waits until an app id is loaded. It then draws the whole window into a bitmap
 * and saves it as a PNG. The output path comes from the screen.out system property, with
 * target/screen.png as the default. The path and the app id are printed at the end.
 */
package com.kz.meeting.ui;

import static com.kz.meeting.ui.MeetingTestSupport.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.settings.AppConfigManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): brings up the meeting server stand-in on the configured address,
 * launches MainActivity under Robolectric and draws its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MeetingTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until configuration has produced a non-empty app id.
        waitUntil(() -> !AppConfigManager.appId().isEmpty());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen.out", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value of 100 has no effect on lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("MainActivity started; RTC app id " + AppConfigManager.appId()
                + "; screen drawn to " + out.getAbsolutePath());
    }
}
