/*
 * Turns an array of image resource ids into a looping ViewPager. RollAdapter reports a large fixed
 * page count and maps each page to an image by modulo. A self-reposting runnable on a main-thread
 * Handler advances one page per delay. startRoll cancels any queued roll before posting a new one,
 * and detaching from the window cancels it, so at most one roll chain is pending.
 */
package com.obdaro.petroleum.mvp.views.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 轮播图: 图片循环显示 (页数远大于图片数, 第 position 页显示第 position % 图片数 张),
 * startRoll() 之后每隔 ROLL_DELAY 毫秒自动翻到下一页, 点击把图片的下标交给 OnItemClickListener
 */
public class CustomViewPager extends ViewPager {
    private static final int PAGE_COUNT = 10000;
    private static final long ROLL_DELAY = 3000;

    /**
     * The array stays empty until setImageResIds is called, so the adapter reports 0 pages and
     * instantiateItem never divides by a zero length.
     */
    private int[] imageResIds = new int[0];
    private OnItemClickListener onItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward, then queues itself again, so the roll goes on until its
            // callbacks are removed.
            setCurrentItem(getCurrentItem() + 1);
            handler.postDelayed(this, ROLL_DELAY);
        }
    };

    public CustomViewPager(Context context) {
        super(context);
    }

    public void setImageResIds(int[] imageResIds) {
        this.imageResIds = imageResIds;
        // Installing a new adapter on every call makes the pager rebuild its pages from the new
        // array.
        setAdapter(new RollAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 开始自动轮播
     */
    public void startRoll() {
        handler.removeCallbacks(rollRunnable);
        handler.postDelayed(rollRunnable, ROLL_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class RollAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageResIds.length == 0 ? 0 : PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 images, page 7 shows image 7 % 3 = 1, and a click on it reports 1, not 7.
            final int index = position % imageResIds.length;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imageResIds[index]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
