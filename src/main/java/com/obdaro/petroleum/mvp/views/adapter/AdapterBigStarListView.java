/*
 * Feeds a ListView from a list of big-star entries, one row each with avatar, nickname, title and
 * summary. The list reference is stored as given, so changes to that list appear once the view is
 * told to refresh. Rows are recycled through a holder kept in each row view's tag.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.bean.BeanBigStar;

import java.util.List;

/**
 * 大咖列表: 头像, 昵称, 头衔, 简介
 */
public class AdapterBigStarListView extends BaseAdapter {
    private List<BeanBigStar.DataBean> datasBigStar;
    private Context mContext;

    public AdapterBigStarListView(Context context, List<BeanBigStar.DataBean> datasBigStar) {
        this.mContext = context;
        this.datasBigStar = datasBigStar;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a row.
        return datasBigStar == null ? 0 : datasBigStar.size();
    }

    @Override
    public Object getItem(int position) {
        return datasBigStar.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new row is inflated and its four views looked up once. A recycled row gets its holder
        // back from the tag, so findViewById runs only on first inflation.
        if (convertView == null) {
            holder = new MyViewHolder();
            // Passing parent with attach false applies the parent's layout params without adding
            // the row; the ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_big_star, parent, false);
            holder.avatar = convertView.findViewById(R.id.item_bigStar_avatar);
            holder.nickName = convertView.findViewById(R.id.item_bigStar_nickName);
            holder.title = convertView.findViewById(R.id.item_bigStar_title);
            holder.summary = convertView.findViewById(R.id.item_bigStar_summary);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        BeanBigStar.DataBean item = datasBigStar.get(position);
        holder.nickName.setText(item.getNickName());
        holder.title.setText(item.getTitle());
        holder.summary.setText(item.getSummary());
        // Glide shows the app icon until the avatar loads, and the new load replaces whatever
        // image a recycled row showed before.
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.drawable.icon_main).into(holder.avatar);
        return convertView;
    }

    class MyViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView title;
        TextView summary;
    }
}
