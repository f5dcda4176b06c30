/*
 * Computes the screen diagonal in inches from the display's full pixel size.
 */
package com.obdaro.petroleum.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowUtils {

    /** 屏幕对角线尺寸（英寸），按实际像素与 xdpi/ydpi 计算。 */
    public static double getScreenInch(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // 1080 × 1920 px at 400 dpi each way gives 2.7 and 4.8 inches, so the diagonal is about
        // 5.5.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }
}
