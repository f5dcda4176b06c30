package com.obdaro.petroleum.mvp.views.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.model.bean.GridItem;
import com.obdaro.petroleum.mvp.views.pageddragdropgrid.PagedDragDropGrid;

import java.util.List;

/**
 * One view per GridItem, showing its name. Each view is tagged with the item's own stock id string
 * (the same object), which the grid's click listener compares by reference.
 */
public class IFuturePagedDragDropGridAdapter {

    private Context context;
    private PagedDragDropGrid gridview;
    private List<GridItem> items;
    private int itemWidth;

    public IFuturePagedDragDropGridAdapter(Context context, PagedDragDropGrid gridview, List<GridItem> items, int itemWidth) {
        this.context = context;
        this.gridview = gridview;
        this.items = items;
        this.itemWidth = itemWidth;
    }

    public int itemCount() {
        return items.size();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public View view(int index) {
        GridItem item = items.get(index);
        TextView view = new TextView(context);
        view.setText(item.getName());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(context.getResources().getColor(R.color.textcolor));
        view.setBackgroundResource(R.drawable.quotes_grid_item);
        view.setTag(item.getStockid());
        return view;
    }
}
