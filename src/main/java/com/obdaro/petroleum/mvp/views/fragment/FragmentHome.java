/*
 * Drives the home tab: a banner carousel, a scrolling notice flipper, a teacher pager that pages
 * itself, four header quote tiles, shortcut cards and buttons, and a notice strip. onResume calls
 * initLocalData, which first paints the cached notice JSON and the SQLite bourse list, then starts
 * network tasks for notices and bourses. Each bourse reply calls updatePosition. That refreshes
 * the header tiles from the database and then from the network, and reschedules itself on the
 * Handler every REFRESH_DURATION seconds. Network work runs in AsyncTasks that fetch in
 * doInBackground and swap results into shared fields on the UI thread. Each task field is
 * cancelled before its replacement starts.
 */
package com.obdaro.petroleum.mvp.views.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.Base.BaseFragment;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.FragmentOptionalBean;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.StockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.mvp.views.activity.ActivityBigStar;
import com.obdaro.petroleum.mvp.views.activity.ActivityBrowser;
import com.obdaro.petroleum.mvp.views.activity.ActivityLevelUp;
import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.mvp.views.activity.ChartActivity;
import com.obdaro.petroleum.mvp.views.adapter.FragmentOptionalItemAdapter;
import com.obdaro.petroleum.mvp.views.adapter.HomeViewPagerTeamAdapter;
import com.obdaro.petroleum.mvp.views.adapter.HomeViewPagerTeamListener;
import com.obdaro.petroleum.mvp.views.view.GlideImageLoader;
import com.obdaro.petroleum.mvp.views.view.MineViewFlipper;
import com.obdaro.petroleum.retrofit.bean.BeanBannerContent;
import com.obdaro.petroleum.retrofit.bean.BeanTeacherList;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.CommonUtils;
import com.obdaro.petroleum.util.Constants;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.UtilsToast;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.http.HTTPResponseParser;
import com.obdaro.petroleum.util.startTheBest.UtilsRandomSelect;
import com.obdaro.petroleum.util.startTheBest.UtilsWhereAreWeGoing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

    /**
     * 自选界面
     */
public class FragmentHome extends BaseFragment {
    /**
     * Each task is kept in a field so the next call to its init method can cancel a run still in
     * flight before starting a new one.
     */
    private AsyncTask receiveBourseTask;//获取期货品种
    private AsyncTask receiveHeaderDataTask;//获取首页顶部列表数据
    private AsyncTask receiveOthersDataTask;//获取期货行情数据
    private AsyncTask newsDataTask;
    private AsyncTask receiveNotificationTask;//获取"消息"列表数据
    /**
     * Static, so every instance and any other class reading it sees the same bourse list; it is
     * replaced from both initLocalData and initBourseData.
     */
    public static List<BourseVO> bourseVOlist = new ArrayList<BourseVO>();

    /**
     * Holds the home tab title followed by one name per bourse, so index i + 1 here matches key i
     * in othersMap.
     */
    private static ArrayList<String> titleList = new ArrayList<String>();
    /**
     * Public static flag set outside this class; onResume reads it to reload the watch list once
     * and then clears it.
     */
    public static boolean isFromAdd = false;
    /**
     * Created with the fragment, so updatePositionRunnable and its reschedules run on the thread
     * that built the fragment.
     */
    private Handler handler = new Handler();//延时
    private AsyncTask receiveHomeDataTask;
    private LinearLayout pointgroup;
    private Banner banner;
    /**
     * Flipper item views, filled by initCustomViewFlipper and handed whole to
     * MineViewFlipper.setViews.
     */
    List<View> views = new ArrayList<View>();

    public FragmentOptionalItemAdapter fragmentOptionalItemAdapter;
    private List<FragmentOptionalBean.DataBean> result;

    private ImageView homeBottomLeft;

    private LinearLayout ir1, ir2, ir3, ir4;//大图封面的四个View

    private TextView price1, margin1, mp1, price2, margin2,
            mp2, price3, margin3, mp3, price4, margin4, mp4;

    private TextView submit1, submit2, submit3, submit4;

    private TextView title1, title2, title3, title4;

    private LinearLayout notification_layout;//通知栏

    private LinearLayout qqqun_viewpager_ll;

    private int[] imageResIds = {
            R.drawable.the1,
            R.drawable.the2,
            R.drawable.the3,
            R.drawable.the4,
            R.drawable.the5,
    };
    private ViewPager homeViewPager;
    private LinearLayout homeViewPagerIndicator;

    private Context mContext;

    /**
     * Opened in initView from the private "sp_ifuture.sp" file; it supplies ACCOUNT, USER_LEVEL,
     * USER_AGENT_CODE and the cached notification JSON.
     */
    SharedPreferences sp = null;
    /**
     * Account whose watch list initHomeData reads from the database; it stays "" when no ACCOUNT
     * is stored.
     */
    String account = "";

