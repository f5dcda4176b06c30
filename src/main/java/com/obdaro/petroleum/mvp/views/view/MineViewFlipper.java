/*
 * Replaces the flipper's children with the given views. When there are at least two, it flips
 * between them every 3000 ms using the main_flipper_in and main_flipper_out animations.
 */
package com.obdaro.petroleum.mvp.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.obdaro.petroleum.R;

import java.util.List;

/**
 * 上下滚动的消息条：依次显示给定的每个视图。
 */
public class MineViewFlipper extends ViewFlipper {

    public MineViewFlipper(Context context) {
        super(context);
    }

    public MineViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViews(List<View> views) {
        // Flipping is stopped first so an earlier rotation never runs over the new children; with
        // zero or one view it stays stopped.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
        if (views.size() > 1) {
            setFlipInterval(3000);
            setInAnimation(getContext(), R.anim.main_flipper_in);
            setOutAnimation(getContext(), R.anim.main_flipper_out);
            startFlipping();
        }
    }
}
