/*
 * Each test starts MainActivity through MainSupport, finds FragmentHome among its fragments and
 * works on that fragment's view: it clicks views, reads the next started intent, and waits for
 * text or child counts filled in from the stub server's replies. Timed behaviour is driven by
 * sleeping so replies from other threads can arrive, by idling the main looper to run what they
 * posted, and by idleFor to move the looper clock past the refresh delay. Tests that make a path
 * fail add it to the static StubServer.FAILING set and remove it in finally, since later tests
 * share that set.
 */
package com.obdaro.petroleum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityAskAQuestion;
import com.obdaro.petroleum.mvp.views.activity.ActivityBigStar;
import com.obdaro.petroleum.mvp.views.activity.ActivityBrowser;
import com.obdaro.petroleum.mvp.views.activity.ActivityLevelUp;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.ChartActivity;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.fragment.FragmentHome;
import com.obdaro.petroleum.stubserver.StubServer;
import com.obdaro.petroleum.util.Constants;
import com.obdaro.petroleum.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The home page inside MainActivity, from the launcher, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept so that tests can drive MainActivity's lifecycle, such as leaving and returning.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set by setUp from whichever attached fragment is a FragmentHome; every helper below looks up
     * views under it.
     */
    private View home;

    @Before
    public void setUp() {
        controller = MainSupport.startMain();
        main = controller.get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentHome) {
                home = f.getView();
            }
        }
    }

    /**
     * Casts the found view to TextView, so an id of any other view type throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the intent MainSupport.nextStarted gives afterwards.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return MainSupport.nextStarted();
    }

    @Test
    public void bannerClickFollowsItsAction() {
        // The banner frame holds its ViewPager as its first child, and three pages are expected.
        ViewPager pager = (ViewPager) ((FrameLayout) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Clicking the first attached page opens a web screen with the first banner's address and
        // title as extras.
        pager.getChildAt(0).performClick();
        Intent web = MainSupport.nextStarted();
        assertEquals("http://web.sample.example/Mobile/app/Banner?id=1", web.getStringExtra("Url"));
        assertEquals("黄金行情早知道", web.getStringExtra("Title"));
    }

    @Test
    public void flipperShowsEveryTitleAndFollowsIt() {
        ViewGroup flipper = home.findViewById(R.id.MineViewFlipper);
        // The flipper has one item per entry of BaseApplication.bannerContentTitle, in the same
        // order.
        assertEquals(BaseApplication.bannerContentTitle.size(), flipper.getChildCount());
        for (int i = 0; i < flipper.getChildCount(); i++) {
            assertEquals(BaseApplication.bannerContentTitle.get(i),
                    ((TextView) flipper.getChildAt(i).findViewById(R.id.view_flipper_item_text)).getText().toString());
        }
        // The text of the fourth item, index 3, opens that item's article address.
        flipper.getChildAt(3).findViewById(R.id.view_flipper_item_text).performClick();
        assertEquals("http://web.sample.example/Mobile/app/Article?id=12", MainSupport.nextStarted().getStringExtra("Url"));
    }

    @Test
    public void cardsAndButtonsOpenTheirScreens() {
        assertEquals(ActivityLevelUp.class.getName(), click(R.id.theCard1).getComponent().getClassName());
        assertEquals(ActivityBrowser.class.getName(), click(R.id.theCard2).getComponent().getClassName());
        assertEquals(ActivityBigStar.class.getName(), click(R.id.theCard3).getComponent().getClassName());
        Intent lesson = click(R.id.submit1);
        assertEquals(ActivityWebs.class.getName(), lesson.getComponent().getClassName());
        assertEquals("http://web.sample.example/Mobile/app/LessonList", lesson.getStringExtra("Url"));
        // The fourth card is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.theCard4).getVisibility());
    }

    @Test
    public void randomButtonOpensAnActionWithItsOwnTitle() {
        Intent web = null;
        // submit3 picks at random, and not every pick starts an activity carrying a Url, so up to
        // 40 clicks are tried, each reading and discarding what was started, until one carries a
        // Url; the assertions hold only if every such pick is the first banner's action.
        for (int i = 0; i < 40 && web == null; i++) {
            home.findViewById(R.id.submit3).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getStringExtra("Url") != null) {
                web = next;
            }
        }
        assertEquals("http://web.sample.example/Mobile/app/Banner?id=1", web.getStringExtra("Url"));
        assertEquals("黄金行情早知道", web.getStringExtra("Title"));
    }

    @Test
    public void teacherPagerDotsAndTapAsks() {
        final LinearLayout dots = home.findViewById(R.id.home_ViewPager_Indicator);
        // Dots are added once the teacher list reply arrives, and four are expected.
        assertTrue(MainSupport.waitFor(() -> dots.getChildCount() == 4));
        ViewPager pager = home.findViewById(R.id.home_ViewPager);
        // With four teachers, position 6 selects dot 6 mod 4 = 2, so the pager wraps around its
        // real pages.
        pager.setCurrentItem(6, false);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, dots.getChildAt(i).isSelected());
        }
        // Tapping a teacher page opens the ask-a-question screen.
        pager.getChildAt(0).performClick();
        assertEquals(ActivityAskAQuestion.class.getName(), MainSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void teacherListErrorLeavesThePageUp() throws Exception {
        StubServer.FAILING.add("/api/teacher/list");
        try {
            // A second MainActivity, started while the teacher list path fails.
            MainActivity failed = MainSupport.startMain().get();
            final TextView phone = failed.findViewById(R.id.home_bottom_textview);
            // The hotline text still arrives, so the other requests still succeed.
            assertTrue(MainSupport.waitFor(() -> phone.getText().toString().equals("客服热线：400-000-0000")));
            // The sleep and idle give the failed teacher request time to return and run its
            // handler; afterwards no dots were added and the page still reads normally.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(0, ((LinearLayout) failed.findViewById(R.id.home_ViewPager_Indicator)).getChildCount());
        } finally {
            StubServer.FAILING.remove("/api/teacher/list");
        }
    }

    @Test
    public void bottomPhoneStoresNumberAndMainDials() {
        assertTrue(MainSupport.waitFor(() -> text(R.id.home_bottom_textview).equals("客服热线：400-000-0000")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted, the click dials at once and saves the number as a tel: URI
        // under HomeBottomPhone.
        Intent dial = click(R.id.home_bottom_textview);
        assertEquals("tel:4000000000", SharedPreferencesUtils.getParam(main, "HomeBottomPhone", ""));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void headerQuotesColouredAndOpenChart() {
        // Waits until the fourth header quote is filled in, then checks the first quote's price
        // and percent text.
        assertTrue(MainSupport.waitFor(() -> text(R.id.price4).equals("78.462")));
        assertEquals("2328.46", text(R.id.price1));
        assertEquals("0.43%", text(R.id.mp1));
        int red = main.getResources().getColor(R.color.red);
        int green = main.getResources().getColor(R.color.green);
        // Colour follows direction: for the stub data the first quote's price is red and the
        // second quote's change is green.
        assertEquals(red, ((TextView) home.findViewById(R.id.price1)).getCurrentTextColor());
        assertEquals(green, ((TextView) home.findViewById(R.id.margin2)).getCurrentTextColor());
        // The second quote's icon opens the chart with that quote's id and name as extras.
        Intent chart = click(R.id.iron2);
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("XHAG", chart.getStringExtra("stockId"));
        assertEquals("现货白银", chart.getStringExtra("stockName"));
    }

    @Test
    public void headerReloadsEveryRefreshDuration() throws Exception {
        assertTrue(MainSupport.waitFor(() -> text(R.id.price1).equals("2328.46")));
        // Lets any reply still in flight land before the value is overwritten.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        ((TextView) home.findViewById(R.id.price1)).setText("0");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // While the looper clock has not moved, no reload has replaced the 0.
        assertEquals("0", text(R.id.price1));
        // idleFor moves the main looper clock forward by REFRESH_DURATION seconds, which runs the
        // scheduled reload and restores the price.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.REFRESH_DURATION));
        assertTrue(MainSupport.waitFor(() -> text(R.id.price1).equals("2328.46")));
    }

    @Test
    public void headerStopsReloadingWhenMainIsLeft() throws Exception {
        assertTrue(MainSupport.waitFor(() -> text(R.id.price1).equals("2328.46")));
        // the bourse list asked for on return is answered after main is gone
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // The sleep gives the late reply time to arrive before the idle runs what it posted.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        ((TextView) home.findViewById(R.id.price1)).setText("0");
        // Twice the refresh delay passes and the header still shows 0, so no reload reached it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.REFRESH_DURATION * 2));
        assertEquals("0", text(R.id.price1));
    }

    @Test
    public void notificationsWithUrlOnlyOnceAfterEachReturn() {
        final LinearLayout bar = home.findViewById(R.id.notification_layout);
        // Two notices come from the network, each text starting with its bracketed type.
        assertTrue(MainSupport.waitFor(() -> bar.getChildCount() == 2));
        assertTrue(((TextView) bar.getChildAt(0)).getText().toString().startsWith("【公告】"));
        assertTrue(((TextView) bar.getChildAt(1)).getText().toString().startsWith("【活动】"));
        // Two rounds check that a later return behaves like the first.
        for (int i = 0; i < 2; i++) {
            // a stale saved list shows first; the network reply then replaces it
            SharedPreferencesUtils.setParam(main, "notification", "{\"data\":[{\"content\":\"旧\",\"url\":\"u\"}]}");
            controller.pause().stop().restart().resume();
            // Right after the return at most two items show, so the saved list and the reply are
            // not stacked on each other.
            assertTrue(bar.getChildCount() <= 2);
            assertTrue(MainSupport.waitFor(() -> bar.getChildCount() == 2
                    && ((TextView) bar.getChildAt(0)).getText().toString().startsWith("【公告】")));
        }
    }
}
