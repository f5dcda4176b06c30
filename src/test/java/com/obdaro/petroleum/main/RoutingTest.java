/*
 * Drives UtilsWhereAreWeGoing.tryToDo from a real ActivityAskAQuestion and checks each kind of
 * target string by the intent, clipboard text or dialog it produces. A web address opens
 * ActivityWebs with Url and Title extras. A 32-character key starts an intent whose data is a
 * fixed URL ending in that key. A short id is copied to the clipboard, and the positive button of
 * the dialog that follows starts another app's package. An empty or null target opens a stored or
 * default account page. Each test reads the activity's started intents in order through its
 * shadow.
 */
package com.obdaro.petroleum.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.obdaro.petroleum.mvp.views.activity.ActivityAskAQuestion;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.startTheBest.UtilsWhereAreWeGoing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** UtilsWhereAreWeGoing's branches. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test gives tryToDo a real context for starting activities, the
        // clipboard and dialogs, and starts each test with an empty queue of started intents.
        activity = Robolectric.buildActivity(ActivityAskAQuestion.class).setup().get();
    }

    private Intent next() {
        // Pops the oldest intent the activity has started and that has not yet been read, or
        // returns null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void urlOpensWebPage() {
        UtilsWhereAreWeGoing.tryToDo(activity, "https://web.sample.example/a", "标题");
        Intent intent = next();
        assertEquals(ActivityWebs.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://web.sample.example/a", intent.getStringExtra("Url"));
        assertEquals("标题", intent.getStringExtra("Title"));
    }

    @Test
    public void longKeyJoinsQQGroup() {
        UtilsWhereAreWeGoing.tryToDo(activity, "qJ7a9xK2mP4sW8vB1nE6tY3uZ5cR0dHf", "");
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + "qJ7a9xK2mP4sW8vB1nE6tY3uZ5cR0dHf", next().getDataString());
    }

    @Test
    public void shortIdIsCopiedAndWeChatOffered() {
        UtilsWhereAreWeGoing.tryToDo(activity, "ifuture_fxs", "");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ifuture_fxs", cm.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler may post work, so idling the main looper runs that work before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());
    }

    @Test
    public void emptyOpensAccountPageStoredAddressFirst() {
        UtilsWhereAreWeGoing.tryToDo(activity, "", "");
        assertEquals("http://account.example/Mobile/app/ApplyAccount?v=CalendarSY", next().getStringExtra("Url"));
        // Passing null for both arguments takes the same branch as the empty string, which gives
        // the default title.
        UtilsWhereAreWeGoing.tryToDo(activity, null, null);
        assertEquals("我要开户", next().getStringExtra("Title"));
        // Once AccountUrl is stored, it replaces the default address, so the third call opens the
        // stored one.
        SharedPreferencesUtils.setParam(activity, "AccountUrl", "http://account.example/other");
        UtilsWhereAreWeGoing.tryToDo(activity, "", "");
        assertEquals("http://account.example/other", next().getStringExtra("Url"));
    }
}
