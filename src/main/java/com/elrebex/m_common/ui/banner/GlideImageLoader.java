package com.elrebex.m_common.ui.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载器: 子类把 path 指向的图片放进 imageView.
 */
public abstract class GlideImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
