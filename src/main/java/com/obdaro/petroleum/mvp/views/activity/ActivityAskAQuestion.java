/*
 * Question form: the toolbar's back icon closes the screen, and the submit button checks that the
 * trimmed phone and question are non-empty before send posts them through a Retrofit service. The
 * reply decides the outcome: a successful body shows a thank-you toast and closes the screen, any
 * other reply shows the server message or a fallback, and a transport failure asks the user to
 * check the network.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.bean.BeanAccountContent;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.UtilsToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 提问：手机号和问题发送到服务器。
 */
public class ActivityAskAQuestion extends BaseYuanDanActivity {

    /**
     * Read on each submit click and assigned in initView, which BaseYuanDanActivity runs before
     * addListener.
     */
    private EditText mobile, content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_question;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.activity_ask_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mobile = findViewById(R.id.ask_mobile);
        content = findViewById(R.id.ask_content);
    }

    @Override
    public void addListener() {
        findViewById(R.id.ask_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String m = mobile.getText().toString().trim();
                String c = content.getText().toString().trim();
                // The phone is checked first, so with both fields empty only the phone prompt
                // appears; trim makes whitespace-only input count as empty.
                if (m.length() == 0) {
                    UtilsToast.startToast(mContext, "请输入手机号码", 0, 0);
                } else if (c.length() == 0) {
                    UtilsToast.startToast(mContext, "请输入您的问题", 0, 0);
                } else {
                    send(m, c);
                }
            }
        });
    }

    private void send(String m, String c) {
        // Every submit builds a new Retrofit instance and service proxy, and nothing is kept
        // between calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.sample.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        InterfacesRetrofit interfacesRetrofit = retrofit.create(InterfacesRetrofit.class);
        interfacesRetrofit.getAskQuestionCall(m, c).enqueue(new Callback<BeanAccountContent>() {
            @Override
            public void onResponse(Call<BeanAccountContent> call, Response<BeanAccountContent> response) {
                // A null body covers error HTTP statuses and empty replies, and those go to the
                // failure toast below.
                BeanAccountContent body = response.body();
                if (body != null && body.isSuccess()) {
                    UtilsToast.startToast(mContext, "提问成功，老师会尽快回复您", 0, 0);
                    finish();
                } else {
                    UtilsToast.startToast(mContext, body == null ? "提问失败" : "" + body.getMessage(), 0, 0);
                }
            }

            @Override
            public void onFailure(Call<BeanAccountContent> call, Throwable t) {
                UtilsToast.startToast(mContext, "请检查您的手机网络链接", 0, 0);
            }
        });
    }
}
