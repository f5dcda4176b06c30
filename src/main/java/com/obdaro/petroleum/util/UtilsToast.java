/*
 * Shows a short toast with the given text, centered on the screen and moved by the x and y
 * offsets.
 */
package com.obdaro.petroleum.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class UtilsToast {

    public static void startToast(Context mContext, String Content, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(mContext, Content,
                Toast.LENGTH_SHORT);
        // Every call in NetWorkStateReceiver passes 0, 0, so its toasts sit exactly at the center.
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();
    }
}
