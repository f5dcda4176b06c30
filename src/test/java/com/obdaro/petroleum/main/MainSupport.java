package com.obdaro.petroleum.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdaro.petroleum.mvp.views.activity.LauncherActivity;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The app's start as a user gets it: the launcher against the stub server, then MainActivity. */
final class MainSupport {

    private MainSupport() {
    }

    /** The stub server. */
    static void server() {
        StubServer.ensureStarted();
    }

    /** Idles the main looper until the condition holds (at most 5 s); returns whether it held. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Runs the launcher and returns the intent it starts. */
    static Intent launch() {
        server();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the launcher opened nothing", next[0]);
        return next[0];
    }

    /** The launcher, then MainActivity from the intent it started. */
    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The next activity started, waiting for it briefly. */
    static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
