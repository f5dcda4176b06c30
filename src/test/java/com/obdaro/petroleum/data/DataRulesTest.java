/*
 * Checks under Robolectric how DatabaseHelper replaces cached rows per key, how HTTPResponseParser
 * treats good and bad replies, how StockVO decides a rise, and how TimeCountUtil and DateProcess
 * build date strings around today. The cache tests write through DatabaseHelper's static insert
 * methods and read back with its getters, asserting order, replaced values and rows left
 * untouched.
 */
package com.obdaro.petroleum.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.util.DateProcess;
import com.obdaro.petroleum.util.TimeCountUtil;
import com.obdaro.petroleum.util.http.HTTPResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The rules the screens rest on: the SQLite cache, the parsers, the date titles. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * JUnit creates a new instance for each test method, so these fields fetch the application and
     * open the database again for every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SQLiteDatabase db = DatabaseHelper.open(context);

    /**
     * Sets only the id and sell price, the only fields the cache test reads back.
     */
    private static StockVO stock(String id, String price) {
        StockVO s = new StockVO();
        s.setStockId(id);
        s.setSellPrice(price);
        return s;
    }

    private static MyStockVO mine(String id, String bourse) {
        MyStockVO m = new MyStockVO();
        m.setStockId(id);
        // The name is built from the id, so "D" gives "D名", which lets a test check that names
        // survive the round trip.
        m.setStockName(id + "名");
        m.setBourseCode(bourse);
        return m;
    }

    /**
     * Reads ids from either bean type; an element of any other type fails the cast.
     */
    private static List<String> ids(List<?> list) {
        List<String> out = new ArrayList<>();
        for (Object o : list) {
            out.add(o instanceof StockVO ? ((StockVO) o).getStockId() : ((MyStockVO) o).getStockId());
        }
        return out;
    }

    @Test
    public void quoteCacheReplacesOnlyTheRowsOfItsCode() {
        DatabaseHelper.insertHome(db, Arrays.asList(stock("XHAU", "1"), stock("XHAG", "2")), "-1");
        DatabaseHelper.insertHome(db, Arrays.asList(stock("A", "3")), "0");
        // This third insert reuses code -1: XHAU and XHAG from the first insert go, ZSUSD and XHAU
        // come back in insert order with XHAU's new price 5, and the row under code 0 stays.
        DatabaseHelper.insertHome(db, Arrays.asList(stock("ZSUSD", "4"), stock("XHAU", "5")), "-1");

        List<StockVO> header = DatabaseHelper.getHomeItemByBourseCode(db, "-1");
        assertEquals(Arrays.asList("ZSUSD", "XHAU"), ids(header));
        assertEquals("5", header.get(1).getSellPrice());
        assertEquals(Arrays.asList("A"), ids(DatabaseHelper.getHomeItemByBourseCode(db, "0")));
        // A code with no rows gives an empty list rather than null.
        assertTrue(DatabaseHelper.getHomeItemByBourseCode(db, "XH").isEmpty());
    }

    @Test
    public void watchListIsPerAccountInGridOrder() {
        DatabaseHelper.insertMyStockVO(db, Arrays.asList(mine("A", "XH"), mine("B", "XH")), "u1");
        DatabaseHelper.insertMyStockVO(db, Arrays.asList(mine("C", "WH")), "u2");
        // This second insert for u1 replaces its first list: B, D, A in that order with seqNo 0,
        // 1, 2, each keeping its own exchange code and name, while u2's row stays.
        DatabaseHelper.insertMyStockVO(db, Arrays.asList(mine("B", "XH"), mine("D", "NY"), mine("A", "XH")), "u1");

        List<MyStockVO> u1 = DatabaseHelper.getMyStockList(db, "u1");
        assertEquals(Arrays.asList("B", "D", "A"), ids(u1));
        assertEquals(2, u1.get(2).getSeqNo());
        assertEquals("NY", u1.get(1).getBourseCode());
        assertEquals("D名", u1.get(1).getStockName());
        assertEquals(Arrays.asList("C"), ids(DatabaseHelper.getMyStockList(db, "u2")));
        // An empty account id matches no rows.
        assertTrue(DatabaseHelper.getMyStockList(db, "").isEmpty());
    }

    @Test
    public void bourseListComesBackWithItsProducts() {
        List<BourseVO> bourses = HTTPResponseParser.parseGetBourseList("{\"data\":["
                + "{\"bourseCode\":\"XH\",\"bourseName\":\"贵金属\",\"products\":[{\"stockId\":\"XHAU\",\"stockName\":\"黄金\"},"
                + "{\"stockId\":\"XHAG\",\"stockName\":\"白银\"}]},"
                + "{\"bourseCode\":\"WH\",\"bourseName\":\"外汇\",\"products\":[]}]}");
        List<MyStockVO> products = new ArrayList<>();
        // Flattened in exchange order, so the list holds XHAU and XHAG with seqNo 0 and 1 as the
        // parser set them.
        for (BourseVO b : bourses) products.addAll(b.getStockList());
        DatabaseHelper.insertBourseList(db, bourses);
        DatabaseHelper.insertProduct(db, products);
        // The exchanges are written again after the products; the read-back must still show each
        // exchange once, with XH's two products in order.
        DatabaseHelper.insertBourseList(db, bourses);

        List<BourseVO> back = DatabaseHelper.getBourseList(db);
        assertEquals(2, back.size());
        assertEquals("贵金属", back.get(0).getBourseName());
        assertEquals(Arrays.asList("XHAU", "XHAG"), ids(back.get(0).getStockList()));
        assertEquals("XH", back.get(0).getStockList().get(1).getBourseCode());
        // WH came with an empty products array and reads back with an empty list.
        assertTrue(back.get(1).getStockList().isEmpty());
    }

    @Test
    public void batchParsingKeepsAtMostTheGivenDecimalsAndDropsBadInput() {
        String good = "{\"data\":[{\"stockId\":\"WHEURUSD\",\"name\":\"欧元美元\",\"sellPrice\":\"1.08536\",\"margin\":\"-0.00121\","
                + "\"marginPercent\":\"-0.11\",\"bourseCode\":\"WH\"},{\"stockId\":\"TJAG\",\"sellPrice\":\"6398\",\"margin\":\"0\"}]}";
        // With 4 decimals, 1.08536 rounds half up to 1.0854 and -0.00121 to -0.0012, 6398 has
        // scale 0 and stays as written, and the percent is not scaled; TJAG lacks several fields
        // and still parses.
        List<StockVO> four = HTTPResponseParser.parseGetBatchFutures(good, 4);
        assertEquals("1.0854", four.get(0).getSellPrice());
        assertEquals("-0.0012", four.get(0).getMargin());
        assertEquals("-0.11", four.get(0).getMarginPercent());
        assertEquals("WH", four.get(0).getBourseCode());
        assertEquals("6398", four.get(1).getSellPrice());
        // A limit of 0 turns scaling off and keeps the server's text.
        assertEquals("1.08536", HTTPResponseParser.parseGetBatchFutures(good, 0).get(0).getSellPrice());
        // A negative margin and a margin of 0 both count as no rise.
        assertFalse(four.get(0).isRise());
        assertFalse(four.get(1).isRise());

        // Each input empties every parser's result: empty text and HTML are not JSON, an item with
        // only a name lacks the keys read with getString, and data as an object breaks both array
        // parsers while giving the rate parser an object with no keys.
        for (String bad : new String[]{"", "<html>502</html>", "{\"data\":[{\"name\":\"no id\"}]}", "{\"data\":{}}"}) {
            assertTrue(bad, HTTPResponseParser.parseGetBatchFutures(bad, 4).isEmpty());
            assertTrue(bad, HTTPResponseParser.parseGetBourseList(bad).isEmpty());
            assertTrue(bad, HTTPResponseParser.parseGetExchangeRate(bad).isEmpty());
        }
        assertTrue(HTTPResponseParser.parseGetBatchFutures("{\"data\":[]}", 0).isEmpty());
        // HLUSDCNY is a JSON number and XHAU a numeric string; getDouble accepts both.
        Map<String, Float> rates = HTTPResponseParser.parseGetExchangeRate("{\"data\":{\"HLUSDCNY\":7.2,\"XHAU\":\"2300.5\"}}");
        assertEquals(7.2f, rates.get("HLUSDCNY"), 1e-6);
        assertEquals(2300.5f, rates.get("XHAU"), 1e-3);
        // One unparsable value leads to the catch, which clears the map.
        assertTrue(HTTPResponseParser.parseGetExchangeRate("{\"data\":{\"XHAU\":\"n/a\"}}").isEmpty());
    }

    @Test
    public void riseIsOnlyAPositiveMargin() {
        StockVO s = new StockVO();
        // Zero written either way, empty text, a negative value and a non-number all count as no
        // rise; only the positive 0.01 counts.
        for (String m : new String[]{"0", "", "-0.5", "abc", "0.00"}) {
            s.setMargin(m);
            assertFalse(m, s.isRise());
        }
        s.setMargin("0.01");
        assertTrue(s.isRise());
    }

    @Test
    public void dateTitlesAroundTodayMatchTheirDates() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        HashSet<String> titles = new HashSet<>();
        // Seven days, from three back to three ahead; c is rebuilt from the current time each
        // round before it is shifted by i days.
        for (int i = -3; i < 4; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, i);
            assertEquals(day.format(c.getTime()), TimeCountUtil.getOldDate(i));
            String title = TimeCountUtil.getOldDateTitle(i);
            if (i == 0) {
                assertEquals("今天", title);
            } else {
                assertEquals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(c.getTime()) + " "
                        + week[c.get(Calendar.DAY_OF_WEEK) - 1], title);
            }
            titles.add(title);
        }
        // Seven distinct titles, so no two days in the range share one.
        assertEquals(7, titles.size());
        DateProcess dp = new DateProcess();
        // The default range runs from the first to the last second of today.
        assertEquals(TimeCountUtil.getOldDate(0) + " 00:00:00", dp.getDefaultTodayFromTime());
        assertEquals(TimeCountUtil.getOldDate(0) + " 23:59:59", dp.getDefaultTodayToTime());
    }
}
