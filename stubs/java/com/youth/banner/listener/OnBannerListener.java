/*
 * Stand-in for com.youth.banner.listener.OnBannerListener of the com.youth.banner 1.4-style image
 * carousel, which is not served. Written from the app's callers only.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
