/*
 * Shows a source bitmap behind a dimming mask with a shape-shaped hole, lets the user pan it with
 * one finger and pinch-zoom it with two, and renders the part under the shape into a new bitmap.
 * The image is drawn centred on the origin through one chain: translate to the view centre, scale
 * by fitScale, then drawMatrix. adjustCropBounds and cropImage rebuild that same chain to move
 * between view and bitmap coordinates. When a gesture ends, adjustCropBounds animates a scale and
 * offset that keep the shape over the image, then bakes them into drawMatrix. Set the image after
 * layout, and set visibleBounds before setting a crop path.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图像形状裁剪视图
 */
public class ShapeImageCropView extends View {

    // 已经调整的画布裁剪区域路径
    public Path transformedPath = new Path();
    // 画布裁剪区域路径
    public Path cropPath;

    // 裁剪框的包围框
    public RectF cropBounds = new RectF();
    // 可见的图片显示区域 相对于View坐标系的Rect （相对View坐标系的原点在左上角）
    public Rect visibleBounds = new Rect();

    // 图像绘制Paint
    public Paint imagePaint;
    // 蒙版Paint
    public Paint overlayPaint;
    // 区域填充Paint
    public Paint fillPaint;

    // 蒙版BitMap
    public Bitmap overlayBitmap;

    // 源图
    public Bitmap sourceBitmap;

    // 记录触碰位置
    public PointF downPoint = new PointF();
    // 中点
    public PointF midPoint = new PointF();
    // 距离
    public float startDistance = 1f;

    // 图片绘制的方向矩阵
    public final Matrix drawMatrix = new Matrix();
    // 图片绘制的保存矩阵
    public final Matrix savedMatrix = new Matrix();
    // 图片绘制的临时矩阵
    public final Matrix tempMatrix = new Matrix();

    // 变换到原始图片的逆矩阵
    public final Matrix inverseMatrix = new Matrix();

    // 触摸模式
    public int touchMode = 0;
    // 图片进入界面适合界面大小的缩放倍率
    public float fitScale = 1.0f;
    // 裁剪框缩放比例
    public float cropScale = 1.0f;

    // 旋转角度
    public float rotation = 0;
    // 开始旋转角度
    public float startRotation = 0;

    // 参数手指按下位置X0
    public float touchX0;
    // 参数手指按下位置X1
    public float touchX1;
    // 参数手指按下位置Y0
    public float touchY0;
    // 参数手指按下位置Y1
    public float touchY1;

    // 图像修正动画
    public ValueAnimator animator;

    // 动画辅助 缩放变量
    public float animScale;
    // 动画辅助 偏移变量
    public float animOffsetX;
    // 动画辅助 偏移变量
    public float animOffsetY;

    // 动画辅助 目标缩放变量
    public float targetScale;
    // 动画辅助 目标偏移变量
    public float targetOffsetX;
    // 动画辅助 目标偏移变量
    public float targetOffsetY;

    /**
     * Each constructor builds the three paints, so drawing works whichever constructor inflates
     * the view.
     */
    public ShapeImageCropView(Context context) {
        super(context);
        initPaints();
    }

