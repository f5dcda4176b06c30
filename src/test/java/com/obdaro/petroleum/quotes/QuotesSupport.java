package com.obdaro.petroleum.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.views.adapter.TabLayoutGridItemAdapter;
import com.obdaro.petroleum.mvp.views.adapter.TabLayoutListViewItemAdapter;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.fragment.FragmentOptional;
import com.obdaro.petroleum.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's AsyncTasks back until a test lets them run, so "the cache first, then the
 * network" can be seen in that order; background work still goes to the stub server.
 */
final class QuotesSupport {

    private final List<Runnable> pending = new ArrayList<>();

    QuotesSupport() {
        StubServer.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                synchronized (pending) {
                    pending.add(command);
                }
            }
        });
    }

    /** Runs the held background work (and what it starts) and the main looper until all is done. */
    void runBackground() {
        for (int round = 0; round < 50; round++) {
            Runnable next = null;
            synchronized (pending) {
                if (!pending.isEmpty()) {
                    next = pending.remove(0);
                }
            }
            if (next == null) {
                // The other pages' Retrofit answers come on their own threads.
                for (int i = 0; i < 10; i++) {
                    sleep();
                    idle();
                }
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        return;
                    }
                }
            } else {
                next.run();
                idle();
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ShadowLooper.idleMainLooper();
    }

    /** Lets a page change's scrolling run to its end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** MainActivity as the app starts it (MyStockActivity's back starts it the same way). */
    static ActivityController<MainActivity> startMain() {
        Intent intent = new Intent().putExtra("ADDialog", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static FragmentOptional quotes(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOptional) {
                return (FragmentOptional) f;
            }
        }
        throw new AssertionError("no quotes page");
    }

    /** The watch-list page's list on the quotes page. */
    static ListView watchList(Activity activity) {
        return list(activity, null);
    }

    /** The list of the quotes page showing the given bourse (null: the watch list). */
    static ListView list(Activity activity, String bourseCode) {
        ViewGroup pager = quotes((FragmentActivity) activity).getView().findViewById(R.id.viewpager_optional);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.home_listview);
            if (bourseCode == null ? list.getAdapter() instanceof TabLayoutGridItemAdapter
                    : list.getAdapter() instanceof TabLayoutListViewItemAdapter && list.getAdapter().getCount() > 0
                    && bourseCode.equals(((StockVO) list.getAdapter().getItem(0)).getBourseCode())) {
                return list;
            }
        }
        throw new AssertionError("no page for " + bourseCode);
    }

    static View findByText(View root, String text) {
        if (root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
