package com.obdaro.petroleum.util;

/**
 * 全局常量与运行时共享的值（账户、刷新间隔、屏幕尺寸）。
 */
public class Constants {

    /** 当前账户，MainActivity 从 sp_ifuture.sp 的 "ACCOUNT" 读入。 */
    public static String ACCOUNT = "";
    /** 行情刷新间隔（秒），0 表示不自动刷新。 */
    public static int REFRESH_DURATION;
    /** 屏幕宽高（像素）。 */
    public static int DEVICE_WIDTH, DEVICE_HEIGHT;

    /** 推送注册标签的前缀。 */
    public static final String TAG_REGISTER = "CalendarSY";
    /** 新闻类型：快讯。 */
    public static final String NEWS_TYPE_NT01 = "NT01";
    /** 新闻类型：VIP 资讯。 */
    public static final String NEWS_TYPE_NT02 = "NT02";
}
