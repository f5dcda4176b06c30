/*
 * Converts dp to pixels by display density, with rounding: 0.5 dp at density 3 is 2 px.
 */
package com.obdaro.petroleum.util;

import android.content.Context;

public class CommonUtils {

    /** dp 转像素（四舍五入）。 */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
