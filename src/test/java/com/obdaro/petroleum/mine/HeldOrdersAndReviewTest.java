/*
 * Checks ActivityAtPresent and ActivityLookBack, which list held orders and past records from the
 * stub server. With no UserID stored, each price cell shows one asterisk per character of the
 * price, and a dialog offers login or registration. With UserID set, the prices are plain and no
 * dialog appears. Tapping a review row opens ActivityTeacher with that analyst's name, and a
 * server that cannot be reached leads to a failure toast.
 */
package com.obdaro.petroleum.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityAtPresent;
import com.obdaro.petroleum.mvp.views.activity.ActivityLoginAccount;
import com.obdaro.petroleum.mvp.views.activity.ActivityLookBack;
import com.obdaro.petroleum.mvp.views.activity.ActivityRegisterAccount;
import com.obdaro.petroleum.mvp.views.activity.ActivityTeacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Held orders and record review, masked while logged out; a review row opens its analyst. */
@RunWith(RobolectricTestRunner.class)
public class HeldOrdersAndReviewTest {

    /**
     * Waits until the RecyclerView has an adapter with items and at least one laid-out child, then
     * returns that first row.
     */
    private static View firstRow(Activity activity, int listId) throws Exception {
        final RecyclerView list = activity.findViewById(listId);
        MineSupport.await("the rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void heldOrdersMaskEachPriceByItsOwnLengthWhenLoggedOut() throws Exception {
        MineSupport.prefs();
        Activity present = Robolectric.buildActivity(ActivityAtPresent.class).setup().get();
        // The dialog is captured right after setup, before the wait for rows begins.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = firstRow(present, R.id.activityAtPresent_recyclerView);
        assertEquals("现货黄金", text(row, R.id.item_atPresent_DealProduct));
        // The mask has one asterisk per character: 2318.50 has 7 characters, so it shows 7
        // asterisks.
        assertEquals("*******", text(row, R.id.item_atPresent_OpenPrice)); // 2318.50
        assertEquals("*******", text(row, R.id.item_atPresent_WinPrice)); // 2340.00
        // 2305.0 has 6 characters and gives 6 asterisks, so the mask length follows each value,
        // not a fixed width.
        assertEquals("******", text(row, R.id.item_atPresent_LosePrice)); // 2305.0
        assertEquals("20%", text(row, R.id.item_atPresent_Percent));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button opens the login screen.
        assertEquals(ActivityLoginAccount.class.getName(), MineSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void reviewMasksLoggedOutAndOpensTheAnalyst() throws Exception {
        MineSupport.prefs();
        Activity review = Robolectric.buildActivity(ActivityLookBack.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final RecyclerView list = review.findViewById(R.id.activityLookBack_recyclerView);
        View row = firstRow(review, R.id.activityLookBack_recyclerView);
        assertEquals("甲分析师", text(row, R.id.item_lookback_Admin));
        assertEquals("*******", text(row, R.id.item_lookback_OpenPrice)); // 2301.20
        assertEquals("******", text(row, R.id.item_lookback_EarnPoint)); // +23.60
        // The negative button of the same dialog opens registration instead.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(ActivityRegisterAccount.class.getName(), MineSupport.nextStarted().getComponent().getClassName());

        // The second row is tapped, not the first, to show that each row carries its own analyst's
        // name into the intent.
        list.getChildAt(1).performClick();
        Intent intent = MineSupport.nextStarted();
        assertEquals(ActivityTeacher.class.getName(), intent.getComponent().getClassName());
        assertEquals("乙分析师", intent.getStringExtra("Title"));
        // The intent is reused so that ActivityTeacher gets the Title extra. Its summary arrives
        // later from the server, so the test waits for it.
        final Activity teacher = Robolectric.buildActivity(ActivityTeacher.class, intent).setup().get();
        MineSupport.await("the analyst's summary", () ->
                ((TextView) teacher.findViewById(R.id.teacher_summary)).getText().toString().equals("原油与外汇研究，注重基本面与数据解读。"));
        assertEquals("乙分析师", ((TextView) teacher.findViewById(R.id.teacher_title)).getText().toString());
    }

    @Test
    public void pricesArePlainWhenLoggedIn() throws Exception {
        MineSupport.prefs("UserID", "U1001");
        View row = firstRow(Robolectric.buildActivity(ActivityAtPresent.class).setup().get(), R.id.activityAtPresent_recyclerView);
        assertEquals("2318.50", text(row, R.id.item_atPresent_OpenPrice));
        assertEquals("2340.00", text(row, R.id.item_atPresent_WinPrice));
        assertEquals("2305.0", text(row, R.id.item_atPresent_LosePrice));
        row = firstRow(Robolectric.buildActivity(ActivityLookBack.class).setup().get(), R.id.activityLookBack_recyclerView);
        assertEquals("2301.20", text(row, R.id.item_lookback_OpenPrice));
        assertEquals("+23.60", text(row, R.id.item_lookback_EarnPoint));
        // A logged-in user gets no dialog from either screen.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void heldOrdersSayWhenTheServerCannotBeReached() throws Exception {
        MineSupport.prefs("UserID", "U1001");
        int closed;
        // Binding port 0 gets a free port from the system, and closing the socket leaves nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // No network: http requests go to a proxy port where nothing listens.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Points the HTTP proxy properties at that closed port, so requests that use these
        // properties fail to connect.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            Robolectric.buildActivity(ActivityAtPresent.class).setup();
            MineSupport.await("the failure message", () -> "获取当前持单列表失败!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Cleared in finally so that later tests in the same JVM reach the stub server again.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
