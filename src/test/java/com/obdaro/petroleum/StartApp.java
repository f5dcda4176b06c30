/*
 * Uses native graphics mode so that drawing the decor view into a bitmap produces real pixels; the
 * intent the launcher starts is captured from the shadow application and handed to a separately
 * built MainActivity.
 */
package com.obdaro.petroleum;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obdaro.petroleum.mvp.views.activity.LauncherActivity;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start, run by start.sh (not part of the test suite): the stub server, then the app
 * from its launcher activity, which opens MainActivity; the screen MainActivity shows is saved as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = null;
        // Up to 200 rounds of 50 ms, about 10 s; idling only runs work already queued on the main
        // looper, so the sleep gives work on other threads time to post back before the next
        // round.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next == null) {
            throw new AssertionError("the launcher opened nothing");
        }
        // Building MainActivity from the captured intent lets it see any extras the launcher put
        // on that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A fixed 60 rounds, about 3 s, of idle and sleep so that replies posted to the main
        // looper fill in the screen before it is drawn.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup() has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity shown: " + main.getClass().getName());
    }
}
