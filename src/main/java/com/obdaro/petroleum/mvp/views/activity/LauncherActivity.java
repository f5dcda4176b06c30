/*
 * Runs a fixed chain of two requests before leaving. getBanner loads the "Banner" list into three
 * static lists in BaseApplication, then getBannerContent loads "BannerContent" into two more, then
 * startMain opens MainActivity and finishes this screen. Each step starts the next from both its
 * success and failure callbacks, so MainActivity opens once both requests complete, whatever they
 * returned. All five lists are written on the main thread in Retrofit's callbacks before
 * MainActivity is started.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdaro.petroleum.Base.BaseApplication;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.bean.BeanBannerContent;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 启动页：取轮播图和轮播内容填入 BaseApplication，然后打开主页并显示广告框。
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by both requests in the chain.
     */
    private InterfacesRetrofit interfacesRetrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Must be built before getBanner runs, since both requests go through interfacesRetrofit.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.sample.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        interfacesRetrofit = retrofit.create(InterfacesRetrofit.class);
        getBanner();
    }

    /**
     * 轮播图：图片、标题和跳转内容。
     */
    private void getBanner() {
        interfacesRetrofit.getNoticeListContentCall("Banner").enqueue(new Callback<BeanBannerContent>() {
            @Override
            public void onResponse(Call<BeanBannerContent> call, Response<BeanBannerContent> response) {
                BeanBannerContent body = response.body();
                // Cleared on any response, even a failed one, so entries from an earlier launch
                // are dropped. A network failure goes to onFailure instead and leaves the lists as
                // they were.
                BaseApplication.bannerImages.clear();
                BaseApplication.bannerTitles.clear();
                BaseApplication.bannerActionUrlNatives.clear();
                if (body != null && body.isSuccess()) {
                    // Each item adds exactly one entry to each of the three lists, so index i in
                    // all three refers to the same banner.
                    for (BeanBannerContent.DataBean item : body.getData()) {
                        BaseApplication.bannerImages.add(item.getImageUrl());
                        BaseApplication.bannerTitles.add(item.getTitle());
                        BaseApplication.bannerActionUrlNatives.add(item.getActionUrlNative());
                    }
                }
                // Called whatever the body held, so the chain always moves on.
                getBannerContent();
            }

            @Override
            public void onFailure(Call<BeanBannerContent> call, Throwable t) {
                getBannerContent();
            }
        });
    }

    /**
     * 轮播内容：标题和跳转内容。
     */
    private void getBannerContent() {
        interfacesRetrofit.getNoticeListContentCall("BannerContent").enqueue(new Callback<BeanBannerContent>() {
            @Override
            public void onResponse(Call<BeanBannerContent> call, Response<BeanBannerContent> response) {
                BeanBannerContent body = response.body();
                // Cleared before filling as in getBanner, and filled one entry per item so both
                // lists stay index-aligned.
                BaseApplication.bannerContentTitle.clear();
                BaseApplication.bannerContentActionUrlNative.clear();
                if (body != null && body.isSuccess()) {
                    for (BeanBannerContent.DataBean item : body.getData()) {
                        BaseApplication.bannerContentTitle.add(item.getTitle());
                        BaseApplication.bannerContentActionUrlNative.add(item.getActionUrlNative());
                    }
                }
                startMain();
            }

            @Override
            public void onFailure(Call<BeanBannerContent> call, Throwable t) {
                startMain();
            }
        });
    }

    private void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is started with this fixed extra.
        intent.putExtra("ADDialog", "HELLO");
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }
}
