/*
 * Gives the mine tests shared steps on the Robolectric application: writing and reading strings in
 * the sp_ifuture.sp preferences file, seeding a single banner action, starting MainActivity with
 * the stub server up, finding a fragment by type, and draining the main looper. await polls a
 * condition between looper runs, because server replies come on other threads and post back to the
 * main looper. nextStarted runs the looper first, so a start that a click queued is recorded
 * before it is read.
 */
package com.obdaro.petroleum.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared steps of the mine tests: the app's preferences, MainActivity as the app starts it, waiting for replies. */
final class MineSupport {

    private MineSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stub server and stores the given preference pairs in sp_ifuture.sp. */
    static void prefs(String... keyValues) {
        StubServer.ensureStarted();
        android.content.SharedPreferences.Editor edit = app().getSharedPreferences("sp_ifuture.sp", Context.MODE_PRIVATE).edit();
        // Arguments are read as key, value pairs; with an odd count the last key reads past the
        // end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            edit.putString(keyValues[i], keyValues[i + 1]);
        }
        // commit writes synchronously, so the values are in place before the activity under test
        // reads them.
        edit.commit();
    }

    static String pref(String key) {
        // A missing key reads as the empty string.
        return app().getSharedPreferences("sp_ifuture.sp", Context.MODE_PRIVATE).getString(key, "");
    }

    /** One banner-content action, so a "random" action is that one. */
    static void oneAction(String url, String title) {
        BaseApplication.bannerContentActionUrlNative.clear();
        BaseApplication.bannerContentTitle.clear();
        BaseApplication.bannerContentActionUrlNative.add(url);
        BaseApplication.bannerContentTitle.add(title);
    }

    static MainActivity startMain() {
        StubServer.ensureStarted();
        // The ADDialog extra matches how the app starts MainActivity; setup drives it through
        // create, start and resume, so its fragments exist on return.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ADDialog", "")).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of the type that the support manager holds; child fragments
        // nested inside them are not searched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void idle() {
        // idleFor advances the paused clock 10 ms to release delayed messages, then idleMainLooper
        // runs whatever is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (replies come on other threads), at most 20 s. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline is used because replies depend on real threads; each pass idles
        // the looper, checks the condition, then sleeps 50 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
