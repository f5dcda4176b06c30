/*
 * Shows a list of VIPNewsVO news entries as rows, one row layout per entry. getView reuses a row
 * when its tag holds a ViewHolder, and otherwise inflates a new row and caches its child views. It
 * then fills the time and content, the impact badge with up to three stars, and the previous,
 * forecast and published values. Every visibility and star state is set again on each call because
 * rows are recycled. The list is kept by reference, and setItems only swaps it, so the view
 * redraws only after notifyDataSetChanged is called.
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
import com.obdaro.petroleum.mvp.model.bean.VIPNewsVO;

import java.util.List;

public class FragmentNewsItemAdapter extends BaseAdapter {

    /**
     * Created once in the constructor from the given context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes to the list show up here;
     * getCount reads its size, so a null list throws.
     */
    private List<VIPNewsVO> items;

    public FragmentNewsItemAdapter(Context context, List<VIPNewsVO> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<VIPNewsVO> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, and getView is then never called.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with the entry whenever the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        VIPNewsVO item = items.get(position);

        // A recycled view with no ViewHolder tag is treated like a missing one and replaced by a
        // fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            // Inflating with a null parent means the row's root layout parameters from the XML are
            // not resolved against the list.
            convertView = inflater.inflate(R.layout.fragment_news_item_adapter, null);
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
            // Storing the holder lets later reuse of this row skip every findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null entry nothing is rebound, so a recycled row keeps whatever the previous
        // entry put in it.
        if (item != null) {
            holder.time.setText(item.getTimeHHMM2());
            holder.title.setText(item.getContent());

            // An empty tag hides the badge here; a null or unknown tag hides it in the else
            // branch below.
            if ("".equals(item.getTag())) {
                holder.impact_layout.setVisibility(View.GONE);

            } else {
                // The stars are reset first because a recycled row keeps the previous entry's
                // stars; an NL03 row reused for an NL01 entry would otherwise still show three.
                holder.indicate1.setBackgroundResource(R.drawable.news_empty_star);
                holder.indicate2.setBackgroundResource(R.drawable.news_empty_star);
                holder.indicate3.setBackgroundResource(R.drawable.news_empty_star);

                // The badge must be made visible again because the row may come from an entry
                // whose badge was hidden.
                holder.impact_layout.setVisibility(View.VISIBLE);
                // The tag picks the badge label, background, text colour and star colour: NB03 is
                // yellow, NB02 red and NB01 green; any other tag, null included, hides the badge.
                // The level fills stars: NL01 fills 1, NL02 fills 2, NL03 fills 3. Any other level
                // leaves all three empty.
                if ("NB03".equals(item.getTag())) {
                    holder.btn_status.setText(context.getResources().getString(R.string.yingxiangjiaoxiao));
                    // news_btn_mini_impact
                    holder.btn_status.setBackgroundResource(R.drawable.news_btn_mini_impact);
                    holder.btn_status.
                            setTextColor(context.getResources().getColor(R.color.news_color_mini_impact));

                    if ("NL01".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
                    } else if ("NL02".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
                        holder.indicate2.setBackgroundResource(R.drawable.news_yellow_star);
                    } else if ("NL03".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_yellow_star);
                        holder.indicate2.setBackgroundResource(R.drawable.news_yellow_star);
                        holder.indicate3.setBackgroundResource(R.drawable.news_yellow_star);
                    }
                } else if ("NB02".equals(item.getTag())) {
                    holder.btn_status.setText(context.getResources().getString(R.string.liduojinyin));
                    holder.btn_status.setBackgroundResource(R.drawable.news_btn_liduo);
                    holder.btn_status.setTextColor(Color.parseColor("#fc7e7e"));

                    if ("NL01".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_red_star);
                    } else if ("NL02".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_red_star);
                        holder.indicate2.setBackgroundResource(R.drawable.news_red_star);
                    } else if ("NL03".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_red_star);
                        holder.indicate2.setBackgroundResource(R.drawable.news_red_star);
                        holder.indicate3.setBackgroundResource(R.drawable.news_red_star);
                    }
                } else if ("NB01".equals(item.getTag())) {
                    holder.btn_status.setText(context.getResources().getString(R.string.likongjinyin));
                    holder.btn_status.setBackgroundResource(R.drawable.news_btn_likong);
                    holder.btn_status.setTextColor(Color.parseColor("#c2eaaf"));

                    if ("NL01".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_green_star);
                    } else if ("NL02".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_green_star);
                        holder.indicate2.setBackgroundResource(R.drawable.news_green_star);
                    } else if ("NL03".equals(item.getLevel())) {
                        holder.indicate1.setBackgroundResource(R.drawable.news_green_star);
                        holder.indicate2.setBackgroundResource(R.drawable.news_green_star);
                        holder.indicate3.setBackgroundResource(R.drawable.news_green_star);
                    }
                } else {
                    holder.impact_layout.setVisibility(View.GONE);
                }
            }

            // The block hides only when all three values are exactly empty strings; a null value
            // fails the check, so previous "", forecast "" and publish "1.2" still show the block.
            if ("".equals(item.getPrevious_value()) && "".equals(item.getForecast_value()) && "".equals(item.getPublish_value())) {
                holder.value_layout.setVisibility(View.GONE);
                holder.value_layout0.setVisibility(View.GONE);
            } else {
                // Both value layouts are made visible again, since a recycled row may have had
                // them hidden.
                holder.value_layout.setVisibility(View.VISIBLE);
                holder.value_layout0.setVisibility(View.VISIBLE);
                holder.previous_value.setText(item.getPrevious_value());
                holder.expert_value.setText(item.getForecast_value());
                holder.publish_value.setText(item.getPublish_value());
            }

            if ("NC02".equals(item.getCategory()) || "NC04".equals(item.getCategory())) {
                holder.title.setTextColor(context.getResources().getColor(R.color.textcolor));
            }else{
                holder.title.setTextColor(context.getResources().getColor(R.color.textcolor));
            }

        }
        return convertView;
    }

    /**
     * Caches a row's child views, looked up once per inflation and reached later through the row's
     * tag.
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
