/*
 * Builds one child view per adapter item and places the children in a fixed-height grid of three
 * columns. setAdapter and notifyDataSetChanged both rebuild every child through addItemViews,
 * which then asks for a new measure and layout. onMeasure and onLayout both work out the row count
 * from the current child count, so they agree on the row height. Item clicks go through a wrapper
 * that reads the listener field at the moment of the click.
 */
package com.obdaro.petroleum.mvp.views.pageddragdropgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdaro.petroleum.mvp.views.adapter.IFuturePagedDragDropGridAdapter;

/**
 * Lays out the adapter's views three to a row, each centred in a third of the width. The grid is
 * defaultHeight high, shared evenly by its rows. A click on an item view is handed to the click
 * listener with that view, whose tag is the item's stock id.
 */
public class PagedDragDropGrid extends ViewGroup {

    private static final int COLUMNS = 3;

    private IFuturePagedDragDropGridAdapter adapter;
    private View.OnClickListener clickListener;
    private int defaultHeight;

    public PagedDragDropGrid(Context context, int defaultHeight) {
        super(context);
        this.defaultHeight = defaultHeight;
    }

    public void setAdapter(IFuturePagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        addItemViews();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void notifyDataSetChanged() {
        addItemViews();
    }

    private void addItemViews() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.itemCount(); i++) {
                View view = adapter.view(i);
                // The wrapper looks up clickListener on each click, so a listener set after
                // setAdapter still takes effect, and while it is null a click does nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
                addView(view);
            }
        }
        requestLayout();
        invalidate();
    }

    private int rows() {
        int count = getChildCount();
        // Rounds up: 7 children give 2 full rows plus 1, so 3 rows; 6 give 2; none give 0.
        return count % COLUMNS == 0 ? count / COLUMNS : count / COLUMNS + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = rows();
        // With defaultHeight 600 and 3 rows, each row is 200 px and each child 160 px high (four
        // fifths of a row); the child width is the adapter's item width, capped at a third of the
        // grid.
        int rowHeight = rows > 0 ? defaultHeight / rows : 0;
        int columnWidth = width / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = Math.min(adapter.getItemWidth(), columnWidth);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight * 4 / 5, MeasureSpec.EXACTLY));
        }
        // The height is always defaultHeight, whatever the parent's height spec allows.
        setMeasuredDimension(width, defaultHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rows = rows();
        if (rows == 0) {
            return;
        }
        int columnWidth = (r - l) / COLUMNS;
        int rowHeight = defaultHeight / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Centres each child in its cell. A width of 1080 gives 360 px columns, so child 4
            // (column 1, row 1), 300 px wide and 160 px high in 200 px rows, is placed at left 360
            // + 30 = 390 and top 200 + 20 = 220.
            int left = (i % COLUMNS) * columnWidth + (columnWidth - child.getMeasuredWidth()) / 2;
            int top = (i / COLUMNS) * rowHeight + (rowHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
