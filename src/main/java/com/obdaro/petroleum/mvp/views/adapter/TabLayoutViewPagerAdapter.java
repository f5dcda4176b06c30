/*
 * Backs a ViewPager of stock lists. Page 0 shows homeFutureVOs, and each later page n shows the
 * othersMap entry keyed by the string form of n-1. The page count comes from titles, while page
 * labels come from mTitle, so the two lists are kept separately. Each page is inflated with its
 * own ListView and a newly built item adapter, and only the later pages open ChartActivity when a
 * row is clicked.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.views.activity.ChartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabLayoutViewPagerAdapter extends PagerAdapter {
    List<String> mTitle = null;
    private List<StockVO> homeFutureVOs = null;
    private Map<String, ArrayList<StockVO>> othersMap = null;
    /**
     * Both are reassigned each time a page is created, so they hold only the adapter of the most
     * recently instantiated page of each kind.
     */
    TabLayoutGridItemAdapter homeFutureGridItemAdapter = null;
    TabLayoutListViewItemAdapter homeFutureListViewItemAdapter = null;
    private ArrayList<String> titles;

    private Context mContext;

    public TabLayoutViewPagerAdapter(List<String> mTitle, Context context,
                                     List<StockVO> homeFutureVOs,
                                     Map<String, ArrayList<StockVO>> othersMap, ArrayList<String> titles) {
        this.mTitle = mTitle;
        this.homeFutureVOs = homeFutureVOs;
        this.othersMap = othersMap;
        this.mContext = context;
        this.titles = titles;

    }

    @Override
    public int getItemPosition(Object object) {
        // 这是 notifyDataSetChanged 生效的主要原因
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the position into mTitle. For example, 3 labels and position 4 give label 1. An
        // empty mTitle makes the modulo throw ArithmeticException.
        return mTitle.get(position % mTitle.size());
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        View view = null;
        if (position == 0) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.tablayout_gridview, null);
            ListView home_listview = view.findViewById(R.id.home_listview);
            homeFutureGridItemAdapter = new TabLayoutGridItemAdapter(this.mContext, homeFutureVOs);
            home_listview.setAdapter(homeFutureGridItemAdapter);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_listview, null);
            ListView home_listview = view.findViewById(R.id.home_listview);
            // Map keys are strings, so page 3 looks up "2".
            List<StockVO> specFutureVOs = othersMap.get(position - 1 + "");
            homeFutureListViewItemAdapter = new TabLayoutListViewItemAdapter(this.mContext, specFutureVOs);
            home_listview.setAdapter(homeFutureListViewItemAdapter);
            // Only pages after the first react to item clicks, opening ChartActivity with the
            // clicked row's stockId and stockName as extras.
            home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    Intent intent = new Intent();
                    // arg2 is the clicked row's position. It is used directly as an index into the
                    // same list the row adapter was built from.
                    intent.putExtra("stockId", specFutureVOs.get(arg2).getStockId());
                    intent.putExtra("stockName", specFutureVOs.get(arg2).getName());
                    intent.setClass(mContext, ChartActivity.class);
                    mContext.startActivity(intent);
                }

            });
        }
        ((ViewPager) container).addView(view);
        return view;
    }


    @Override
    public int getCount() {
        // A null titles list yields zero pages instead of failing.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
