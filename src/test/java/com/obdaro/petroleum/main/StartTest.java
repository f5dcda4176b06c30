/*
 * Follows the app's cold start. MainSupport.launch runs the launcher against the stub server and
 * captures the intent it starts. The test then checks the banner lists that BaseApplication holds
 * statically, and builds MainActivity from that same intent. The ad dialog that MainActivity shows
 * is then dismissed, once by tapping its image and once by its close button.
 */
package com.obdaro.petroleum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.view.AdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The launcher fills the banner lists from the server, opens MainActivity and the ad shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherFillsListsAndMainShowsAd() {
        Intent main = MainSupport.launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The ADDialog extra carries the ad value from the launcher into MainActivity.
        assertEquals("HELLO", main.getStringExtra("ADDialog"));
        assertEquals(Arrays.asList("http://web.sample.example/img/banner1.png",
                "http://web.sample.example/img/banner2.png", "http://web.sample.example/img/banner3.png"),
                BaseApplication.bannerImages);
        assertEquals("黄金行情早知道", BaseApplication.bannerTitles.get(0));
        assertEquals("ifuture_kefu", BaseApplication.bannerActionUrlNatives.get(2));
        // The content lists are sized on their own: there are four content titles against three
        // banner images.
        assertEquals(4, BaseApplication.bannerContentTitle.size());
        assertEquals("ifuture_fxs", BaseApplication.bannerContentActionUrlNative.get(2));

        // The captured intent is reused so that MainActivity receives the same extras the launcher
        // set.
        org.robolectric.Robolectric.buildActivity(MainActivity.class, main).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog);
        assertTrue(dialog.isShowing());

        // The ad image opens the account page and closes the ad.
        dialog.findViewById(R.id.ad_dialog_image).performClick();
        // Tapping the image must dismiss the dialog as well as start the web page.
        assertFalse(dialog.isShowing());
        // nextStarted waits briefly, in case the start happens in posted work.
        Intent web = MainSupport.nextStarted();
        assertEquals(ActivityWebs.class.getName(), web.getComponent().getClassName());
        assertEquals("http://account.example/Mobile/app/ApplyAccount?v=CalendarSY", web.getStringExtra("Url"));
        assertEquals("我要开户", web.getStringExtra("Title"));
    }

    @Test
    public void adCloses() {
        // startMain idles the looper after setup, so the ad dialog is already the latest dialog.
        MainSupport.startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ad_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
