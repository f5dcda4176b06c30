/*
 * Shifts the current date by a day offset, negative for past days, and formats the result either
 * for the calendar request or as a tab label.
 */
package com.obdaro.petroleum.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 财经日历的日期：今天前后 dayOffset 天的日期与标签标题。
 */
public class TimeCountUtil {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Calendar day(int dayOffset) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over months and years, so the last day of a month plus 1
        // gives the first of the next.
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c;
    }

    /** 日历接口所用的日期，yyyy-MM-dd。 */
    public static String getOldDate(int dayOffset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day(dayOffset).getTime());
    }

    /** 标签标题：今天为"今天"，其余为"MM-dd 周X"。 */
    public static String getOldDateTitle(int dayOffset) {
        if (dayOffset == 0) {
            return "今天";
        }
        Calendar c = day(dayOffset);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes WEEK starting at 周日.
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(c.getTime()) + " "
                + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
