/*
 * Shows the current holdings list. On startup it binds its views, warns a logged-out user with a
 * login/register dialog, enables the toolbar's back arrow and fetches the list from the server
 * with an asynchronous Retrofit call. When a successful reply arrives, the callback builds a
 * PresentAdapter over the returned items and attaches it to the RecyclerView; any failure only
 * shows a toast. Login state, read from the "UserID" preference, is checked both in initView, to
 * decide on the dialog, and each time a row is bound, to decide whether prices are hidden behind
 * stars.
 */
package com.obdaro.petroleum.mvp.views.activity;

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
import com.obdaro.petroleum.retrofit.bean.BeanAtPresentData;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.UtilsToast;
import com.obdaro.petroleum.util.startTheBest.UtilsRandomSelect;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 当前持单
 */

public class ActivityAtPresent extends BaseYuanDanActivity {
    /**
     * Filled by ButterKnife.bind in initView, so these fields are null until that call.
     */
    @BindView(R.id.activityAtPresent_toolbar)
    Toolbar activityAtPresentToolBar;
    @BindView(R.id.activityAtPresent_recyclerView)
    RecyclerView activityAtPresentRecyclerView;
    @BindView(R.id.activityAtPresent_qun)
    ImageView activityAtPresentQun;
    @Override
    public int getLayoutId() {
        // Layout that holds the toolbar, list and image bound below.
        return R.layout.activity_at_present;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Must run before any bound field is touched, since the toolbar, list and image are used
        // right after.
        ButterKnife.bind(this);

        // An empty "UserID" preference counts as logged out. The dialog is shown but loading still
        // continues, so a logged-out user sees the list with masked prices.
        if (String.valueOf(SharedPreferencesUtils.getParam(mContext, "UserID", "")).equals("")) {
            setDialog();
        }

        //Toolbar
        setSupportActionBar(activityAtPresentToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the back arrow, which onOptionsItemSelected receives as android.R.id.home, and
            // hides the default title.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The request is asynchronous, so initView returns before the list has an adapter.
        getAtPresentDatas();
        activityAtPresentQun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the banner URL and title from static fields on BaseApplication at the
                // moment of the tap.
                UtilsRandomSelect.startString(mContext, BaseApplication.bannerContentActionUrlNative, BaseApplication.bannerContentTitle);
            }
        });
    }

    /**
     * Builds a new Retrofit client on each call and requests the holdings for the app ID. Retrofit
     * on Android delivers these callbacks on the main thread, so the views can be changed directly
     * inside them.
     */
    private void getAtPresentDatas() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        Call<BeanAtPresentData> responseCall = retrofit.create(InterfacesRetrofit.class)
                .getPresentData("YOUR_APP_ID");

        responseCall.enqueue(new Callback<BeanAtPresentData>() {
            @Override
            public void onResponse(@NonNull Call<BeanAtPresentData> call, @NonNull Response<BeanAtPresentData> response) {
                //网络请求成功
                if (response.body() != null && response.body().isSuccess()) {
                    // The layout manager and adapter are set only on success, so after a failure
                    // the list stays without an adapter and shows nothing.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityAtPresent.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    activityAtPresentRecyclerView.setLayoutManager(linearLayoutManager);
                    // The adapter stores the returned list reference as its data source.
                    PresentAdapter presentAdapter = new PresentAdapter(response.body().getData());
                    // The listener is set before the adapter is attached, so it is in place by the
                    // time any row can be clicked.
                    presentAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    });
                    activityAtPresentRecyclerView.setAdapter(presentAdapter);
                } else {
                    // This toast appears when the body is missing or isSuccess() is false.
                    // Transport failures go to onFailure instead, which shows the same toast.
                    UtilsToast.startToast(mContext.getApplicationContext(), "获取当前持单列表失败!", 0, 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BeanAtPresentData> call, @NonNull Throwable t) {
                // Network or parsing errors end up here and show the same message as an
                // unsuccessful reply.
                UtilsToast.startToast(mContext.getApplicationContext(), "获取当前持单列表失败!", 0, 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only the home arrow is handled: it asks for a fade transition and closes the
                // activity. Every item, home included, still goes on to the superclass.
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void addListener() {

    }

    /**
     * Adapter over the server's holding records. It reads the login preference on every bind, so
     * rows bound after a login show real prices.
     */
    class PresentAdapter extends RecyclerView.Adapter<PresentAdapter.PresentViewHoler> {
        /**
         * Replaced by the constructor argument; the empty list is only the initial value.
         */
        private List<BeanAtPresentData.DataBean> beanAtPresentDataList = new ArrayList<>();

        PresentAdapter(List<BeanAtPresentData.DataBean> dataList) {

            beanAtPresentDataList = dataList;
        }

        @Override
        public PresentViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the row to the parent
            // itself.
            View inflate = LayoutInflater.from(ActivityAtPresent.this).inflate(R.layout.item_activity_atpresent, parent, false);
            return new PresentViewHoler(inflate);
        }

        @Override
        public void onBindViewHolder(PresentViewHoler holder, int position) {
            // Cycle, product and type are shown unchanged whatever the login state.
            holder.itemAtPresentCycle.setText(beanAtPresentDataList.get(position).getCycle());
            holder.itemAtPresentDealProduct.setText(beanAtPresentDataList.get(position).getDealProduct());
            holder.itemAtPresentDealType.setText(beanAtPresentDataList.get(position).getDealType());

            // When logged out, all three price fields are masked. Each mask is built from its own
            // price, so each shows as many stars as its value has characters. For example, a lose
            // price of "65.30" shows as "*****".
            if (String.valueOf(SharedPreferencesUtils.getParam(mContext, "UserID", "")).equals("")) {
                holder.itemAtPresentLosePrice.setText(getLengthStars(new StringBuffer(beanAtPresentDataList.get(position).getLosePrice())));
                holder.itemAtPresentWinPrice.setText(getLengthStars(new StringBuffer(beanAtPresentDataList.get(position).getWinPrice())));
                holder.itemAtPresentOpenPrice.setText(getLengthStars(new StringBuffer(beanAtPresentDataList.get(position).getOpenPrice())));
            } else {
                holder.itemAtPresentLosePrice.setText(beanAtPresentDataList.get(position).getLosePrice());
                holder.itemAtPresentWinPrice.setText(beanAtPresentDataList.get(position).getWinPrice());
                holder.itemAtPresentOpenPrice.setText(beanAtPresentDataList.get(position).getOpenPrice());
            }
            holder.itemAtPresentOpenTime.setText(beanAtPresentDataList.get(position).getOpenTime());
            // The percent value gets a trailing sign, so a value of 12 is shown as "12%".
            holder.itemAtPresentPercent.setText(beanAtPresentDataList.get(position).getPercent() + "%");
        }

        @Override
        public int getItemCount() {
            // The row count follows the list given to the constructor.
            return beanAtPresentDataList.size();
        }

        /**
         * Holder that binds the row's TextViews and forwards a click on the whole row to the
         * adapter's listener.
         */
        class PresentViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.item_atPresent_DealProduct)
            TextView itemAtPresentDealProduct;
            @BindView(R.id.item_atPresent_DealType)
            TextView itemAtPresentDealType;
            @BindView(R.id.item_atPresent_Cycle)
            TextView itemAtPresentCycle;
            @BindView(R.id.item_atPresent_OpenTime)
            TextView itemAtPresentOpenTime;
            @BindView(R.id.item_atPresent_OpenPrice)
            TextView itemAtPresentOpenPrice;
            @BindView(R.id.textView4)
            TextView textView4;
            @BindView(R.id.item_atPresent_WinPrice)
            TextView itemAtPresentWinPrice;
            @BindView(R.id.textView2)
            TextView textView2;
            @BindView(R.id.item_atPresent_Percent)
            TextView itemAtPresentPercent;
            @BindView(R.id.textView3)
            TextView textView3;
            @BindView(R.id.item_atPresent_LosePrice)
            TextView itemAtPresentLosePrice;

            PresentViewHoler(View itemView) {
                super(itemView);
                // Fills the fields through the matching _ViewBinding class; this has to happen
                // before onBindViewHolder writes to them.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place in the adapter and can be
                // RecyclerView.NO_POSITION (-1) while the data is being updated.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        /**
         * Set once from onResponse before the adapter is attached to the list.
         */
        private OnItemClickListener onItemClickListener;

        void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Callback type for row taps, given the clicked view and its adapter position.
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Offers register (negative button) or login (positive button). Either choice starts the
     * matching activity and passes one empty string extra, under "origin" for registration and
     * "login" for login. Dismissing the dialog leaves the user on this screen with prices masked.
     */
    private void setDialog() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("温馨提示 ：")
                .setMessage("您需要登录之后才能设置预警哦")
                .setNegativeButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ActivityAtPresent.this, ActivityRegisterAccount.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("origin", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                })
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ActivityAtPresent.this, ActivityLoginAccount.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("login", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                })
                .create();
        alert.show();
    }

    // 将每个字符替换为 *
    private String getLengthStars(StringBuffer text) {
        // Overwrites the given buffer in place, so the caller's buffer is changed too; an empty
        // buffer gives an empty string, and "1.5" becomes "***".
        for (int i = 0; i < text.length(); i++) {
            text.setCharAt(i, '*');
        }
        return String.valueOf(text);
    }
}
