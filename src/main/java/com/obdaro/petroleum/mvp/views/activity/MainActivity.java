/*
 * Hosts the app's main screen: a ViewPager of four fragments tied to a bottom navigation bar, a
 * floating action menu whose buttons open banner links or online chat, and an optional ad dialog.
 * initData copies stored account settings and screen size into Constants, then registers a
 * network-state receiver and a "callPhone" receiver that opens the dialer, first requesting the
 * call permission where needed. onRequestPermissionsResult finishes that dial once permission
 * arrives, and onDestroy unregisters both receivers. initNewsCount, triggered through
 * mNewsCountHandler, reads local news times, asks the server for counts on a background thread,
 * and stores them in count1 and count2. It depends on sharedPrefs, which initData sets.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.umeng.analytics.MobclickAgent;
import com.obdaro.petroleum.Base.BaseActivity;
import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.VIPNewsVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.mvp.views.fragment.FragmentHome;
import com.obdaro.petroleum.mvp.views.fragment.FragmentMine;
import com.obdaro.petroleum.mvp.views.fragment.FragmentNews;
import com.obdaro.petroleum.mvp.views.fragment.FragmentOptional;
import com.obdaro.petroleum.mvp.views.view.AdDialog;
import com.obdaro.petroleum.util.Constants;
import com.obdaro.petroleum.util.DateProcess;
import com.obdaro.petroleum.util.NetWorkStateReceiver;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.UtilsToast;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;
import com.obdaro.petroleum.util.startTheBest.UtilsRandomSelect;
import com.obdaro.petroleum.util.startTheBest.UtilsWhereAreWeGoing;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用主页
 */
public class MainActivity extends BaseActivity {

