/*
 * Checks under Robolectric how the news calendar adapter renders two rows parsed from inline JSON,
 * and how the mine page shows level names and nicknames after a login event. Small helpers read
 * each star's background resource id and the status button text from a row view, so the star
 * assertions compare resource ids joined by commas rather than pixels. The first test passes the
 * first row view back as the convert view for the second row, which exercises row recycling. The
 * second test drives the page only through the event bus, with no network step.
 */
package com.obdaro.petroleum.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;
import com.obdaro.petroleum.mvp.views.adapter.FragmentNewsTheRightAdapter;
import com.obdaro.petroleum.mvp.views.fragment.FragmentMine;
import com.obdaro.petroleum.retrofit.EventBusLoginAccount;
import com.obdaro.petroleum.retrofit.bean.FragmentNewsTheRightBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the news rows and the mine page rest on: badges and stars, empty values, level names. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    /**
     * The shadow of the background drawable records the resource id it was inflated from, so a
     * star's colour is compared as an int id.
     */
    private static int star(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String stars(View row) {
        return star(row, R.id.rate_indicate1) + "," + star(row, R.id.rate_indicate2) + "," + star(row, R.id.rate_indicate3);
    }

    private static String badge(View row) {
        return ((Button) row.findViewById(R.id.btn_status)).getText().toString();
    }

    @Test
    public void calendarBadgeStarsAndMissingValues() {
        // Gson accepts the single-quoted JSON; the first entry has an empty string and a JSON
        // null, the second has the literal text "null", so all three forms of a missing value are
        // covered.
        List<FragmentNewsTheRightBean.DataBean> data = new Gson().fromJson("["
                + "{'dt':'2026-12-17T20:30:00','t':'A','c':'利空','p':'3','pv':'1.0','ev':'','rv':null},"
                + "{'dt':'2026-12-17T09:00:00','t':'B','c':'待定','p':'1','pv':'null','ev':'2','rv':'3'}]",
                new TypeToken<List<FragmentNewsTheRightBean.DataBean>>() { }.getType());
        FrameLayout parent = new FrameLayout(MineSupport.app());
        FragmentNewsTheRightAdapter adapter = new FragmentNewsTheRightAdapter(MineSupport.app(), data);
        int green = R.drawable.news_green_star;
        int yellow = R.drawable.news_yellow_star;
        int empty = R.drawable.news_empty_star;

        // With null as convertView the adapter inflates a fresh row; position 0 has importance 3,
        // so all three stars must be green.
        View row = adapter.getView(0, null, parent);
        assertEquals("2026-12-17 20:30:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("利空金银", badge(row));
        assertEquals(green + "," + green + "," + green, stars(row));
        assertEquals("1.0", ((TextView) row.findViewById(R.id.previous_value)).getText().toString());
        assertEquals("--/--", ((TextView) row.findViewById(R.id.expert_value)).getText().toString());
        assertEquals("--/--", ((TextView) row.findViewById(R.id.publish_value)).getText().toString());

        // Passing the previous row back as convertView checks that a recycled row is fully reset:
        // importance 1 gives one yellow star and two empty ones, and the text "null" also becomes
        // the placeholder.
        row = adapter.getView(1, row, parent);
        assertEquals("未公布", badge(row));
        assertEquals(yellow + "," + empty + "," + empty, stars(row));
        assertEquals("--/--", ((TextView) row.findViewById(R.id.previous_value)).getText().toString());
    }

    @Test
    public void levelNamesOfTheLoggedInView() {
        MainActivity main = MineSupport.startMain();
        View page = MineSupport.fragment(main, FragmentMine.class).getView();
        String[][] levels = {{"NORMAL", "普通会员"}, {"VIP", "VIP会员"}, {"DIAMOND", "钻石会员"}, {"PRIME", "至尊会员"}};
        for (String[] level : levels) {
            // The event goes on the default bus and the assertions follow at once, so the
            // fragment's subscriber must update the views on this thread before post returns.
            EventBus.getDefault().post(new EventBusLoginAccount("", level[0], "昵称" + level[0]));
            assertEquals(level[1], ((TextView) page.findViewById(R.id.userLV_fragment_mine)).getText().toString());
            assertEquals("昵称" + level[0], ((TextView) page.findViewById(R.id.userName_fragment_mine)).getText().toString());
        }
        // Checked once after the loop, so the logged-in view must stay shown through every level
        // change.
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_view_yes).getVisibility());
    }
}
