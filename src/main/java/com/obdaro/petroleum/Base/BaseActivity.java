/*
 * Base screen that sets the layout from initLayout and then runs initData, initView and
 * initListener in that order, so a subclass has its data ready before it binds views, and
 * listeners are attached last.
 */
package com.obdaro.petroleum.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.Serializable;

/**
 * 界面基类：设置布局后依次初始化数据、视图和监听。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initData();
        initView();
        initListener();
    }

    protected abstract int initLayout();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    public abstract void getNetDate(Serializable serializable);
}
