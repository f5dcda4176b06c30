/*
 * Base screen that sets the layout from getLayoutId, stores itself in mContext, then calls
 * initPresenter, initView and addListener in that order.
 */
package com.obdaro.petroleum.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 界面基类：设置布局后依次初始化控制器、视图和监听。
 */
public abstract class BaseYuanDanActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Set before initPresenter so that subclasses can already use mContext there.
        mContext = this;
        initPresenter();
        initView();
        addListener();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void addListener();
}
