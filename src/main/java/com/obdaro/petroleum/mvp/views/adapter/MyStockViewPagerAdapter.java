/*
 * Builds one ViewPager page per bourse, each holding a GridView of stock names, and gives the
 * bourse name as the page title. Taps are not acted on here. Each tap is packed into a Message and
 * sent to the Handler supplied by the owner, which processes it on that handler's own thread.
 * Every notifyDataSetChanged rebuilds all pages, rereading the bourse list and each bourse's stock
 * list.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;

import java.util.List;

/**
 * One page per bourse, listing the stocks of its stock list (MyStockActivity keeps only those not
 * chosen yet). A tap sends the handler a Message whose Bundle holds "stockId", "name" and
 * "boursecode" of that stock.
 */
public class MyStockViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Kept by reference and must not be null; it is read again on every page build.
     */
    private List<BourseVO> bourseVOlist;
    private Handler mHandler;
    /**
     * Created once from the context and also used by the inner grid adapter for its rows.
     */
    private LayoutInflater inflater;

    public MyStockViewPagerAdapter(Context mContext, List<BourseVO> bourseVOlist, Handler handler) {
        this.mContext = mContext;
        this.bourseVOlist = bourseVOlist;
        this.mHandler = handler;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * POSITION_NONE rebuilds every page on notifyDataSetChanged, so added and removed stocks show.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return bourseVOlist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bourseVOlist.get(position).getBourseName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attach false and added by hand below, so this same view object can be
        // returned as the page key.
        View view = inflater.inflate(R.layout.mystock_viewpager_item, container, false);
        GridView gridView = view.findViewById(R.id.mystock_gridview);
        // Held final so the click listener reads the same list the grid is showing.
        final List<MyStockVO> stockList = bourseVOlist.get(position).getStockList();
        gridView.setAdapter(new StockListAdapter(stockList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // pos matches the stock list index because StockListAdapter maps grid positions to
                // list entries one to one.
                MyStockVO stock = stockList.get(pos);
                Bundle data = new Bundle();
                data.putString("stockId", stock.getStockId());
                data.putString("name", stock.getStockName());
                data.putString("boursecode", stock.getBourseCode());
                // Only the data Bundle is set and what stays 0, so the handler tells stocks apart
                // by the Bundle's keys.
                Message msg = new Message();
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    private class StockListAdapter extends BaseAdapter {
        private List<MyStockVO> stockList;

        StockListAdapter(List<MyStockVO> stockList) {
            this.stockList = stockList;
        }

        @Override
        public int getCount() {
            return stockList.size();
        }

        @Override
        public Object getItem(int position) {
            return stockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row layout's root must be a TextView, since getView casts it directly.
                convertView = inflater.inflate(R.layout.mystock_stock_item, parent, false);
            }
            ((TextView) convertView).setText(stockList.get(position).getStockName());
            return convertView;
        }
    }
}
