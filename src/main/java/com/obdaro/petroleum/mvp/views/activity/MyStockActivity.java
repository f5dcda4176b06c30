/*
 * Lets the user arrange a personal watch list: the stocks saved for the current account are loaded
 * from the local database into a paged drag-and-drop grid, and a pair of view pagers shows, for
 * each exchange, the stocks not yet in the grid. Picking a stock on a page posts it to
 * mAddStockHandler, and clicking a grid cell moves that stock back to its exchange's list; both
 * paths rebuild the grid adapter and height. initData fills the exchange lists and tab titles on a
 * background task, and the pager adapters exist only after that task finishes. Leaving through the
 * back button or the back key calls save, which writes the grid to the database and, for a
 * signed-in account, also sends the ids to the server.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.BourseVO;
import com.obdaro.petroleum.mvp.model.bean.GridItem;
import com.obdaro.petroleum.mvp.model.bean.MyStockVO;
import com.obdaro.petroleum.mvp.model.bean.dao.DatabaseHelper;
import com.obdaro.petroleum.mvp.views.adapter.TabLayoutOptionalAdapter;
import com.obdaro.petroleum.mvp.views.adapter.IFuturePagedDragDropGridAdapter;
import com.obdaro.petroleum.mvp.views.adapter.MyStockViewPagerAdapter;
import com.obdaro.petroleum.mvp.views.fragment.FragmentOptional;
import com.obdaro.petroleum.mvp.views.pageddragdropgrid.PagedDragDropGrid;
import com.obdaro.petroleum.util.CommonUtils;
import com.obdaro.petroleum.util.Constants;
import com.obdaro.petroleum.util.MiUIUtils;
import com.obdaro.petroleum.util.http.HTTPRequestHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyStockActivity extends AppCompatActivity {


    /**
     * Replaced by a fresh adapter over items each time the grid content changes, rather than
     * updated in place.
     */
    IFuturePagedDragDropGridAdapter adapter;
    public Context context;
    public PagedDragDropGrid gridview;
    private LinearLayout gridlayout;
    /**
     * Grid height in pixels: 50dp for each row of three cells.
     */
    int defaultHeight;
    /**
     * Cell width in pixels: the device width minus 40dp, split into three columns.
     */
    int defaultWidth;
    /**
     * The watch list in grid order; save writes exactly these stocks, in this order.
     */
    List<GridItem> items = new ArrayList<GridItem>();
    /**
     * Holds the same exchange objects as tempBourseVOlist, so pruning their stock lists affects
     * both lists; this one is read only to build the tab titles.
     */
    private List<BourseVO> bourseVOlist = new ArrayList<BourseVO>();
    private List<BourseVO> tempBourseVOlist = new ArrayList<BourseVO>();
    int index = 1;
    /**
     * Account read from shared preferences; an empty value skips the server upload in save.
     */
    String account = "";
    /**
     * Kept so that initData can cancel a load that is still running before it starts another.
     */
    private AsyncTask<Void, Void, String> receiveDataTask;
    private ViewPager mViewPager;
    private ViewPager mNavViewPager;
    private MyStockViewPagerAdapter mAdapter;
    private TabLayoutOptionalAdapter mNavAdapter;
    private BaseApplication application;
    private MiUIUtils miUIUtils;
    public static Typeface tScoreBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mystock);


        application = new BaseApplication();
        // Registered so that application.finishActivity can close this screen later from either
        // back path.
        application.pushActivity(MyStockActivity.this);

        // On API 21 and later the layout extends under a transparent status bar, and MiUIUtils
        // then requests dark status-bar text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        miUIUtils = new MiUIUtils(this);
        miUIUtils.setStatusBarFontDark(true);


        // The account must be read before the database query below, because the saved list is
        // looked up per account.
        sp = this.getSharedPreferences("sp_ifuture.sp", MODE_PRIVATE);
        account = sp.getString("ACCOUNT", "");
        context = this;
        gridlayout = findViewById(R.id.gridlayout);
        mViewPager = findViewById(R.id.viewpager);
        mNavViewPager = findViewById(R.id.navviewpager);

        // Each saved stock's sequence number becomes both grid positions of its cell.
        SQLiteDatabase db = DatabaseHelper.open(context);
        List<MyStockVO> mystocks = DatabaseHelper.getMyStockList(db, account);

        // index starts at 1, so after loading n stocks it equals n + 1. Stocks added later through
        // mAddStockHandler take this value as both grid positions.
        for (MyStockVO mystock : mystocks) {
            index++;
            items.add(new GridItem(mystock.getSeqNo(), mystock.getSeqNo(), mystock.getStockId(), mystock.getStockName(), R.drawable.ic_launcher, mystock.getBourseCode()));
        }

        // Ceiling of size / 3. For example, 7 stocks give 7 / 3 = 2 with a remainder, so 3 rows;
        // an empty list gives 0 rows.
        int rows = items.size() % 3 == 0 ? items.size() / 3 : items.size() / 3 + 1;
        // For example, a 1080px-wide device where 40dp is 120px gives (1080 - 120) / 3 = 320px per
        // cell.
        defaultWidth = (Constants.DEVICE_WIDTH - CommonUtils.dip2px(this, 40.0f)) / 3;
        defaultHeight = CommonUtils.dip2px(this, 50.0f) * rows;

        // The grid takes its height when it is built; later changes go through setDefaultHeight.
        gridview = new PagedDragDropGrid(this, defaultHeight);
        gridlayout.addView(gridview,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter = new IFuturePagedDragDropGridAdapter(this, gridview, items, defaultWidth);
        gridview.setAdapter(adapter);
        // Clicking a cell removes its stock from the grid and hands it back to its exchange's list
        // in the page adapter.
        gridview.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String id = null;
                // With one stock or none left, the click only shows an error message, so the grid
                // cannot be emptied this way.
                if (items.size() <= 1) {
                    Toast.makeText(context, R.string.msg_error_last, Toast.LENGTH_SHORT).show();
                } else {
                    // The view tag carries the stock id; an untagged view is ignored.
                    if (v.getTag() != null) {
                        id = (String) v.getTag();
                        for (GridItem item : items) {
                            if (item.getStockid() == id) {
                                items.remove(item);
                                // The removed stock is appended to the exchange whose code matches
                                // its own; if no exchange matches, the stock leaves the grid
                                // without being added to any page.
                                for (int i = 0; i < tempBourseVOlist.size(); i++) {
                                    String bourseCode = tempBourseVOlist.get(i).getBourseCode();
                                    if (bourseCode.equals(item.getBoursecode())) {
                                        MyStockVO mystockvo = new MyStockVO();
                                        mystockvo.setStockId(item.getStockid());
                                        mystockvo.setStockName(item.getName());
                                        mystockvo.setBourseCode(item.getBoursecode());
                                        tempBourseVOlist.get(i).getStockList().add(mystockvo);
                                        break;
                                    }
                                }
                                // Leaving the loop right after items.remove keeps the for-each
                                // iterator from being advanced over a modified list.
                                break;
                            }
                        }

                        // mAdapter stays null until initData's task has finished.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        int rows = items.size() % 3 == 0 ? items.size() / 3 : items.size() / 3 + 1;
                        defaultHeight = CommonUtils.dip2px(MyStockActivity.this, 50.0f) * rows;

                        // A fresh adapter over the same items, then the height for the new row
                        // count, in the same order as in mAddStockHandler.
                        adapter = new IFuturePagedDragDropGridAdapter(MyStockActivity.this, gridview, items, defaultWidth);
                        gridview.setAdapter(adapter);
                        gridview.setDefaultHeight(defaultHeight);
                        gridview.notifyDataSetChanged();

                    } else {
                        return;
                    }
                }
            }
        });

        // Saves first, then opens MainActivity with an empty ADDialog extra and closes this
        // screen.
        findViewById(R.id.back_NeiZhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("ADDialog", "");
                intent.putExtras(b);

                intent.setClass(MyStockActivity.this, MainActivity.class);
                MyStockActivity.this.startActivity(intent);
                application.finishActivity(MyStockActivity.this);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });

        // Runs after items holds the saved stocks, because the background task prunes the exchange
        // lists against items.
        initData();
    }


    /**
     * Writes the grid's stocks to the database for the account and joins their ids with commas;
     * for example, stocks A, B and C give "A,B,C", and an empty grid gives "".
     */
    private void save() {
        SQLiteDatabase db = DatabaseHelper.open(context);
        List<MyStockVO> myStockVOs = new ArrayList<>();
        // Reset so that ids from an earlier save are not carried into this one.
        ids = "";
        for (GridItem item : items) {
            MyStockVO myStockVO = new MyStockVO();
            if (ids.length() > 0) {
                ids += "," + item.getStockid();
            } else {
                ids = item.getStockid();
            }
            myStockVO.setAccount(account);
            myStockVO.setStockId(item.getStockid());
            myStockVO.setBourseCode(item.getBoursecode());
            myStockVO.setStockName(item.getName());
            myStockVOs.add(myStockVO);
        }

        // The local write runs for every account, even an empty one; only the upload below needs a
        // signed-in account.
        DatabaseHelper.insertMyStockVO(db, myStockVOs, account);

        if (!"".equals(account)) {
            final String savedIds = ids;
            // The upload result is ignored; the task only moves the network call off the main
            // thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... vs) {
                    // Sends the ids as this save built them, even while a later save rebuilds
                    // the field.
                    return HTTPRequestHelper.setFocusFuture(account, savedIds);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                }
            }.execute(null, null, null);
        }

        // Tells FragmentOptional through a static flag that the watch list was saved.
        FragmentOptional.isFromAdd = true;

    }

    /**
     * Keeps the two pagers in step: what 1 moves the content pager to arg1, what 2 moves the tab
     * pager and its highlight, and what 0 returns the content pager to its first page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int postion = msg.arg1;

            //粘住头条标签栏，随着ViewPager的滑动
            if (msg.what == 1) {
                mViewPager.setCurrentItem(postion);
            } else if (msg.what == 2) {

                // Tabs are grouped four per nav page, so exchange 9 sits on nav page 9 / 4 = 2;
                // the nav pager moves only when that page differs from the current one.
                if ((postion / 4) != mNavViewPager.getCurrentItem()) {
                    mNavViewPager.setCurrentItem(postion / 4);

                    mNavAdapter.setSelectedPosition(postion);
                } else {

                    mNavAdapter.setSelectedPosition(postion);
                }

            } else if (msg.what == 0) {
                mViewPager.setCurrentItem(0);
            }
        }
    };
    //handler应用于fragment
    private Handler mAddStockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The stock picked on a page arrives as stockId, name and boursecode in the message
            // bundle.
            Bundle data = msg.getData();
            //获取传递过来的数据
            String id = (String) data.get("stockId");
            String name = data.getString("name");
            String boursecode = data.getString("boursecode");

            boolean flag = false;
            // Stocks are matched by id; a stock already in the grid only produces a toast naming
            // it, and nothing else changes.
            for (GridItem item : items) {
                if (item.getStockid().equals(id)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                Toast.makeText(context, "您已经添加过" + name, Toast.LENGTH_SHORT).show();
            } else {
                items.add(new GridItem(index, index, id, name, R.drawable.ic_launcher, boursecode));
                // The row count grows only when the size passes a multiple of three; for example,
                // going from 6 to 7 stocks goes from 2 rows to 3.
                int rows = items.size() % 3 == 0 ? items.size() / 3 : items.size() / 3 + 1;
                defaultHeight = CommonUtils.dip2px(MyStockActivity.this, 50.0f) * rows;

                adapter = new IFuturePagedDragDropGridAdapter(MyStockActivity.this, gridview, items, defaultWidth);
                gridview.setAdapter(adapter);
                gridview.setDefaultHeight(defaultHeight);
                gridview.notifyDataSetChanged();

                // Prunes every exchange list against the grid again, so the added stock no longer
                // appears on the pages.
                if (tempBourseVOlist.size() > 0) {
                    for (int i = 0; i < tempBourseVOlist.size(); i++) {
                        List<MyStockVO> stockList = tempBourseVOlist.get(i).getStockList();
                        // j advances only when nothing was removed, because a removal shifts the
                        // next entry into slot j. For example, [A, B, C] with A and B in the grid
                        // removes A, then B at the same index, and keeps C.
                        for (int j = 0; j < stockList.size(); ) {
                            boolean isfixed = false;
                            for (GridItem item : items) {
                                if (item.getStockid().equals(stockList.get(j).getStockId())) {
                                    stockList.remove(j);
                                    isfixed = true;
                                    break;
                                }
                            }
                            if (!isfixed) {
                                j = j + 1;
                            }
                        }
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Cancels any earlier load, then on a background thread calls getBourseList, reads the
     * exchanges from the local database, fills the titles and prunes each exchange's stocks
     * against items.
     */
    private void initData() {

        if (receiveDataTask != null && !receiveDataTask.isCancelled()) {
            receiveDataTask.cancel(true);
            receiveDataTask = null;
        }

        receiveDataTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... vs) {
                HTTPRequestHelper.getBourseList(context);
                SQLiteDatabase db = DatabaseHelper.open(MyStockActivity.this);
                List<BourseVO> localbourseList = DatabaseHelper.getBourseList(db);
                bourseVOlist.clear();
                tempBourseVOlist.clear();
                bourseVOlist.addAll(localbourseList);
                tempBourseVOlist.addAll(localbourseList);

                // Titles are cleared only when exchanges were found. Because titleList is static,
                // an empty result keeps whatever titles were there before.
                if (bourseVOlist.size() > 0) {
                    titleList.clear();
                    for (int i = 0; i < bourseVOlist.size(); i++) {
                        titleList.add(bourseVOlist.get(i).getBourseName());
                    }
                }
                // Same pruning as in mAddStockHandler, so the stocks already in the grid are not
                // offered again on the pages.
                if (tempBourseVOlist.size() > 0) {
                    for (int i = 0; i < tempBourseVOlist.size(); i++) {
                        List<MyStockVO> stockList = tempBourseVOlist.get(i).getStockList();
                        for (int j = 0; j < stockList.size(); ) {
                            boolean isfixed = false;
                            for (GridItem item : items) {
                                if (item.getStockid().equals(stockList.get(j).getStockId())) {
                                    stockList.remove(j);
                                    isfixed = true;
                                    break;
                                }
                            }

                            if (!isfixed) {
                                j = j + 1;
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // The adapters are built here on the main thread after loading: the page adapter
                // gets mAddStockHandler to report picks, and the tab adapter gets mHandler.
                mAdapter = new MyStockViewPagerAdapter(context, tempBourseVOlist, mAddStockHandler);
                mNavAdapter = new TabLayoutOptionalAdapter(context, titleList, mHandler);

                mNavViewPager.setAdapter(mNavAdapter);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int pos) {
                        //告诉粘性头条栏ViewPager滑动了，请修改对应位置状态
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = pos;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        };
        receiveDataTask.execute(null, null, null);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves and closes like the back button but does not start MainActivity; the
        // event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            save();
            application.finishActivity(MyStockActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session start, paired with the call in onPause.
        MobclickAgent.onResume(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The flag is cleared here and added back in onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Comma-joined stock ids rebuilt by each call to save.
     */
    String ids = "";
    /**
     * Preferences file that holds the account.
     */
    SharedPreferences sp;

    /**
     * Static, so the tab titles outlive this activity and are shared by every instance of it.
     */
    public static ArrayList<String> titleList = new ArrayList<String>();
}
