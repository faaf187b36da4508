/*
 * Loads banner images through the app's ImageLoader at high priority, stretching each image to
 * fill its view.
 */
package com.elrebex.note.util;

import android.content.Context;
import android.widget.ImageView;

import com.elrebex.m_common.ui.banner.GlideImageLoader;
import com.bumptech.glide.Priority;

import app.core.common.ImageLoader;
import app.core.note.widget.image.ImageLoadListener;

/**
 * Banner中的图片加载
 */
public class BannerImageLoader extends GlideImageLoader
{
    @Override
    public void displayImage(Context context, Object path, ImageView imageView)
    {
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same listener serves as placeholder and error handler and is built from the image
        // view's own context.
        ImageLoadListener listener = new ImageLoadListener(imageView.getContext());
        ImageLoader.with(context.getApplicationContext()).load(path).placeholder(listener).error(listener).priority(Priority.HIGH).into(imageView);
    }
}
