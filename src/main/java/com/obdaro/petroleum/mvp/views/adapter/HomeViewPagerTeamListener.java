/*
 * Builds a row of indicator dots, one per lecturer page, and moves the highlight as pages are
 * selected. The constructor empties the indicator layout before adding count dots, so building a
 * second listener on the same layout does not stack dots. It then marks the first dot.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.util.CommonUtils;

/**
 * 讲师翻页的指示点：每位讲师一个点，标出当前页对应的讲师。
 */
public class HomeViewPagerTeamListener implements ViewPager.OnPageChangeListener {

    private LinearLayout indicator;
    private int count;

    public HomeViewPagerTeamListener(Context context, LinearLayout indicator, int count) {
        this.indicator = indicator;
        this.count = count;
        indicator.removeAllViews();
        // Each dot is 8dp square with 4dp on each side, converted to pixels for this screen's
        // density.
        int size = CommonUtils.dip2px(context, 8);
        int margin = CommonUtils.dip2px(context, 4);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            indicator.addView(point, params);
        }
        mark(0);
    }

    private void mark(int selected) {
        // Loops over the layout's actual children, not count, and sets both the image and the
        // selected state. A selected index past the last child marks no dot.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(
                    i == selected ? R.drawable.main_point_selected : R.drawable.main_point_normal);
            indicator.getChildAt(i).setSelected(i == selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            // Positions wrap by modulo: with 3 dots, position 7 marks dot 1. A count of 0 is
            // skipped so the modulo never divides by zero.
            mark(position % count);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
