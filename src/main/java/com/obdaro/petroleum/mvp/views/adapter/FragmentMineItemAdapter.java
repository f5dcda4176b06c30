/*
 * Shows a list of strings as tappable rows in a RecyclerView. Each tap is passed, with the row's
 * adapter position, to an optional listener set after construction. The list is kept by reference
 * and must not be null, since getItemCount reads its size directly.
 */
package com.obdaro.petroleum.mvp.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdaro.petroleum.R;

import java.util.List;

/**
 * 我的页面的菜单列表, 点击交给 MyItemClickListener
 */
public class FragmentMineItemAdapter extends RecyclerView.Adapter<FragmentMineItemAdapter.MyViewHolder> {
    private List<String> mDatas;
    /**
     * Null until setItemClickListener is called; taps made before then are ignored.
     */
    private MyItemClickListener mItemClickListener;

    public FragmentMineItemAdapter(List<String> datas) {
        this.mDatas = datas;
    }

    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_mine, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.text.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;

        MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_fragment_mine_text);
            // Each holder is its own click listener, attached once when the row is created rather
            // than on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition follows items that have moved. It returns
                // RecyclerView.NO_POSITION (-1) when the holder has no position, for example
                // during a pending data change, and that value is passed on unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