    public ShapeImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ShapeImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // Bitmap filtering keeps the image smooth when fitScale and drawMatrix resample it.
        imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With MULTIPLY, white overlay pixels leave the image unchanged, while the grey 0x4c (76
        // of 255) darkens it to about 30% brightness outside the shape.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * onAnimationEnd sets animator to null, so this is true only while a correction is playing;
     * touch input is ignored during that time.
     */
    public final boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    // 计算包围盒的中点
    public final void computeMidPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers, so the event must carry at least two of them.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 校正裁剪区域相对图片大小
     */
    public final void adjustCropBounds() {
        // Does nothing until a bitmap and a crop path are both set.
        if (sourceBitmap != null && cropPath != null && visibleBounds != null) {
            // 裁切包围盒
            cropPath.computeBounds(cropBounds, true);

            // 将裁剪线变换出来
            tempMatrix.setTranslate((visibleBounds.centerX() - cropBounds.centerX()), (visibleBounds.centerY() - cropBounds.centerY()));
            tempMatrix.postScale(cropScale, cropScale, visibleBounds.centerX(), visibleBounds.centerY());
            cropPath.transform(tempMatrix, transformedPath);

            float sourceHalfWidth = sourceBitmap.getWidth() * 0.5f;
            float sourceHalfHeight = sourceBitmap.getHeight() * 0.5f;
            // 源图坐标系的rect
            RectF sourceRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            sourceRect.offset(-sourceBitmap.getWidth() * 0.5f, -sourceBitmap.getHeight() * 0.5f);

            // 原图的矩阵 左上角坐标为(0 , 0)
            tempMatrix.setTranslate(getWidth() / 2, getHeight() / 2);
            tempMatrix.preScale(fitScale, fitScale);
            tempMatrix.preConcat(drawMatrix);
            // 求逆矩阵
            tempMatrix.invert(inverseMatrix);

            // 将裁切框变换为src源图坐标系下的坐标
            transformedPath.transform(inverseMatrix);
            // cropBounds now holds the shape's bounds in bitmap coordinates, replacing the path
            // bounds computed above.
            transformedPath.computeBounds(cropBounds, true);

            // 检测缩放
            float scale = 1.0f;
            Rect cropBoundsRect = new Rect();
            cropBounds.roundOut(cropBoundsRect);

            // If the shape is wider or taller than the bitmap, the image must grow. For example,
            // 1200-wide bounds over a 1000-wide bitmap give a scale of 1.2. The max with 1 means
            // it never shrinks. The bounds are then divided by the scale to express them in the
            // enlarged image's units.
            float scaleX = (float) cropBoundsRect.width() / (float) sourceBitmap.getWidth();
            float scaleY = (float) cropBoundsRect.height() / (float) sourceBitmap.getHeight();
            scale = Math.max(1.0f, Math.max(scaleX, scaleY));
            if (scale > 1.0f) {
                // 需要放大图片
                cropBounds.set(cropBounds.left / scale, cropBounds.top / scale, cropBounds.right / scale, cropBounds.bottom / scale);
            }

            float translateX = 0.0f;
            float translateY = 0.0f;

            // Only one side per axis is checked. For a half width of 500 and a crop left of -550,
            // translateX becomes -50, and preTranslate by -50 moves the image's left edge out to
            // meet the crop edge.
            if (cropBounds.left < -sourceHalfWidth) {
                translateX = cropBounds.left + sourceHalfWidth;
            } else if (cropBounds.right > sourceHalfWidth) {
                translateX = cropBounds.right - sourceHalfWidth;
            }

            if (cropBounds.top < -sourceHalfHeight) {
                translateY = cropBounds.top + sourceHalfHeight;
            } else if (cropBounds.bottom > sourceHalfHeight) {
                translateY = cropBounds.bottom - sourceHalfHeight;
            }

            // 有动画效果
            if (scale > 1.0f || translateX != 0 || translateY != 0) {
                targetScale = scale;
                targetOffsetX = translateX;
                targetOffsetY = translateY;

                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Interpolates from no change (scale 1, offset 0) to the target. onDraw
                        // applies scale and then translate, the same order onAnimationEnd bakes
                        // in, so the last frame matches the final state.
                        float value = (float) animation.getAnimatedValue();
                        animScale = 1.0f + (targetScale - 1.0f) * value;
                        animOffsetX = value * targetOffsetX;
                        animOffsetY = value * targetOffsetY;
                        invalidate();
                    }
                });

                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Committing the correction into drawMatrix and clearing animator stops
                        // onDraw from applying the animation terms a second time.
                        drawMatrix.preScale(targetScale, targetScale);
                        drawMatrix.preTranslate(targetOffsetX, targetOffsetY);
                        animator = null;
                        invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        }
    }

    /**
     * 应用形状
     *
     * @param resultPath 形状
     * @param wishWidth  宽
     * @param wishHeigth 高
     */
    public void applyCropPath(Path resultPath, int wishWidth, int wishHeigth) {
        // fitScale comes from the requested height alone. For example, wishHeigth 800 for a
        // 1600-pixel-tall bitmap gives 0.5. sourceBitmap must be set.
        float sourceWidth = sourceBitmap.getWidth();
        fitScale = ((float) wishHeigth) * 1.0f / ((float) sourceBitmap.getHeight());
        setCropPath(resultPath);
    }

    /**
     * 计算两点之间的距离
     */
    public final float spacing(MotionEvent event) {
        // The finger spacing gives the pinch ratio and the 10-pixel threshold used in
        // onTouchEvent.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Picks cropScale so the shape fits inside visibleBounds, then redraws the mask; it leaves the
     * image untouched.
     */
    public final void fitCropPath() {
        if (cropPath != null) {
            // 裁切包围盒
            cropPath.computeBounds(cropBounds, true);

            float width = cropBounds.width();
            float height = cropBounds.height();
            float visibleWidth = visibleBounds.width();
            float visibleHeight = visibleBounds.height();
            cropScale = 1.0f;
            // 检测裁剪线宽度或高度是否超出可见区域
            if (width > visibleWidth || height > visibleHeight) {
                // Cross-multiplying compares aspect ratios without dividing. For a 1200x600 path
                // in a 1000x800 area, 960000 is not less than 600000, so width limits and
                // cropScale is 1000/1200, about 0.83.
                if (width * visibleHeight < visibleWidth * height) {
                    cropScale = visibleHeight / height;
                } else {
                    cropScale = visibleWidth / width;
                }
            }
            // 裁剪线过小时放大
            else if (width < visibleWidth * 0.6f && height < visibleHeight * 0.7f) {
                // Small shapes grow to at most 60% of the visible width and 70% of its height. For
                // a 200x100 path in 1000x800, min(600/200, 560/100) gives 3, so the shape becomes
                // 600x300.
                cropScale = Math.min(visibleWidth * 0.6f / width, visibleHeight * 0.7f / height);
            }
            // Must follow the cropScale choice, because the overlay reads cropScale.
            updateOverlay();
        }
    }

    /**
     * With false, this returns the same bitmap object. With true, it redraws the bitmap into a new
     * RGB_565 bitmap of the same size with dithering; at that point config is always RGB_565.
     */
    public final Bitmap getSourceCopy(boolean forceRGB565) {
        if (!forceRGB565) {
            return sourceBitmap;
        }

        // 不压缩图片不用进行copy
        Bitmap.Config config = forceRGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), config);
        Paint paint = forceRGB565 ? new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG) :
                new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return result;
    }

    /**
     * 最后生成的图片
     *
     * @param forceRGB565 是否压缩为RGB565格式
     * @return Bitmap
     */
    public Bitmap cropImage(boolean forceRGB565) {
        // Bitmaps without alpha also go to RGB_565, which has no alpha channel to lose.
        boolean isCompress = forceRGB565 || !sourceBitmap.hasAlpha();

        // 没有修改裁切图片
        if (cropPath == null) {
            return sourceBitmap != null ? getSourceCopy(isCompress) : null;
        }

        // ValueAnimator.end() jumps to the end and fires onAnimationEnd, so the pending correction
        // is in drawMatrix before the crop is measured.
        if (isAnimating()) {
            animator.end();
        }

        RectF forceCropBounds = new RectF();
        cropPath.computeBounds(forceCropBounds, true);

        // 原图像变换的逆矩阵
        drawMatrix.invert(inverseMatrix);

        // 裁剪框变换
        float[] values = new float[2];
        values[0] = 1.0f;
        values[1] = 1.0f;
        // Gets drawMatrix's per-axis scale as column lengths, which stay correct under rotation.
        getMatrixScale(drawMatrix, values);

        // 得到矩阵变换缩放
        float scaleMatrixX = values[0];
        float scaleMatrixY = values[1];

        // 算出裁剪框相对原图大小
        cropPath.computeBounds(cropBounds, true);
        // Converts the shape size from view pixels to bitmap pixels. For example, a width of 300
        // with cropScale 2 is 600 on screen; dividing by fitScale 0.5 gives 1200, and dividing by
        // a drawMatrix scale of 1.5 gives 800.
        float scaleCropWidth = cropBounds.width() * cropScale / fitScale / scaleMatrixX;
        float scaleCropHeight = cropBounds.height() * cropScale / fitScale / scaleMatrixY;
        // The shape is centred on visibleBounds but the image is centred on the view, so this
        // offset carries that difference into the crop position.
        float translateX = visibleBounds.centerX() - getWidth() * 0.5f;
        float translateY = visibleBounds.centerY() - getHeight() * 0.5f;

        // Shifts the output so the crop rectangle's top-left corner becomes pixel (0,0) of the
        // result.
        float imageTranslateX = -(translateX / fitScale / scaleMatrixX - scaleCropWidth * 0.5f);
        float imageTranslateY = -(translateY / fitScale / scaleMatrixY - scaleCropHeight * 0.5f);
        float imageScaleX = 1.0f / scaleMatrixX;
        float imageScaleY = 1.0f / scaleMatrixY;

        // 源图片的一半大小宽高
        int srcHalfWidth = sourceBitmap.getWidth() / 2;
        int srcHalfHeight = sourceBitmap.getHeight() / 2;

        // 先根据剪裁框创建一个同样大小的矩形
        forceCropBounds.set(0, 0, scaleCropWidth, scaleCropHeight);
        forceCropBounds.offset(translateX / fitScale / scaleMatrixX - scaleCropWidth * 0.5f, translateY / fitScale / scaleMatrixY - scaleCropHeight * 0.5f);
        // 将创建的matrix矩阵 变换到源图上来 检查是否超出边界
        Rect forceCropRect = new Rect();
        // The rounded size becomes the output bitmap's size.
        forceCropBounds.round(forceCropRect);
        // 从中心缩放 保证完全覆盖mask
        float forceScale = 1.0f;
        float kOffset = 2.0f;
        RectF forceCropBoundsIn = new RectF(0, 0, forceCropRect.width(), forceCropRect.height());
        // Grows the rectangle to check by 2 pixels on each side, so rounding and antialiasing
        // cannot leave an uncovered edge.
        forceCropBoundsIn.inset(-kOffset, -kOffset);

        RectF boundsRect = new RectF();
        int tryCount = 0;
        // Each pass rebuilds the output transform with an extra forceScale about the bitmap
        // centre, maps the bitmap's bounds through it, and stops once they cover the enlarged crop
        // rectangle. There are at most 5 passes, and tempMatrix keeps the transform built in the
        // last one.
        do {
            tempMatrix.reset();
            tempMatrix.setTranslate(imageTranslateX, imageTranslateY);
            tempMatrix.preScale(imageScaleX, imageScaleY);
            tempMatrix.preConcat(drawMatrix);
            // 缩放矩阵
            tempMatrix.preScale(forceScale, forceScale);

            boundsRect.set(-srcHalfWidth, -srcHalfHeight, srcHalfWidth, srcHalfHeight);
            tempMatrix.mapRect(boundsRect);
            if (boundsRect.contains(forceCropBoundsIn)) {
                break;
            }

            // 向左边超出src
            if (forceCropBoundsIn.left < boundsRect.left) {
                // The ratio is taken from the mapped centre. With centre x 100, left edge 0 and
                // crop left -20, (100+20)/(100-0) gives 1.2, the growth that pushes the left edge
                // to -20. The right and bottom cases divide two negatives to get the same kind of
                // ratio.
                forceScale = Math.max(forceScale, (boundsRect.centerX() - forceCropBoundsIn.left) / (boundsRect.centerX() - boundsRect.left));
            }

            if (forceCropBoundsIn.top < boundsRect.top) {
                forceScale = Math.max(forceScale, (boundsRect.centerY() - forceCropBoundsIn.top) / (boundsRect.centerY() - boundsRect.top));
            }

            if (forceCropBoundsIn.right > boundsRect.right) {
                forceScale = Math.max(forceScale, (boundsRect.centerX() - forceCropBoundsIn.right) / (boundsRect.centerX() - boundsRect.right));
            }

            if (forceCropBoundsIn.bottom > boundsRect.bottom) {
                forceScale = Math.max(forceScale, (boundsRect.centerY() - forceCropBoundsIn.bottom) / (boundsRect.centerY() - boundsRect.bottom));
            }
        }
        while (++tryCount < 5);

        String string = "tryCount=" + tryCount;

        Bitmap.Config config = isCompress ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        // Uses RGB_565 when compressing and ARGB_8888 otherwise.
        Bitmap result = Bitmap.createBitmap(forceCropRect.width(), forceCropRect.height(), config);
        if (result != null) {
            Canvas canvas = new Canvas();
            canvas.setBitmap(result);

            canvas.save();
            // Draws into the same centred destination rect as onDraw, so tempMatrix places the
            // pixels exactly as they appear under the shape.
            canvas.concat(tempMatrix);
            // 画图
            canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new Rect(-srcHalfWidth, -srcHalfHeight, srcHalfWidth, srcHalfHeight), imagePaint);
            canvas.restore();
            String message = "origin: " + sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight() +
                    "   mask: " + forceCropRect.width() + ", " + forceCropRect.height() +
                    "   result: " + result.getWidth() + ", " + result.getHeight();
        }
        return result;
    }

    /**
     * 计算两个点之间的角度
     */
    public final float angleBetween(float x1, float y1, float x2, float y2) {
        // The sign of the dot product picks the half-plane, and asin of the normalised cross
        // product gives a signed angle in -90..90. Negative cosines mirror to 180 minus the angle,
        // and negatives wrap into 0..360. For example, (0,1) against (1,0) gives a cross product
        // of 1, asin of 90, and a dot product of 0, so the result is 90.
        float triangle = (float) ((x1 * x2 + y1 * y2) / Math.sqrt((x1 * x1 + y1 * y1) * (x2 * x2 + y2 * y2)));
        float angle = (float) Math.toDegrees((float) Math.asin((float) ((y1 * x2 - x1 * y2) / Math.sqrt((x1 * x1 + y1 * y1) * (x2 * x2 + y2 * y2)))));
        if (triangle < 0) {
            angle = 180 - angle;
        }
        if (angle < 0) {
            angle = angle + 360;
        }
        return angle;
    }

    /**
     * result needs room for two floats: scale x, then scale y. For a 2x zoom rotated 90°, MSCALE
     * is 0 and the skews are ±2, so both values come out as 2.
     */
    public final void getMatrixScale(Matrix matrix, float[] result) {
        float[] value = new float[9];
        matrix.getValues(value);
        float scaleX = (float) Math.sqrt(value[Matrix.MSCALE_X] * value[Matrix.MSCALE_X] + value[Matrix.MSKEW_Y] * value[Matrix.MSKEW_Y]);
        float scaleY = (float) Math.sqrt(value[Matrix.MSCALE_Y] * value[Matrix.MSCALE_Y] + value[Matrix.MSKEW_X] * value[Matrix.MSKEW_X]);
        result[0] = scaleX;
        result[1] = scaleY;
    }

    /**
     * Redraws the mask in view coordinates; when there is no crop path it draws nothing. The
     * translation reads cropBounds as it stands, and fitCropPath sets it to the raw path bounds
     * just before calling here.
     */
    public final void updateOverlay() {
        Canvas canvas = new Canvas();
        canvas.setBitmap(overlayBitmap);

        if (cropPath != null) {
            // 填充背景
            fillPaint.setColor(Color.rgb(0x4c, 0x4c, 0x4c));
            canvas.drawPaint(fillPaint);

            // 改变裁剪框
            tempMatrix.setTranslate((visibleBounds.centerX() - cropBounds.centerX()), (visibleBounds.centerY() - cropBounds.centerY()));
            tempMatrix.postScale(cropScale, cropScale, visibleBounds.centerX(), visibleBounds.centerY());

            cropPath.transform(tempMatrix, transformedPath);
            // Leaves cropBounds holding the shape's bounds in view coordinates.
            transformedPath.computeBounds(cropBounds, true);

            fillPaint.setColor(Color.WHITE);
            canvas.drawPath(transformedPath, fillPaint);
        }

        // Detaches the canvas so it no longer refers to overlayBitmap.
        canvas.setBitmap(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (sourceBitmap != null) {
            canvas.save();
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.scale(fitScale, fitScale);
            canvas.concat(drawMatrix);
            // While animating, the interpolated scale and offset sit after drawMatrix, matching
            // preScale then preTranslate in onAnimationEnd.
            if (isAnimating()) {
                canvas.scale(animScale, animScale);
                canvas.translate(animOffsetX, animOffsetY);
            }

            // The destination rect is centred on the origin, so the matrix chain scales about the
            // bitmap centre.
            canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new Rect(-sourceBitmap.getWidth() / 2, -sourceBitmap.getHeight() / 2, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2), imagePaint);
            canvas.restore();
        }
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, overlayPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height, so a collapsed view keeps its old
        // overlay.
        if (w == 0 || h == 0) {
            return;
        }
        // The overlay matches the view size, so the mask and shape are drawn directly in view
        // coordinates.
        overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        updateOverlay();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnimating()) {
            // Returning false drops the whole gesture, so a running correction is not disturbed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                // touchMode 1 is pan, 2 is pinch and 0 is idle. Every move restarts from
                // savedMatrix, so offsets are measured from the down point and do not pile up.
                touchMode = 1;
                savedMatrix.set(drawMatrix);
                startRotation = rotation;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                touchX0 = event.getX(0);
                touchX1 = event.getX(1);
                touchY0 = event.getY(0);
                touchY1 = event.getY(1);

                startDistance = spacing(event);
                // Fingers closer than 10 pixels leave the mode unchanged, which keeps the pinch
                // ratio away from a tiny divisor.
                if (startDistance > 10f) {
                    computeMidPoint(midPoint, event);
                    touchMode = 2;
                }
                // Snapshotting again lets the pinch start from the transform the pan produced.
                savedMatrix.set(drawMatrix);
                startRotation = rotation;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops movement until the next down; only the last
                // finger up triggers the correction.
                touchMode = 0;
                if (MotionEvent.ACTION_UP == event.getActionMasked()) {
                    adjustCropBounds();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // 单指 移动
                    drawMatrix.set(savedMatrix);

                    // 计算当前点所在原图中的位置
                    tempMatrix.setScale(fitScale, fitScale);
                    tempMatrix.preConcat(drawMatrix);
                    tempMatrix.invert(inverseMatrix);

                    float[] movePos = new float[2];
                    movePos[0] = event.getX() - downPoint.x;
                    movePos[1] = event.getY() - downPoint.y;
                    inverseMatrix.mapVectors(movePos);
                    drawMatrix.preTranslate(movePos[0], movePos[1]);
                } else if (touchMode == 2) {
                    float distance = spacing(event);
                    if (distance > 10f) {
                        // 还原为初始位置
                        drawMatrix.set(savedMatrix);

                        // 计算当前点所在原图中的位置
                        float[] matrixMidPoint = new float[2];
                        // The pinch centre is made relative to the view centre, then mapped into
                        // image coordinates so preScale pivots on the point under the fingers.
                        matrixMidPoint[0] = midPoint.x - getWidth() * 0.5f;
                        matrixMidPoint[1] = midPoint.y - getHeight() * 0.5f;
                        tempMatrix.setScale(fitScale, fitScale);
                        tempMatrix.preConcat(drawMatrix);
                        tempMatrix.invert(inverseMatrix);
                        inverseMatrix.mapPoints(matrixMidPoint);

                        // 保持图片中点不变
                        // 缩放
                        float scale = distance / startDistance;
                        drawMatrix.preScale(scale, scale, matrixMidPoint[0], matrixMidPoint[1]);

                        // 旋转
                        float[] lines = new float[4];
                        // Compares the current finger vector with the one at pointer-down, both
                        // mapped into image space, to get the turn in 0..360 degrees.
                        lines[0] = event.getX(0) - event.getX(1);
                        lines[1] = event.getY(0) - event.getY(1);
                        lines[2] = touchX0 - touchX1;
                        lines[3] = touchY0 - touchY1;

                        inverseMatrix.mapVectors(lines);
                        float angle = angleBetween(lines[0], lines[1], lines[2], lines[3]);
                        float rotationAngle = startRotation + angle;
                        if (rotationAngle > 360) {
                            rotationAngle = rotationAngle % 360;
                        }
                        // Snaps to within 2 degrees of each right angle. For example, a start of
                        // 85 plus a turn of 4.5 gives 89.5, which becomes 90.
                        if (rotationAngle < 2 && rotationAngle > -2) {
                            rotationAngle = 0;
                        }
                        if (rotationAngle < 92 && rotationAngle > 88) {
                            rotationAngle = 90;
                        }
                        if (rotationAngle < 182 && rotationAngle > 178) {
                            rotationAngle = 180;
                        }
                        if (rotationAngle < 272 && rotationAngle > 268) {
                            rotationAngle = 270;
                        }
                        if (rotationAngle < 362 && rotationAngle > 358) {
                            rotationAngle = 360;
                        }
                        float arg = rotationAngle - startRotation;
                        // The result wraps into 0..360, so a snapped 360 becomes 0. It becomes
                        // startRotation at the next down.
                        rotation = startRotation + arg;
                        rotation = rotation % 360;
                    }
                }
                break;

        }
        // Every handled event redraws, and returning true keeps the rest of the gesture coming to
        // this view.
        invalidate();
        return true;
    }

    /**
     * 设置裁剪路径
     *
     * @param path 裁剪路径
     */
    public void setCropPath(Path path) {
        this.cropPath = path;
        // fitCropPath must run first, because adjustCropBounds reads the cropScale it sets.
        fitCropPath();
        adjustCropBounds();
        invalidate();
    }

    public final void setSourceBitmap(Bitmap bitmap) {
        // 判断是否需要修改底图
        boolean equal = sourceBitmap != null && bitmap != null && sourceBitmap.getWidth() == bitmap.getWidth() && sourceBitmap.getHeight() == bitmap.getHeight();
        this.sourceBitmap = bitmap;
        if (!equal) {
            if (bitmap != null) {
                float scaleX = bitmap.getWidth();
                float scaleY = sourceBitmap.getHeight();
                float targetWidth = getWidth();
                float targetHeight = getHeight();

                // Fits so the image covers the view. For example, a 2000x1000 bitmap in a
                // 1000x1000 view gives 2000000 > 1000000, so fitScale is 1000/1000 = 1 and the
                // sides overflow. This needs the view laid out, because it reads getWidth and
                // getHeight.
                if (scaleX * targetHeight > targetWidth * scaleY) {
                    // 按高度适配
                    fitScale = targetHeight / scaleY;
                } else {
                    fitScale = targetWidth / scaleX;
                }
            }
            // A new size or a null bitmap also clears any pan and zoom.
            drawMatrix.reset();
        }
    }

    /**
     * 图片设置
     *
     * @param bitmap 图片
     */
    public void setImage(Bitmap bitmap) {
        setSourceBitmap(bitmap);
        invalidate();
    }

    /**
     * 设置能够看见的显示区域 相对于View坐标系的Rect
     * 相对View坐标系的原点在左上角
     *
     * @param r 显示区域
     */
    public void setVisibleBounds(Rect r) {
        if (r != null) {
            // A null argument is ignored. Otherwise the values are copied into the existing rect,
            // so the field keeps the same object.
            visibleBounds.set(r);
        }
    }
}
