/*
 * Builds three activities directly from intents, without the launcher, and checks what each one
 * shows against the stub server. ActivityWebs and ActivityLevelUp are checked through the last URL
 * their WebView loaded. ChartActivity's price is polled for, because it arrives after setup.
 * ActivityAskAQuestion is filled in one field at a time, and its toasts are read until the form is
 * sent and the activity finishes.
 */
package com.obdaro.petroleum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityAskAQuestion;
import com.obdaro.petroleum.mvp.views.activity.ActivityLevelUp;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.ChartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home page's screens reached by intents: web pages, the quote page and the question form. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // The chart's quote and the question's reply come from the stub server, so it must be
        // running before any activity is built.
        MainSupport.server();
    }

    @Test
    public void webPagesLoadTheirAddressAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebs.class)
                .putExtra("Url", "http://web.sample.example/Mobile/app/LessonList").putExtra("Title", "新手学堂");
        ActivityWebs web = Robolectric.buildActivity(ActivityWebs.class, intent).setup().get();
        // Robolectric's WebView shadow records the URL passed to it, so the address can be checked
        // without loading a page.
        assertEquals("http://web.sample.example/Mobile/app/LessonList",
                shadowOf((WebView) web.findViewById(R.id.activity_webs_webview)).getLastLoadedUrl());
        assertEquals("新手学堂", ((TextView) web.findViewById(R.id.activity_webs_title)).getText().toString());
        // Pressing back on this page must finish the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // ActivityLevelUp is built with no intent, yet it loads its own fixed page into the same
        // WebView id that ActivityWebs uses.
        ActivityLevelUp levelUp = Robolectric.buildActivity(ActivityLevelUp.class).setup().get();
        assertEquals("http://web.sample.example/Mobile/app/LevelUp",
                shadowOf((WebView) levelUp.findViewById(R.id.activity_webs_webview)).getLastLoadedUrl());
    }

    @Test
    public void chartShowsLatestQuoteInItsColour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("stockId", "XHAG").putExtra("stockName", "现货白银");
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        final TextView price = chart.findViewById(R.id.chart_price);
        // The quote is fetched after setup, so the test idles and polls until the price text
        // matches the stub value. MainSupport.waitFor allows up to 100 tries, 50 ms apart.
        assertTrue(MainSupport.waitFor(() -> price.getText().toString().equals("27.482")));
        assertEquals("现货白银", ((TextView) chart.findViewById(R.id.chart_name)).getText().toString());
        assertEquals("-0.78%", ((TextView) chart.findViewById(R.id.chart_percent)).getText().toString());
        // A quote whose percent change is negative must draw its price in the green colour
        // resource.
        assertEquals(chart.getResources().getColor(R.color.green), price.getCurrentTextColor());
    }

    @Test
    public void questionNeedsBothFieldsThenIsSent() {
        final ActivityAskAQuestion ask = Robolectric.buildActivity(ActivityAskAQuestion.class).setup().get();
        // An empty form is refused before any request is sent, and the first thing asked for is
        // the mobile number.
        ask.findViewById(R.id.ask_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.ask_mobile)).setText("13800000000");
        ask.findViewById(R.id.ask_submit).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        // A missing question keeps the form open.
        assertFalse(ask.isFinishing());
        ((EditText) ask.findViewById(R.id.ask_content)).setText("黄金后市怎么看？");
        ask.findViewById(R.id.ask_submit).performClick();
        // Sending is asynchronous. The activity finishes only after the reply, and then the
        // success toast is the latest one.
        assertTrue(MainSupport.waitFor(ask::isFinishing));
        assertEquals("提问成功，老师会尽快回复您", ShadowToast.getTextOfLatestToast());
    }
}
