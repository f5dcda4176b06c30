/*
 * Stand-in for com.youth.banner.loader.ImageLoader of the com.youth.banner 1.4-style image
 * carousel, which is not served. Written from the app's callers only: the carousel creates one
 * ImageView per image and hands it to displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
