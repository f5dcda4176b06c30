/*
 * Tests the watch-list editor MyStockActivity: saved stocks are seeded in the database for one
 * account, the editor is opened by tapping the last row of the watch list, then stocks are added
 * from the bourse pages, removed from the grid and saved on back. QuotesSupport holds AsyncTasks
 * until runBackground is called, so each step runs the background work explicitly before
 * asserting. The grid's child tags carry stock ids, and each bourse page is found by the bourse
 * code of its first item rather than by pager index. After back, the saved order is read both from
 * the database and from the stub server.
 */
package com.obdaro.petroleum.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.activity.MyStockActivity;
import com.obdaro.petroleum.mvp.views.adapter.TabLayoutOptionalAdapter;
import com.obdaro.petroleum.mvp.views.fragment.FragmentOptional;
import com.obdaro.petroleum.mvp.views.pageddragdropgrid.PagedDragDropGrid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Editing the watch list in MyStockActivity, opened from the watch-list page. */
@RunWith(RobolectricTestRunner.class)
public class MyStockTest {

    /**
     * Stored under ACCOUNT in the preferences before each test; the database rows and the server
     * request are keyed by the same value.
     */
    private static final String ACCOUNT = "13800000000";

    private QuotesSupport support;
    private Application app;

    @Before
    public void setUp() {
        support = new QuotesSupport();
        app = RuntimeEnvironment.getApplication();
        // Must be in place before MainActivity starts, since the watch list is loaded for the
        // stored account.
        app.getSharedPreferences("sp_ifuture.sp", Context.MODE_PRIVATE).edit().putString("ACCOUNT", ACCOUNT).commit();
    }

    @After
    public void tearDown() {
        // Resets the overridden AsyncTask executor so held tasks and the replacement executor do
        // not carry into the next test.
        ShadowPausedAsyncTask.reset();
    }

    /** Opens the editor the way a user does: the last entry of the watch-list page. */
    private MyStockActivity openEditor(String... saved) {
        List<MyStockVO> list = new ArrayList<>();
        for (String id : saved) {
            MyStockVO s = new MyStockVO();
            s.setStockId(id);
            s.setStockName(id);
            // The bourse code follows the id prefix: XHAU gives XH, and any id not starting with
            // XH gives WH.
            s.setBourseCode(id.startsWith("XH") ? "XH" : "WH");
            list.add(s);
        }
        DatabaseHelper.insertMyStockVO(DatabaseHelper.open(app), list, ACCOUNT);
        MainActivity main = QuotesSupport.startMain().get();
        // Runs the held tasks that load the watch list, so its adapter is filled before it is
        // read.
        support.runBackground();
        ListView watch = QuotesSupport.watchList(main);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The last adapter position is the entry that opens the editor; its view is built and
        // clicked directly.
        watch.getAdapter().getView(watch.getAdapter().getCount() - 1, null, watch).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyStockActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the editor is built from the recorded intent to
        // receive the same extras.
        MyStockActivity editor = Robolectric.buildActivity(MyStockActivity.class, intent).setup().get();
        support.runBackground();
        return editor;
    }