    /**
     * Builds a VIEW-style intent from a fixed URI prefix with the key appended as its last query
     * value. It returns true if an activity started and false if startActivity threw.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles the URI, so the catch turns that case
        // into a false result instead of a crash.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initListener() {

    }

    int lastPosition = 0;
    CardView cardView0;
    CardView cardView1;
    CardView cardView2;
    CardView cardView3;
    /**
     * Wires every static part of the screen. It finds the views first and then attaches listeners,
     * because submitAction and the card listeners dereference the fields found above them.
     */
    @Override
    public void initView(View view) {
        // This sets a listener on home_bottom_left that the flag branch at the end of initView
        // replaces, so the final behaviour of that image comes from the flag.
        setBottomView();
        initCustomViewFlipper(view);

        submit1 = view.findViewById(R.id.submit1);
        submit2 = view.findViewById(R.id.submit2);
        submit3 = view.findViewById(R.id.submit3);
        submit4 = view.findViewById(R.id.submit4);
        cardView0 = view.findViewById(R.id.theCard1);
        cardView1 = view.findViewById(R.id.theCard2);
        cardView2 = view.findViewById(R.id.theCard3);
        cardView3 = view.findViewById(R.id.theCard4);
        // Must come after the four submit fields are found, since submitAction calls
        // setOnClickListener on each of them.
        submitAction();
        setControlDatas(view);//轮播图等内容
        setTeamDatas(view);// 团队介绍
        initTitleData();
        // Listeners and callbacks registered above read mContext only when they fire, after this
        // assignment, so they see the activity rather than null.
        mContext = getActivity();
        // The account read here is captured once per view creation; a later login change is not
        // seen until initView runs again.
        sp = mContext.getSharedPreferences("sp_ifuture.sp", Context.MODE_PRIVATE);
        account = sp.getString("ACCOUNT", "");
        // 4个封面
        ir1 = view.findViewById(R.id.iron1);
        ir2 = view.findViewById(R.id.iron2);
        ir3 = view.findViewById(R.id.iron3);
        ir4 = view.findViewById(R.id.iron4);
        //4个TextView指定id
        price1 = view.findViewById(R.id.price1);
        margin1 = view.findViewById(R.id.margin1);
        mp1 = view.findViewById(R.id.mp1);
        price2 = view.findViewById(R.id.price2);
        margin2 = view.findViewById(R.id.margin2);
        mp2 = view.findViewById(R.id.mp2);
        price3 = view.findViewById(R.id.price3);
        margin3 = view.findViewById(R.id.margin3);
        mp3 = view.findViewById(R.id.mp3);
        price4 = view.findViewById(R.id.price4);
        margin4 = view.findViewById(R.id.margin4);
        mp4 = view.findViewById(R.id.mp4);
        notification_layout = view.findViewById(R.id.notification_layout);

        //四个联级按钮绑定事件
        homeFutureVOs.clear();
        cardView0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"advanced");
                Intent intent = new Intent(getActivity(), ActivityLevelUp.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
        cardView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"live");
                startActivity(new Intent(mContext, ActivityBrowser.class));
            }
        });
        cardView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"bigstar");
                getActivity().startActivity(new Intent(getActivity(), ActivityBigStar.class));
            }
        });
        // The fourth card leads to the same tryToDo target as the account-opening buttons, and it
        // is hidden when the ShowAcctAndroid preference is not "true".
        cardView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"opennow");
                UtilsWhereAreWeGoing.tryToDo(mContext, "", "");
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

            }
        });
        //现在开户按钮
        //根据要不要显示现在开户按钮动态加上去
        if (String.valueOf(SharedPreferencesUtils.getParam(getActivity(), "ShowAcctAndroid", "false")).equals("true")) {
            //显示
            view.findViewById(R.id.submit2).setVisibility(View.VISIBLE);
            // The preference is stored through SharedPreferencesUtils and compared as text, so
            // only the exact string "true" shows the second and fourth buttons and the fourth
            // card.
            view.findViewById(R.id.submit4).setVisibility(View.VISIBLE);
            view.findViewById(R.id.theCard4).setVisibility(View.VISIBLE);
            // With the flag on, the bottom-left image goes to the tryToDo target, the same as the
            // one setBottomView attached.
            view.findViewById(R.id.home_bottom_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MobclickAgent.onEvent(mContext,"bottomleft");
                    UtilsWhereAreWeGoing.tryToDo(getActivity(), "", "");
                }
            });
        } else {
            // With the flag off, the account-opening buttons and card disappear, and the
            // bottom-left image is rebound to the random banner pick instead.
            view.findViewById(R.id.submit2).setVisibility(View.GONE);
            view.findViewById(R.id.submit4).setVisibility(View.GONE);
            view.findViewById(R.id.theCard4).setVisibility(View.GONE);
            view.findViewById(R.id.home_bottom_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MobclickAgent.onEvent(mContext,"bottomleft");
                    UtilsRandomSelect.startString(getActivity(), BaseApplication.bannerActionUrlNatives, BaseApplication.bannerTitles);
                }
            });
        }
    }

    /**
     * Binds the two bottom images to analytics plus navigation, then hands the text view to
     * setPhoneClick, which fills it only after a network reply.
     */
    private void setBottomView() {
        homeBottomLeft = view.findViewById(R.id.home_bottom_left);
        ImageView homeBottomRight = view.findViewById(R.id.home_bottom_right);
        TextView homeBottomTextView = view.findViewById(R.id.home_bottom_textview);
        homeBottomLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"bottomleft");
                UtilsWhereAreWeGoing.tryToDo(getActivity(), "", "");
            }
        });
        homeBottomRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"bottomright");
                UtilsRandomSelect.startString(getActivity(), BaseApplication.bannerActionUrlNatives, BaseApplication.bannerTitles);
            }
        });
        // The text keeps its layout value until setPhoneClick's request succeeds; on failure it
        // never becomes clickable.
        setPhoneClick(homeBottomTextView);
    }

    /**
     * Requests the "HomeBottomPhone" notice list and, if at least one entry comes back, shows the
     * first entry's title. Tapping it saves that entry's native action URL and broadcasts
     * "callPhone" for a receiver elsewhere to act on.
     */
    private void setPhoneClick(final TextView homeBottomTextView) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.sample.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        InterfacesRetrofit interfacesRetrofit = retrofit.create(InterfacesRetrofit.class);
        // A fresh Retrofit instance is built on every call; Gson converts the body into
        // BeanBannerContent.
        Call<BeanBannerContent> responseCall = interfacesRetrofit.getNoticeListContentCall(
                "HomeBottomPhone"
        );
        responseCall.enqueue(new Callback<BeanBannerContent>() {
            @Override
            public void onResponse(Call<BeanBannerContent> call, final Response<BeanBannerContent> response) {
                BeanBannerContent body = response.body();
                // An unsuccessful reply, a null body or an empty data list leaves the view
                // untouched.
                if (body != null && body.isSuccess() && body.getData().size() > 0) {
                    homeBottomTextView.setText(body.getData().get(0).getTitle());
                    homeBottomTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            MobclickAgent.onEvent(mContext,"bottomphone");
                            // The target is written to preferences before the broadcast, so the
                            // receiver can read it under the same key when the intent arrives.
                            SharedPreferencesUtils.setParam(getActivity(), "HomeBottomPhone", response.body().getData().get(0).getActionUrlNative());
                            Intent intent = new Intent("callPhone");
                            getActivity().sendBroadcast(intent);
                        }
                    });
                }
            }

            // Failures are dropped silently, so the bottom text simply stays unclickable.
            @Override
            public void onFailure(Call<BeanBannerContent> call, Throwable t) {
            }
        });
    }

    /**
     * Builds one flipper row per entry in bannerContentActionUrlNative, each showing the matching
     * title and opening the matching action on tap.
     */
    private void initCustomViewFlipper(View view) {
        MineViewFlipper mineViewFlipper = view.findViewById(R.id.MineViewFlipper);

        // Every entry gets a flipper item, and an empty list adds nothing.
        // bannerContentTitle must have at least as many entries, since the same index is used for
        // both lists.
        for (int i = 0; i < BaseApplication.bannerContentActionUrlNative.size(); i++) {
            final int position = i;
            // Inflated with a null parent, so the row's root layout parameters are not applied
            // until MineViewFlipper adds it.
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.viewflipper_item, null);
            final TextView view_flipper_item_text = moreView.findViewById(R.id.view_flipper_item_text);
            moreView.findViewById(R.id.view_flipper_item_text).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(mContext,"notifaction");
                    // The loop index is copied into the final position, because the click handler
                    // runs later and needs the value from its own iteration.
                    UtilsWhereAreWeGoing.tryToDo(mContext, "" + BaseApplication.bannerContentActionUrlNative.get(position), "" + BaseApplication.bannerContentTitle.get(position));
                }
            });
            view_flipper_item_text.setText(String.valueOf(BaseApplication.bannerContentTitle.get(i)));
            views.add(moreView);
        }

        // The views field is passed as is, so rows added on a later call would join these.
        mineViewFlipper.setViews(views);
    }

    /**
     * Configures the carousel from BaseApplication.bannerImages and starts it. A tap at index n
     * reads entry n of bannerActionUrlNatives and bannerTitles, so those lists must be at least as
     * long as the image list.
     */
    private void setControlDatas(View view) {
        banner = view.findViewById(R.id.banner);
        //设置内置样式，共有六种可以点入方法内逐一体验使用。
        banner.setBannerStyle(2);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(BaseApplication.bannerImages);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.CubeOut);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2666);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                MobclickAgent.onEvent(mContext,"banner");
                // The position the banner reports is used directly as the index into both
                // BaseApplication lists.
                UtilsWhereAreWeGoing.tryToDo(mContext, BaseApplication.bannerActionUrlNatives.get(position), BaseApplication.bannerTitles.get(position));
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Loads the teacher list under the "CalendarSY" key into an endless-style pager and starts a
     * background thread that advances it every 2888 ms.
     */
    private void setTeamDatas(View view) {
        homeViewPager = view.findViewById(R.id.home_ViewPager);
        homeViewPagerIndicator = view.findViewById(R.id.home_ViewPager_Indicator);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.sample.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        final InterfacesRetrofit interfacesRetrofit = retrofit.create(InterfacesRetrofit.class);
        // The adapter is built only in the success callback, so until it returns the pager has no
        // adapter and the paging thread moves nothing visible.
        Call<BeanTeacherList> responseCall = interfacesRetrofit.getTeacherListCall("CalendarSY");
        responseCall.enqueue(new Callback<BeanTeacherList>() {

            @Override
            public void onResponse(@NonNull Call<BeanTeacherList> call, @NonNull final Response<BeanTeacherList> response) {
                // A null body or a false isSuccess leaves the pager empty, with no toast.
                if (response.body() != null && response.body().isSuccess()) {
                    //初始化讲师数据
                    HomeViewPagerTeamAdapter homeViewPagerTeamAdapter = new HomeViewPagerTeamAdapter(mContext, response.body().getData());
                    // The middle page that shows the first teacher, so the pager can scroll both ways.
                    int startPage = homeViewPagerTeamAdapter.getCount() / 2;
                    // Rounding down to a multiple of the list size lands on a page that starts a
                    // full cycle; for example a count of 1000 and 3 teachers gives 500 - 500 % 3 =
                    // 498. Math.max keeps an empty list from causing a division by zero.
                    startPage -= startPage % Math.max(1, response.body().getData().size());
                    homeViewPagerTeamAdapter.notifyDataSetChanged();
                    homeViewPager.setAdapter(homeViewPagerTeamAdapter);
                    homeViewPager.setCurrentItem(startPage);// 跳转
                    // The listener receives the real list size so it can reduce the pager's large
                    // positions to an indicator dot.
                    homeViewPager.addOnPageChangeListener(new HomeViewPagerTeamListener(mContext, homeViewPagerIndicator, response.body().getData().size()));
                }
            }

            // Any transport failure shows a network-check toast; no retry is scheduled.
            @Override
            public void onFailure(@NonNull Call<BeanTeacherList> call, @NonNull Throwable t) {
                UtilsToast.startToast(mContext, "请检查您的手机网络链接", 0, 0);
            }
        });

        //线程动态改变
        final ViewPager pager = homeViewPager;
        // The thread holds the pager from this call and compares it with the current field on each
        // pass, so a rebuilt view ends the old loop instead of letting two threads drive one
        // pager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    try {
                        // An interrupt only prints its stack trace, and the loop continues with
                        // the same checks.
                        Thread.sleep(2888);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A null activity means the fragment has detached, so there is no UI thread to
                    // post to and the loop exits.
                    Activity activity = getActivity();
                    //页面已脱离或视图已重建时结束轮播
                    if (activity == null || pager != homeViewPager) {
                        break;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread, because ViewPager may only be changed from
                            // there; each tick moves forward exactly one page.
                            homeViewPager.setCurrentItem(homeViewPager.getCurrentItem() + 1);
                        }
                    });
                }
            }
        }).start();
    }

    //添加行情标题
    private void initTitleData() {
        // Ten fixed market titles come first; initLocalData later appends one entry per bourse
        // index after them.
        mTitle.add("自选");
        mTitle.add("外汇");
        mTitle.add("环球指数");
        mTitle.add("Comes");
        mTitle.add("贵金属");
        mTitle.add("纽约原油");
        mTitle.add("纸黄金");
        mTitle.add("上金所");
        mTitle.add("天通");
        mTitle.add("粤贵");

    }


    /**
     * submit1 opens the lesson web page, submit3 opens a random banner target, and submit2 and
     * submit4 share a single submitActionOnclickListener.
     */
    private void submitAction() {
        submitActionOnclickListener submitActionOnclickListener = new submitActionOnclickListener();
        submit1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"white");
                Intent intent = new Intent(mContext, ActivityWebs.class);
                Bundle b = new Bundle();
                // The lesson URL comes from preferences under "LessonList", with a built-in
                // default when that key is absent.
                b.putString("Url", "" + String.valueOf(SharedPreferencesUtils.getParam(mContext, "LessonList", "http://web.sample.example/Mobile/app/LessonList")));
                b.putString("Title", "新手学堂");
                intent.putExtras(b);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
        // submit2 and submit4 use one listener object, so changing its behaviour changes both
        // buttons.
        submit2.setOnClickListener(submitActionOnclickListener);
        submit3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mContext,"study");
                UtilsRandomSelect.startString(getActivity(), BaseApplication.bannerActionUrlNatives, BaseApplication.bannerTitles);
            }
        });
        submit4.setOnClickListener(submitActionOnclickListener);
    }

    @Override
    public void initData() {
    }
    /**
     * 盈利排行
     */
    public class theProFitListOnClickListener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Same flow as the lesson button: the ranking URL is read from preferences under
            // "Ranking", with a built-in default, and opened in ActivityWebs.
            Intent intent3 = new Intent(mContext, ActivityWebs.class);
            Bundle b3 = new Bundle();
            b3.putString("Url", "" + String.valueOf(SharedPreferencesUtils.getParam(mContext, "Ranking", "http://web.sample.example/Mobile/app/Rankinglist")));
            b3.putString("Title", "盈利排行");
            intent3.putExtras(b3);
            startActivity(intent3);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }
    /**
     * 跳转按钮点击事件
     **/
    public class submitActionOnclickListener implements OnClickListener {
        /**
         * Logs the "now" event, goes to the tryToDo target with empty arguments, and applies the
         * zoom transition.
         */
        @Override
        public void onClick(View arg0) {
            MobclickAgent.onEvent(mContext,"now");
            UtilsWhereAreWeGoing.tryToDo(getActivity(), "", "");
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }
    //时间戳转换为字符串
    public static String stampToDate(String s) {
        // The string is parsed as milliseconds since the epoch and formatted in the device's
        // default time zone; a non-numeric string throws NumberFormatException from the Long
        // constructor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * The four header quotes, keyed by stock id; entries are only added or replaced, so a tile
     * keeps its last quote when a refresh leaves it out.
     */
    private Map<String, StockVO> headItems = new HashMap<String, StockVO>();
    /**
     * Watch-list rows, replaced whole by initLocalHomeData and by initHomeData's UI-thread
     * callback.
     */
    private List<StockVO> homeFutureVOs = new ArrayList<>();
    /**
     * Quote lists per bourse, keyed by the bourse's index as a string; an entry exists only after
     * initLocalData or initBourseData has built the key set.
     */
    private Map<String, ArrayList<StockVO>> othersMap = new HashMap<>();
    //图片格式转换
    public static Drawable resizeImage(Bitmap BitmapOrg, int w, int h) {
        // Scales the bitmap on each axis separately to exactly w by h, so the aspect ratio is not
        // kept.
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        // Example: a 200x100 bitmap resized to 100x100 gives scaleWidth 0.5 and scaleHeight 1.0,
        // halving only the width.
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) h) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on bilinear filtering for the scaled pixels.
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(resizedBitmap);
    }

    /**
     * 刷新自选数据
     */
    private void initLocalHomeData() {
        // Reads the cached watch-list rows stored under bourse code "0", the same code
        // initHomeData writes.
        List<StockVO> tempHomeFutureVOs = DatabaseHelper.getHomeItemByBourseCode(DatabaseHelper.open(mContext), "0");
        //记录上次的卖价
        for (int i = 0; i < homeFutureVOs.size(); i++) {
            // For each row already shown, the first cached row with the same stock id gets the old
            // sell price as its previous price; for example a shown "A" at sell price 10 makes the
            // cached "A" carry 10 as its previous sell price.
            StockVO pre = homeFutureVOs.get(i);
            for (int j = 0; j < tempHomeFutureVOs.size(); j++) {
                StockVO item = tempHomeFutureVOs.get(j);
                item.setBourseCode("0");
                if (pre.getStockId().equals(item.getStockId())) {
                    item.setPreviousSellPrice(pre.getSellPrice());
                    break;
                }
            }
        }
        // The list object stays the same and only its contents change, so anything holding a
        // reference to homeFutureVOs sees the update.
        homeFutureVOs.clear();
        homeFutureVOs.addAll(tempHomeFutureVOs);

        // After the cached rows are in place, the network refresh starts; its reply is matched
        // against this cached set.
        initHomeData();
    }

    /**
     * 获取自选数据
     */
    private void initHomeData() {

        // Any earlier run that has not been cancelled is cancelled first, so only the newest
        // request's result is swapped in.
        if (receiveHomeDataTask != null && !receiveHomeDataTask.isCancelled()) {
            receiveHomeDataTask.cancel(true);
            receiveHomeDataTask = null;
        }
        // Builds the id list from the account's saved stocks, fetches their quotes, carries
        // forward previous prices, stores the rows under "0", and swaps them in on the UI thread.
        receiveHomeDataTask = new AsyncTask<Void, Void, String>() {
            // The rows shown when the task starts, for the previous prices; the fresh rows are
            // swapped into homeFutureVOs on the UI thread, which initLocalHomeData also writes.
            List<StockVO> shown = new ArrayList<>(homeFutureVOs);
            List<StockVO> fresh = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... paramArrayOfParams) {
                // The database and the HTTP call both run here, off the UI thread.
                SQLiteDatabase db = DatabaseHelper.open(mContext);
                List<MyStockVO> myStockVOs = DatabaseHelper.getMyStockList(db, account);
                // Ids are joined with commas and no trailing separator; for example stocks A and B
                // give "A,B", and an empty watch list gives "".
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < myStockVOs.size(); i++) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(myStockVOs.get(i).getStockId());
                }
                // The second argument is "", so the request is made by id list rather than by
                // bourse code.
                String response = HTTPRequestHelper.getBatchFutures(ids.toString(), "");
                List<StockVO> tempHomeFutureVOs = HTTPResponseParser.parseGetBatchFutures(response, 4);
                // An empty parse result changes nothing: no database write, no swap, and the shown
                // list stays as it was.
                if (tempHomeFutureVOs.size() > 0) {
                    //记录上次的卖价
                    for (int i = 0; i < shown.size(); i++) {
                        StockVO pre = shown.get(i);
                        for (int j = 0; j < tempHomeFutureVOs.size(); j++) {
                            StockVO item = tempHomeFutureVOs.get(j);
                            item.setBourseCode("0");
                            if (pre.getStockId().equals(item.getStockId())) {
                                item.setPreviousSellPrice(pre.getSellPrice());
                                break;
                            }
                        }
                    }
                    // The fresh rows are saved under "0", so the next initLocalHomeData shows them
                    // straight from the cache.
                    DatabaseHelper.insertHome(db, tempHomeFutureVOs, "0");
                    fresh = tempHomeFutureVOs;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // fresh stays null when the reply parsed to nothing, and then the shown list is
                // kept.
                if (fresh != null) {
                    homeFutureVOs.clear();
                    homeFutureVOs.addAll(fresh);
                }
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * 刷新自选指定BourseCode的数据
     */
    private void initLocalOhterData(int pos) {

        // Loads the cached rows for the bourse at index pos and then asks initOthersData for fresh
        // ones.
        SQLiteDatabase db = DatabaseHelper.open(mContext);
        // pos indexes bourseVOlist, so it must be below that list's size.
        List<StockVO> tempList = DatabaseHelper.getHomeItemByBourseCode(db, bourseVOlist.get(pos).getBourseCode());

        // othersMap must already contain key pos; get returns null for any index not created when
        // the bourse list was loaded.
        othersMap.get(pos + "").clear();
        othersMap.get(pos + "").addAll(tempList);

        // The cached rows are shown first, and the network reply matches its previous prices
        // against them.
        initOthersData(pos);
    }

    /**
     * 获取指定BourseCode的数据
     */
    private void initOthersData(int position) {
        // Cancels a still-running fetch for any bourse, so only one bourse refresh is in flight at
        // a time.
        if (receiveOthersDataTask != null && !receiveOthersDataTask.isCancelled()) {
            receiveOthersDataTask.cancel(true);
            receiveOthersDataTask = null;
        }
        // Fetches all quotes for one bourse by its code, carries forward previous sell prices,
        // replaces that bourse's othersMap list, and stores the rows under the bourse code.
        receiveOthersDataTask = new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Integer... paramArrayOfParams) {
                SQLiteDatabase db = DatabaseHelper.open(mContext);
                // The bourse index arrives as the first element of the execute argument array.
                int position = paramArrayOfParams[0];
                // An index outside bourseVOlist skips the fetch and returns 0 with nothing
                // changed.
                if (position >= 0 && bourseVOlist.size() > position) {
                    String response = HTTPRequestHelper.getBatchFutures("", bourseVOlist.get(position).getBourseCode());
                    List<StockVO> tempList = HTTPResponseParser.parseGetBatchFutures(response, 4);

                    // An empty reply leaves both the map entry and the database unchanged.
                    if (tempList.size() > 0) {
                        //记录上次的卖价
                        for (int i = 0; i < othersMap.get(position + "").size(); i++) {
                            StockVO pre = othersMap.get(position + "").get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                StockVO item = tempList.get(j);
                                if (pre.getStockId().equals(item.getStockId())) {
                                    item.setPreviousSellPrice(pre.getSellPrice());
                                    break;
                                }
                            }
                        }
                        // The entry list is replaced here, in the background thread, unlike the
                        // other tasks, which swap on the UI thread.
                        othersMap.get(position + "").clear();
                        othersMap.get(position + "").addAll(tempList);
                        // Stored under the bourse's own code, which is what initLocalOhterData
                        // reads back.
                        DatabaseHelper.insertHome(db, tempList, bourseVOlist.get(position).getBourseCode());
                    }
                }
                // The return value is fixed, and onPostExecute only calls super, so nothing
                // reaches the UI from here.
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
            }
        }.execute(new Integer[]{position, null, null});
    }

    /**
     * 获取期货品种
     */
    private void initBourseData() {

        // Cancels a bourse fetch still in flight so only the latest reply rebuilds the titles and
        // the map.
        if (receiveBourseTask != null && !receiveBourseTask.isCancelled()) {
            receiveBourseTask.cancel(true);
            receiveBourseTask = null;
        }
        receiveBourseTask = new AsyncTask<Void, Void, String>() {
            // Filled here and swapped into bourseVOlist, titleList and othersMap on the UI thread,
            // which initLocalData also writes.
            List<BourseVO> bourses = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... paramArrayOfParams) {
                // Downloads and parses the bourse list, and gathers every product from every
                // bourse into one list for the database.
                String response = HTTPRequestHelper.getBourseList(mContext);
                List<BourseVO> templist = HTTPResponseParser.parseGetBourseList(response);
                // An empty parse leaves bourses null, so onPostExecute keeps the existing lists.
                if (templist.size() > 0) {
                    bourses = templist;
                    // Flattening example: two bourses with 3 and 5 products give one list of 8
                    // products for insertProduct.
                    List<MyStockVO> productions = new ArrayList<MyStockVO>();
                    for (int i = 0; i < templist.size(); i++) {

                        productions.addAll(templist.get(i).getStockList());

                    }
                    // Bourses and products are written in the background, so the next
                    // initLocalData can start from this cache.
                    SQLiteDatabase db = DatabaseHelper.open(mContext);
                    DatabaseHelper.insertBourseList(db, templist);
                    if (productions.size() > 0) {
                        DatabaseHelper.insertProduct(db, productions);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Example: bourses X and Y give titleList [home title, X, Y] and othersMap keys
                // "0" and "1", each with an empty list.
                if (bourses != null) {
                    bourseVOlist.clear();
                    bourseVOlist.addAll(bourses);
                    titleList.clear();
                    titleList.add(mContext.getResources().getString(R.string.tab_home));
                    for (int i = 0; i < bourses.size(); i++) {
                        titleList.add(bourses.get(i).getBourseName());
                        // Each key gets a new empty list, which drops any quotes held for that
                        // index before.
                        othersMap.put(i + "", new ArrayList<>());
                    }
                }
                // Called even when the fetch returned nothing, so the header refresh cycle starts
                // after every bourse reply.
                updatePosition();
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Paints from local data first and then starts the network: cached notices, then the SQLite
     * bourse list, then the notification and bourse tasks.
     */
    private void initLocalData() {
        SQLiteDatabase db = DatabaseHelper.open(mContext);
        List<BourseVO> localbourseList = DatabaseHelper.getBourseList(db);

        //滚动条获取并显示
        try {
            // The strip is rebuilt from the last notification JSON saved by initNotificationData;
            // an empty string skips it.
            String notification = sp.getString("notification", "");
            if ("".equals(notification)) {
            } else {
                JSONObject jo = new JSONObject(notification);
                JSONArray data = jo.getJSONArray("data");
                // The strip is cleared before rows are added, so repeated resumes do not stack
                // duplicates.
                notification_layout.removeAllViews();
                for (int i = 0; i < data.length(); i++) {
                    new StockVO();
                    JSONObject joItem = (JSONObject) data.get(i);
                    TextView notification_item = new TextView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mContext, 50));
                    params.gravity = Gravity.CENTER_VERTICAL;
                    notification_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    notification_item.setTextColor(mContext.getResources().getColor(R.color.white));
                    notification_item.setGravity(Gravity.CENTER_VERTICAL);
                    notification_item.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                    notification_item.setSingleLine(true);
                    notification_item.setText(joItem.getString("content"));
                    // Every item needs a "content" field for its text, but only items that also
                    // have a "url" key are added to the strip.
                    if (joItem.has("url"))
                        notification_layout.addView(notification_item, params);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // When the cache has no bourses, the lists and the refresh cycle wait for the network
        // reply in initBourseData.
        if (localbourseList.size() > 0) {
            bourseVOlist.clear();
            bourseVOlist.addAll(localbourseList);
            titleList.clear();
            titleList.add(mContext.getResources().getString(R.string.tab_home));
            for (int i = 0; i < localbourseList.size(); i++) {

                titleList.add(localbourseList.get(i).getBourseName());
                // Key i is the bourse's position in localbourseList, matching titleList index i +
                // 1.
                othersMap.put(i + "", new ArrayList<>());
                // Bourse indexes are appended once after the fixed market titles added by
                // initTitleData.
                if (!mTitle.contains(i + ""))
                    mTitle.add(i + "");
            }
            // With cached bourses, the refresh cycle starts now; the later network reply calls
            // updatePosition again, which removes the pending run before rescheduling.
            updatePosition();
        }
        // Both network tasks start on every call, whether or not the cache had data.
        initNotificationData();
        initBourseData();

    }


    /**
     * Tab titles: ten fixed market names from initTitleData followed by bourse indexes as strings.
     */
    List<String> mTitle = new ArrayList<>();


    private void updatePosition() {
        // With a positive REFRESH_DURATION, any pending run of updatePositionRunnable is removed
        // first so it does not fire on top of this call. The header path is then refreshed from
        // cache and network, and the runnable comes back REFRESH_DURATION seconds later.
        if (Constants.REFRESH_DURATION > 0) {
            handler.removeCallbacks(updatePositionRunnable);
            initLocalHeader();
            handler.postDelayed(updatePositionRunnable, Constants.REFRESH_DURATION * 1000);
        } else {
            // With a zero or negative duration, only the watch list is refreshed, once, and
            // nothing is rescheduled.
            initLocalHomeData();
        }
    }

    /**
     * Posted by updatePosition and removed in onDetach; running it calls updatePosition, which
     * keeps the cycle going.
     */
    private final Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            // 更新
            updatePosition();
        }
    };

    /**
     * 顶部列表的数据
     */
    private void initHeader() {

        // Cancels any header fetch still in flight so only the newest reply updates the tiles.
        if (receiveHeaderDataTask != null && !receiveHeaderDataTask.isCancelled()) {
            receiveHeaderDataTask.cancel(true);
            receiveHeaderDataTask = null;
        }
        receiveHeaderDataTask = new AsyncTask<Void, Void, String>() {
            // Put into headItems on the UI thread, which initLocalHeader also writes.
            Map<String, StockVO> fresh = new HashMap<String, StockVO>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... paramArrayOfParams) {
                // Both arguments are empty, so this request asks for the default quote set rather
                // than a watch list or a bourse.
                String response = HTTPRequestHelper.getBatchFutures("", "");
                // The 0 passed to the parser differs from the 4 used for the watch list and bourse
                // fetches.
                List<StockVO> tempHomeFutureVOs = HTTPResponseParser.parseGetBatchFutures(response, 0);
                // Only the first four rows are checked against the four tile ids; a tile stock
                // that comes back later in the list is not picked up.
                for (int i = 0; i < 4 && i < tempHomeFutureVOs.size(); i++) {
                    StockVO item = tempHomeFutureVOs.get(i);

                    // Each of the four known ids maps to its own key, and any other id in the
                    // first four rows is ignored.
                    if (item.getStockId().equals("XHAG")) {
                        fresh.put("XHAG", item);
                    } else if (item.getStockId().equals("XHAU")) {
                        fresh.put("XHAU", item);
                    } else if (item.getStockId().equals("ZSUSD")) {
                        fresh.put("ZSUSD", item);
                    } else if (item.getStockId().equals("ZSYYJG")) {
                        fresh.put("ZSYYJG", item);
                    }
                }
                // Every parsed row, not just the four tiles, is saved under code "-1", which
                // initLocalHeader reads back.
                DatabaseHelper.insertHome(DatabaseHelper.open(mContext), tempHomeFutureVOs, "-1");

                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // putAll only adds or replaces, so a tile missing from this reply keeps its older
                // quote.
                headItems.putAll(fresh);
                refreshHeader();
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Fills the four tiles in a fixed order: slot 1 XHAU, slot 2 XHAG, slot 3 ZSUSD, slot 4
     * ZSYYJG. A missing quote leaves its tile as it was.
     */
    private void refreshHeader() {
        // Each tile shows the sell price, the margin and the margin percent with "%" appended, all
        // colored by direction.
        StockVO stock1 = headItems.get("XHAU");
        if (stock1 != null) {
            price1.setText(stock1.getSellPrice());
            margin1.setText(stock1.getMargin());
            mp1.setText(stock1.getMarginPercent() + "%");
            // A new listener is attached on every refresh, carrying this quote's id and name to
            // the chart screen.
            ir1.setOnClickListener(new MyClickListener(stock1.getStockId(), stock1.getName()));
            int color;
            // isRise picks red and otherwise green, applied to all three texts of the tile.
            if (stock1.isRise()) {
                color = mContext.getResources().getColor(R.color.red);
            } else {
                color = mContext.getResources().getColor(R.color.green);
            }
            price1.setTextColor(color);
            margin1.setTextColor(color);
            mp1.setTextColor(color);
        }

        // Slot 2 follows the same steps as slot 1 for the XHAG quote.
        StockVO stock2 = headItems.get("XHAG");
        if (stock2 != null) {
            price2.setText(stock2.getSellPrice());
            margin2.setText(stock2.getMargin());
            mp2.setText(stock2.getMarginPercent() + "%");
            ir2.setOnClickListener(new MyClickListener(stock2.getStockId(), stock2.getName()));
            int color;
            if (stock2.isRise()) {
                color = mContext.getResources().getColor(R.color.red);
            } else {
                color = mContext.getResources().getColor(R.color.green);
            }
            price2.setTextColor(color);
            margin2.setTextColor(color);
            mp2.setTextColor(color);
        }

        // Slot 3 follows the same steps for the ZSUSD quote.
        StockVO stock3 = headItems.get("ZSUSD");
        if (stock3 != null) {
            price3.setText(stock3.getSellPrice());
            margin3.setText(stock3.getMargin());
            mp3.setText(stock3.getMarginPercent() + "%");
            ir3.setOnClickListener(new MyClickListener(stock3.getStockId(), stock3.getName()));
            int color;
            if (stock3.isRise()) {
                color = mContext.getResources().getColor(R.color.red);
            } else {
                color = mContext.getResources().getColor(R.color.green);
            }
            price3.setTextColor(color);
            margin3.setTextColor(color);
            mp3.setTextColor(color);
        }

        // Slot 4 follows the same steps for the ZSYYJG quote.
        StockVO stock4 = headItems.get("ZSYYJG");
        if (stock4 != null) {
            price4.setText(stock4.getSellPrice());
            margin4.setText(stock4.getMargin());
            mp4.setText(stock4.getMarginPercent() + "%");
            ir4.setOnClickListener(new MyClickListener(stock4.getStockId(), stock4.getName()));
            int color;
            if (stock4.isRise()) {
                color = mContext.getResources().getColor(R.color.red);
            } else {
                color = mContext.getResources().getColor(R.color.green);
            }
            price4.setTextColor(color);
            margin4.setTextColor(color);
            mp4.setTextColor(color);
        }

    }

    //获取消息列表
    private void initNotificationData() {

        // Cancels a notification fetch still in flight, so a late reply cannot overwrite a newer
        // one.
        if (receiveNotificationTask != null && !receiveNotificationTask.isCancelled()) {
            receiveNotificationTask.cancel(true);
            receiveNotificationTask = null;
        }
        receiveNotificationTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... paramArrayOfParams) {
                // The stored user level and agent code, each defaulting to "", are sent with the
                // request.
                String customerlevel = sp.getString("USER_LEVEL", "");
                return HTTPRequestHelper.getNotification(sp.getString("USER_AGENT_CODE", ""), customerlevel);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                //滚动消息
                if (result != null)
                    try {
                        // An empty reply is ignored, so the cached JSON and the strip keep their
                        // previous contents.
                        if ("".equals(result)) {
                        } else {
                            // The raw reply is saved before parsing, so initLocalData can redraw
                            // it on the next resume without the network.
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("notification", result);
                            edit.commit();
                            JSONObject jo = new JSONObject(result);
                            JSONArray data = jo.getJSONArray("data");
                            // The strip is rebuilt with the same rules as the cached path in
                            // initLocalData: 50 dp rows, white marquee text, and only items that
                            // have a "url".
                            notification_layout.removeAllViews();
                            for (int i = 0; i < data.length(); i++) {
                                new StockVO();
                                JSONObject joItem = (JSONObject) data.get(i);
                                TextView notification_item = new TextView(mContext);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mContext, 50));
                                params.gravity = Gravity.CENTER_VERTICAL;
                                notification_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                notification_item.setTextColor(mContext.getResources().getColor(R.color.white));
                                notification_item.setGravity(Gravity.CENTER_VERTICAL);
                                notification_item.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                                notification_item.setSingleLine(true);
                                notification_item.setText(joItem.getString("content"));
                                // Malformed JSON throws into the catch below; rows added before
                                // the error stay in the strip.
                                if (joItem.has("url"))
                                    notification_layout.addView(notification_item, params);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
            }
        }.execute(new Void[]{null, null, null});
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // This drops any pending refresh so the runnable cannot call updatePosition after the
        // fragment has detached, and the bourse task, whose reply would post it again.
        if (handler != null) {
            handler.removeCallbacks(updatePositionRunnable);
        }
        if (receiveBourseTask != null) {
            receiveBourseTask.cancel(true);
        }
    }

    /**
     * Shows the cached header quotes at once and then starts initHeader to fetch fresh ones.
     */
    private void initLocalHeader() {
        // Code "-1" is where initHeader stores the quote set it downloads.
        List<StockVO> tempHomeFutureVOs = DatabaseHelper.getHomeItemByBourseCode(DatabaseHelper.open(mContext), "-1");
        // Like initHeader, only the first four cached rows are checked against the tile ids.
        for (int i = 0; i < 4 && i < tempHomeFutureVOs.size(); i++) {
            StockVO item = tempHomeFutureVOs.get(i);

            if (item.getStockId().equals("XHAG")) {
                headItems.put("XHAG", item);
            } else if (item.getStockId().equals("XHAU")) {
                headItems.put("XHAU", item);
            } else if (item.getStockId().equals("ZSUSD")) {
                headItems.put("ZSUSD", item);
            } else if (item.getStockId().equals("ZSYYJG")) {
                headItems.put("ZSYYJG", item);
            }
        }
        // Cached quotes appear before the network call, so tiles are filled even when offline.
        refreshHeader();
        // The network fetch starts after the cached paint; its reply calls refreshHeader again.
        initHeader();
    }

    @Override
    public void onResume() {
        super.onResume();

        //刷新自选
        if (isFromAdd) {
            // Runs only after another screen has set isFromAdd; the flag is cleared so the next
            // resume does not reload again.
            initLocalHomeData();
            isFromAdd = false;
        }

        // Runs on every resume, so notices, bourses and the header cycle are refreshed each time
        // the tab comes back.
        initLocalData();

        // Marks the analytics page start under this page's name.
        MobclickAgent.onPageStart("自选界面");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Opens ChartActivity for the stock held by the listener; refreshHeader creates a new one for
     * each tile on each refresh.
     */
    private class MyClickListener implements OnClickListener {
        private String stockId;
        private String stockName;

        /**
         * The id and name are captured when the tile refreshes, so a tap opens the quote shown at
         * that moment.
         */
        public MyClickListener(String id, String name) {
            this.stockId = id;
            this.stockName = name;
        }

        @Override
        public void onClick(View v) {
            // Both extras travel as strings under "stockId" and "stockName".
            Intent intent = new Intent();
            intent.putExtra("stockId", stockId);
            intent.putExtra("stockName", stockName);
            intent.setClass(mContext, ChartActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is assigned in setControlDatas, so this relies on initView having run before
        // onStart; autoplay stops again in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing autoplay here keeps the carousel from paging while the fragment is not visible.
        banner.stopAutoPlay();
    }

}
