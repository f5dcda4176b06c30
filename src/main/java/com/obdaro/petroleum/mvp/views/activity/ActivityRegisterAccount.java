/*
 * Sign-up screen: initPresenter builds one Retrofit service that every submit reuses, and the
 * submit button checks that the trimmed phone, password and nickname are all filled before sending
 * them. A successful reply is stored through ActivityLoginAccount.saveAccount, which leaves the
 * account logged in and notifies the profile page just as a login does, and the screen then
 * closes; otherwise a toast shows the server message or a fallback.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 注册: 手机号码, 密码, 昵称; 注册成功后保存返回的账号
 */
public class ActivityRegisterAccount extends BaseYuanDanActivity {
    private Toolbar registerToolbar;
    private EditText registerMobile;
    private EditText registerPassword;
    private EditText registerNickName;
    private Button registerSubmit;
    /**
     * Created once in initPresenter, which BaseYuanDanActivity runs before addListener, so it
     * exists by the time submit can be pressed.
     */
    private InterfacesRetrofit interfaces;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_account;
    }

    @Override
    public void initPresenter() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.app-host.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        interfaces = retrofit.create(InterfacesRetrofit.class);
    }

    @Override
    public void initView() {
        registerToolbar = findViewById(R.id.register_toolbar);
        registerMobile = findViewById(R.id.register_mobile);
        registerPassword = findViewById(R.id.register_password);
        registerNickName = findViewById(R.id.register_nickname);
        registerSubmit = findViewById(R.id.register_submit);
        // Must run before getSupportActionBar so that the up arrow and hidden title apply to this
        // toolbar.
        setSupportActionBar(registerToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void addListener() {
        registerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = registerMobile.getText().toString().trim();
                String password = registerPassword.getText().toString().trim();
                String nickName = registerNickName.getText().toString().trim();
                // After trim, whitespace-only fields count as empty; one toast covers any missing
                // value, and no request is sent.
                if (mobile.equals("") || password.equals("") || nickName.equals("")) {
                    UtilsToast.startToast(mContext, "请填写手机号码、密码和昵称", 0, 0);
                    return;
                }
                register(mobile, password, nickName);
            }
        });
    }

    private void register(String mobile, String password, String nickName) {
        interfaces.getRegisterCall(mobile, password, nickName).enqueue(new Callback<BeanAccountContent>() {
            @Override
            public void onResponse(Call<BeanAccountContent> call, Response<BeanAccountContent> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    ActivityLoginAccount.saveAccount(mContext, response.body().getData());
                    UtilsToast.startToast(mContext, "注册成功", 0, 0);
                    finish();
                } else {
                    // The server message shows only when a body came back with a non-null message;
                    // a failed body without a message and a null body both show the generic retry
                    // text.
                    UtilsToast.startToast(mContext, response.body() != null && response.body().getMessage() != null
                            ? response.body().getMessage() : "注册失败，请重试", 0, 0);
                }
            }

            @Override
            public void onFailure(Call<BeanAccountContent> call, Throwable t) {
                // Network and response-parsing failures arrive here rather than in onResponse.
                UtilsToast.startToast(mContext, "注册失败，请检查您的网络连接", 0, 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the superclass still handles the item as well.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
