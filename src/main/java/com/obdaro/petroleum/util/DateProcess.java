/*
 * Builds today's first and last second from the device's current date and default time zone, with
 * a fresh SimpleDateFormat on each call.
 */
package com.obdaro.petroleum.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 今天的时间窗口（yyyy-MM-dd HH:mm:ss）。
 */
public class DateProcess {

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public String getDefaultTodayFromTime() {
        return today() + " 00:00:00";
    }

    public String getDefaultTodayToTime() {
        return today() + " 23:59:59";
    }
}
