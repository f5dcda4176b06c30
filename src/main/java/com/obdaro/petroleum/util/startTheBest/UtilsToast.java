/*
 * Shows a short toast centred on screen and shifted from the centre by the given x and y offsets
 * in pixels.
 */
package com.obdaro.petroleum.util.startTheBest;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class UtilsToast {
    /**
     * 弹出居中偏移的短时 Toast。
     */
    public static void startToast(Context mContext, String Content, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(mContext, Content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();
    }
}
