/*
 * Level-up web screen that ignores the title and url it is given and instead passes a fixed title
 * and the stored "LevelUp" address, or a default, to ActivityWebs.show.
 */
package com.obdaro.petroleum.mvp.views.activity;

import com.obdaro.petroleum.util.SharedPreferencesUtils;

/**
 * 进阶提升：网页，地址可由 "LevelUp" 设置。
 */
public class ActivityLevelUp extends ActivityWebs {

    @Override
    protected void show(String title, String url) {
        super.show("进阶提升", "" + String.valueOf(SharedPreferencesUtils.getParam(this, "LevelUp", "http://web.sample.example/Mobile/app/LevelUp")));
    }
}
