/*
 * Shows the saved stocks as rows and appends one extra entry that opens MyStockActivity. Positions
 * below items.size() are stock rows, drawn with the holder of TabLayoutListViewItemAdapter. The
 * position equal to items.size() is the add entry. Two view types keep recycling apart, so a stock
 * row is never reused for the add entry, or the reverse.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.views.activity.MyStockActivity;

import java.util.List;

/**
 * The watch-list page: one row per saved stock, drawn like a bourse row, followed by one last
 * entry that opens MyStockActivity to edit the list.
 */
public class TabLayoutGridItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference and must not be null. An empty list still shows the add entry, so the
     * count is never below 1.
     */
    private List<StockVO> items;

    public TabLayoutGridItemAdapter(Context context, List<StockVO> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The stocks plus the add entry at the end.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add entry has no data behind it, so getItem returns null there.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a stock row and type 1 the add entry. getView relies on this to trust that a
        // given convertView matches the position's kind.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == items.size()) {
            if (convertView == null) {
                // Inflated with a null parent, so the layout params declared on the layout's root
                // are not applied.
                convertView = inflater.inflate(R.layout.quotes_add_item, null);
                // The listener is attached only on first inflation. A recycled add entry already
                // carries it, because type 1 views are reused only for this position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // context must be an Activity, since no new-task flag is added to the
                        // intent.
                        Intent intent = new Intent(context, MyStockActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        // Stock rows reuse the holder and bind code of TabLayoutListViewItemAdapter, so both lists
        // draw and colour rows the same way.
        TabLayoutListViewItemAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quotes_stock_item, null);
            holder = new TabLayoutListViewItemAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TabLayoutListViewItemAdapter.ViewHolder) convertView.getTag();
        }
        // bind resets text, colours and the price mark on every call, so a recycled row shows
        // nothing from the stock it held before.
        holder.bind(context, items.get(position));
        return convertView;
    }
}
