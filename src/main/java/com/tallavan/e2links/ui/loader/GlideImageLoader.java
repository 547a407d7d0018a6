/*
 * Lets the banner library load images through Glide, which takes each path object as it is.
 */
package com.tallavan.e2links.ui.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * <pre>
 *     desc  : Banner图加载器
 * </pre>
 */

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Using the application context ties the request to the application's lifecycle rather
        // than to an activity's.
        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
