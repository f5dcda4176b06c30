/*
 * Copies a WeChat id to the clipboard, then shows a dialog that says how to paste it and offers to
 * launch the WeChat app. showAlterDialog calls copy before building the dialog, so the id is
 * already on the clipboard whichever button the user presses. An empty id is replaced by the value
 * stored under the "WeChat" preference key.
 */
package com.obdaro.petroleum.util.startTheBest;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.util.SharedPreferencesUtils;

public class UtilsStartWeChat {

    /**
     * 向剪切板复制数据。
     */
    public static void copy(Context context, String text) {
        // Because equals is called on text, a null text throws NullPointerException instead of
        // taking the stored-id fallback.
        if (text.equals("")) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(String.valueOf(SharedPreferencesUtils.getParam(context, "WeChat", "demo_wechat_id")));
        } else {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(text);
        }
    }

    /**
     * 显示对话框。
     */
    public static void showAlterDialog(final Context mContext, String weChat) {
        // Both branches pass the id on as it is, since copy does the empty-string fallback itself.
        if (weChat.equals("")) {
            copy(mContext, "");
        } else {
            copy(mContext, weChat);
        }
        AlertDialog alert = new AlertDialog.Builder(mContext)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("温馨提示 ：")
                .setMessage("您已经得到一串神秘的微信号码,\n打开微信搜索框,长按粘贴就能添加好友了哦.")
                .setNegativeButton("已经添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentWeChat = new Intent();
                        // The explicit component targets the app's launcher activity; if that app
                        // is not installed, startActivity throws ActivityNotFoundException.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intentWeChat.setAction(Intent.ACTION_MAIN);
                        intentWeChat.addCategory(Intent.CATEGORY_LAUNCHER);
                        // This flag is needed because mContext may not be an Activity, and
                        // starting an activity from a non-Activity context needs a new task.
                        intentWeChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentWeChat.setComponent(cmp);
                        mContext.startActivity(intentWeChat);
                    }
                }).create();
        alert.show();
    }

}
