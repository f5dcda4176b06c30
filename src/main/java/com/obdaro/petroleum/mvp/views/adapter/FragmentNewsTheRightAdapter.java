/*
 * Shows FragmentNewsTheRightBean.DataBean entries in the same row layout the VIP news list uses,
 * driven by raw fields. Field dt gives the time, t the title and c a category text that picks the
 * badge label and colours. Field p gives the star count, and pv, ev and rv give the previous,
 * forecast and published values. The badge and value block are never hidden here; a missing value
 * is shown as "--/--" instead. Rows are reused through a ViewHolder tag, and the stars are reset
 * on every bind.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.bean.FragmentNewsTheRightBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsTheRightAdapter extends BaseAdapter {

    private List<FragmentNewsTheRightBean.DataBean> datasFragmentNewsTheRight = new ArrayList<>();
    private Context mContext;


    public FragmentNewsTheRightAdapter(Context context, List<FragmentNewsTheRightBean.DataBean> datasFragmentNewsTheRight) {
        this.mContext = context;
        // Held by reference; getCount tolerates null, but getItem and getView index the list
        // directly.
        this.datasFragmentNewsTheRight = datasFragmentNewsTheRight;
    }

    @Override
    public int getCount() {
        return datasFragmentNewsTheRight == null ? 0 : datasFragmentNewsTheRight.size();
    }

    @Override
    public Object getItem(int position) {
        return datasFragmentNewsTheRight.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A view without a holder tag is re-inflated rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_news_item_adapter, null);
            holder = new ViewHolder();
            holder.time = convertView.findViewById(R.id.time);
            holder.title = convertView.findViewById(R.id.title);
            holder.previous_value = convertView.findViewById(R.id.previous_value);
            holder.expert_value = convertView.findViewById(R.id.expert_value);
            holder.publish_value = convertView.findViewById(R.id.publish_value);
            holder.btn_status = convertView.findViewById(R.id.btn_status);
            holder.impact_layout = convertView.findViewById(R.id.impact_layout);


            holder.value_layout = convertView.findViewById(R.id.value_layout);
            holder.value_layout0 = convertView.findViewById(R.id.value_layout0);

            holder.indicate1 = convertView.findViewById(R.id.rate_indicate1);
            holder.indicate2 = convertView.findViewById(R.id.rate_indicate2);
            holder.indicate3 = convertView.findViewById(R.id.rate_indicate3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each "T" in dt is swapped for a space; a null dt throws.
        holder.time.setText(datasFragmentNewsTheRight.get(position).getDt().replace("T", " "));
        holder.title.setText(datasFragmentNewsTheRight.get(position).getT());
        // All three stars start empty on every bind so a recycled row never keeps an earlier
        // entry's stars.
        holder.indicate1.setBackgroundResource(R.drawable.news_empty_star);
        holder.indicate2.setBackgroundResource(R.drawable.news_empty_star);
        holder.indicate3.setBackgroundResource(R.drawable.news_empty_star);

        // equals is called on c itself, so a null category throws here; "利多" gets the red badge,
        // like tag NB02 in the VIP adapter.
        if (datasFragmentNewsTheRight.get(position).getC().equals("利多")) {
            holder.btn_status.setText("利多金银");
            holder.btn_status.setBackgroundResource(R.drawable.news_btn_liduo);
            holder.btn_status.setTextColor(Color.parseColor("#fc7e7e"));

            // String.valueOf turns p into text, so a p of 2 becomes "2" and fills two stars; any
            // other value, 0 or 4 for instance, leaves all three empty.
            if ("1".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_red_star);
            } else if ("2".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_red_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_red_star);
            } else if ("3".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_red_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_red_star);
                holder.indicate3.setBackgroundResource(R.drawable.news_red_star);
            }


        } else if (datasFragmentNewsTheRight.get(position).getC().equals("利空")) {
            // "利空" gets the green badge and green stars.
            holder.btn_status.setText("利空金银");
            holder.btn_status.setBackgroundResource(R.drawable.news_btn_likong);
            holder.btn_status.setTextColor(Color.parseColor("#c2eaaf"));

            if ("1".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_green_star);
            } else if ("2".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_green_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_green_star);
            } else if ("3".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_green_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_green_star);
                holder.indicate3.setBackgroundResource(R.drawable.news_green_star);
            }
        } else if (datasFragmentNewsTheRight.get(position).getC().equals("影响较小")) {
            // Uses the literal text rather than a string resource, with the yellow mini-impact
            // styling.
            holder.btn_status.setText("影响较小");
            // news_btn_mini_impact
            holder.btn_status.setBackgroundResource(R.drawable.news_btn_mini_impact);
            holder.btn_status.
                    setTextColor(mContext.getResources().getColor(R.color.news_color_mini_impact));


            if ("1".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
            } else if ("2".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_yellow_star);
            } else if ("3".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_yellow_star);
                holder.indicate3.setBackgroundResource(R.drawable.news_yellow_star);
            }

        } else {
            // Any other category, empty text included, shows "未公布" with the mini-impact styling,
            // and p still fills yellow stars.
            holder.btn_status.setText("未公布");
            holder.btn_status.setBackgroundResource(R.drawable.news_btn_mini_impact);
            holder.btn_status.
                    setTextColor(mContext.getResources().getColor(R.color.news_color_mini_impact));
            if ("1".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
            } else if ("2".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_yellow_star);
            } else if ("3".equals(String.valueOf(datasFragmentNewsTheRight.get(position).getP()))) {
                holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_yellow_star);
                holder.indicate3.setBackgroundResource(R.drawable.news_yellow_star);
            }
        }
        // String.valueOf turns a null pv into "null", so the first two tests already catch null,
        // and a pv that is literally the text "null" also shows "--/--"; a pv of 3.5 shows "3.5".
        holder.previous_value.setText(String.valueOf(datasFragmentNewsTheRight.get(position).getPv()).equals("") || String.valueOf(datasFragmentNewsTheRight.get(position).getPv()).equals("null") || datasFragmentNewsTheRight.get(position).getPv() == null ? "--/--" : String.valueOf(datasFragmentNewsTheRight.get(position).getPv()));
        // The same placeholder rule is applied to the forecast value ev.
        holder.expert_value.setText(String.valueOf(datasFragmentNewsTheRight.get(position).getEv()).equals("") || String.valueOf(datasFragmentNewsTheRight.get(position).getEv()).equals("null") || datasFragmentNewsTheRight.get(position).getEv() == null ? "--/--" : String.valueOf(datasFragmentNewsTheRight.get(position).getEv()));
        // The same placeholder rule is applied to the published value rv.
        holder.publish_value.setText(String.valueOf(datasFragmentNewsTheRight.get(position).getRv()).equals("") || String.valueOf(datasFragmentNewsTheRight.get(position).getRv()).equals("null") || datasFragmentNewsTheRight.get(position).getRv() == null ? "--/--" : String.valueOf(datasFragmentNewsTheRight.get(position).getRv()));

        return convertView;
    }


    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView time; // 时间
        TextView title; // 标题
        TextView previous_value; // 前值
        TextView expert_value; // 预测值
        TextView publish_value; // 发布值
        Button btn_status; // 按钮
        ImageView indicate1; // 星级
        ImageView indicate2;
        ImageView indicate3;
        LinearLayout impact_layout;
        LinearLayout value_layout;
        LinearLayout value_layout0;
    }
}
