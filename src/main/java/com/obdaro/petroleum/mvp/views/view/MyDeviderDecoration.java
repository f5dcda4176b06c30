/*
 * Draws a thin line in the mine_divider colour under each RecyclerView row except the adapter's
 * last item. getItemOffsets reserves the line's height below each such row, and onDraw paints into
 * that reserved gap. Both use the same last-item test, so the space and the line stay matched.
 */
package com.obdaro.petroleum.mvp.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.util.CommonUtils;

/**
 * 列表行之间的分割线 (最后一行下面不画)
 */
public class MyDeviderDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerHeight;

    public MyDeviderDecoration(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.mine_divider));
        // Half a dp rounds to 0 px on low-density screens (0.5 × 0.75 + 0.5 truncates to 0), so
        // the height is raised to at least 1 px.
        mDividerHeight = Math.max(1, CommonUtils.dip2px(context, 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // The line spans the list's width between its paddings and starts at the child's
            // bottom edge.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
