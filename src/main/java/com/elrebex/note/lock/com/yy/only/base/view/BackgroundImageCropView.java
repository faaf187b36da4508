package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * 锁屏背景图裁剪视图: 视图中间是固定大小的矩形裁剪框, 图片可在框下拖动缩放, 结果为框内的图片
 */
public class BackgroundImageCropView extends ShapeImageCropView {

    public BackgroundImageCropView(Context context) {
        super(context);
    }

    /**
     * 设置裁剪框大小, 在视图测量之后调用
     */
    public void setCropSize(int width, int height) {
        setVisibleBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
        Path path = new Path();
        path.addRect(0, 0, width, height, Path.Direction.CW);
        setCropPath(path);
    }

    /**
     * @param forceRGB565 是否压缩为RGB565格式
     */
    public Bitmap getCroppedBitmap(boolean forceRGB565) {
        return cropImage(forceRGB565);
    }
}
