/*
 * Shows a news screen with three switchable panels: a left news list, a middle list loaded with a
 * fixed argument, and a right list whose contents depend on a date picked from a row of seven day
 * tabs. onCreateView binds the views and calls initData, which shows the left panel, starts one
 * asynchronous Retrofit request per panel and then wires the listeners. The three header labels
 * only swap visibility between panels, while selecting a date tab re-requests the right panel.
 * rightCall lets a right-panel reply apply only if it belongs to the latest date request. Every
 * callback checks getView() first, because a reply can arrive after onDestroyView has unbound the
 * views.
 */
package com.obdaro.petroleum.mvp.views.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.adapter.AdapterBigStarListView;
import com.obdaro.petroleum.mvp.views.adapter.FragmentNewsTheLeftAdapter;
import com.obdaro.petroleum.mvp.views.adapter.FragmentNewsTheRightAdapter;
import com.obdaro.petroleum.retrofit.bean.BeanBigStar;
import com.obdaro.petroleum.retrofit.bean.BeanTheNewsLeft;
import com.obdaro.petroleum.retrofit.bean.FragmentNewsTheRightBean;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.TimeCountUtil;
import com.obdaro.petroleum.util.UtilsToast;
import com.obdaro.petroleum.util.startTheBest.UtilsRandomSelect;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 资讯
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class FragmentNews extends Fragment implements View.OnClickListener {
    Unbinder unbinder;
    // Set from getActivity() in onCreateView and used for toasts, adapters and analytics; it is
    // null before that, so nothing else here may run before onCreateView.
    private Context mContext;
    // The latest calendar request; the reply to an earlier one (an earlier tab) is dropped.
    private Call<FragmentNewsTheRightBean> rightCall;
    // These bound fields are filled by ButterKnife.bind in onCreateView and set back to null by
    // unbind in onDestroyView, so they are only usable between those two calls.
    @BindView(R.id.textView_left)
    TextView textViewLeft;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.textView_middle)
    TextView textViewMiddle;
    @BindView(R.id.view_middle)
    View viewMiddle;
    @BindView(R.id.textView_right)
    TextView textViewRight;
    @BindView(R.id.view_right)
    View viewRight;
    @BindView(R.id.fragment_news_linearLayout)
    LinearLayout fragmentNewsLinearLayout;
    @BindView(R.id.listView_leftList)
    ListView listViewLeftList;
    @BindView(R.id.listView_leftMiddle)
    ListView listViewMiddleList;
    // Shown and hidden together with viewRight and listViewRightList by the header labels.
    @BindView(R.id.theRight_linearLayout)
    LinearLayout theRightLinearLayout;
    @BindView(R.id.listView_rightList)
    ListView listViewRightList;
    @BindView(R.id.icon_nodata)
    ImageView iconNodata;
    // Shown in place of the right list only when a successful date request returns zero items; the
    // next successful reply hides it again before checking its own count.
    @BindView(R.id.emptyData)
    TextView emptyData;
    @BindView(R.id.fragment_news_frameLayout)
    FrameLayout fragmentNewsFrameLayout;
    @BindView(R.id.tablayout_optional)
    TabLayout tablayoutOptional;
    @BindView(R.id.linearLayout_QunA)
    LinearLayout linearLayoutQunA;
    @BindView(R.id.linearLayout_QunB)
    LinearLayout linearLayoutQunB;
    @BindView(R.id.linearLayout_QunC)
    LinearLayout linearLayoutQunC;
    @BindView(R.id.linearLayout_QunD)
    LinearLayout linearLayoutQunD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_news, null, false);
        mContext = getActivity();
        // Binding must come before initData, which reads the bound fields straight away; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * 数据
     */
    private void initData() {
        // Starts on the left panel, the same seven visibility settings the left header label
        // applies when clicked.
        viewLeft.setVisibility(View.VISIBLE);
        listViewLeftList.setVisibility(View.VISIBLE);
        viewMiddle.setVisibility(View.GONE);
        listViewMiddleList.setVisibility(View.GONE);
        viewRight.setVisibility(View.GONE);
        theRightLinearLayout.setVisibility(View.GONE);
        listViewRightList.setVisibility(View.GONE);
        // 左边的数据
        getLeftListDatas();
        // 中间一栏的 数据
        getMiddleistDatas();
        // 右边栏目的数据
        getRightistDatas(getList().get(3));
        // Listeners are attached only after the three requests start. The today tab gets selected
        // inside initListener before its selection listener exists, so the explicit request above
        // for getList().get(3) (offset 0, since index = offset + 3) is what loads the initial
        // right panel.
        initListener();
    }

    /**
     * 事件
     */
    private void initListener() {
        // Each header label logs its own analytics event, shows its own underline and list, and
        // hides the other panels' views. All three handlers set the same seven views, so exactly
        // one panel is visible after any click.
        textViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "newsleft");
                viewLeft.setVisibility(View.VISIBLE);
                listViewLeftList.setVisibility(View.VISIBLE);
                viewMiddle.setVisibility(View.GONE);
                listViewMiddleList.setVisibility(View.GONE);
                viewRight.setVisibility(View.GONE);
                theRightLinearLayout.setVisibility(View.GONE);
                listViewRightList.setVisibility(View.GONE);
            }
        });
        textViewMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "newsmiddle");
                viewLeft.setVisibility(View.GONE);
                listViewLeftList.setVisibility(View.GONE);
                viewMiddle.setVisibility(View.VISIBLE);
                listViewMiddleList.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.GONE);
                theRightLinearLayout.setVisibility(View.GONE);
                listViewRightList.setVisibility(View.GONE);
            }
        });
        // Only this handler also reveals theRightLinearLayout. It does not refetch, so the right
        // list shows whatever the last applied date reply left there.
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "newsright");
                viewLeft.setVisibility(View.GONE);
                listViewLeftList.setVisibility(View.GONE);
                viewMiddle.setVisibility(View.GONE);
                listViewMiddleList.setVisibility(View.GONE);
                viewRight.setVisibility(View.VISIBLE);
                theRightLinearLayout.setVisibility(View.VISIBLE);
                listViewRightList.setVisibility(View.VISIBLE);
            }
        });
        // 前后三天的日期标签, 默认选中今天
        for (int i = -3; i < 4; i++) {
            // The loop adds seven tabs for offsets -3 to 3. The tab for i == 0 is added already
            // selected, so today is the selected tab, at position 3.
            if (i == 0) {
                tablayoutOptional.addTab(tablayoutOptional.newTab().setText(String.valueOf(TimeCountUtil.getOldDateTitle(i))), true);
            } else {
                tablayoutOptional.addTab(tablayoutOptional.newTab().setText(String.valueOf(TimeCountUtil.getOldDateTitle(i))));
            }
        }
        // Registered after the tabs exist, so the initial selection fires no callback. Tab
        // position p maps to getList().get(p), the same offset p - 3 used for its label; for
        // example, position 0 requests the date three days back.
        tablayoutOptional.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection starts a new request and replaces rightCall, so replies for tabs
                // the user has already left are ignored.
                getRightistDatas(getList().get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected tab does not refetch.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // All four layouts share one action: log the event and open the content given by
        // BaseApplication's static URL and title, read at click time rather than when the listener
        // is set.
        linearLayoutQunA.setOnClickListener(new MyOnclick());
        linearLayoutQunB.setOnClickListener(new MyOnclick());
        linearLayoutQunC.setOnClickListener(new MyOnclick());
        linearLayoutQunD.setOnClickListener(new MyOnclick());
    }

    @Override
    public void onClick(View v) {

    }

    // Inner, non-static class so it can read mContext; each layout gets its own instance, but they
    // all behave the same.
    class MyOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "newstop");
            UtilsRandomSelect.startString(mContext, BaseApplication.bannerContentActionUrlNative, BaseApplication.bannerContentTitle);
        }
    }

    /**
     * Clickcalendar界面的网络访问
     */
    private void getMiddleistDatas() {
        // A new Retrofit instance is built for every request; the three request methods configure
        // it identically and differ only in the interface call they make.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.news.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        InterfacesRetrofit interfaces = retrofit.create(InterfacesRetrofit.class);
        // Fixed argument, so this panel does not change with the selected date tab.
        Call<BeanBigStar> call = interfaces.getBigStarCall("CalendarSY");
        call.enqueue(new Callback<BeanBigStar>() {
            @Override
            public void onResponse(Call<BeanBigStar> call, Response<BeanBigStar> response) {
                // The view can be gone, with all bound fields nulled, by the time the reply
                // arrives; returning here avoids touching unbound views.
                if (getView() == null) {
                    return;
                }
                // Only a missing body counts as failure here; unlike the left and right requests,
                // no success flag is checked.
                if (response.body() == null) {
                    UtilsToast.startToast(mContext, "获取数据失败,请重试", 0, 0);
                    return;
                }
                AdapterBigStarListView adapterBigStar = new AdapterBigStarListView(mContext, response.body().getData());
                listViewMiddleList.setAdapter(adapterBigStar);
            }

            @Override
            public void onFailure(Call<BeanBigStar> call, Throwable t) {
                if (getView() != null) {
                    UtilsToast.startToast(mContext, "获取数据失败,请重试", 0, 0);
                }
            }
        });
    }

    /**
     * 资讯    页面的  Body     左边的展示
     */
    private void getLeftListDatas() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.news.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        InterfacesRetrofit interfaces = retrofit.create(InterfacesRetrofit.class);
        Call<BeanTheNewsLeft> call = interfaces.getTheNewsLeftCall();
        call.enqueue(new Callback<BeanTheNewsLeft>() {
            @Override
            public void onResponse(Call<BeanTheNewsLeft> call, Response<BeanTheNewsLeft> response) {
                if (getView() == null) {
                    return;
                }
                // Needs both a body and its success flag; anything else gets the same retry toast
                // as a network failure.
                if (response.body() != null && response.body().isSuccess()) {
                    FragmentNewsTheLeftAdapter adapter = new FragmentNewsTheLeftAdapter(mContext, response.body().getData());
                    adapter.notifyDataSetChanged();
                    listViewLeftList.setAdapter(adapter);
                    listViewLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    });
                } else {
                    UtilsToast.startToast(mContext, "获取数据失败,请重试", 0, 0);
                }
            }

            @Override
            public void onFailure(Call<BeanTheNewsLeft> call, Throwable t) {
                if (getView() != null) {
                    UtilsToast.startToast(mContext, "获取数据失败,请重试", 0, 0);
                }
            }
        });
    }

    /**
     * 接口数据的传入
     */
    private void getRightistDatas(String date) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.news.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        InterfacesRetrofit interfaces = retrofit.create(InterfacesRetrofit.class);
        Call<FragmentNewsTheRightBean> call = interfaces.getTheNewsRightCall(date);
        // Stored before enqueue so the callback can compare against it; a later tab selection
        // overwrites it before this reply is handled.
        rightCall = call;
        call.enqueue(new Callback<FragmentNewsTheRightBean>() {
            @Override
            public void onResponse(Call<FragmentNewsTheRightBean> call, Response<FragmentNewsTheRightBean> response) {
                // Drops the reply when a newer date request exists or the view is gone. For
                // example, if tabs 2 and then 5 are tapped quickly and tab 2's reply lands last,
                // it is ignored because rightCall now holds tab 5's call.
                if (call != rightCall || getView() == null) {
                    return;
                }
                if (response.body() != null && response.body().isSuccess()) {
                    // A successful reply first clears any empty state left from a previous day,
                    // then chooses between the list and the empty text by item count.
                    emptyData.setVisibility(View.GONE);
                    listViewRightList.setVisibility(View.VISIBLE);
                    if (response.body().getData().size() > 0) {
                        FragmentNewsTheRightAdapter rightAdapter = new FragmentNewsTheRightAdapter(mContext, response.body().getData());
                        listViewRightList.setAdapter(rightAdapter);
                        listViewRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            }
                        });
                    } else {
                        // Successful but with zero items: the empty-state text replaces the list.
                        emptyData.setVisibility(View.VISIBLE);
                        listViewRightList.setVisibility(View.GONE);
                    }
                } else {
                    UtilsToast.startToast(getActivity(), "您的获取数据失败,请重试", 0, 0);
                }
            }

            @Override
            public void onFailure(Call<FragmentNewsTheRightBean> call, Throwable t) {
                // Same guard as onResponse, so a failure from a superseded date shows no toast.
                if (call == rightCall && getView() != null) {
                    UtilsToast.startToast(getActivity(), "您的获取数据失败,请重试", 0, 0);
                }
            }
        });
    }

    /**
     * 资讯页面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same page name, so analytics pairs them between onResume and
        // onPause.
        MobclickAgent.onPageStart("新闻页面");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新闻页面");
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. Pending callbacks then find getView() null and return before
        // using them.
        unbinder.unbind();
    }

    // Recomputes the seven date strings for offsets -3 to 3 on every call, with index = offset +
    // 3. The tab labels use the same offsets through getOldDateTitle, so tab position and list
    // index line up.
    private ArrayList<String> getList() {
        ArrayList<String> listTimeString = new ArrayList<>();
        for (int i = -3; i < 4; i++) {
            listTimeString.add(TimeCountUtil.getOldDate(i));
        }
        return listTimeString;
    }
}
