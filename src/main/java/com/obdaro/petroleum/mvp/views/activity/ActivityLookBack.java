/*
 * Shows a screen that lists past trades fetched over HTTP, and masks most of the figures with
 * asterisks when no user ID is stored. initView binds the views, prompts a guest to log in or
 * register, sets up the toolbar and starts the request. The response callback builds the adapter
 * from the returned list and wires a row click that opens the analyst screen chosen by the row's
 * admin name. The adapter reads the stored user ID on every bind, so rows bound after a login show
 * the real values.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.bean.BeanLookBack;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.UtilsToast;
import com.obdaro.petroleum.util.startTheBest.UtilsRandomSelect;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityLookBack extends BaseYuanDanActivity {
    /**
     * Injected by ButterKnife.bind in initView; these fields stay null until then.
     */
    @BindView(R.id.activityLookBack_recyclerView)
    RecyclerView activityLookBackRecyclerView;
    @BindView(R.id.activityLookBack_toolbar)
    Toolbar activityLookBackToolBar;
    @BindView(R.id.activityLookBack_Qun)
    ImageView activityLookBackQun;


    /**
     * Only the toolbar's up button is handled; every other item goes straight to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sets fade animations for the close, then finishes the screen. The result still
                // comes from the superclass.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        // The base activity inflates this layout; the bound IDs below must all exist in it.
        return R.layout.activity_look_back;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Must come first, because every later step in this method uses the injected views.
        ButterKnife.bind(this);
        // An empty stored user ID means a guest. The dialog is only a prompt: the list below still
        // loads, and the adapter masks its figures.
        if (String.valueOf(SharedPreferencesUtils.getParam(this.mContext, "UserID", "")).equals("")) {
            setDialog();
        }
        // The toolbar becomes the action bar so that its up arrow arrives as android.R.id.home in
        // onOptionsItemSelected.
        setSupportActionBar(activityLookBackToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The request is asynchronous; the list stays empty until the callback sets a layout
        // manager and adapter.
        getLookBackDatas();

        activityLookBackQun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image button opens whatever target and title are currently held in the
                // application's banner fields.
                UtilsRandomSelect.startString(mContext, BaseApplication.bannerContentActionUrlNative, BaseApplication.bannerContentTitle);
            }
        });
    }

    private void getLookBackDatas() {
        // A new Retrofit client is built for every call, and Gson turns the JSON reply into
        // BeanLookBack.
        Retrofit retrofit = new Retrofit.Builder()
                //拼接服务器路径
                .baseUrl("http://api.service.example")
                //使用Gson转换
                .addConverterFactory(GsonConverterFactory.create())
                //使用RxJava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //创建Retrofit
                .build();
        InterfacesRetrofit request = retrofit.create(InterfacesRetrofit.class);
        // The argument selects which data set the server returns.
        Call<BeanLookBack> responseCall = request.getLookBackData("CalendarSY");
        responseCall.enqueue(new retrofit2.Callback<BeanLookBack>() {
            @Override
            public void onResponse(@NonNull Call<BeanLookBack> call, @NonNull final Response<BeanLookBack> response) {
                // Both a missing body and a body reporting failure lead to the same toast as a
                // network failure.
                if (response.body() != null && response.body().isSuccess()) {
                    // The layout manager is only set on success, so a failed load leaves the
                    // RecyclerView with neither a manager nor an adapter.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityLookBack.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    activityLookBackRecyclerView.setLayoutManager(linearLayoutManager);
                    // The adapter keeps the response's own list, and the click handler indexes
                    // that same list by adapter position.
                    LookBackAdapter lookBackAdapter = new LookBackAdapter(response.body().getData());
                    lookBackAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void OnItemListener(View mView, int mPosition) {
                            // Picks the analyst title and ID from the row's admin name. For
                            // example, a row whose admin is "丙分析师" opens the teacher screen with
                            // that title and the third ID.
                            switch (response.body().getData().get(mPosition).getAdmin()) {
                                case "甲分析师":
                                    startTeacherActivity(mView, "甲分析师", "20594a54-6406-4465-8e2d-94f79eb39bf2");
                                    break;
                                case "乙分析师":
                                    startTeacherActivity(mView, "乙分析师", "ce34631f-a3ca-443c-a6b3-1843c74f79f9");
                                    break;
                                case "丙分析师":
                                    startTeacherActivity(mView, "丙分析师", "861e3bd9-c617-4467-860e-a42bd0c09583");
                                    break;
                                case "丁分析师":
                                    startTeacherActivity(mView, "丁分析师", "1c84729a-25da-4a53-af4e-7c0f5bbc63fe");
                                    break;
                                // Any admin name not listed falls back to the first analyst's
                                // title and ID.
                                default:
                                    startTeacherActivity(mView, "甲分析师", "20594a54-6406-4465-8e2d-94f79eb39bf2");
                                    break;
                            }
                        }
                    });
                    activityLookBackRecyclerView.setAdapter(lookBackAdapter);
                } else {
                    // The toast text reports that the look-back list could not be fetched.
                    UtilsToast.startToast(ActivityLookBack.this, "获取战绩回顾列表失败", 0, 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BeanLookBack> call, @NonNull Throwable t) {
                UtilsToast.startToast(ActivityLookBack.this, "获取战绩回顾列表失败", 0, 0);
            }
        });
    }

    /**
     * Passes the ID under "insID" and the title under "Title" as extras, and the teacher screen is
     * started from mContext.
     */
    public void startTeacherActivity(View mView, String mTitle, String mInsID) {
        Intent intent = new Intent(mContext, ActivityTeacher.class);
        Bundle bundle = new Bundle();
        bundle.putString("insID", mInsID);
        bundle.putString("Title", mTitle);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    @Override
    public void addListener() {

    }


    /**
     * Callback from a row holder to the activity, carrying the clicked row view and its adapter
     * position.
     */
    interface OnItemClickListener {
        void OnItemListener(View mView, int mPosition);
    }

    /**
     * Adapter over the fetched records. Each row is one DataBean, and row clicks go to the
     * listener that was set.
     */
    class LookBackAdapter extends RecyclerView.Adapter<LookBackAdapter.LookBackHoler> {

        private List<BeanLookBack.DataBean> beanLookBackDataList;
        private OnItemClickListener mOnItemClickListener;

        /**
         * The field ends up holding the caller's list itself, so the row count follows that list.
         */
        LookBackAdapter(List<BeanLookBack.DataBean> data) {
            beanLookBackDataList = new ArrayList<>();
            beanLookBackDataList = data;
        }

        @Override
        public LookBackHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(ActivityLookBack.this).inflate(R.layout.item_activity_lookback, parent, false);
            return new LookBackHoler(inflate);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(LookBackHoler holder, int position) {
            // Guest check, repeated for each bound row. Product, type, cycle, admin and the "获利"
            // label stay readable, while times, prices, percent and points are masked.
            if (String.valueOf(SharedPreferencesUtils.getParam(mContext, "UserID", "")).equals("")) {
                holder.itemLookbackDealProduct.setText(beanLookBackDataList.get(position).getDealProduct());
                holder.itemLookbackDealType.setText(beanLookBackDataList.get(position).getDealType());
                holder.itemLookbackCycle.setText(beanLookBackDataList.get(position).getCycle());
                holder.itemLookbackEarn.setText("获利");
                holder.itemLookbackAdmin.setText(beanLookBackDataList.get(position).getAdmin());
                // Each value is wrapped in a StringBuffer because getLengthStars overwrites the
                // buffer in place.
                StringBuffer openTime = new StringBuffer(beanLookBackDataList.get(position).getOpenTime());
                holder.itemLookbackOpenTime.setText(getLengthStars(openTime));
                StringBuffer openPrice = new StringBuffer(beanLookBackDataList.get(position).getOpenPrice());
                holder.itemLookbackOpenPrice.setText(getLengthStars(openPrice));
                StringBuffer winPrice = new StringBuffer(beanLookBackDataList.get(position).getWinPrice());
                holder.itemLookbackWinPrice.setText(getLengthStars(winPrice));
                // The percent sign is appended before masking, so it is hidden too: "3.2" becomes
                // "3.2%" and then "****".
                StringBuffer percent = new StringBuffer(beanLookBackDataList.get(position).getPercent() + "%");
                holder.itemLookbackPercent.setText(getLengthStars(percent));
                StringBuffer losePrice = new StringBuffer(beanLookBackDataList.get(position).getLosePrice());
                holder.itemLookbackLosePrice.setText(getLengthStars(losePrice));
                StringBuffer soldPrice = new StringBuffer(beanLookBackDataList.get(position).getSoldPrice());
                holder.itemLookbackSoldPrice.setText(getLengthStars(soldPrice));
                StringBuffer earnPoint = new StringBuffer(beanLookBackDataList.get(position).getEarnPoint());
                holder.itemLookbackEarnPoint.setText(getLengthStars(earnPoint));
                StringBuffer soldTime = new StringBuffer(beanLookBackDataList.get(position).getSoldTime());
                holder.itemLookbackSoldTime.setText(getLengthStars(soldTime));
            } else {
                holder.itemLookbackDealProduct.setText(beanLookBackDataList.get(position).getDealProduct());
                holder.itemLookbackDealType.setText(beanLookBackDataList.get(position).getDealType());
                holder.itemLookbackCycle.setText(beanLookBackDataList.get(position).getCycle());
                holder.itemLookbackEarn.setText("获利");
                holder.itemLookbackOpenTime.setText(beanLookBackDataList.get(position).getOpenTime());
                holder.itemLookbackOpenPrice.setText(beanLookBackDataList.get(position).getOpenPrice());
                holder.itemLookbackWinPrice.setText(beanLookBackDataList.get(position).getWinPrice());
                // Only the percent field gets a suffix; the other values are shown as the server
                // sent them.
                holder.itemLookbackPercent.setText(beanLookBackDataList.get(position).getPercent() + "%");
                holder.itemLookbackLosePrice.setText(beanLookBackDataList.get(position).getLosePrice());
                holder.itemLookbackSoldPrice.setText(beanLookBackDataList.get(position).getSoldPrice());
                holder.itemLookbackEarnPoint.setText(beanLookBackDataList.get(position).getEarnPoint());
                holder.itemLookbackSoldTime.setText(beanLookBackDataList.get(position).getSoldTime());
                holder.itemLookbackAdmin.setText(beanLookBackDataList.get(position).getAdmin());
            }

        }

        @Override
        public int getItemCount() {
            // The row count is the size of the list that was passed in.
            return beanLookBackDataList.size();
        }

        /**
         * Must be set before any row is clicked, because the holder calls the listener without a
         * null check.
         */
        void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }


        /**
         * Holds one row's thirteen TextViews and reports clicks on the whole row.
         */
        class LookBackHoler extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.item_lookback_DealProduct)
            TextView itemLookbackDealProduct;
            @BindView(R.id.item_lookback_DealType)
            TextView itemLookbackDealType;
            @BindView(R.id.item_lookback_Cycle)
            TextView itemLookbackCycle;
            @BindView(R.id.item_lookback_Earn)
            TextView itemLookbackEarn;
            @BindView(R.id.item_lookback_OpenTime)
            TextView itemLookbackOpenTime;
            @BindView(R.id.item_lookback_OpenPrice)
            TextView itemLookbackOpenPrice;
            @BindView(R.id.item_lookback_WinPrice)
            TextView itemLookbackWinPrice;
            @BindView(R.id.item_lookback_Percent)
            TextView itemLookbackPercent;
            @BindView(R.id.item_lookback_LosePrice)
            TextView itemLookbackLosePrice;
            @BindView(R.id.item_lookback_SoldPrice)
            TextView itemLookbackSoldPrice;
            @BindView(R.id.item_lookback_EarnPoint)
            TextView itemLookbackEarnPoint;
            @BindView(R.id.item_lookback_SoldTime)
            TextView itemLookbackSoldTime;
            @BindView(R.id.item_lookback_Admin)
            TextView itemLookbackAdmin;

            LookBackHoler(View itemView) {
                super(itemView);
                // Fills the annotated fields from this row view through the generated binding
                // class.
                ButterKnife.bind(this, itemView);
                // The holder handles its own row clicks and passes them on to the adapter's
                // listener.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The current adapter position is read at click time, so it matches the row's
                // position in the list at that moment.
                mOnItemClickListener.OnItemListener(view, getAdapterPosition());
            }
        }
    }

    /**
     * Login prompt for guests, with a register button that opens the registration screen and a
     * login button that opens the login screen.
     */
    private void setDialog() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)//设置图标
                .setTitle("温馨提示 ：")
                .setMessage("您需要登录之后才能设置预警哦")
                .setNegativeButton("注册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ActivityLookBack.this, ActivityRegisterAccount.class);
                        Bundle bundle = new Bundle();
                        // The registration screen gets an extra keyed "origin".
                        bundle.putString("origin", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                })
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ActivityLookBack.this, ActivityLoginAccount.class);
                        Bundle bundle = new Bundle();
                        // The login screen gets an extra keyed "login".
                        bundle.putString("login", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }).create();
        // The dialog is created and shown at once; neither button closes this screen.
        alert.show();
    }

    /**
     * Replaces every character of the buffer with '*', keeping its length. For example, "72.50"
     * becomes "*****". The caller's buffer is changed in place.
     */
    private String getLengthStars(StringBuffer string) {
        for (int i = 0; i < string.length(); i++) {
            string.setCharAt(i, '*');
        }
        return String.valueOf(string);
    }
}
