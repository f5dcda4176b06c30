/*
 * Stand-in for com.youth.banner.Transformer of the com.youth.banner 1.4-style image carousel,
 * which is not served. Written from the app's callers only: the page animations handed to
 * Banner.setBannerAnimation.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> CubeOut = CubeOutTransformer.class;

    /** The pages turn like the outside faces of a cube. */
    public static class CubeOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0f ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(position > -1f && position < 1f ? 90f * position : 0f);
        }
    }
}
