/*
 * Base page that inflates getLayout into the shared view field, then calls initView with it,
 * initData and initListener; views are set up before data here, the reverse of BaseActivity.
 */
package com.obdaro.petroleum.Base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面基类：填充布局后依次初始化视图、数据和监听。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayout(), container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    protected abstract int getLayout();

    public abstract void initView(View view);

    public abstract void initData();

    protected abstract void initListener();
}
