/*
 * Opens a web page inside this screen. initView wires the back arrow, enables JavaScript and reads
 * "Url" and "Title" from the extras, then hands both to show, which puts the title in the toolbar
 * text and loads the URL. Missing extras, or no extras bundle at all, become empty strings, so the
 * title is blank and an empty URL is loaded.
 */
package com.obdaro.petroleum.mvp.views.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdaro.petroleum.Base.BaseYuanDanActivity;
import com.obdaro.petroleum.R;

/**
 * 网页：打开 "Url"，标题栏显示 "Title"，返回关闭。
 */
public class ActivityWebs extends BaseYuanDanActivity {

    protected WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webs;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.activity_webs_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.activity_webs_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would be passed to another app instead of loading
        // in this WebView.
        webView.setWebViewClient(new WebViewClient());
        Bundle bundle = getIntent().getExtras();
        String url = bundle == null ? "" : bundle.getString("Url", "");
        String title = bundle == null ? "" : bundle.getString("Title", "");
        show(title, url);
    }

    /**
     * webView must already be set by initView before this is called.
     */
    protected void show(String title, String url) {
        ((TextView) findViewById(R.id.activity_webs_title)).setText(title);
        webView.loadUrl(url);
    }

    @Override
    public void addListener() {
    }
}
