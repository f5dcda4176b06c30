/*
 * Loads a list from the server and shows it in a ListView through AdapterBigStarListView, with a
 * toolbar back arrow, a banner image and an optional customer-service button. initView binds the
 * views, sets the service button's visibility from the "ShowOnlineChat" preference, starts the
 * asynchronous request and wires the two image click handlers. The request callback attaches the
 * adapter when a body arrives and shows a toast otherwise.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.adapter.AdapterBigStarListView;
import com.obdaro.petroleum.retrofit.bean.BeanBigStar;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.UtilsToast;
import com.obdaro.petroleum.util.startTheBest.UtilsRandomSelect;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 大咖星选择
 */

public class ActivityBigStar extends BaseYuanDanActivity {
    @BindView(R.id.activityBigStar_qun)
    ImageView activityBigStarQun;
    @BindView(R.id.activityBigStar_toolbar)
    Toolbar activityBigStarToolbar;
    @BindView(R.id.activityBigStar_ListView)
    ListView activityBigStarListView;
    @BindView(R.id.activityBigStar_startService)
    ImageView activityBigStarStartService;
    @Override
    public int getLayoutId() {
        return R.layout.activity_big_star;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        // The preference is compared as text, so only the string "true" shows the button. A
        // missing value falls back to "false" and hides it.
        if (String.valueOf(SharedPreferencesUtils.getParam(this,"ShowOnlineChat","false")).equals("true")){
            activityBigStarStartService.setVisibility(View.VISIBLE);
        }else {
            activityBigStarStartService.setVisibility(View.GONE);
        }

        //Toolbar
        setSupportActionBar(activityBigStarToolbar);
        // Shows the back arrow, handled as android.R.id.home below, and hides the default title.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Asynchronous: the list gets its adapter later, in the request callback.
        getDataForList();
        activityBigStarQun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the banner URL and title held in static BaseApplication fields when the
                // image is tapped.
                UtilsRandomSelect.startString(mContext, BaseApplication.bannerContentActionUrlNative, BaseApplication.bannerContentTitle);
            }
        });
        activityBigStarStartService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the "serviceclick" analytics event before the chat page opens.
                MobclickAgent.onEvent(ActivityBigStar.this, "serviceclick");
                Intent intent = new Intent(ActivityBigStar.this, ActivityWebs.class);
                Bundle bundle = new Bundle();
                // The chat URL comes from the "OnlineChatUrl" preference, with a built-in default
                // when it is unset. ActivityWebs receives it under "Url" and the page title under
                // "Title".
                bundle.putString("Url", SharedPreferencesUtils.getParam(ActivityBigStar.this, "OnlineChatUrl", "http://chat.service.example/Mobile/app/OnlineChat?appid=YOUR_APP_ID") + "");
                bundle.putString("Title", "联系客服");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a new Retrofit client on each call and requests the list for the app ID. Any non-null
     * body has its data passed to the adapter.
     */
    private void getDataForList() {
        Retrofit retrofit  = new Retrofit.Builder()
                .baseUrl("http://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        Call<BeanBigStar> call = retrofit.create(InterfacesRetrofit.class).getBigStarCall("YOUR_APP_ID");
        call.enqueue(new Callback<BeanBigStar>() {
            @Override
            public void onResponse(Call<BeanBigStar> call, Response<BeanBigStar> response) {
                // An empty body leaves the list without an adapter and shows a message.
                if (response.body() == null) {
                    UtilsToast.startToast(ActivityBigStar.this, "获取大咖星选列表失败!", 0, 0);
                    return;
                }
                // The adapter receives the body's data together with the activity context.
                AdapterBigStarListView adapterBigStarListView = new AdapterBigStarListView(mContext,response.body().getData());
                activityBigStarListView.setAdapter(adapterBigStarListView);
            }

            @Override
            public void onFailure(Call<BeanBigStar> call, Throwable t) {
                // Transport or parsing errors show the same message as an empty body.
                UtilsToast.startToast(ActivityBigStar.this, "获取大咖星选列表失败!", 0, 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen with a fade; all items still reach the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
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
}
