/*
 * Shows a list of titles as pages of four cells in a ViewPager, highlights the cell whose overall
 * index equals selectedPos, and reports taps to the Handler given at construction. Each tap posts
 * a Message with what set to 1 and arg1 set to the tapped cell's overall index, which is page
 * times four plus column. setSelectedPosition stores the new index and calls notifyDataSetChanged,
 * and existing pages are then rebuilt through instantiateItem, which colors them from the current
 * selectedPos.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdaro.petroleum.R;

import java.util.List;

public class TabLayoutOptionalAdapter extends PagerAdapter{
    private List<String> titleList;
    private Context mContext;

    private LayoutInflater inflater = null;
    private Handler mHandler;

    /**
     * Overall title index of the highlighted cell. It starts at 0, so the first title is
     * highlighted until setSelectedPosition is called.
     */
    private int selectedPos;

    /**
     * The list is held by reference, so getCount and instantiateItem always see its current size.
     * The Handler receives every cell tap.
     */
    public TabLayoutOptionalAdapter(Context mContext,List<String> titleList, Handler handler){
        this.titleList = titleList;
        this.mContext = mContext;
        this.mHandler = handler;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemPosition(Object object) {
        //这是 notifyDataSetChanged 生效的主要原因
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ( (ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }
    /**
     * Rounds the title count up to whole pages of four. For example, 9 titles give 9/4 = 2 plus 1
     * for the remainder, so 3 pages, while 8 titles give exactly 2 and an empty list gives 0.
     */
    @Override
    public int getCount() {
        //得到table行数
        return titleList.size() / 4 + ((titleList.size() % 4==0) ? 0 :1);
    }


    /**
     * Inflates a fresh four-cell row for the page, where cell k (0 to 3) shows title position*4+k.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        //加载布局
        final View view = inflater.inflate(R.layout.tablayout_optional_item, null);
        final TextView bourse1 = view.findViewById(R.id.bourse1);
        final TextView bourse2 = view.findViewById(R.id.bourse2);
        final TextView bourse3 = view.findViewById(R.id.bourse3);
        final TextView bourse4 = view.findViewById(R.id.bourse4);

        final View bourse1_selector = view.findViewById(R.id.bourse1_selector);
        final View bourse2_selector = view.findViewById(R.id.bourse2_selector);
        final View bourse3_selector = view.findViewById(R.id.bourse3_selector);
        final View bourse4_selector = view.findViewById(R.id.bourse4_selector);

        // Every cell is first painted as unselected, with white0 text and a white selector bar, so
        // at most one cell ends up in AppHuiSe below.
        bourse1.setTextColor(mContext.getResources().getColor(R.color.white0));
        bourse2.setTextColor(mContext.getResources().getColor(R.color.white0));
        bourse3.setTextColor(mContext.getResources().getColor(R.color.white0));
        bourse4.setTextColor(mContext.getResources().getColor(R.color.white0));

        bourse1_selector.setVisibility(View.VISIBLE);
        bourse2_selector.setVisibility(View.VISIBLE);
        bourse3_selector.setVisibility(View.VISIBLE);
        bourse4_selector.setVisibility(View.VISIBLE);

        bourse1_selector.setBackgroundResource(R.color.white);
        bourse2_selector.setBackgroundResource(R.color.white);
        bourse3_selector.setBackgroundResource(R.color.white);
        bourse4_selector.setBackgroundResource(R.color.white);

        // The selected index is compared against this page's four slots. For example, selectedPos
        // 6 on page 1 equals 1*4+2, so the third cell is highlighted; on any other page no slot
        // matches and every cell stays unselected.
        if(selectedPos == position * 4){
            bourse1.setTextColor(mContext.getResources().getColor(R.color.AppHuiSe));
            bourse1_selector.setBackgroundResource(R.color.AppHuiSe);
        } else if(selectedPos == position * 4 + 1){
            bourse2.setTextColor(mContext.getResources().getColor(R.color.AppHuiSe));
            bourse2_selector.setBackgroundResource(R.color.AppHuiSe);
        }else if(selectedPos == position * 4 + 2){
            bourse3.setTextColor(mContext.getResources().getColor(R.color.AppHuiSe));
            bourse3_selector.setBackgroundResource(R.color.AppHuiSe);
        }else if(selectedPos == position * 4 + 3){
            bourse4.setTextColor(mContext.getResources().getColor(R.color.AppHuiSe));
            bourse4_selector.setBackgroundResource(R.color.AppHuiSe);
        }

        // The first cell needs no bounds check. position is below getCount, so position*4 is at
        // most size-1.
        bourse1.setText(titleList.get(position * 4));
        bourse1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final page position, so arg1 carries the overall index
                // rather than the column.
                Message m = new Message();
                m.what = 1;
                m.arg1 = position * 4;
                mHandler.sendMessage(m);
            }
        });

        // On the last page, a slot past the end of the list gets no text. For example, with 6
        // titles, slots 6 and 7 on page 1 keep the layout's own text.
        if(position * 4 + 1 < titleList.size()){
            bourse2.setText(titleList.get(position * 4 + 1));
        }
        bourse2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = new Message();
                m.what = 1;
                m.arg1 = position * 4 + 1;
                mHandler.sendMessage(m);
            }
        });

        if(position * 4 + 2 < titleList.size()){
            bourse3.setText(titleList.get(position * 4 + 2));
        }
        bourse3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = new Message();
                m.what = 1;
                m.arg1 = position * 4 + 2;
                mHandler.sendMessage(m);
            }
        });

        if(position * 4 + 3 < titleList.size()){
            bourse4.setText(titleList.get(position * 4 + 3));
        }
        bourse4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = new Message();
                m.what = 1;
                m.arg1 = position * 4 + 3;
                mHandler.sendMessage(m);
            }
        });
        ((ViewPager) container).addView(view);

        // Returning the inflated view itself is what lets isViewFromObject compare by identity and
        // lets destroyItem remove it from the pager.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Nothing is saved or restored, so selectedPos lasts only as long as this adapter instance.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }


    /**
     * Moves the highlight. Callers pass an overall title index, the same kind of value that tap
     * messages carry in arg1.
     */
    public void setSelectedPosition(int selectedPos){
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPos;
    }
}
