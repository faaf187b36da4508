/*
 * Starts one image request through ImageLoader for a URL and hands the result to a
 * BitmapLoadCallback, which fills the view's cache. PageFlipView.loadBitmapAsync posts it to the
 * main thread. It does nothing when the host activity is finishing or destroyed, or when the URL
 * is already listed as loading. Only non-preload requests add the URL to that list.
 */
package com.elrebex.note.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.core.common.ImageLoader;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class BitmapLoadTask implements Runnable
{
    public final PageFlipView pageFlipView;
    public final String url;
    public final boolean preload;
    public final int width;
    public final int height;

    public BitmapLoadTask(PageFlipView pageFlipView, String url, boolean preload, int width, int height)
    {
        this.pageFlipView = pageFlipView;
        this.url = url;
        this.preload = preload;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run()
    {
        // 防止不必要的加载
        Context context = pageFlipView.getContext();
        if (context instanceof Activity)
        {
            Activity activity = ((Activity) context);
            if (activity.isFinishing())
            {
                return;
            }

            // Activity.isDestroyed exists only from API 17, so older devices rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                if(activity.isDestroyed())
                {
                    return;
                }
            }
        }

        if (PageFlipView.getLoadingUrls(pageFlipView).contains(url))
        {
            // 正在下载，不用再下载了
            return;
        }

        // Preloads are not added to the list, so a later visible-page request for the same URL can
        // still start its own load.
        if (!preload)
        {
            // 添加到正在加载中列表
            PageFlipView.getLoadingUrls(pageFlipView).add(url);
        }

        BaseRequestOptions options = new RequestOptions();

        // The size override applies only when both sides are positive. loadBitmap passes 0 and 0,
        // so those requests are made without an override.
        if (width > 0)
        {
            if (height > 0)
            {
                options = (RequestOptions) options.override(width, height);
            }
        }

        ImageLoader.with(pageFlipView.getContext()).asBitmap().load(url).apply(options)
                .into(new BitmapLoadCallback(this));
    }
}
