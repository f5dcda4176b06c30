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
    public static void tryToDo(final Context mContext, final String mString, final String mTitle) {

        // String.valueOf turns null into "null", so null, the text "null" and an empty string all
        // open the account page.
        if (!String.valueOf(mString).equals("null") && String.valueOf(mString).length() != 0) {

            // Checked first, so https addresses also open in the web view; a non-URL of exactly 20
            // characters is a WeChat id.
            if (mString.startsWith("http")) {
                startActivityWebView(mContext, mString, mTitle);
            } else if (mString.length() > 20) {
                UtilsTencent.joinQQGroup(mString, mContext);
            } else if (mString.length() <= 20) {
                UtilsStartWeChat.showAlterDialog(mContext, mString);
            }
        } else {
            // The stored "AccountUrl" preference wins over the built-in default address.
            String url = "" + String.valueOf(SharedPreferencesUtils.getParam(mContext, "AccountUrl",
                    "http://account.example/Mobile/app/ApplyAccount?v=CalendarSY"));
            startActivityWebView(mContext, url, "我要开户");
        }
    }

    private static void startActivityWebView(Context mContext, String mString, String mTitle) {
        Intent intent = new Intent(mContext, ActivityWebs.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", mString);
        bundle.putString("Title", mTitle);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
