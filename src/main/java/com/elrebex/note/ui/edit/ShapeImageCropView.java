/*
 * Shows a bitmap behind a shaped crop outline, optionally inside a photo frame, lets the user
 * drag, pinch-zoom and rotate the image, and renders the part under the outline as a new bitmap in
 * source-image pixels. The user transform lives in mImageMatrix, in coordinates centred on the
 * bitmap, and onDraw applies it after a translate to the view centre and a uniform mBaseScale. The
 * crop shape is recentred on mCropRect and scaled by mCropScale. Setters such as setImage,
 * setCropPath, setFrame and setOriginalMode recompute these scales and then rebuild the on-screen
 * paths and pull the image back over the crop area. crop maps the on-screen crop rectangle back
 * through the same matrices to produce the output.
 */
package com.elrebex.note.ui.edit;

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

import app.util.ScreenUtils;
import app.util.ToastUtils2;

/**
 * 不规则边框的图片裁剪视图, 裁剪区域最后换算到原始图片的坐标.
 */
public class ShapeImageCropView extends View {
    /**
     * Touch states: MODE_TRANSLATE follows one finger, MODE_SCALE pinches and rotates once two
     * fingers are more than 10 px apart, and MODE_NONE ignores moves.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_TRANSLATE = 1;
    private static final int MODE_SCALE = 2;

    /**
     * Crop path as placed on screen, recentred on mCropRect and scaled by mCropScale; rebuilt by
     * updateCropMatrix and adjustImageBounds.
     */
    public Path mTempCropPath = new Path();
    /**
     * Scratch bounds reused by many methods; after updateCropMatrix it holds the on-screen crop
     * bounds, but later calls overwrite it.
     */
    public RectF mCropBounds = new RectF();
    /**
     * Rectangle on the view whose centre the crop shape is moved to: the visible bounds by
     * default, or the hole of the frame when one is set.
     */
    public Rect mCropRect = new Rect();
    public PointF mDownPoint = new PointF();
    public PointF mMidPoint = new PointF();

    /**
     * Positions of both pointers when the second finger went down; their difference is the
     * reference vector for rotation.
     */
    public float mStartX0;
    public float mStartY0;
    public float mStartX1;
    public float mStartY1;
    /**
     * Finger spacing at the second pointer-down; the pinch zoom factor is the current spacing
     * divided by this.
     */
    public float mLastSpacing = 1;

    /**
     * User transform of the image in bitmap-centred units; the screen transform is view-centre
     * translate × mBaseScale × this matrix.
     */
    public final Matrix mImageMatrix = new Matrix();
    /**
     * Copy of mImageMatrix taken at pointer-down, so every move rebuilds from it instead of
     * compounding per-event deltas.
     */
    public final Matrix mSavedMatrix = new Matrix();
    /**
     * Scratch matrices, overwritten by adjustImageBounds, crop, updateCropMatrix and touch
     * handling.
     */
    public final Matrix mDrawMatrix = new Matrix();
    public final Matrix mInverseMatrix = new Matrix();

    public int mTouchMode = MODE_NONE;
    /**
     * Uniform scale from bitmap pixels to view pixels, applied outside mImageMatrix.
     */
    public float mBaseScale = 1;
    /**
     * Scale from crop path units to on-screen size.
     */
    public float mCropScale = 1;
    /**
     * Accumulated rotation in degrees from pinch gestures; mStartRotation holds its value when the
     * gesture began.
     */
    public float mRotation = 0;
    public float mStartRotation = 0;
    /**
     * When true, no mask or border is drawn and crop returns the source bitmap itself.
     */
    public boolean mOriginalMode = false;

    /**
     * Rect given to setVisibleBounds; mCropRect falls back to it when no frame is set.
     */
    public Rect mVisibleBoundsRect = new Rect();

    public Path mCropPath;

    public Bitmap mBitmap;
    /**
     * Frame overlay drawn centred over the image and composited onto the cropped result;
     * mFrameScale fits it into mMaxFrameWidth × mMaxFrameHeight.
     */
    public Bitmap mFrame;
    public float mFrameScale = 1f;    // 相框大小相关
    public float mMaxFrameWidth = ScreenUtils.dpToPx(231);
    public float mMaxFrameHeight = ScreenUtils.dpToPx(307);
    /**
     * Largest on-screen size that fitCropPath fits the crop shape into.
     */
    public float mMaxCropWidth = ScreenUtils.dpToPx(217);
    public float mMaxCropHeight = ScreenUtils.dpToPx(289);
    public Paint mPaint;
    /**
     * Centred rectangle of the scaled frame in view coordinates, built in setFrame.
     */
    public Path mFramePath;
    /**
     * mMaskPath and mBorderPath hold the on-screen crop shape used by drawMask and drawBorder.
     */
    public Path mBorderPath = new Path();

    // 缓存相关
    public Rect mSrcRect = new Rect();
    public Rect mDstRect = new Rect();
    public Rect mFrameSrcRect = new Rect();
    public Rect mFrameDstRect = new Rect();
    public Paint mMaskPaint;
    public Path mMaskPath = new Path();
    /**
     * MULTIPLY blends the image onto the mask: under the white crop shape the image keeps its
     * colours, under the grey surround it is darkened.
     */
    public PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    public ValueAnimator mAnimator;
    /**
     * Current interpolated scale and offset that onDraw applies after mImageMatrix while the
     * correction animation runs.
     */
    public float mAnimScale;
    public float mAnimTx;
    public float mAnimTy;
    /**
     * Final scale and offset chosen by adjustImageBounds; they are folded into mImageMatrix when
     * the animation ends.
     */
    public float mAnimStartScale;
    public float mAnimDx;
    public float mAnimDy;

