/*
 * Application class holding process-wide static state: a stack of open screens that pushActivity
 * fills and that finishActivity or appExit empties, plus five string lists that screens share for
 * banner images, titles and links.
 */
package com.obdaro.petroleum.Base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用类：保存打开的界面，以及启动页取到的轮播图和轮播内容。
 */
public class BaseApplication extends Application {

    /**
     * Static, so finishActivity and appExit can reach it without the Application instance; entries
     * stay until they are removed or cleared.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    public static List<String> bannerImages = new ArrayList<String>();
    public static List<String> bannerTitles = new ArrayList<String>();
    public static List<String> bannerActionUrlNatives = new ArrayList<String>();
    public static List<String> bannerContentTitle = new ArrayList<String>();
    public static List<String> bannerContentActionUrlNative = new ArrayList<String>();

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 退出应用：关闭所有保存的界面。
     */
    public static void appExit() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop because finish() on its own does not remove entries from the
        // stack.
        activityStack.clear();
    }
}
