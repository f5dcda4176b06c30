/*
 * Stand-in for com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx, a design-library
 * BottomNavigationView with extra switches, which is not served. Written from the app's callers
 * only: the three switches map onto what design 28 offers, and setupWithViewPager makes the
 * selected tab and the ViewPager's page follow each other.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {

    /** design 28's LabelVisibilityMode values: labels on the selected item only, or on all. */
    private static final int LABEL_VISIBILITY_SELECTED = 0;
    private static final int LABEL_VISIBILITY_LABELED = 1;

    private ViewPager viewPager;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Without the animation the selected label keeps the size of the others. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        if (!enable) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                View item = menuView.getChildAt(i);
                TextView large = item.findViewById(android.support.design.R.id.largeLabel);
                TextView small = item.findViewById(android.support.design.R.id.smallLabel);
                if (large != null && small != null) {
                    large.setTextSize(0, small.getTextSize());
                }
            }
        }
        return this;
    }

    /** Without shifting mode every item shows its label. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Without item shifting the items keep their places when one is selected. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** The page follows the selected item and the selected item follows the page. */
    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Menu menu = getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i).getItemId() == item.getItemId()) {
                        if (viewPager.getCurrentItem() != i) {
                            viewPager.setCurrentItem(i, false);
                        }
                        break;
                    }
                }
                return true;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Menu menu = getMenu();
                if (position < menu.size() && getSelectedItemId() != menu.getItem(position).getItemId()) {
                    setSelectedItemId(menu.getItem(position).getItemId());
                }
            }
        });
    }
}
