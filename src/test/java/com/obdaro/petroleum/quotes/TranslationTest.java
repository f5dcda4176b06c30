/*
 * Drives the converter screen from the app's own start: setUp opens MainActivity with
 * QuotesSupport holding every AsyncTask until runBackground, clicks the fourth row of the mine
 * menu and builds TranslationActivity from the intent that click started. Each test compares the
 * screen's fields with values computed from the same exchange-rate reply the activity parses, so
 * the expectations follow whatever the stub server answers. Derived fields are formatted through
 * "#.##", gold rows scale by RATE alone and silver rows also by 1000.
 */
package com.obdaro.petroleum.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.activity.TranslationActivity;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.http.HTTPResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.DecimalFormat;
import java.util.Map;

/** The converter, opened from the mine page's "换算小工具" row. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    private static final double RATE = 31.1035;

    private QuotesSupport support;
    private Application app;
    private TranslationActivity converter;
    private final DecimalFormat df = new DecimalFormat("#.##");
    private float usd;

    @Before
    public void setUp() {
        support = new QuotesSupport();
        app = RuntimeEnvironment.getApplication();
        // Reads the dollar rate through the same request and parser the activity uses instead of a
        // fixed number; a reply without "HLUSDCNY" unboxes null and throws a NullPointerException
        // here.
        usd = HTTPResponseParser.parseGetExchangeRate(HTTPRequestHelper.getExchangeRate()).get("HLUSDCNY");

        MainActivity main = QuotesSupport.startMain().get();
        support.runBackground();
        RecyclerView menu = main.findViewById(R.id.mine_recyclerview);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Position 3 is the fourth row; findViewByPosition gives null, and so a
        // NullPointerException, when that row is not laid out.
        menu.getLayoutManager().findViewByPosition(3).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), intent.getComponent().getClassName());
        converter = Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();
        // Lets the converter's held background work, and what it posts to the main looper, run
        // before any test reads the fields.
        support.runBackground();
    }

    @After
    public void tearDown() {
        // Undoes QuotesSupport's overrideExecutor, so the holding executor does not carry into the
        // next test.
        ShadowPausedAsyncTask.reset();
    }

    private String text(int id) {
        return ((TextView) converter.findViewById(id)).getText().toString();
    }

    /** Types into a field the way a user does: focus first, then the text. */
    private void type(int id, String value) {
        EditText field = converter.findViewById(id);
        field.requestFocus();
        field.setText(value);
    }

    @Test
    public void ratesFillBothRowsTypingRecomputesAndTheRatesAreKept() {
        Map<String, Float> rates = HTTPResponseParser.parseGetExchangeRate(HTTPRequestHelper.getExchangeRate());
        float xhau = rates.get("XHAU");
        float xhag = rates.get("XHAG");
        // Raw rates are compared as Float.toString text, while derived fields go through df, which
        // drops trailing zeros and keeps at most two decimals (2.0 gives "2").
        assertEquals("" + xhau, text(R.id.huangjin1));
        // usd * xhau is computed in float and then divided in double; with usd 6.5 and xhau 1300
        // this is 8450 / 31.1035, about 271.680, shown as "271.68".
        assertEquals(df.format(usd * xhau / RATE), text(R.id.huangjin2));
        assertEquals(df.format(usd * xhau), text(R.id.huangjin3));
        assertEquals("" + xhag, text(R.id.baiyin1));
        // Silver's second field is also multiplied by 1000: usd 6.5 and xhag 16 give 104 / 31.1035
        // * 1000, about 3343.67.
        assertEquals(df.format(usd * xhag / RATE * 1000), text(R.id.baiyin2));
        assertEquals(df.format(usd * xhag), text(R.id.baiyin3));
        assertEquals("" + usd, text(R.id.sjhl));
        assertEquals("" + rates.get("HJTD"), text(R.id.hjtd));

        type(R.id.huangjin1, "2000");
        assertEquals(df.format(usd * 2000f / RATE), text(R.id.huangjin2));
        assertEquals(df.format(usd * 2000f), text(R.id.huangjin3));

        // The fetched rates are expected in the preferences as text, under keys other than the
        // rate names the reply uses.
        SharedPreferences sp = app.getSharedPreferences("sp_ifuture.sp", Context.MODE_PRIVATE);
        assertEquals("" + usd, sp.getString("default_sjhl", ""));
        assertEquals("" + rates.get("JYBJ"), sp.getString("default_jybj", ""));
        assertEquals("" + rates.get("BYTD"), sp.getString("default_bytd", ""));

        converter.findViewById(R.id.kaihu).performClick();
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWebs.class.getName(), account.getComponent().getClassName());
        assertEquals("http://account.example/Mobile/app/ApplyAccount?v=CalendarSY", account.getStringExtra("Url"));
    }

    @Test
    public void eachFieldConvertsBackToTheOtherTwoOfItsRowOnly() {
        type(R.id.huangjin2, "450");
        // Going back from the second gold field multiplies by RATE and divides by usd: 450 *
        // 31.1035 / 6.5 is about 2153.32 when usd is 6.5.
        assertEquals(df.format(450f * RATE / usd), text(R.id.huangjin1));
        assertEquals(df.format(450f * RATE), text(R.id.huangjin3));
        type(R.id.huangjin3, "14000");
        assertEquals(df.format(14000f / usd), text(R.id.huangjin1));
        assertEquals(df.format(14000f / RATE), text(R.id.huangjin2));

        type(R.id.baiyin2, "5600");
        assertEquals(df.format(5600f * RATE / (usd * 1000)), text(R.id.baiyin1));
        assertEquals(df.format(5600f * RATE / 1000), text(R.id.baiyin3));
        // An emptied field counts as zero, so both partners in its row show "0" instead of keeping
        // their old values.
        type(R.id.baiyin3, "");
        assertEquals("0", text(R.id.baiyin1));
        assertEquals("0", text(R.id.baiyin2));
        type(R.id.baiyin1, "25");
        // The product is cast to float before formatting, so this expectation carries float
        // rounding, unlike its neighbours, which format a double.
        assertEquals(df.format((float) (usd * 25f * 1000 / RATE)), text(R.id.baiyin2));
        assertEquals(df.format(usd * 25f), text(R.id.baiyin3));
        // Typing in silver leaves gold as it was.
        assertEquals(df.format(14000f / RATE), text(R.id.huangjin2));
    }

    @Test
    public void aLoneDecimalPointCountsAsZero() {
        // Float.parseFloat(".") throws NumberFormatException, yet both other fields are expected
        // to show "0".
        type(R.id.huangjin1, ".");
        assertEquals("0", text(R.id.huangjin2));
        assertEquals("0", text(R.id.huangjin3));
    }
}
