/*
 * Routes a content string to an action: links open in the in-app web activity, longer strings go
 * to a QQ group join, and shorter ones go to the WeChat copy dialog. A null or empty action falls
 * back to an account-opening page, whose address is read from preferences under "AccountUrl" with
 * a built-in default.
 */
package com.obdaro.petroleum.util.startTheBest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdaro.petroleum.mvp.views.activity.ActivityWebs;
import com.obdaro.petroleum.util.SharedPreferencesUtils;

public class UtilsWhereAreWeGoing {

    /**
     * 按内容跳转：网址打开网页，长串加入QQ群，短串复制微信号；为空时打开开户页面。
     */
    public static void tryToDo(final Context mContext, final String action, final String mTitle) {

        // String.valueOf turns a null action into the text "null", so a null action and the
        // literal string "null" both take the fallback branch.
        if (!String.valueOf(action).equals("null") && String.valueOf(action).length() != 0) {

            // Checked first, so https addresses also open in the web view; a non-URL of exactly 20
            // characters is a WeChat id.
            if (action.startsWith("http")) {
                startActivityWebView(mContext, action, mTitle);
            } else if (action.length() > 20) {
                // For example, a 25-character string that does not start with "http" lands here.
                UtilsTencent.joinQQGroup(action, mContext);
            } else if (action.length() <= 20) {
                UtilsStartWeChat.showAlterDialog(mContext, action);
            }
        } else {
            String url = "" + String.valueOf(SharedPreferencesUtils.getParam(mContext, "AccountUrl",
                    "http://account.example/Mobile/app/ApplyAccount?v=CalendarSY"));
            startActivityWebView(mContext, url, "我要开户");
        }
    }

    private static void startActivityWebView(Context mContext, String url, String mTitle) {
        Intent intent = new Intent(mContext, ActivityWebs.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Title", mTitle);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
