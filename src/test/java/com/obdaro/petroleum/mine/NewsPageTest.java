/*
 * Exercises the news page inside MainActivity against the stub server: switching among the left,
 * middle and right columns, the seven date tabs of the economic calendar, the group row that opens
 * a web page, a failed calendar request, and leaving the page before a reply. Each test starts
 * MainActivity through MineSupport and then polls with await, because list data arrives on
 * background threads. The stub server's FAILING set is shared static state, so the test that adds
 * a path removes it again in a finally block.
 */
package com.obdaro.petroleum.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.fragment.FragmentNews;
import com.obdaro.petroleum.stubserver.StubServer;
import com.obdaro.petroleum.util.TimeCountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The news page inside MainActivity, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    @Test
    public void columnsListsAndCalendarByDate() throws Exception {
        MainActivity main = MineSupport.startMain();
        final View page = MineSupport.fragment(main, FragmentNews.class).getView();
        final ListView left = page.findViewById(R.id.listView_leftList);
        final ListView middle = page.findViewById(R.id.listView_leftMiddle);
        final ListView right = page.findViewById(R.id.listView_rightList);
        final TextView empty = page.findViewById(R.id.emptyData);
        // Both adapters must be filled before the first column checks; at start the left column
        // shows and the middle one is hidden.
        MineSupport.await("left and middle lists", () -> left.getAdapter() != null && left.getAdapter().getCount() > 0
                && middle.getAdapter() != null && middle.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, middle.getVisibility());

        // performClick runs the listener synchronously, so visibility can be checked at once
        // without idling.
        page.findViewById(R.id.textView_middle).performClick();
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_middle).getVisibility());

        page.findViewById(R.id.textView_right).performClick();
        assertEquals(View.GONE, middle.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.theRight_linearLayout).getVisibility());
        TabLayout tabs = page.findViewById(R.id.tablayout_optional);
        // Seven tabs with index 3 selected, so tab 0 is three days back and tab 6 three days
        // ahead; tab 3's title must equal the util's title for offset 0.
        assertEquals(7, tabs.getTabCount());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(TimeCountUtil.getOldDateTitle(0), String.valueOf(tabs.getTabAt(3).getText()));
        // today: three calendar entries
        MineSupport.await("today's calendar", () -> right.getAdapter() != null && right.getAdapter().getCount() == 3);

        // tomorrow has no entries: the empty hint replaces the list
        tabs.getTabAt(4).select();
        // The stub has no entries for that day, so the page must hide the list and show the empty
        // hint instead.
        MineSupport.await("the empty hint", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, right.getVisibility());

        // three days ago has two
        tabs.getTabAt(0).select();
        // Polling on visibility and count together makes sure the reply for this tab, not the
        // earlier one, has been applied.
        MineSupport.await("the list of three days ago", () -> right.getVisibility() == View.VISIBLE && right.getAdapter().getCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());

        page.findViewById(R.id.textView_left).performClick();
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.theRight_linearLayout).getVisibility());
    }

    @Test
    public void groupRowOpensTheRandomAction() throws Exception {
        // With exactly one banner action, the random pick can only be this URL, so the started
        // intent is predictable.
        MineSupport.oneAction("http://web.sample.example/qun", "加群");
        MainActivity main = MineSupport.startMain();
        View page = MineSupport.fragment(main, FragmentNews.class).getView();
        // The row is clicked without waiting for any reply; nextStarted idles once before reading
        // the started activity.
        page.findViewById(R.id.linearLayout_QunA).performClick();
        Intent next = MineSupport.nextStarted();
        assertEquals(ActivityWebs.class.getName(), next.getComponent().getClassName());
        assertEquals("http://web.sample.example/qun", next.getStringExtra("Url"));
    }

    @Test
    public void calendarErrorShowsTheRetryToast() throws Exception {
        // Every request to this path now fails at the stub; the toast is polled because the
        // failure arrives on a background thread.
        StubServer.FAILING.add("/api/news/calendar");
        try {
            MineSupport.startMain();
            MineSupport.await("the retry toast", () -> "您的获取数据失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Removing in finally keeps the shared set from breaking later tests even when the
            // await times out.
            StubServer.FAILING.remove("/api/news/calendar");
        }
    }

    @Test
    public void leavingBeforeTheCalendarReplyCrashesNothing() throws Exception {
        StubServer.ensureStarted();
        // Built directly rather than through startMain so the controller stays at hand for the
        // teardown calls.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ADDialog", "")).setup();
        TabLayout tabs = MineSupport.fragment(controller.get(), FragmentNews.class).getView().findViewById(R.id.tablayout_optional);
        // Selecting a tab sends a calendar request, and the activity is destroyed before its reply
        // can arrive.
        tabs.getTabAt(4).select();
        controller.pause().stop().destroy();
        // Twenty rounds of a 50 ms sleep and an idle give the reply about a second to land and run
        // its callback on the destroyed page; the test fails only if something throws.
        for (int i = 0; i < 20; i++) { // the calendar reply comes after the page is gone
            Thread.sleep(50);
            MineSupport.idle();
        }
    }
}
