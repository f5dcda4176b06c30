/*
 * Tests the quotes page of MainActivity: the watch list filled from the database cache before the
 * server answers, the notices bar, one tab per bourse, a bourse row opening ChartActivity, price
 * marks against the price shown before, and no more reloading once the page is destroyed.
 * QuotesSupport holds AsyncTasks, so a test can read the cached state right after start and the
 * server's state only after runBackground. Cache rows are written with insertHome under "0", and
 * the stock helper builds them.
 */
package com.obdaro.petroleum.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.mvp.views.activity.ChartActivity;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.util.Constants;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.http.HTTPResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The quotes tabs, reached from the app's main screen. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTabsTest {

    private QuotesSupport support;
    private Application app;

    @Before
    public void setUp() {
        support = new QuotesSupport();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Fills only what the page reads; the margin is always 1 and the other fields come from the
     * arguments.
     */
    private static StockVO stock(String id, String name, String sellPrice) {
        StockVO s = new StockVO();
        s.setStockId(id);
        s.setName(name);
        s.setSellPrice(sellPrice);
        s.setMargin("1");
        return s;
    }

    @Test
    public void watchListShowsTheCacheThenTheServerAndABourseRowOpensItsChart() {
        // A run before this one left the bourses and the watch list's quotes in the cache.
        HTTPRequestHelper.getBourseList(app);
        // The cached name differs from the server's, so the assertions can tell which source
        // filled the row.
        DatabaseHelper.insertHome(DatabaseHelper.open(app), Arrays.asList(stock("XHAU", "缓存的黄金", "1.00")), "0");

        MainActivity main = QuotesSupport.startMain().get();
        ListView watch = QuotesSupport.watchList(main);
        // Read before runBackground: with the tasks held, only the cache can have filled the
        // adapter.
        assertEquals("缓存的黄金", ((StockVO) watch.getAdapter().getItem(0)).getName());

        support.runBackground();
        // Looked up again, since the page may have replaced the list or its adapter after the
        // server answer.
        watch = QuotesSupport.watchList(main);
        // No saved watch list: the server's default list, led by XHAU.
        assertEquals("现货黄金", ((StockVO) watch.getAdapter().getItem(0)).getName());

        // The notification bar shows the notices that have a link.
        ViewGroup notices = QuotesSupport.quotes(main).getView().findViewById(R.id.notification_layout);
        assertEquals(2, notices.getChildCount());

        // One tab per bourse after the watch list; the first bourse is 外汇 (WH).
        TabLayout tabs = main.findViewById(R.id.tablayout_optional);
        // Ten tabs: the watch list first, then one per bourse in the stub's bourse list.
        assertEquals(10, tabs.getTabCount());
        tabs.getTabAt(1).select();
        // Selecting the tab queues the bourse's load, which runs here before the list is found by
        // its WH code.
        support.runBackground();
        ListView bourse = QuotesSupport.list(main, "WH");
        StockVO row = (StockVO) bourse.getAdapter().getItem(1);

        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The started intent's stockId and stockName extras must match the StockVO of the clicked
        // row.
        bourse.performItemClick(bourse.getAdapter().getView(1, null, bourse), 1, 1);
        Intent chart = shadowOf(app).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(row.getStockId(), chart.getStringExtra("stockId"));
        assertEquals(row.getName(), chart.getStringExtra("stockName"));
    }

    @Test
    public void aFreshPriceIsMarkedAgainstThePriceShownBefore() {
        SQLiteDatabase db = DatabaseHelper.open(app);
        MyStockVO gold = new MyStockVO();
        gold.setStockId("XHAU");
        MyStockVO silver = new MyStockVO();
        silver.setStockId("XHAG");
        MyStockVO usd = new MyStockVO();
        usd.setStockId("ZSUSD");
        // Saves three stocks under the empty account, so the watch list requests exactly these
        // ids.
        DatabaseHelper.insertMyStockVO(db, Arrays.asList(gold, silver, usd), "");
        List<StockVO> fresh = HTTPResponseParser.parseGetBatchFutures(HTTPRequestHelper.getBatchFutures("XHAU,XHAG,ZSUSD", ""), 4);
        // Example: if gold now sells at 10.5 the cache gets 9.5, so the fresh price is higher;
        // silver's cache is set 1 above its fresh price, so it is lower.
        float up = Float.parseFloat(fresh.get(0).getSellPrice()) - 1;
        float down = Float.parseFloat(fresh.get(1).getSellPrice()) + 1;
        // Shown before (the cache): gold lower, silver higher, the index the same as now.
        DatabaseHelper.insertHome(db, Arrays.asList(stock("XHAU", "", "" + up), stock("XHAG", "", "" + down),
                stock("ZSUSD", "", fresh.get(2).getSellPrice())), "0");

        MainActivity main = QuotesSupport.startMain().get();
        support.runBackground();
        ListView watch = QuotesSupport.watchList(main);
        // The row keeps the cached price as its previous price; a rise is marked red, a fall
        // green, and an unchanged price gets no background.
        assertEquals("" + up, ((StockVO) watch.getAdapter().getItem(0)).getPreviousSellPrice());
        assertEquals(main.getResources().getColor(R.color.red), priceMark(watch, 0));
        assertEquals(main.getResources().getColor(R.color.green), priceMark(watch, 1));
        assertNull(priceView(watch, 2).getBackground());
        assertEquals(fresh.get(2).getSellPrice(), priceView(watch, 2).getText().toString());
    }

    @Test
    public void aPageLeftBeforeTheBourseReplyStopsReloading() {
        HTTPRequestHelper.getBourseList(app);
        ActivityController<MainActivity> controller = QuotesSupport.startMain();
        ListView watch = QuotesSupport.watchList(controller.get());
        // Destroyed before the held tasks run, so the bourse reply arrives for a page that is
        // gone.
        controller.pause().stop().destroy();
        support.runBackground();
        // The cache changes after the page is gone; nothing reads it back any more.
        DatabaseHelper.insertHome(DatabaseHelper.open(app), Arrays.asList(stock("XHAU", "缓存的黄金", "1.00")), "0");
        // Advances the clock two refresh periods; a live page would reload from the changed cache
        // and show its name, so the server's name staying proves reloading stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.REFRESH_DURATION * 2));
        assertEquals("现货黄金", ((StockVO) watch.getAdapter().getItem(0)).getName());
    }

    private static TextView priceView(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.quotes_sell_price);
    }

    /**
     * The price background is a GradientDrawable, and the default colour of its colour list is the
     * mark compared against red or green.
     */
    private static int priceMark(ListView list, int position) {
        return ((GradientDrawable) priceView(list, position).getBackground()).getColor().getDefaultColor();
    }
}