    public ShapeImageCropView(Context context) {
        super(context);
        initPaint();
    }

    public ShapeImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShapeImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Called by every constructor. mMaskPaint draws bitmaps with filtering and takes temporary
     * xfermodes in onDraw and crop; mPaint is restyled for the mask fill and the border stroke.
     */
    public final void initPaint() {
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final boolean isAnimating() {
        // True only while the bounds-correction animation runs; onAnimationEnd clears mAnimator,
        // so afterwards this returns false.
        return mAnimator != null && mAnimator.isRunning();
    }

    public boolean isOriginalMode() {
        return mOriginalMode;
    }

    public final void calcMidPoint(PointF point, MotionEvent event) {
        // Needs at least two pointers; it is only called on pointer-down, where a second pointer
        // exists.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 判断并调整图片到合适的位置
     */
    public final void adjustImage() {
        // Same correction as adjustImageBounds, applied to mImageMatrix at once without animation.
        adjustImageBounds(false);
    }

    /**
     * Keeps the image covering the crop shape: maps the on-screen crop into bitmap-centred
     * coordinates, enlarges the image when the crop is bigger than the bitmap, then shifts it so
     * the crop lies inside the bitmap. With animate true the change plays over 200 ms through
     * mAnimScale, mAnimTx and mAnimTy; otherwise it is applied immediately.
     */
    public final void adjustImageBounds(boolean animate) {
        if (mBitmap == null || mCropPath == null || mCropRect == null) {
            return;
        }

        // 计算当前mImageMatrix在画幅(cropRect)的大小
        mCropPath.computeBounds(mCropBounds, true);

        // Same placement as updateCropMatrix: the crop bounds centre moves onto mCropRect's
        // centre, then scales by mCropScale about that centre.
        mDrawMatrix.setTranslate(mCropRect.centerX() - mCropBounds.centerX(), mCropRect.centerY() - mCropBounds.centerY());
        mDrawMatrix.postScale(mCropScale, mCropScale, mCropRect.centerX(), mCropRect.centerY());
        mCropPath.transform(mDrawMatrix, mTempCropPath);

        // 转换到原图坐标进行计算
        float imageCenterX = mBitmap.getWidth() * 0.5f;
        float imageCenterY = mBitmap.getHeight() * 0.5f;
        RectF imageRectF = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // Bitmap rectangle centred on the origin, matching how onDraw draws the bitmap; the edge
        // checks below compare against imageCenterX and imageCenterY.
        imageRectF.offset(-mBitmap.getWidth() * 0.5f, -mBitmap.getHeight() * 0.5f);

        // 把图片显示的matrix逆转回来，对比映射
        mDrawMatrix.setTranslate(getWidth() / 2, getHeight() / 2);
        mDrawMatrix.preScale(mBaseScale, mBaseScale);
        mDrawMatrix.preConcat(mImageMatrix);
        // Inverse of the screen transform onDraw uses, so the crop shape can be taken from view
        // pixels into bitmap-centred units.
        mDrawMatrix.invert(mInverseMatrix);

        // 逆转后的裁剪区域路径映射到原图
        mTempCropPath.transform(mInverseMatrix);
        mTempCropPath.computeBounds(mCropBounds, true);

        // 裁剪区域在原图的最小比例
        Rect roundoutRect = new Rect();
        mCropBounds.roundOut(roundoutRect);
        // Factor by which the image must grow so the crop's bounding box fits in the bitmap, never
        // below 1. Example: bitmap 100×80 and crop bounds 120×60 give max(1, 1.2, 0.75) = 1.2.
        float minScale = Math.max(1, Math.max(roundoutRect.width() / (float) mBitmap.getWidth(), roundoutRect.height() / (float) mBitmap.getHeight()));
        if (minScale > 1) {
            // Expresses the crop in the coordinates of the enlarged image, scaled about the bitmap
            // centre; in the example (-60,-30,60,30) becomes (-50,-25,50,25).
            mCropBounds.set(mCropBounds.left / minScale, mCropBounds.top / minScale, mCropBounds.right / minScale, mCropBounds.bottom / minScale);
        }

        float deltaX = 0;
        float deltaY = 0;

        // Offsets are measured in those enlarged-image coordinates. Example with a 100-wide bitmap
        // (imageCenterX 50): crop left at -70 gives deltaX = 50 - 70 = -20, and translating the
        // image by -20 moves its left edge to -70.
        if (mCropBounds.left < -imageCenterX) {
            // 裁剪区域超出图片左边界
            deltaX = imageCenterX + mCropBounds.left;
        } else if (mCropBounds.right > imageCenterX) {
            // 裁剪区域超出图片右边界
            deltaX = mCropBounds.right - imageCenterX;
        }
        if (mCropBounds.top < -imageCenterY) {
            // 裁剪区域超出图片上边界
            deltaY = imageCenterY + mCropBounds.top;
        } else if (mCropBounds.bottom > imageCenterY) {
            // 裁剪区域超出图片下边界
            deltaY = mCropBounds.bottom - imageCenterY;
        }

        // Nothing changes when the crop already fits inside the image.
        if (minScale > 1 || deltaX != 0 || deltaY != 0) {
            mAnimStartScale = minScale;
            mAnimDx = deltaX;
            mAnimDy = deltaY;

            if (animate) {
                // Progress runs from 0 to 1 and interpolates from no change (scale 1, offset 0) to
                // the target; onDraw applies these after mImageMatrix, mirroring the preScale and
                // preTranslate order used at the end.
                mAnimator = ValueAnimator.ofFloat(0, 1);
                mAnimator.setDuration(200);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        mAnimScale = 1 + progress * (mAnimStartScale - 1);
                        mAnimTx = progress * mAnimDx;
                        mAnimTy = progress * mAnimDy;
                        invalidate();
                    }
                });
                mAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 应用到原Matrix
                        mImageMatrix.preScale(mAnimStartScale, mAnimStartScale);
                        // With the preScale above this forms M·S·T, so the offset acts in
                        // enlarged-image units, the same units deltaX and deltaY were measured in.
                        mImageMatrix.preTranslate(mAnimDx, mAnimDy);
                        mAnimator = null;
                        invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                mAnimator.start();
            } else {
                // 应用到原Matrix
                mImageMatrix.preScale(minScale, minScale);
                mImageMatrix.preTranslate(mAnimDx, mAnimDy);
                mAnimator = null;
                invalidate();
            }
        }
    }

    /**
     * Fills the whole canvas grey, then the on-screen crop shape white; onDraw multiplies the
     * image over this so only the crop area keeps full brightness.
     */
    public final void drawMask(Canvas canvas) {
        if (mCropPath != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(0x4C, 0x4C, 0x4C));
            canvas.drawPaint(mPaint);

            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mMaskPath, mPaint);
        }
    }

    /**
     * One-pixel grey outline of the on-screen crop shape; onDraw calls it only when no frame is
     * shown.
     */
    public final void drawBorder(Canvas canvas) {
        if (mCropPath != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.parseColor("#bfbfbf"));
            mPaint.setStrokeWidth(1);
            canvas.drawPath(mBorderPath, mPaint);
        }
    }

    /**
     * Shaped crop, not the full rectangle.
     */
    public Bitmap getCroppedBitmap(boolean jpeg) {
        return crop(jpeg, false);
    }

    /**
     * 获取裁剪的图片, 有相框时叠加相框. needFullImage为true时, 返回未按形状裁剪的矩形图片
     */
    public Bitmap crop(boolean jpeg, boolean needFullImage) {
        // Results: the source bitmap itself in original mode, copyImage's result when no crop path
        // is set, null after a message when the mapped crop is empty, and otherwise a new
        // ARGB_8888 bitmap sized in source pixels.
        if (mBitmap == null) {
            return null;
        }

        // 如果要生成的是jpg图片, 且原图片没有透明通道, 则使用rgb565格式创建bitmap
        jpeg = jpeg && !mBitmap.hasAlpha();
        // 原始图片的裁剪, 直接返回原始图片
        if (mOriginalMode) {
            return mBitmap;
        }

        // 无裁剪路径, 只复制图片
        if (mCropPath == null) {
            return mBitmap != null ? copyImage(jpeg) : null;
        }

        // Ends a running correction so its target is folded into mImageMatrix before the matrices
        // are read.
        if (isAnimating()) {
            mAnimator.end();
        }

        RectF boundsRectF = new RectF();
        mCropPath.computeBounds(boundsRectF, true);

        mImageMatrix.invert(mInverseMatrix);
        float[] values = new float[2];
        values[0] = 1;
        values[1] = 1;
        // Scale magnitudes of the user transform, used to turn on-screen sizes into source pixels.
        getMatrixScale(mImageMatrix, values);
        float imageScaleXSx = values[0];
        float imageScaleY = values[1];

        // 裁剪区域转化到原图显示的坐标上来
        mCropPath.computeBounds(mCropBounds, true);
        // On-screen crop size (path bounds × mCropScale) divided by both display scales gives its
        // size in source pixels. Example: bounds 200 wide, mCropScale 1.5, mBaseScale 0.5, user
        // zoom 2 → 200 × 1.5 / 0.5 / 2 = 300 px.
        float maskWidth = mCropBounds.width() * mCropScale / mBaseScale / imageScaleXSx;
        float maskHeight = mCropBounds.height() * mCropScale / mBaseScale / imageScaleY;
        // View中心点偏移(原点 = View的中心点)
        float offsetX = mCropRect.centerX() - getWidth() * 0.5f;
        // Crop centre relative to the view centre, because the image is drawn with the view centre
        // as origin; converted below with the same scales.
        float offsetY = mCropRect.centerY() - getHeight() * 0.5f;
        // 换算到原图的偏移
        offsetX = offsetX / mBaseScale / imageScaleXSx;
        offsetY = offsetY / mBaseScale / imageScaleY;
        // 裁剪区域(左上角为原点)
        float baseScale = mBaseScale;
        int bitmapWidthHalf = mBitmap.getWidth() / 2;
        int bitmapHeightHalf = mBitmap.getHeight() / 2;
        RectF maskRectByImage = new RectF(0, 0, maskWidth, maskHeight);
        // Crop rectangle of maskWidth × maskHeight centred on the converted offset, in
        // view-centred units divided by the display scales.
        maskRectByImage.offset(offsetX - maskWidth * 0.5f, offsetY - maskHeight * 0.5f);
        // 裁剪区域转化Rect, 保证是真实的像素坐标
        Rect maskRect = new Rect();
        // Rounded to whole pixels; its width and height become the output bitmap size.
        maskRectByImage.round(maskRect);
        // Inverted so the matrix below can undo the user zoom while keeping its rotation and
        // offset.
        imageScaleXSx = 1.0f / imageScaleXSx;
        imageScaleY = 1.0f / imageScaleY;

        // 图片显示，裁剪矩阵对比
        float scale = 1;
        // Output area grown by 2 px on each side, so the image must cover slightly more than the
        // output and leave no uncovered edge.
        RectF elementRect = new RectF(0, 0, maskRect.width(), maskRect.height());
        elementRect.inset(-2, -2);
        RectF imageRect = new RectF();
        float dx = -maskRectByImage.left;
        float dy = -maskRectByImage.top;

        // 图片坐标映射到裁剪区域坐标, 确认比例, 使图片能覆盖裁剪区域 (坐标变换顺序从右到左)
        int tryCount = 0;
        // mDrawMatrix maps bitmap-centred points to output pixels: extra cover scale, user
        // transform, undo of its zoom, then the crop corner moved to (0,0). With rotation the
        // mapped image may not cover the output, so scale grows until the image's mapped bounding
        // box contains elementRect, for at most 5 passes.
        while (true) {
            mDrawMatrix.reset();
            // 把裁剪区域坐标映射到图片坐标
            mDrawMatrix.setTranslate(dx, dy);                             // 裁剪区域左上角移到原点
            mDrawMatrix.preScale(imageScaleXSx, imageScaleY);             // 缩放到缩放之前原图坐标
            // 把图片坐标映射到View坐标
            mDrawMatrix.preConcat(mImageMatrix);                          // 还原缩放旋转

            // 把View坐标映射到图片坐标进行匹配
            mDrawMatrix.preScale(scale, scale);                           // 应用覆盖裁剪区域所需的缩放
            imageRect.set(-bitmapWidthHalf, -bitmapHeightHalf, bitmapWidthHalf, bitmapHeightHalf);
            mDrawMatrix.mapRect(imageRect);

            if (imageRect.contains(elementRect)) {
                break;
            }

            if (elementRect.left < imageRect.left) {
                // Scale about the image centre that brings this edge out to the output edge.
                // Example: image centre x 50, left 10, output left -2 gives (50 + 2) / (50 - 10) =
                // 1.3.
                scale = Math.max(scale, (imageRect.centerX() - elementRect.left) / (imageRect.centerX() - imageRect.left));
            }
            if (elementRect.top < imageRect.top) {
                scale = Math.max(scale, (imageRect.centerY() - elementRect.top) / (imageRect.centerY() - imageRect.top));
            }
            if (elementRect.right > imageRect.right) {
                scale = Math.max(scale, (imageRect.centerX() - elementRect.right) / (imageRect.centerX() - imageRect.right));
            }
            if (elementRect.bottom > imageRect.bottom) {
                scale = Math.max(scale, (imageRect.centerY() - elementRect.bottom) / (imageRect.centerY() - imageRect.bottom));
            }

            tryCount += 1;
            if (tryCount >= 5) {
                break;
            }
        }
        String str = "tryCount=" + tryCount;

        // 生成多边形裁剪的图片
        if (maskRect.width() > 0 && maskRect.height() > 0) {
            Bitmap cropBitmap = Bitmap.createBitmap(maskRect.width(), maskRect.height(), Bitmap.Config.ARGB_8888);
            // 导出完整大小的图片
            if (needFullImage) {
                // 需要矩形画布来画
                Canvas canvas = new Canvas();
                // Full-image mode draws the transformed image over the whole rectangle, with no
                // shape mask and no frame.
                canvas.setBitmap(cropBitmap);
                canvas.save();
                canvas.concat(mDrawMatrix);
                canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new Rect(-bitmapWidthHalf, -bitmapHeightHalf, bitmapWidthHalf, bitmapHeightHalf), mMaskPaint);
                canvas.restore();
                return cropBitmap;
            }

            // 使用多边形画布裁剪
            if (cropBitmap != null) {
                // Shape mode paints the crop shape opaque first, then draws the image with SRC_IN
                // so it survives only where the shape was painted.
                Canvas canvas = new Canvas();
                canvas.setBitmap(cropBitmap);

                RectF bounds = new RectF();
                mCropPath.computeBounds(bounds, true);
                // Resizes the crop path to the output width and moves its bounds to (0,0) so it
                // lines up with the output bitmap. Example: path bounds 150 wide and output 300
                // wide give scaleRatio 2.
                float scaleRatio = cropBitmap.getWidth() / bounds.width();
                Path tempPath = new Path();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleRatio, scaleRatio);
                mCropPath.transform(matrix, tempPath);
                tempPath.computeBounds(bounds, true);
                tempPath.offset(-bounds.left, -bounds.top);
                canvas.drawPath(tempPath, mMaskPaint);
                // Set after the shape fill and cleared after the image draw, so mMaskPaint returns
                // to plain drawing.
                mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.save();

                canvas.concat(mDrawMatrix);
                canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new Rect(-bitmapWidthHalf, -bitmapHeightHalf, bitmapWidthHalf, bitmapHeightHalf), mMaskPaint);
                mMaskPaint.setXfermode(null);

                canvas.restore();

                String msg = "origin: " + mBitmap.getWidth() + ", " + mBitmap.getHeight() + "   mask: " + maskRect.width() + ", " + maskRect.height() + "   result: " + cropBitmap.getWidth() + ", " + cropBitmap.getHeight();

                // 处理相框
                if (mFrame != null) {
                    // With a frame, the shaped image is placed into a frame-sized bitmap and the
                    // frame is drawn over it.
                    cropBitmap = drawFrame(cropBitmap);
                }
            }
            return cropBitmap;
        }

        // Reached only when the mapped crop rounds to an empty rectangle.
        ToastUtils2.show("\u56fe\u7247\u526a\u5207\u5931\u8d25");
        return null;
    }

    /**
     * Builds a bitmap the size of the frame scaled by mFrameScale and stretches the cropped image
     * into the crop path bounds, which setFrame leaves in scaled-frame coordinates with the origin
     * at the frame's top-left. It then draws the frame on top at the same scale so the hole lines
     * up.
     */
    private Bitmap drawFrame(Bitmap cropBitmap) {
        RectF bounds = new RectF();
        mCropPath.computeBounds(bounds, true);

        Canvas canvas = new Canvas();
        // 生成相框(相框原始大小按比例增长,否则跟裁剪图片不匹配)
        Bitmap outBitmap = Bitmap.createBitmap((int) (mFrame.getWidth() * mFrameScale), (int) (mFrame.getHeight() * mFrameScale), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(outBitmap);
        // 绘制裁剪图
        canvas.drawBitmap(cropBitmap, new Rect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight()), bounds, null);

        // 绘制相框
        Matrix drawMatrix = new Matrix();
        drawMatrix.setScale(mFrameScale, mFrameScale);
        canvas.drawBitmap(mFrame, drawMatrix, null);

        return outBitmap;
    }

    /**
     * Returns mBitmap itself when jpgShape is false. Otherwise it draws the bitmap into a new
     * RGB_565 bitmap of the same size, which has no alpha and uses 2 bytes per pixel. crop only
     * passes true when the source has no alpha.
     */
    public final Bitmap copyImage(boolean jpgShape) {
        if (!jpgShape) {
            return mBitmap;
        }

        Paint paint;
        Bitmap copyBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), jpgShape ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        // 把原图复制过来
        if (jpgShape) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        } else {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        Canvas canvas = new Canvas();
        canvas.setBitmap(copyBitmap);
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        return copyBitmap;
    }

    /**
     * Angle in degrees between the two vectors, in [0, 360): asin of the normalised cross product
     * gives -90..90, cos < 0 folds it into the other half, and negatives get 360 added. Example:
     * (0,1) and (1,0) give sin 1 and cos 0, so 90; (-1,0) and (1,0) give sin 0 and cos -1, so 180.
     * Both vectors must be non-zero; onTouchEvent only calls it once spacing exceeds 10 px.
     */
    public final float calcAngle(float x1, float y1, float x2, float y2) {
        // 根据向量的点乘求夹角的余弦值
        float cosA = (float) ((x1 * x2 + y1 * y2) / Math.sqrt((x1 * x1 + y1 * y1) * (x2 * x2 + y2 * y2)));
        // 根据向量的叉乘求夹角的正弦值
        float sinB = (float) ((y1 * x2 - x1 * y2) / Math.sqrt((x1 * x1 + y1 * y1) * (x2 * x2 + y2 * y2)));
        float angle = (float) Math.toDegrees((float) Math.asin(sinB));

        if (cosA < 0) {
            angle = 180 - angle;
        }
        if (angle < 0) {
            angle = 360 + angle;
        }

        return angle;
    }

    public Path getCropPath() {
        return mCropPath;
    }

    /**
     * With a frame, returns the bounds of the scaled frame rectangle in view coordinates.
     * Otherwise it returns the crop path scaled by mCropScale, at the path's own position rather
     * than its on-screen one.
     */
    public RectF getCropRectF() {
        RectF rectF = new RectF();
        if (mFrame != null) {
            mFramePath.computeBounds(rectF, false);
        } else {
            Matrix matrix = new Matrix();
            matrix.setScale(mCropScale, mCropScale);
            Path tempPath = new Path();
            mCropPath.transform(matrix, tempPath);
            tempPath.computeBounds(rectF, false);
        }

        return rectF;
    }

    public Bitmap getFrame() {
        return mFrame;
    }

    /**
     * 根据Matrix获取X、Y缩放比例
     */
    public final void getMatrixScale(Matrix m, float[] values) {
        // Length of each matrix column, which is the scale factor even when the matrix also
        // rotates. Example: a 90° rotation with scale 2 has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        float[] mValues = new float[9];
        m.getValues(mValues);

        values[0] = (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
        values[1] = (float) Math.sqrt(mValues[Matrix.MSCALE_Y] * mValues[Matrix.MSCALE_Y]
                + mValues[Matrix.MSKEW_X] * mValues[Matrix.MSKEW_X]);
    }

    /**
     * Rebuilds the on-screen crop shape in mTempCropPath, mMaskPath and mBorderPath and leaves its
     * bounds in mCropBounds. Only the path's size and shape matter, because its bounds centre is
     * moved onto mCropRect's centre.
     */
    public final void updateCropMatrix() {
        // View大小必须不能为0
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        if (mCropPath != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(0x4C, 0x4C, 0x4C));

            mCropPath.computeBounds(mCropBounds, true);
            mDrawMatrix.setTranslate(mCropRect.centerX() - mCropBounds.centerX(), mCropRect.centerY() - mCropBounds.centerY());
            mDrawMatrix.postScale(mCropScale, mCropScale, mCropRect.centerX(), mCropRect.centerY());
            mCropPath.transform(mDrawMatrix, mTempCropPath);
            mCropPath.transform(mDrawMatrix, mMaskPath);
            mCropPath.transform(mDrawMatrix, mBorderPath);

            // 更新裁剪区域
            mTempCropPath.computeBounds(mCropBounds, true);
            mPaint.setColor(Color.WHITE);
        }
    }

    /**
     * Used by original mode: the crop becomes a rectangle with the bitmap's proportions, shrunk
     * but never enlarged to fit the measured view minus 30 dp in width and height. Example: bitmap
     * 2000×1000 in 1000×1500 gives scale min(0.5, 1.5) = 0.5 and a 1000×500 rectangle.
     */
    public final void fitImageToView() {
        if (mBitmap == null) {
            return;
        }

        mCropRect.set(mVisibleBoundsRect);

        // 裁剪框还原到原始图片大小，并且占满View的宽度或高度
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        float maxWidth = getMeasuredWidth() - ScreenUtils.dpToPx(30);
        float maxHeight = getMeasuredHeight() - ScreenUtils.dpToPx(30);

        float scale = 1;
        if (width > maxWidth || height > maxHeight) {
            scale = Math.min(maxWidth / width, maxHeight / height);
        }

        int targetWidth = (int) (width * scale);
        int targetHeight = (int) (height * scale);
        int offsetX = (int) ((maxWidth - targetWidth) / 2);
        int offsetY = (int) ((maxHeight - targetHeight) / 2);
        Path path = new Path();
        path.moveTo(offsetX, offsetY);
        path.rLineTo(targetWidth, 0);
        path.rLineTo(0, targetHeight);
        path.rLineTo(-targetWidth, 0);
        path.close();
        setRealCropPath(path);

        // mBaseScale equals the fit scale, so the image shows at the rectangle's size.
        mBaseScale = scale;
    }

    /**
     * Distance in pixels between the first two pointers.
     */
    public final float calcSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Scales the crop shape so its bounds fit inside mMaxCropWidth × mMaxCropHeight, keeping
     * proportions and also enlarging small shapes. Example: bounds 100×200 with limits 434×578 px
     * give min(4.34, 2.89) = 2.89.
     */
    public final void fitCropPath() {
        if (mCropPath != null) {
            mCropPath.computeBounds(mCropBounds, true);
            float width = mCropBounds.width();
            float height = mCropBounds.height();
            // 重置缩放比
            mCropScale = 1;
            // FitCenter
            float scale = Math.min(mMaxCropWidth / width, mMaxCropHeight / height);
            // 裁剪区域适应最大裁剪尺寸
            mCropScale = scale;
            updateCropMatrix();
        }
    }

    /**
     * Same proportional fit for the frame bitmap against mMaxFrameWidth × mMaxFrameHeight;
     * unchanged when no frame is set.
     */
    public final void computeFrameScale() {
        if (mFrame != null) {
            float width = mFrame.getWidth();
            float height = mFrame.getHeight();
            // FitCenter
            mFrameScale = Math.min(mMaxFrameWidth / width, mMaxFrameHeight / height);
        }
    }

    /**
     * Switches to a plain shape with no frame: resets mCropRect, fits the image to the shape
     * bounds, fits the shape on screen, then pulls the image over it. adjustImage reads
     * mCropScale, so it must follow fitCropPath.
     */
    public void setCropPath(Path cropPath) {
        mCropRect.set(mVisibleBoundsRect);
        mFrame = null;
        mCropPath = cropPath;

        updateCropScale();
        fitCropPath();
        adjustImage();
        invalidate();
    }

    /**
     * The frame is centred using the view's current width and height. cropFramePath is scaled in
     * place by mFrameScale and becomes the crop path, and mCropRect becomes the hole bounds offset
     * by the frame's top-left. Example: view 1080 wide, frame 400 px at scale 1.5 → 600 wide at
     * left 240; a hole starting at 30 after scaling gives crop left 270.
     */
    public void setFrame(Bitmap bitmap, Path cropFramePath) {
        mFrame = bitmap;

        if (bitmap != null && cropFramePath != null) {
            computeFrameScale();
            int maxWidth = (int) (bitmap.getWidth() * mFrameScale);
            int maxHeight = (int) (bitmap.getHeight() * mFrameScale);
            mFramePath = new Path();
            mFramePath.moveTo((getWidth() - maxWidth) / 2, (getHeight() - maxHeight) / 2);
            mFramePath.rLineTo(maxWidth, 0);
            mFramePath.rLineTo(0, maxHeight);
            mFramePath.rLineTo(-maxWidth, 0);
            mFramePath.close();

            // 缩放裁剪区域
            Matrix matrix = new Matrix();
            matrix.setScale(mFrameScale, mFrameScale);
            cropFramePath.transform(matrix);
            RectF frameRect = new RectF();
            cropFramePath.computeBounds(frameRect, false);
            RectF cropRect = new RectF();
            mFramePath.computeBounds(cropRect, false);
            int left = (int) (cropRect.left + frameRect.left);
            int top = (int) (cropRect.top + frameRect.top);
            int right = left + (int) frameRect.width();
            int bottom = top + (int) frameRect.height();
            mCropRect.set(left, top, right, bottom);

            updateCropScale();
            setRealCropPath(cropFramePath);
        } else {
            // Without both a frame and a hole path, the crop area returns to the visible bounds.
            mCropRect.set(mVisibleBoundsRect);
            invalidate();
        }
    }

    /**
     * Keeps the current zoom and pan when the new bitmap has the same width and height as the old
     * one.
     */
    public void setImage(Bitmap bitmap) {
        setBitmapInternal(bitmap);
        invalidate();
    }

    /**
     * Entering original mode drops the frame, resets all transforms and replaces the crop with a
     * rectangle of the image's proportions; leaving it changes only the flag.
     */
    public void setOriginalMode(boolean useOriginalMode) {
        mOriginalMode = useOriginalMode;
        if (mOriginalMode) {
            mFrame = null;

            mDrawMatrix.reset();
            mInverseMatrix.reset();
            mImageMatrix.reset();

            mBaseScale = 1;
            fitImageToView();
        }

        invalidate();
    }

    /**
     * A null path leaves mask, border and crop in their no-path branches. Otherwise the shape is
     * shown at mCropScale 1 and the image is pulled over it.
     */
    public void setRealCropPath(Path path) {
        mCropPath = path;
        if (mCropPath == null) {
            return;
        }

        mCropPath.computeBounds(mCropBounds, true);
        mCropScale = 1;
        updateCropMatrix();
        adjustImage();
        invalidate();
    }

    /**
     * A null argument leaves the previous bounds in place.
     */
    public void setVisibleBounds(Rect visibleBounds) {
        if (visibleBounds != null) {
            mVisibleBoundsRect.set(visibleBounds);
            mCropRect.set(visibleBounds);
        }
    }

    /**
     * Equal width and height count as the same image, so the user transform is kept. Otherwise
     * mBaseScale becomes a scale that covers the view and mImageMatrix is reset. Example: bitmap
     * 200×100 in a 100×100 view: 200·100 > 100·100, so mBaseScale = 100/100 = 1 and the image
     * fills the height and overflows the width.
     */
    public final void setBitmapInternal(Bitmap bitmap) {
        // 判断图片大小是否为同一张图
        boolean sameImage = false;
        if (mBitmap != null && bitmap != null) {
            if (mBitmap.getWidth() == bitmap.getWidth() && mBitmap.getHeight() == bitmap.getHeight()) {
                sameImage = true;
            }
        }

        mBitmap = bitmap;
        if (!sameImage) {
            // 计算图片占满View的初始缩放
            if (bitmap != null) {
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = mBitmap.getHeight();
                float viewWidth = getWidth();
                float viewHeight = getHeight();

                if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                    // 图片比View更宽时, 以高度为准
                    mBaseScale = viewHeight / bitmapHeight;
                } else {
                    mBaseScale = viewWidth / bitmapWidth;
                }

            }

            mImageMatrix.reset();
        }
    }

    /**
     * Sets mBaseScale so the whole bitmap fits inside the frame rectangle or crop path bounds. It
     * then post-scales mImageMatrix by the bounds width over their mapped width, which cancels the
     * user zoom when there is no rotation. Example: a zoom of 2 doubles the mapped width, so
     * postScale(0.5) brings the net zoom back to 1. mBaseScale stays unchanged in original mode
     * without a frame.
     */
    public final void updateCropScale() {
        if (mBitmap == null) {
            return;
        }

        // 更新相框或裁剪区域的scale, 使图片占满相框或裁剪区域
        float bitmapWidth = mBitmap.getWidth();
        float bitmapHeight = mBitmap.getHeight();
        RectF bounds = new RectF();
        if (mFrame != null && mFramePath != null) {
            mFramePath.computeBounds(bounds, false);
        } else if (!mOriginalMode && mCropPath != null) {
            mCropPath.computeBounds(bounds, false);
        }

        if (bounds.width() > 0 && bounds.height() > 0) {
            mBaseScale = Math.min(bounds.width() / bitmapWidth, bounds.height() / bitmapHeight);

            // 按最大显示宽度缩放
            RectF transformRect = new RectF();
            mImageMatrix.mapRect(transformRect, bounds);
            float scale = bounds.width() / transformRect.width();
            mImageMatrix.postScale(scale, scale);
        }
    }

    /**
     * Draw order matters: the grey and white mask comes first so the MULTIPLY image draw has
     * something to blend with, then the image under the screen transform, then the frame on top,
     * centred at mFrameScale.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!mOriginalMode) {
            // 绘制蒙板
            drawMask(canvas);

            // 无相框时绘制裁剪边框
            if (mFrame == null) {
                drawBorder(canvas);
            }

        }

        // 绘制图片
        if (mBitmap != null) {
            canvas.save();
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.scale(mBaseScale, mBaseScale);
            canvas.concat(mImageMatrix);
            // 处理动画
            if (isAnimating()) {
                // In-progress correction, applied in the same order that adjustImageBounds later
                // applies it to mImageMatrix.
                canvas.scale(mAnimScale, mAnimScale);
                canvas.translate(mAnimTx, mAnimTy);
            }

            // 绘制原图
            mSrcRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // Bitmap centred on the origin, so mImageMatrix scales and rotates about the bitmap
            // centre.
            mDstRect.set(-mBitmap.getWidth() / 2, -mBitmap.getHeight() / 2, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
            mMaskPaint.setXfermode(mXfermode);
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, mMaskPaint);
            mMaskPaint.setXfermode(null);
            canvas.restore();
        }

        // 绘制相框
        if (mFrame != null) {
            int frameWidth = (int) (mFrame.getWidth() * mFrameScale);
            int frameHeight = (int) (mFrame.getHeight() * mFrameScale);
            int frameLeft = (getWidth() - frameWidth) / 2;
            int frameTop = (getHeight() - frameHeight) / 2;
            mFrameSrcRect.set(0, 0, mFrame.getWidth(), mFrame.getHeight());
            mFrameDstRect.set(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
            canvas.drawBitmap(mFrame, mFrameSrcRect, mFrameDstRect, null);
        }
    }

    /**
     * Only rebuilds the on-screen crop paths; mBaseScale is not recomputed here.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }

        updateCropMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while the correction animation plays, so a gesture cannot start from
        // a matrix that is about to change.
        if (isAnimating()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint.set(event.getX(), event.getY());
                mTouchMode = MODE_TRANSLATE;
                // 保存Matrix矩阵
                mSavedMatrix.set(mImageMatrix);
                // Each gesture starts from these snapshots; moves replace mImageMatrix with the
                // saved copy and apply the total change since the down.
                mStartRotation = mRotation;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mStartX0 = event.getX(0);
                mStartX1 = event.getX(1);
                mStartY0 = event.getY(0);
                mStartY1 = event.getY(1);
                mLastSpacing = calcSpacing(event);
                // Fingers closer than 10 px keep the previous mode.
                if (mLastSpacing > 10f) {
                    calcMidPoint(mMidPoint, event);
                    mTouchMode = MODE_SCALE;
                }
                // A fresh snapshot, so moves after the second finger is down measure from this
                // point.
                mSavedMatrix.set(mImageMatrix);
                mStartRotation = mRotation;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                mTouchMode = MODE_NONE;
                // 根据结果，调整最终图片位置
                if (MotionEvent.ACTION_UP == event.getActionMasked()) {
                    // Only the last finger lifting triggers the animated correction; a pointer-up
                    // just stops the gesture until the next down.
                    adjustImageBounds(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == MODE_TRANSLATE) {
                    // 平移
                    mImageMatrix.set(mSavedMatrix);
                    // Maps the finger's screen movement into image units through the inverse of
                    // mBaseScale × snapshot, so after preTranslate the image moves exactly with
                    // the finger. Example: with mBaseScale 0.5 and an identity snapshot, a 10 px
                    // drag becomes 20 units, drawn as 10 px.
                    mDrawMatrix.setScale(mBaseScale, mBaseScale);
                    mDrawMatrix.preConcat(mImageMatrix);
                    mDrawMatrix.invert(mInverseMatrix);
                    float[] firstPt = new float[2];
                    firstPt[0] = event.getX() - mDownPoint.x;
                    firstPt[1] = event.getY() - mDownPoint.y;
                    mInverseMatrix.mapVectors(firstPt);
                    mImageMatrix.preTranslate(firstPt[0], firstPt[1]);

                    invalidate();
                    return true;

                } else if (mTouchMode == MODE_SCALE) {
                    // Zoom factor is this spacing over mLastSpacing, applied to the snapshot so it
                    // is the total since pointer-down. Example: 100 px growing to 150 px gives
                    // 1.5.
                    float dist = calcSpacing(event);
                    if (dist > 10f) {
                        // 缩放
                        mImageMatrix.set(mSavedMatrix);
                        float[] firstPt = new float[2];
                        // 两指中点相对View中心的坐标
                        firstPt[0] = mMidPoint.x - getWidth() * 0.5f;
                        firstPt[1] = mMidPoint.y - getHeight() * 0.5f;
                        // The pinch midpoint from pointer-down, taken relative to the view centre,
                        // is mapped into image units so zoom and rotation pivot on the point under
                        // the fingers.
                        mDrawMatrix.setScale(mBaseScale, mBaseScale);
                        mDrawMatrix.preConcat(mImageMatrix);
                        mDrawMatrix.invert(mInverseMatrix);
                        mInverseMatrix.mapPoints(firstPt);

                        // 缩放
                        float imageScaleX = dist / mLastSpacing;
                        // 以两指中点为中心缩放
                        mImageMatrix.preScale(imageScaleX, imageScaleX, firstPt[0], firstPt[1]);

                        // 旋转
                        float[] vPt = new float[4];
                        vPt[0] = event.getX(0) - event.getX(1);
                        vPt[1] = event.getY(0) - event.getY(1);
                        vPt[2] = mStartX0 - mStartX1;
                        vPt[3] = mStartY0 - mStartY1;
                        // Both finger vectors are mapped into image space before the angle between
                        // them is measured.
                        mInverseMatrix.mapVectors(vPt);

                        float angle = calcAngle(vPt[0], vPt[1], vPt[2], vPt[3]);
                        // Adding the start rotation makes this an absolute angle, which the
                        // snapping below works on.
                        angle += mStartRotation;
                        // 角度超过360时取余
                        if (angle > 360) {
                            angle = angle % 360;
                        }

                        // 接近直角时吸附到直角
                        if (angle < 2 && angle > -2) {
                            angle = 0;
                        }
                        // Snap window of 2° either side of each right angle, as for 0 above.
                        if (angle < 92 && angle > 88) {
                            angle = 90;
                        }
                        if (angle < 182 && angle > 178) {
                            angle = 180;
                        }
                        if (angle < 272 && angle > 268) {
                            angle = 270;
                        }
                        if (angle < 362 && angle > 358) {
                            angle = 360;
                        }

                        // 实际要旋转的角度 = 最终结果角度 - 上次滑动结束的角度
                        float rotateAngle = angle - mStartRotation;

                        // 以两指中点为锚点旋转
                        mRotation = (mStartRotation + rotateAngle) % 360;
                        // Applied to the snapshot, so only the difference from the rotation at
                        // gesture start is used; mRotation keeps the absolute value modulo 360.
                        mImageMatrix.preRotate(rotateAngle, firstPt[0], firstPt[1]);
                    }

                    invalidate();
                    return true;
                }

                break;
        }

        invalidate();
        return true;
    }
}
