/*
 * Checks for MIUI by reading a system property through reflection, then sets or clears a MIUI
 * window flag on the held activity's window. Any reflective step that throws makes the call return
 * false instead.
 */
package com.obdaro.petroleum.util;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * MIUI 状态栏深色字体。只在 MIUI 上起作用；其他系统，或 activity 还没有窗口时，什么也不做。
 */
public class MiUIUtils {

    private Activity activity;

    public MiUIUtils(Activity activity) {
        this.activity = activity;
    }

    private static boolean isMiUI() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class);
            // Any non-empty version name counts as MIUI; if the reflection fails, the answer is
            // false.
            return !"".equals(get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }

    /** @return 设置成功时为 true */
    public boolean setStatusBarFontDark(boolean dark) {
        if (!isMiUI()) {
            return false;
        }
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return false;
            }
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is passed as the mask in both cases, with itself as the value for dark and
            // 0 for light, so only that flag's bit is targeted.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
