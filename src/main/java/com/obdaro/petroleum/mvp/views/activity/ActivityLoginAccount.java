/*
 * Login screen: the toolbar becomes the action bar with an up arrow that closes the screen, and
 * the submit button sends the trimmed phone and password through Retrofit. On a successful reply,
 * saveAccount stores the account fields in shared preferences and posts an EventBusLoginAccount
 * event, and the screen then closes; a failed reply or a network error only shows a toast.
 * ActivityRegisterAccount reuses saveAccount after sign-up.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;
import com.obdaro.petroleum.retrofit.EventBusLoginAccount;
import com.obdaro.petroleum.retrofit.bean.BeanAccountContent;
import com.obdaro.petroleum.retrofit.interfaces.InterfacesRetrofit;
import com.obdaro.petroleum.util.SharedPreferencesUtils;
import com.obdaro.petroleum.util.UtilsToast;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 登录: 手机号码 + 密码
 */
public class ActivityLoginAccount extends BaseYuanDanActivity {
    private Toolbar loginToolbar;
    private EditText loginMobile;
    private EditText loginPassword;
    private Button loginSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_account;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        loginToolbar = findViewById(R.id.login_toolbar);
        loginMobile = findViewById(R.id.login_mobile);
        loginPassword = findViewById(R.id.login_password);
        loginSubmit = findViewById(R.id.login_submit);
        // The toolbar must become the support action bar before getSupportActionBar returns it for
        // the up-arrow and title settings.
        setSupportActionBar(loginToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void addListener() {
        loginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = loginMobile.getText().toString().trim();
                String password = loginPassword.getText().toString().trim();
                // After trim, whitespace-only input counts as empty; one toast covers either
                // missing field, and no request is sent.
                if (mobile.equals("") || password.equals("")) {
                    UtilsToast.startToast(mContext, "请输入手机号码和密码", 0, 0);
                    return;
                }
                login(mobile, password);
            }
        });
    }

    private void login(String mobile, String password) {
        // Each attempt builds a new instance with only the Gson converter, since the call runs
        // through enqueue.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.app-host.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<BeanAccountContent> call = retrofit.create(InterfacesRetrofit.class).getLoginCall(mobile, password);
        call.enqueue(new Callback<BeanAccountContent>() {
            @Override
            public void onResponse(Call<BeanAccountContent> call, Response<BeanAccountContent> response) {
                // Success needs both a parsed body and its success flag; a null body from an error
                // status is treated as a wrong login.
                if (response.body() != null && response.body().isSuccess()) {
                    saveAccount(mContext, response.body().getData());
                    UtilsToast.startToast(mContext, "登录成功", 0, 0);
                    finish();
                } else {
                    UtilsToast.startToast(mContext, "登录失败，请检查手机号码和密码", 0, 0);
                }
            }

            @Override
            public void onFailure(Call<BeanAccountContent> call, Throwable t) {
                UtilsToast.startToast(mContext, "登录失败，请检查您的网络连接", 0, 0);
            }
        });
    }

    /**
     * 保存登录的账号 (我的页面读取的这些键都在 sp_ifuture.sp 里), 并通知我的页面显示登录后的样子
     */
    static void saveAccount(Context context, BeanAccountContent.DataBean data) {
        // data must be non-null because its getters are called without a check; each value goes
        // under its own key, for example the token under "Token".
        SharedPreferencesUtils.setParam(context, "UserID", data.getUserID());
        SharedPreferencesUtils.setParam(context, "Token", data.getToken());
        SharedPreferencesUtils.setParam(context, "RefrenshToken", data.getRefrenshToken());
        SharedPreferencesUtils.setParam(context, "Mobile", data.getMobile());
        SharedPreferencesUtils.setParam(context, "Avatar", data.getAvatar());
        SharedPreferencesUtils.setParam(context, "Level", data.getLevel());
        SharedPreferencesUtils.setParam(context, "NickName", data.getNickName());
        // The event carries only the display fields (avatar, level and nickname), while the tokens
        // stay only in preferences.
        EventBus.getDefault().post(new EventBusLoginAccount(data.getAvatar(), data.getLevel(), data.getNickName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initView; the call still falls through to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
