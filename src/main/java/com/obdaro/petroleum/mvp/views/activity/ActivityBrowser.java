/*
 * Live-room web screen that ignores the title and url it is given and instead passes a fixed title
 * and the stored "Browser" address, or a default, to ActivityWebs.show.
 */
package com.obdaro.petroleum.mvp.views.activity;

import com.obdaro.petroleum.util.SharedPreferencesUtils;

/**
 * 直播间：网页，地址可由 "Browser" 设置。
 */
public class ActivityBrowser extends ActivityWebs {

    @Override
    protected void show(String title, String url) {
        super.show("直播间", "" + String.valueOf(SharedPreferencesUtils.getParam(this, "Browser", "http://web.sample.example/Mobile/app/Browser")));
    }
}