    private static List<String> grid(MyStockActivity editor) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < editor.gridview.getChildCount(); i++) {
            ids.add((String) editor.gridview.getChildAt(i).getTag());
        }
        return ids;
    }

    /** The bourse pager's page of the given bourse, told by the stocks it offers. */
    private static GridView offers(MyStockActivity editor, String bourseCode) {
        ViewPager pager = editor.findViewById(R.id.viewpager);
        // Idling first lets the pager create its pages; a page with no items cannot be matched by
        // code and is skipped.
        QuotesSupport.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i);
            if (page.getAdapter().getCount() > 0
                    && bourseCode.equals(((MyStockVO) page.getAdapter().getItem(0)).getBourseCode())) {
                return page;
            }
        }
        throw new AssertionError("no page for " + bourseCode);
    }

    private static List<String> offered(GridView offers) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < offers.getAdapter().getCount(); i++) {
            ids.add(((MyStockVO) offers.getAdapter().getItem(i)).getStockId());
        }
        return ids;
    }

    private static void tap(GridView offers, String stockId) {
        // The position is looked up in the current adapter, so it follows items that earlier taps
        // removed from the page.
        int pos = offered(offers).indexOf(stockId);
        offers.performItemClick(offers.getAdapter().getView(pos, null, offers), pos, pos);
    }

    @Test
    public void addRemoveAndBackSaveTheListInOrderAndSendItForTheAccount() throws Exception {
        MyStockActivity editor = openEditor("XHAU", "XHAG");
        assertEquals(Arrays.asList("XHAU", "XHAG"), grid(editor));

        // A tap on the first bourse page (外汇) adds to the end of the grid.
        tap(offers(editor, "WH"), "WHEURUSD");
        QuotesSupport.idle();
        assertEquals(Arrays.asList("XHAU", "XHAG", "WHEURUSD"), grid(editor));
        // Adding takes the stock off its bourse page, so the offers and the grid never hold the
        // same id.
        assertFalse(offered(offers(editor, "WH")).contains("WHEURUSD"));

        // The title strip's fourth tab (贵金属) turns the pager there, and the strip marks it; that
        // page offers only what the grid does not hold.
        ViewPager nav = editor.findViewById(R.id.navviewpager);
        // bourse4 sits on the first page of the title strip; clicking it must move the content
        // pager to index 3 and mark that tab.
        nav.getChildAt(0).findViewById(R.id.bourse4).performClick();
        QuotesSupport.idle();
        assertEquals(3, ((ViewPager) editor.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(3, ((TabLayoutOptionalAdapter) nav.getAdapter()).getSelectedPosition());
        // XHAU and XHAG are already in the grid, so the XH page offers only XHPT.
        assertEquals(Arrays.asList("XHPT"), offered(offers(editor, "XH")));

        // A tap on the grid removes the stock, and its bourse offers it again.
        editor.gridview.getChildAt(0).performClick();
        QuotesSupport.idle();
        assertEquals(Arrays.asList("XHAG", "WHEURUSD"), grid(editor));
        assertTrue(offered(offers(editor, "XH")).contains("XHAU"));

        while (shadowOf(app).getNextStartedActivity() != null) ;
        editor.findViewById(R.id.back_NeiZhi).performClick();
        // Back saves and sends the list through held background work, which must run before the
        // database and server are checked.
        support.runBackground();

        List<String> saved = new ArrayList<>();
        for (MyStockVO s : DatabaseHelper.getMyStockList(DatabaseHelper.open(app), ACCOUNT)) {
            saved.add(s.getStockId());
        }
        // The saved order is the grid's order after the edits: XHAU is gone and the added WHEURUSD
        // stays last.
        assertEquals(Arrays.asList("XHAG", "WHEURUSD"), saved);
        assertTrue(FragmentOptional.isFromAdd);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("", back.getStringExtra("ADDialog"));
        assertTrue(editor.isFinishing());
        // Reads the list the stub server now holds for the account; the ids must appear
        // comma-joined in grid order.
        try (InputStream in = new URL("http://api.service.example/focus/get?account=" + ACCOUNT).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("XHAG,WHEURUSD"));
        }
    }

    @Test
    public void aDoubleTapAddsTheStockOnceAndSaysSo() {
        MyStockActivity editor = openEditor("XHAU");
        GridView wh = offers(editor, "WH");
        tap(wh, "WHEURUSD");
        // A second tap on the same id must leave one copy in the grid and show the already-added
        // toast.
        tap(wh, "WHEURUSD");
        QuotesSupport.idle();
        assertEquals(Arrays.asList("XHAU", "WHEURUSD"), grid(editor));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已经添加过"));
    }

    @Test
    public void theLastStockCannotBeRemoved() {
        MyStockActivity editor = openEditor("XHAU");
        // Removing the only stock is refused: the grid keeps it and the msg_error_last string is
        // toasted.
        editor.gridview.getChildAt(0).performClick();
        QuotesSupport.idle();
        assertEquals(Arrays.asList("XHAU"), grid(editor));
        assertEquals(app.getString(R.string.msg_error_last), ShadowToast.getTextOfLatestToast());
    }
}
