package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.StockVO;

import java.util.List;

/**
 * One row per StockVO of a bourse page: name, sell price, margin and margin percent, red when the
 * stock rises and green otherwise. The sell price is marked against the previous sell price: a red
 * background when it went up, a green one when it went down, none when unchanged or unknown.
 */
public class TabLayoutListViewItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<StockVO> items;

    public TabLayoutListViewItemAdapter(Context context, List<StockVO> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A page whose othersMap entry is missing gets null and shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.quotes_stock_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(context, items.get(position));
        return convertView;
    }

    /**
     * Compares two prices as numbers: 1 when price is above previous, -1 below, 0 when equal or
     * when either is empty or not a number.
     */
    static int comparePrice(String price, String previous) {
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(previous)) {
            return 0;
        }
        try {
            return Float.compare(Float.parseFloat(price), Float.parseFloat(previous));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static class ViewHolder {
        TextView name;
        TextView sellPrice;
        TextView margin;
        TextView marginPercent;

        ViewHolder(View view) {
            name = view.findViewById(R.id.quotes_name);
            sellPrice = view.findViewById(R.id.quotes_sell_price);
            margin = view.findViewById(R.id.quotes_margin);
            marginPercent = view.findViewById(R.id.quotes_margin_percent);
        }

        void bind(Context context, StockVO item) {
            int color = context.getResources().getColor(item.isRise() ? R.color.red : R.color.green);
            name.setText(item.getName());
            sellPrice.setText(item.getSellPrice());
            margin.setText(item.getMargin());
            marginPercent.setText(item.getMarginPercent());
            margin.setTextColor(color);
            marginPercent.setTextColor(color);

            // A recycled row keeps no mark from the stock it showed before.
            int change = comparePrice(item.getSellPrice(), item.getPreviousSellPrice());
            if (change > 0) {
                sellPrice.setBackgroundResource(R.drawable.quotes_price_up);
                sellPrice.setTextColor(context.getResources().getColor(R.color.white));
            } else if (change < 0) {
                sellPrice.setBackgroundResource(R.drawable.quotes_price_down);
                sellPrice.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                sellPrice.setBackgroundResource(0);
                sellPrice.setTextColor(color);
            }
        }
    }
}
