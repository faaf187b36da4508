package com.elrebex.note.ui.customview;

import android.graphics.Bitmap;

import d.g.a.p.k.h_2;
import d.g.a.p.l.d_2;

public class BitmapLoadCallback extends h_2<Bitmap>
{
    public final BitmapLoadTask bitmapLoadTask;

    public BitmapLoadCallback(BitmapLoadTask bitmapLoadTask)
    {
        this.bitmapLoadTask = bitmapLoadTask;
    }

    @Override
    public void b(Bitmap resource, d_2<? super Bitmap> transition)
    {
        //从正在加载列表中删除
        PageFlipView.getLoadingUrls(bitmapLoadTask.pageFlipView).remove(bitmapLoadTask.url);
        PageFlipView.getBitmapCache(bitmapLoadTask.pageFlipView).put(bitmapLoadTask.url, resource);
        if (!bitmapLoadTask.preload)
        {
            //刷新页面
            bitmapLoadTask.pageFlipView.requestRender();
        }
    }
}
