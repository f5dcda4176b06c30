/*
 * Shows the disclaimer layout with a toolbar whose up arrow closes the screen.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;

/**
 * 免责声明
 */
public class DisclaimerActivity extends BaseYuanDanActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclaimer;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The toolbar becomes the action bar so the up arrow is delivered to
        // onOptionsItemSelected; its own title text is hidden.
        setSupportActionBar(findViewById(R.id.disclaimer_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow. After finish, the item still goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
