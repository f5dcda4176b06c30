/*
 * Shows a self-rolling image carousel in which each of the first five images opens a join-group
 * request for a fixed group key. initData adds a CustomViewPager to the layout, starts it on a
 * page near 100 so it can be swiped in both directions, and routes item clicks to joinQQGroup.
 * joinQQGroup puts the key into a URI and hands it to whichever installed app handles it.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.obdaro.petroleum.Base.BaseActivity;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.view.CustomViewPager;

import java.io.Serializable;

public class QQQunActivity extends BaseActivity {

    /**
     * Group keys for carousel images 0 to 4, in order; each is appended unchanged to the join URI.
     */
    private static final String qun1 = "7rWGOL4hX-I27Ghrgb52Txz0O_qEHyG_";
    private static final String qun2 = "VX--56rbhEAs5f3SnBLnoE-8syg1jfTf";
    private static final String qun3 = "kIHawkuFWTKbHUje5eVvgOEYrPmPvF7t";
    private static final String qun4 = "AakKVCQPWdLFFBgGfZsvMo8J6pWyRtkb";
    private static final String qun5 = "6hzc2OpWfnUC43ECCZbhouSweeQHVjfj";
    private static final String qun10 = "DQUtTvdNdSrsoDrNu3Co5NQbBgntrFbV";
    private LinearLayout qqqun_viewpager_ll;

    @Override
    protected int initLayout() {
        return R.layout.activity_qqqun;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        qqqun_viewpager_ll = findViewById(R.id.qqqun_viewpager_ll);

        runLunBoTu();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void getNetDate(Serializable serializable) {

    }

    /**
     * 轮播图
     */
    private void runLunBoTu() {
        //添加轮播图
        inLunBoTuView();
    }

    /**
     * The selected image's index within imageResIds, reduced modulo the array length.
     */
    int lastPosition = 0;

    /**
     * 添加轮播图
     */
    private void inLunBoTuView() {
        lastPosition = 0;
        //轮播图
        final CustomViewPager rollViewPager = new CustomViewPager(this);
        qqqun_viewpager_ll.addView(rollViewPager);

        rollViewPager.setImageResIds(imageResIds);

        rollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions run past the image count; for example, position 98 with 5 images
                // maps to image 3.
                lastPosition = position % imageResIds.length;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rollViewPager.setOnItemClickListener(new CustomViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside 0 to 4 do nothing.
                if (position == 0) {
                    joinQQGroup(qun1);
                } else if (position == 1) {
                    joinQQGroup(qun2);
                } else if (position == 2) {
                    joinQQGroup(qun3);
                } else if (position == 3) {
                    joinQQGroup(qun4);
                } else if (position == 4) {
                    joinQQGroup(qun5);
                }
            }
        });
        // 设置轮播图默认在中间显示
        rollViewPager.setCurrentItem(100 - (100 % imageResIds.length));
        // Rolling starts only after the start page is set; with 5 images that page is 100 - (100 %
        // 5) = 100, which maps to image 0.
        rollViewPager.startRoll();
    }

    /**
     * Five entries, one for each key the click handler uses, and the divisor in both modulo steps
     * above.
     */
    private int[] imageResIds = new int[]{R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher};

    /**
     * 用群的 key 发起手Q客户端申请加群流程
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        // Returns true once the intent has started; any exception from startActivity returns
        // false, and then no transition animation runs.
        try {
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }


}
