/*
 * Covers ActivityBigStar's list, its optional service button and its group button, and
 * QQQunActivity's rolling banner of group images. Preferences are set through MineSupport before
 * each activity is built. The list and the banner are awaited or idled, because their content
 * arrives after setup. Started intents are read with MineSupport.nextStarted and compared by
 * class, by Url extra or by data string.
 */
package com.obdaro.petroleum.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityBigStar;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.QQQunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The star list with its buttons, and the QQ group banner. */
@RunWith(RobolectricTestRunner.class)
public class BigStarAndQQQunTest {

    @Test
    public void starListServiceButtonAndGroupImage() throws Exception {
        // Setting ShowOnlineChat to true makes the service button visible; the next test shows it
        // is GONE without this.
        MineSupport.prefs("ShowOnlineChat", "true");
        // Supplies the Url that the group button opens later in this test.
        MineSupport.oneAction("http://web.sample.example/qun", "加群");
        Activity star = Robolectric.buildActivity(ActivityBigStar.class).setup().get();
        final ListView list = star.findViewById(R.id.activityBigStar_ListView);
        // Rows exist only after the reply is bound and laid out, so the wait needs both an adapter
        // and at least one child.
        MineSupport.await("the star list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("金牛战士", ((TextView) list.getChildAt(0).findViewById(R.id.item_bigStar_nickName)).getText().toString());
        assertEquals("本月收益冠军", ((TextView) list.getChildAt(0).findViewById(R.id.item_bigStar_title)).getText().toString());

        View service = star.findViewById(R.id.activityBigStar_startService);
        assertEquals(View.VISIBLE, service.getVisibility());
        service.performClick();
        Intent chat = MineSupport.nextStarted();
        assertEquals(ActivityWebs.class.getName(), chat.getComponent().getClassName());
        // Only the prefix of the chat address is fixed; the rest is not checked.
        assertTrue(chat.getStringExtra("Url").startsWith("http://chat.service.example/"));

        star.findViewById(R.id.activityBigStar_qun).performClick();
        assertEquals("http://web.sample.example/qun", MineSupport.nextStarted().getStringExtra("Url"));
    }

    @Test
    public void serviceButtonHiddenByDefault() throws Exception {
        MineSupport.prefs();
        Activity star = Robolectric.buildActivity(ActivityBigStar.class).setup().get();
        // With no ShowOnlineChat value, the button is GONE rather than just invisible.
        assertEquals(View.GONE, star.findViewById(R.id.activityBigStar_startService).getVisibility());
    }

    /** The page the pager shows: the middle one of the three it keeps (the one before, it, the one after). */
    private static View shownPage(ViewPager pager) {
        // The pager keeps one page on each side of the current one, so exactly three children are
        // expected.
        assertEquals(3, pager.getChildCount());
        View[] pages = {pager.getChildAt(0), pager.getChildAt(1), pager.getChildAt(2)};
        // Children are not kept in position order, so they are sorted by left edge, and the middle
        // one is the page on screen.
        java.util.Arrays.sort(pages, (a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        return pages[1];
    }

    @Test
    public void groupBannerRollsAndATapJoinsThatGroup() throws Exception {
        MineSupport.prefs();
        Activity qun = Robolectric.buildActivity(QQQunActivity.class).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) qun.findViewById(R.id.qqqun_viewpager_ll)).getChildAt(0);
        MineSupport.idle();
        // After idling, the pager sits at item 100, which shows the first group's image.
        assertEquals(100, pager.getCurrentItem());

        shownPage(pager).performClick();
        Intent join = MineSupport.nextStarted();
        // The join intent's data must end in the encoded key of the group that was tapped.
        assertTrue(join.getDataString().endsWith("k%3D" + "7rWGOL4hX-I27Ghrgb52Txz0O_qEHyG_"));

        // it rolls on by itself: two steps later the third group's image is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Seven seconds of looper time move the pager two steps, from 100 to 102, so the image
        // shown now belongs to a different group.
        assertEquals(102, pager.getCurrentItem());
        shownPage(pager).performClick();
        assertTrue(MineSupport.nextStarted().getDataString().endsWith("k%3D" + "kIHawkuFWTKbHUje5eVvgOEYrPmPvF7t"));
    }
}
