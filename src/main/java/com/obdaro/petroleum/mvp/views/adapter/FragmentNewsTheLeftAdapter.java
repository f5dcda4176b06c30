/*
 * Shows BeanTheNewsLeft.DataBean entries as simple two-text rows: the m field as content and the
 * dt field as time, with each "T" replaced by a space. A null list counts as zero rows. Rows are
 * reused through a MyViewHolder stored in the view's tag.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.bean.BeanTheNewsLeft;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsTheLeftAdapter extends BaseAdapter {
    private List<BeanTheNewsLeft.DataBean> datasFragmentNewsTheLeft = new ArrayList<>();
    private Context mContext;


    public FragmentNewsTheLeftAdapter(Context context, List<BeanTheNewsLeft.DataBean> datasFragmentNewsTheLeft) {
        this.datasFragmentNewsTheLeft.clear();
        this.mContext = context;
        // The caller's list replaces the default ArrayList and is held by reference; changes to it
        // show after notifyDataSetChanged.
        this.datasFragmentNewsTheLeft = datasFragmentNewsTheLeft;
    }


    @Override
    public int getCount() {
        return datasFragmentNewsTheLeft == null ? 0 : datasFragmentNewsTheLeft.size();
    }

    @Override
    public Object getItem(int position) {
        return datasFragmentNewsTheLeft.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Only a null check is made here, so any recycled view must carry a MyViewHolder tag from
        // this adapter.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_news_left_item_adapter, null);
            holder.time = convertView.findViewById(R.id.time);
            holder.content_textview = convertView.findViewById(R.id.content_textview);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Concatenating with "" makes a text of any value; a null m is shown as the word "null".
        holder.content_textview.setText(datasFragmentNewsTheLeft.get(position).getM() + "");
        // Every "T" becomes a space, so a date-time joined by T reads with a space in between; a
        // null dt throws.
        holder.time.setText(datasFragmentNewsTheLeft.get(position).getDt().replace("T", " "));
        return convertView;
    }


    class MyViewHolder {
        TextView time;
        TextView content_textview;
    }


}
