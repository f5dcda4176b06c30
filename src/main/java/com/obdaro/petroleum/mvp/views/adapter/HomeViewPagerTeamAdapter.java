/*
 * Shows teacher entries as ViewPager pages that repeat so the pager seems endless. With two or
 * more entries it reports a large fixed page count and maps each position back onto the list by
 * modulo. Each page is inflated fresh with the nickname and summary, and tapping it opens
 * ActivityAskAQuestion. Pages are added to the container when created and removed when the pager
 * destroys them.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.ActivityAskAQuestion;
import com.obdaro.petroleum.retrofit.bean.BeanTeacherList;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerTeamAdapter extends PagerAdapter {

    private List<BeanTeacherList.DataBean> dataBeen = new ArrayList<>();
    private Context mContext;


    public HomeViewPagerTeamAdapter(Context context, List<BeanTeacherList.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.mContext = context;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo wraps the large page range onto the list; with 3 entries, position 7 gives 7
        // % 3 = 1, the second teacher.
        int index = position % dataBeen.size();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_team, null);
        TextView name_team = inflate.findViewById(R.id.name_team);
        TextView content_team = inflate.findViewById(R.id.content_team);

        name_team.setText(dataBeen.get(index).getNickName());
        content_team.setText(dataBeen.get(index).getSummary());


        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提问
                Intent intent = new Intent(mContext, ActivityAskAQuestion.class);
                mContext.startActivity(intent);
            }
        });

        container.addView(inflate);
        // The returned view is the page's key, which isViewFromObject compares by identity.
        return inflate;
    }

    /**
     * Casts the container to ViewPager, so this adapter only works inside a ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Zero or one entry gives exactly that many pages, so a single teacher is not repeated;
        // two or more give 32767 pages for the wrap-around.
        return dataBeen.size() <= 1 ? dataBeen.size() : 32767;
    }
}