    private Context context;
    private boolean isShowTeamFav;
    //当前显示的Fragment
    private Fragment currentFragment;
    /**
     * Reset to 0 on every touch that reaches this activity.
     */
    private int isTouchBack;
    private String agentcode;
    private String levelcode;
    private NetWorkStateReceiver wifiReceiver;
    IntentFilter filter;
    private ViewPager one_activity_viewpager;
    private BottomNavigationViewEx bottomView;
    private BroadcastReceiver phoneBroadcastReceiver;
    /**
     * Static handle to the most recently initialised instance, set in initData, so code without a
     * reference can reach it.
     */
    public static MainActivity ifuture = null;
    /**
     * Any message, whatever its contents, starts a fresh news-count request.
     */
    private Handler mNewsCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initNewsCount();
        }
    };

    /**
     * Shared by all instances; supplies the start and end time strings of today's window.
     */
    private static DateProcess dp = new DateProcess();

    /**
     * Holds the task in flight so that a new request can cancel the old one.
     */
    private AsyncTask receiveNewsCount;

    private FragmentHome home = new FragmentHome();
    private FragmentOptional optional = new FragmentOptional();
    private FragmentNews news = new FragmentNews();
    private FragmentMine mine = new FragmentMine();

    /**
     * Array order is the page order (home, optional, news, mine); the bottom navigation items
     * follow it through setupWithViewPager.
     */
    private Fragment[] fragments = new Fragment[]{home, optional, news, mine};

    private int prePosition = -1;

    /**
     * Static, so other classes can check it; true only between onResume and onPause.
     */
    public static boolean isForeground = false;

    SharedPreferences sharedPrefs;

    private BaseApplication application;

    public static Typeface tScoreBoard;
    /**
     * Both stay "0" until a server reply parses; count1 takes the reply's "N" value and count2 its
     * "O" value.
     */
    private String count1 = "0";
    private String count2 = "0";

    @Override
    protected int initLayout() {
        return R.layout.activity_one;
    }

    @Override
    protected void initData() {
        // Account, level and agent code default to "" and the refresh duration defaults to 2 when
        // they were never stored.
        sharedPrefs = getSharedPreferences("sp_ifuture.sp", Context.MODE_PRIVATE);
        Constants.ACCOUNT = sharedPrefs.getString("ACCOUNT", "");
        levelcode = sharedPrefs.getString("USER_LEVEL", "");
        agentcode = sharedPrefs.getString("USER_AGENT_CODE", "");
        Constants.REFRESH_DURATION = sharedPrefs.getInt("KEY_REFRESH_DURATION", 2);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes are raw pixels of the default display, kept globally for other screens.
        Constants.DEVICE_WIDTH = dm.widthPixels;
        Constants.DEVICE_HEIGHT = dm.heightPixels;

        Intent intent = getIntent();
        intent.getIntExtra("index", 0);
        isShowTeamFav = intent.getBooleanExtra("isShowTeamFav", false);
        ifuture = this;
        context = this;
        // With a stored account, the tag becomes TAG_REGISTER, then ",level" and ",agent" for each
        // non-empty one; level "A" with agent "X" gives TAG_REGISTER + ",A,X".
        if (!"".equals(Constants.ACCOUNT)) {
            StringBuffer tag = new StringBuffer(Constants.TAG_REGISTER);
            if (!"".equals(levelcode)) {
                tag.append("," + levelcode);
            }
            if (!"".equals(agentcode)) {
                tag.append("," + agentcode);
            }
        }
        wifiReceiver = new NetWorkStateReceiver(this);
        filter = new IntentFilter();
        // These actions cover wifi signal strength, wifi connection state, wifi on/off, and
        // general connectivity changes.
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, filter);
        // Listens for the app-defined "callPhone" action, which asks this screen to open the
        // dialer.
        IntentFilter intentFilter = new IntentFilter("callPhone");
        phoneBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // From Android 6 the call permission is granted at runtime; the request uses code
                // 0, which doNext matches when the answer arrives. Older versions grant it at
                // install, so they dial at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            0);

                } else {
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                    // The number comes from the "HomeBottomPhone" setting, with a tel: URI as the
                    // fallback; the "" + turns the returned object into a string. ACTION_DIAL only
                    // fills in the dialer and does not place the call.
                    intentPhone.setData(Uri.parse("" +
                            SharedPreferencesUtils.getParam(MainActivity.this,
                                    "HomeBottomPhone", "tel:10000000000")));
                    startActivity(intentPhone);
                }
            }
        };
        registerReceiver(phoneBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        // The launching intent must carry extras with an "ADDialog" string; the ad dialog is shown
        // only when that string is exactly "HELLO".
        String str = intent.getExtras().getString("ADDialog");

        if (str.equals("HELLO")) {
            AdDialog adDialog = new AdDialog(this);
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.show();
        }
        application = new BaseApplication();
        application.pushActivity(this);

        Toolbar toolbar = findViewById(R.id.activity_main_toolbar);
        one_activity_viewpager = findViewById(R.id.one_activity_viewpager);
        bottomView = findViewById(R.id.design_bottom_sheet);
        setSupportActionBar(toolbar);
        one_activity_viewpager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragments));
        // A limit of 4 covers all three other pages, so once created, none of the four fragments
        // is torn down when the user swipes.
        one_activity_viewpager.setOffscreenPageLimit(4);

        // 关闭底部导航的动画和位移效果
        bottomView.enableAnimation(false);
        bottomView.enableShiftingMode(false);
        bottomView.enableItemShiftingMode(false);
        // Binds both ways: tapping an item switches the page, and swiping a page selects the item.
        bottomView.setupWithViewPager(one_activity_viewpager);

        final FloatingActionsMenu menuMultipleActions = findViewById(R.id.multiple_actions);
        final FloatingActionButton actionA = findViewById(R.id.action_a);
        // Buttons A and B do the same thing, opening the current banner link with its title; only
        // their analytics event names differ.
        actionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MainActivity.this,"buttona");
                UtilsRandomSelect.startString(MainActivity.this,
                        BaseApplication.bannerContentActionUrlNative,
                        BaseApplication.bannerContentTitle);
            }
        });
        final FloatingActionButton actionB = findViewById(R.id.action_b);
        actionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MainActivity.this,"buttonb");
                UtilsRandomSelect.startString(MainActivity.this,
                        BaseApplication.bannerContentActionUrlNative,
                        BaseApplication.bannerContentTitle);
            }
        });
        final FloatingActionButton actionC = findViewById(R.id.action_c);
        actionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MainActivity.this,"buttonc");
                // The chat URL comes from the "OnlineChatUrl" setting, with a built-in address as
                // the fallback, and opens under the title "客服面对面".
                String onlinechat = SharedPreferencesUtils.getParam(MainActivity.this, "OnlineChatUrl", "http://chat.example/Mobile/app/OnlineChat?appid=YOUR_APP_ID") + "";
                UtilsWhereAreWeGoing.tryToDo(MainActivity.this, onlinechat, "客服面对面");
            }
        });


        // The stored value is turned into a string before comparing with "true", so a stored
        // Boolean true also counts. Button D and the activity_main_a view are shown or hidden
        // together.
        if ( (SharedPreferencesUtils.getParam(this, "ShowAcctAndroid", "false")+"").equals("true")){
            findViewById(R.id.action_d).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_main_a).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.action_d).setVisibility(View.GONE);
            findViewById(R.id.activity_main_a).setVisibility(View.GONE);
        }
        // The chat button stays hidden unless "ShowOnlineChat" is "true".
        if ( (SharedPreferencesUtils.getParam(this, "ShowOnlineChat", "false")+"").equals("true")){
            findViewById(R.id.action_c).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.action_c).setVisibility(View.GONE);
        }


        final FloatingActionButton actionD = findViewById(R.id.action_d);
        actionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MainActivity.this,"buttond");
                // Passes an empty URL and title, as the activity_main_a click does; the two differ
                // only in their event name.
                UtilsWhereAreWeGoing.tryToDo(MainActivity.this, "", "");
            }
        });


        findViewById(R.id.activity_main_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this,"open");
                UtilsWhereAreWeGoing.tryToDo(MainActivity.this, "", "");
            }
        });
    }

    @Override
    public void getNetDate(Serializable serializable) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        // 标识当前应用状态
        isForeground = true;
        super.onResume();
        // Keeps the display awake while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //友盟计时
        MobclickAgent.onPageStart("MainActivity"); //统计页面("MainActivity"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        // 标识当前应用状态
        isForeground = false;
        super.onPause();
        // Closes the page timing opened in onResume; the start and end calls must pair up.
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are registered in initData. Each must be unregistered exactly once here,
        // or unregisterReceiver throws. The network receiver's signal listener stops with it.
        unregisterReceiver(wifiReceiver);
        wifiReceiver.unregisterListener();
        unregisterReceiver(phoneBroadcastReceiver);
        super.onDestroy();
    }

    // 退出
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. With presses at
            // 10000 ms and 11500 ms the gap is 1500, so the app exits; a third press at 14000 ms
            // instead gives 2500 and shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UtilsToast.startToast(this, "再按一次返回键退出应用", 0, 0);
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.appExit();
            }
            // Consuming the back key stops the default handling from closing only this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //屏幕触摸监听
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        isTouchBack = 0;
        return super.dispatchTouchEvent(ev);
    }

    private void initNewsCount() {
        // isCancelled is false for a task that already finished too; cancelling a finished task
        // has no effect, so the reset is harmless then.
        if (receiveNewsCount != null && !receiveNewsCount.isCancelled()) {
            receiveNewsCount.cancel(true);
            receiveNewsCount = null;
        }
        receiveNewsCount = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {

                // Both queries are limited to today's window from DateProcess.
                String from_time = dp.getDefaultTodayFromTime();
                String to_time = dp.getDefaultTodayToTime();
                String nt01datatime;
                String nt02datatime;
                // VIP items are filtered by this fixed agent value, not by the stored agent code.
                String agent_nt02 = "OT01";
                SQLiteDatabase db = DatabaseHelper.open(MainActivity.this);
                List<VIPNewsVO> histList = DatabaseHelper
                        .getNewsVOList(db, Constants.NEWS_TYPE_NT01,
                                from_time, to_time);
                // The first entry returned gives the NT01 time; with no rows today, the start of
                // today is used.
                if (histList.size() > 0) {
                    nt01datatime = histList.get(0).getTime();
                } else {
                    nt01datatime = from_time;
                }
                List<VIPNewsVO> vip_histList = DatabaseHelper
                        .getVIPNewsVOList(db, Constants.NEWS_TYPE_NT02,
                                agent_nt02, from_time, to_time);
                if (vip_histList.size() > 0) {
                    nt02datatime = vip_histList.get(0).getTime();
                    String tmp = sharedPrefs.getString("last_time_4_vipnews",
                            from_time);
                    // Keeps the later of the newest local VIP time and the stored
                    // "last_time_4_vipnews". This uses string order, so it picks the later time
                    // only while both strings share one format.
                    if (nt02datatime.compareTo(tmp) < 0) {
                        nt02datatime = tmp;
                    }
                } else {
                    nt02datatime = from_time;
                }
                // These fallbacks ("*" and "?") differ from the "" defaults read in initData.
                String agentcode = sharedPrefs
                        .getString("USER_AGENT_CODE", "*");
                String customerlevel = sharedPrefs.getString("USER_LEVEL", "?");
                // The blocking network call runs here, off the main thread.
                return HTTPRequestHelper.getNewsCount(agentcode,
                        customerlevel, nt01datatime, nt02datatime);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Runs on the main thread. It expects {"data":{"N":...,"O":...}}; if the
                    // result is not such JSON, the exception is caught and the counts keep their
                    // old values.
                    JSONObject reply = new JSONObject(result);
                    JSONObject data = reply.getJSONObject("data");
                    count1 = data.getString("N");
                    count2 = data.getString("O");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(null, null, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {

        // Only code 0, which the "callPhone" receiver uses, is handled; results for other codes
        // are ignored.
        if (requestCode == 0) {

            // An empty result array, as when the request is interrupted, counts as a denial, so
            // the toast asks the user to press the dial button again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("" +
                        SharedPreferencesUtils.getParam(MainActivity.this,
                                "HomeBottomPhone", "tel:10000000000")));
                startActivity(intent);

            } else {

                UtilsToast.startToast(this, "如需拨打电话请重新点击拨号按钮", 0, 0);

            }
        }
    }

    /**
     * Hands out the shared fragment instances by position. FragmentPagerAdapter calls getItem only
     * when the FragmentManager has no fragment yet for that position.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public MyAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments[pos];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
