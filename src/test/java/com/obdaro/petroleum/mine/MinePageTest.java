/*
 * Drives FragmentMine inside MainActivity, which is started through the launcher, and the account
 * screens the page opens, all against the stub server. Tests preset preferences through
 * MineSupport, tap rows and buttons, and read started intents and toasts. Replies arrive
 * asynchronously, so visible state is awaited rather than read at once. The account cases cover
 * registration, login, refreshing an expired token, an invalid token, logging out and server
 * errors. Failing paths are added to StubServer.FAILING and removed again in finally.
 */
package com.obdaro.petroleum.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityAskAQuestion;
import com.obdaro.petroleum.mvp.views.activity.ActivityAtPresent;
import com.obdaro.petroleum.mvp.views.activity.ActivityLevelUp;
import com.obdaro.petroleum.mvp.views.activity.ActivityLoginAccount;
import com.obdaro.petroleum.mvp.views.activity.ActivityLookBack;
import com.obdaro.petroleum.mvp.views.activity.ActivityRegisterAccount;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.DisclaimerActivity;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.activity.TranslationActivity;
import com.obdaro.petroleum.mvp.views.fragment.FragmentMine;
import com.obdaro.petroleum.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine page inside MainActivity (and its account screens), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    /**
     * Returns the fragment's root view, from which every id in these tests is looked up.
     */
    private static View minePage(MainActivity main) {
        return MineSupport.fragment(main, FragmentMine.class).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Logged in means the yes view is visible and the level text is filled in; the no view must
     * then be gone.
     */
    private static void awaitLoggedIn(final View page) throws Exception {
        MineSupport.await("the logged-in view", () -> page.findViewById(R.id.login_view_yes).getVisibility() == View.VISIBLE
                && text(page, R.id.userLV_fragment_mine).length() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.login_view_no).getVisibility());
    }

    @Test
    public void menuRowsButtonsAndBottomAd() throws Exception {
        MainActivity main = MineSupport.startMain();
        View page = minePage(main);
        RecyclerView rows = page.findViewById(R.id.mine_recyclerview);
        // The activity each menu row is expected to open, by position; null marks the row that
        // clears the cache and starts nothing.
        Class<?>[] opens = {ActivityLevelUp.class, ActivityWebs.class, null, TranslationActivity.class,
                ActivityAskAQuestion.class, DisclaimerActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // tall enough for every row (the other pages' refreshes may lay the window out again)
            rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            // findViewHolderForAdapterPosition finds only rows that have been laid out, so the
            // layout pass comes right before each lookup.
            rows.layout(0, 0, 320, 2000);
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = MineSupport.nextStarted();
            if (opens[i] == null) {
                // The cache row starts no activity, and its toast arrives later.
                assertEquals(null, next);
                MineSupport.await("the cache toast", () -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                assertEquals(opens[i].getName(), next.getComponent().getClassName());
            }
            // Only the second row's target is also checked by its Url extra.
            if (i == 1) {
                assertEquals("http://web.app-host.example/Mobile/app/Rankinglist", next.getStringExtra("Url"));
            }
        }
        page.findViewById(R.id.mine_NowBuy).performClick();
        assertEquals(ActivityAtPresent.class.getName(), MineSupport.nextStarted().getComponent().getClassName());
        page.findViewById(R.id.mine_BackLook).performClick();
        assertEquals(ActivityLookBack.class.getName(), MineSupport.nextStarted().getComponent().getClassName());
        page.findViewById(R.id.fragment_mine_openAccount).performClick();
        assertEquals("http://web.app-host.example/Mobile/app/ApplyAccount?v=CalendarSY", MineSupport.nextStarted().getStringExtra("Url"));

        final TextView ad = page.findViewById(R.id.mine_BottomAD);
        // The bottom ad's text comes from the server after startup, so the ad is tapped only once
        // its text is filled.
        MineSupport.await("the bottom ad", () -> ad.getText().length() > 0);
        ad.performClick();
        assertEquals("http://web.app-host.example/Mobile/app/Activity?id=7", MineSupport.nextStarted().getStringExtra("Url"));
    }

    @Test
    public void registerThenLoggedIn() throws Exception {
        MainActivity main = MineSupport.startMain();
        View page = minePage(main);
        page.findViewById(R.id.register_fragment_mine).performClick();
        Intent intent = MineSupport.nextStarted();
        assertEquals(ActivityRegisterAccount.class.getName(), intent.getComponent().getClassName());
        final Activity register = Robolectric.buildActivity(ActivityRegisterAccount.class, intent).setup().get();
        // Builds an eleven-digit number. For example, a remainder of 123 gives 100000123, and
        // substring(1) drops the leading 1 to keep eight digits, 00000123, so the number is
        // 13700000123. Runs at different times are therefore unlikely to reuse a number.
        String mobile = "137" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        ((EditText) register.findViewById(R.id.register_mobile)).setText(mobile);
        ((EditText) register.findViewById(R.id.register_password)).setText("pass99");
        ((EditText) register.findViewById(R.id.register_nickname)).setText("新会员");
        register.findViewById(R.id.register_submit).performClick();
        // The wait covers both registration and login; the activity must finish only after both
        // are done.
        MineSupport.await("register and login", register::isFinishing);

        // The typed mobile is stored, and a non-empty Token shows that the login step ran.
        assertEquals(mobile, MineSupport.pref("Mobile"));
        assertTrue(MineSupport.pref("Token").length() > 0);
        // The mine page that is already open behind the register screen must update to the new
        // account.
        awaitLoggedIn(page);
        assertEquals("新会员", text(page, R.id.userName_fragment_mine));
        assertEquals("普通会员", text(page, R.id.userLV_fragment_mine));
    }

    @Test
    public void loginSavesTheAccountAndShowsItsLevel() throws Exception {
        MainActivity main = MineSupport.startMain();
        View page = minePage(main);
        page.findViewById(R.id.login_fragment_mine).performClick();
        Intent intent = MineSupport.nextStarted();
        assertEquals(ActivityLoginAccount.class.getName(), intent.getComponent().getClassName());
        final Activity login = Robolectric.buildActivity(ActivityLoginAccount.class, intent).setup().get();

        login.findViewById(R.id.login_submit).performClick();
        // Empty fields are refused locally with a toast, and the screen stays open.
        assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());

        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        MineSupport.await("login", login::isFinishing);
        assertEquals("U1001", MineSupport.pref("UserID"));
        assertEquals("13800000000", MineSupport.pref("Mobile"));
        // Login stores UserID, Mobile, a refresh token and the nickname from the reply.
        assertTrue(MineSupport.pref("RefrenshToken").length() > 0);
        assertEquals("测试用户", MineSupport.pref("NickName"));
        awaitLoggedIn(page);
        assertEquals("测试用户", text(page, R.id.userName_fragment_mine));
        assertEquals("VIP会员", text(page, R.id.userLV_fragment_mine));
    }

    @Test
    public void expiredTokenIsRefreshedAndRetried() throws Exception {
        // An expired token and a refresh token are preset, so the page must refresh the token and
        // retry before it can show the level.
        MineSupport.prefs("UserID", "U1001", "Token", "EXPIRED-U1001", "RefrenshToken", "REFRESH-U1001", "Avatar", "a");
        View page = minePage(MineSupport.startMain());
        awaitLoggedIn(page);
        assertEquals("VIP会员", text(page, R.id.userLV_fragment_mine));
        // The new token is stored under newToken and also replaces Token, while RefrenshToken
        // keeps its preset value.
        assertTrue(MineSupport.pref("newToken").length() > 0);
        assertNotEquals("EXPIRED-U1001", MineSupport.pref("newToken"));
        assertEquals(MineSupport.pref("newToken"), MineSupport.pref("Token"));
        assertEquals("REFRESH-U1001", MineSupport.pref("RefrenshToken"));
    }

    @Test
    public void accountInfoErrorShowsTheFailureToast() throws Exception {
        MineSupport.prefs("UserID", "U1001", "Token", "TOKEN-U1001", "Avatar", "a");
        // Marks the account info path as failing; this static set is cleared in finally so that
        // other tests get normal replies.
        StubServer.FAILING.add("/api/account/info");
        try {
            MineSupport.startMain();
            MineSupport.await("the failure toast", () -> "更新用户信息失败，请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.FAILING.remove("/api/account/info");
        }
    }

    @Test
    public void bottomAdErrorOpensTheAccountPage() throws Exception {
        // With the notice list failing, the ad must still get a click handler, and tapping it
        // opens the default account page.
        StubServer.FAILING.add("/api/notice/list");
        try {
            final TextView ad = minePage(MineSupport.startMain()).findViewById(R.id.mine_BottomAD);
            // When the reply fails there is no text to wait for, so the test waits for a click
            // listener instead.
            MineSupport.await("the ad's click", ad::hasOnClickListeners);
            ad.performClick();
            assertEquals("http://account.example/Mobile/app/ApplyAccount?v=CalendarSY", MineSupport.nextStarted().getStringExtra("Url"));
        } finally {
            StubServer.FAILING.remove("/api/notice/list");
        }
    }

    @Test
    public void leavingBeforeTheRepliesStillShowsTheCacheToast() throws Exception {
        MineSupport.prefs("UserID", "U1001", "Token", "TOKEN-U1001", "Avatar", "a");
        // MainActivity is built directly with an empty ADDialog extra, skipping the launcher.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ADDialog", "")).setup();
        controller.pause().resume(); // back on the page: the account info is asked again
        RecyclerView rows = minePage(controller.get()).findViewById(R.id.mine_recyclerview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        // Position 2 is the cache row, which matches the null entry in the menu test.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The activity is destroyed before the replies arrive, and the late callbacks must still
        // end in the toast.
        controller.pause().stop().destroy();
        // the account reply and the cache toast come after the page is gone
        MineSupport.await("the cache toast", () -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invalidTokenClearsTheAccount() throws Exception {
        // An unknown token is preset together with saved account fields, and those fields must be
        // wiped.
        MineSupport.prefs("UserID", "U1001", "Token", "NO-SUCH-TOKEN", "Avatar", "a", "Level", "VIP", "NickName", "n");
        View page = minePage(MineSupport.startMain());
        // The wipe is detected by Avatar becoming empty; NickName is checked after that.
        MineSupport.await("the account cleared", () -> MineSupport.pref("Avatar").isEmpty());
        assertEquals("", MineSupport.pref("NickName"));
        // The toast text only has to contain the fixed phrase, not match it whole.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("账号存在问题"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_view_no).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.login_view_yes).getVisibility());
    }

    @Test
    public void avatarTapLogsOut() throws Exception {
        MineSupport.prefs("UserID", "U1001", "Token", "TOKEN-U1001", "Avatar", "a");
        MainActivity main = MineSupport.startMain();
        View page = minePage(main);
        awaitLoggedIn(page);

        // Tapping the avatar while logged in asks for confirmation, and the positive button logs
        // out.
        page.findViewById(R.id.userPic_fragment_mine).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the logout work, so the preferences, the toast and the views are updated
        // before they are checked.
        MineSupport.idle();
        assertEquals("", MineSupport.pref("Avatar"));
        assertEquals("您已退出账号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_view_no).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.login_view_yes).getVisibility());
    }
}
