/*
 * Receives a decoded bitmap from the image request started by BitmapLoadTask and stores it in the
 * owning PageFlipView's cache. It also clears the URL from the in-progress list.
 */
package com.elrebex.note.ui.customview;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapLoadCallback extends SimpleTarget<Bitmap>
{
    public final BitmapLoadTask bitmapLoadTask;

    public BitmapLoadCallback(BitmapLoadTask bitmapLoadTask)
    {
        this.bitmapLoadTask = bitmapLoadTask;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
    {
        //从正在加载列表中删除
        PageFlipView.getLoadingUrls(bitmapLoadTask.pageFlipView).remove(bitmapLoadTask.url);
        PageFlipView.getBitmapCache(bitmapLoadTask.pageFlipView).put(bitmapLoadTask.url, resource);
        // Preload results only fill the cache. A visible-page load also asks for a new frame, so
        // the renderer's next loadBitmap call finds the bitmap.
        if (!bitmapLoadTask.preload)
        {
            //刷新页面
            bitmapLoadTask.pageFlipView.requestRender();
        }
    }
}
