/*
 * Drives MainActivity through MainSupport and Robolectric shadows: page switching by the bottom
 * navigation, exit by the back key, the no-network dialog, weak-signal toasts on mobile data, the
 * call-phone permission flow and the floating action buttons. Network and telephony state are set
 * on shadows of the system services, while toasts, dialogs, permission requests and started
 * activities are read back from their shadows.
 */
package com.obdaro.petroleum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.fragment.FragmentHome;
import com.obdaro.petroleum.mvp.views.fragment.FragmentMine;
import com.obdaro.petroleum.mvp.views.fragment.FragmentNews;
import com.obdaro.petroleum.mvp.views.fragment.FragmentOptional;
import com.obdaro.petroleum.util.NetWorkStateReceiver;
import com.obdaro.petroleum.stubserver.StubServer;
import com.obdaro.petroleum.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Arrays;

/** MainActivity's pages, exit, network dialog, dialling and floating buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourPagesFollowTheBottomNavigation() {
        MainActivity main = MainSupport.startMain().get();
        ViewPager pager = main.findViewById(R.id.one_activity_viewpager);
        BottomNavigationViewEx bottom = main.findViewById(R.id.design_bottom_sheet);
        Class<?>[] pages = {FragmentHome.class, FragmentOptional.class, FragmentNews.class, FragmentMine.class};
        String[] titles = {"首页", "行情", "资讯", "我的"};
        // Four pages, each of the expected fragment type and with the matching bottom-navigation
        // title at the same position.
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(pages[i].isInstance(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
            assertEquals(titles[i], bottom.getMenu().getItem(i).getTitle().toString());
        }
        // Selection syncs both ways: picking the news tab moves the pager to 2, and moving the
        // pager to 3 selects the mine tab.
        bottom.setSelectedItemId(R.id.main_tab_news);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(R.id.main_tab_mine, bottom.getSelectedItemId());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = MainSupport.startMain().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast; the second, with no looper time
        // passing in between, finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNetworkDialogSettingsAndCancel() {
        MainActivity main = MainSupport.startMain().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, just constructing the receiver shows the toast and the dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        new NetWorkStateReceiver(main);
        assertEquals("您的网络未连接!", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the Wi-Fi settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, MainSupport.nextStarted().getAction());

        new NetWorkStateReceiver(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.ifuture.isFinishing());
    }

    private static final String WEAK = "您的网有点络不给力呀!";

    /** Mobile data connected, or no network for null. */
    private static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Background data stays on, so only the active network changes between calls; the 0 passed
        // below is the subtype.
        shadowOf(cm).setBackgroundDataSetting(true);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** MainActivity started on mobile data of the given network type; no toast shown yet. */
    private static ActivityController<MainActivity> onMobile(int networkType) {
        // Mobile data is set before the start so that MainActivity begins on it; the network type
        // is set afterwards and earlier toasts are cleared, so a test sees only the toasts from
        // its own signal changes.
        network(ConnectivityManager.TYPE_MOBILE);
        ActivityController<MainActivity> main = MainSupport.startMain();
        phone(main.get()).setNetworkType(networkType);
        ShadowToast.reset();
        return main;
    }

    private static ShadowTelephonyManager phone(Context context) {
        return shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Wraps the given per-technology readings in one SignalStrength.
     */
    private static SignalStrength signal(CellSignalStrength... strengths) {
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.asList(strengths)).build();
    }

    /**
     * A GSM-only reading with the given RSSI in dBm.
     */
    private static SignalStrength gsm(int rssi) {
        return signal(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build());
    }

    @Test
    public void umtsNormalSignalShowsNoWeakToast() {
        MainActivity main = onMobile(TelephonyManager.NETWORK_TYPE_UMTS).get();
        // As Android 9 and older report it: UMTS on the GSM scale (-71 dBm is 21), CDMA fields -1.
        phone(main).setSignalStrength(signal(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-71).build(),
                new CellSignalStrengthCdma(-1, -1, -1, -1, -1)));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void cdmaPoorSignalShowsWeakToast() {
        MainActivity main = onMobile(TelephonyManager.NETWORK_TYPE_CDMA).get();
        // CDMA at -105 dBm with an Ec/Io of -150; the EVDO fields are Integer.MAX_VALUE, the value
        // Android uses for unavailable.
        phone(main).setSignalStrength(signal(new CellSignalStrengthCdma(-105, -150, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE)));
        assertEquals(WEAK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileReconnectListensAgain() {
        MainActivity main = onMobile(TelephonyManager.NETWORK_TYPE_GPRS).get();
        // The network goes connected, lost and connected again, each change announced by a
        // connectivity broadcast; the weak toast for the -105 dBm GSM reading afterwards shows
        // that listening resumed after the loss.
        for (Integer type : new Integer[]{ConnectivityManager.TYPE_MOBILE, null, ConnectivityManager.TYPE_MOBILE}) {
            network(type);
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
        }
        phone(main).setSignalStrength(gsm(-105));
        assertEquals(WEAK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyedMainStopsListening() {
        ActivityController<MainActivity> main = onMobile(TelephonyManager.NETWORK_TYPE_GPRS);
        // After destroy, the same weak reading shows no toast.
        main.pause().stop().destroy();
        ShadowToast.reset();
        phone(main.get()).setSignalStrength(gsm(-105));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void callPhoneAsksThenDialsOrToasts() {
        MainActivity main = MainSupport.startMain().get();
        SharedPreferencesUtils.setParam(main, "HomeBottomPhone", "tel:4000000000");
        // Without CALL_PHONE, the broadcast only asks for the permission, with request code 0.
        main.sendBroadcast(new Intent("callPhone"));
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);

        // A denied result shows a hint toast, and a granted one dials the number saved under
        // HomeBottomPhone.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("如需拨打电话请重新点击拨号按钮", ShadowToast.getTextOfLatestToast());

        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = MainSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Once granted, the broadcast dials at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.sendBroadcast(new Intent("callPhone"));
        assertEquals("tel:4000000000", MainSupport.nextStarted().getDataString());
    }

    @Test
    public void buttonAFollowsARandomBannerContentAction() {
        MainActivity main = MainSupport.startMain().get();
        main.findViewById(R.id.action_a).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // action_a picks a banner action at random, so each branch checks one kind of outcome: a
        // web screen with a Url and Title from the banner lists, a started intent whose data ends
        // with entry 1, or no activity but a shown dialog with entry 2 copied to the clipboard.
        if (next != null && next.getStringExtra("Url") != null) {
            assertTrue(BaseApplication.bannerContentActionUrlNative.contains(next.getStringExtra("Url")));
            assertTrue(BaseApplication.bannerContentTitle.contains(next.getStringExtra("Title")));
        } else if (next != null) {
            assertTrue(next.getDataString().endsWith(BaseApplication.bannerContentActionUrlNative.get(1)));
        } else {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(BaseApplication.bannerContentActionUrlNative.get(2), cm.getText().toString());
        }
    }

    @Test
    public void buttonAWithoutBannerContentOpensNothing() {
        // The banner lists fail to load at start, then the server recovers.
        StubServer.FAILING.add("/api/notice/list");
        Intent start;
        try {
            // Only the launch runs while the notice list fails; the path is removed before
            // MainActivity is built, and the button still has no banner content to follow.
            start = MainSupport.launch();
        } finally {
            StubServer.FAILING.remove("/api/notice/list");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.findViewById(R.id.action_a).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void buttonsCAndDShownByPreferences() {
        MainActivity hidden = MainSupport.startMain().get();
        // With default preferences, the chat and account buttons and activity_main_a are hidden.
        assertEquals(View.GONE, hidden.findViewById(R.id.action_c).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.action_d).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.activity_main_a).getVisibility());

        SharedPreferencesUtils.setParam(hidden, "ShowOnlineChat", "true");
        SharedPreferencesUtils.setParam(hidden, "ShowAcctAndroid", "true");
        // The preferences are read when MainActivity is created, so a new instance from the same
        // intent shows all three.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, hidden.getIntent()).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_c).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_d).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_a).getVisibility());

        main.findViewById(R.id.action_c).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        // Button c opens the online chat page with its title, and button d opens the account
        // opening page.
        assertEquals("http://chat.example/Mobile/app/OnlineChat?appid=YOUR_APP_ID", chat.getStringExtra("Url"));
        assertEquals("客服面对面", chat.getStringExtra("Title"));
        main.findViewById(R.id.action_d).performClick();
        assertEquals("我要开户", shadowOf(main).getNextStartedActivity().getStringExtra("Title"));
    }
}
