/*
 * Shows a photo centred in the view and re-renders it when an edge-blur level or filter type
 * changes. setImage stores the source bitmap, scaled down to fit the screen. setEdgeBlurLevel and
 * setFilterType each store their value and call refreshImage. refreshImage starts from the source,
 * applies blur then filter on an I/O thread, and delivers the result on the main thread, where
 * currentBitmap and the drawn size are updated and the view is redrawn. A new refresh or detaching
 * from the window unsubscribes the previous render.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.dialog.LoadingDialog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import rx.Emitter;
import rx.schedulers.Schedulers;

public class PhotoEditImageView extends AppCompatImageView {
    /**
     * The bitmap that is drawn. It is reset to the source when a render starts and replaced when
     * the render finishes.
     */
    public Bitmap currentBitmap;
    /**
     * Holds the fitted image, and every render restarts from it, so effects do not stack across
     * changes.
     */
    public Bitmap sourceBitmap;

    public int viewWidth;

    public int viewHeight;

    // 源图片尺寸
    public int originalWidth;

    /**
     * With originalWidth, this holds the size after fit-to-screen scaling, which refreshImage
     * passes to blurEdge.
     */
    public int originalHeight;

    //显示的图片尺寸
    public int bitmapWidth;

    /**
     * With bitmapWidth, this is the size of the rectangle onDraw fills. It changes when a blur
     * result has a different size.
     */
    public int bitmapHeight;

    // -1 means the effect is not applied
    public int edgeBlurLevel = -1;

    /**
     * Uses the same -1 meaning as edgeBlurLevel.
     */
    public int filterType = -1;

    /**
     * The render in progress, kept so a newer refresh or detaching can cancel it.
     */
    public Subscription subscription;

    public LoadingDialog loadingDialog;

    public PhotoEditImageView(Context context) {
        super(context);
    }

    public PhotoEditImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public int getEdgeBlurLevel() {
        return edgeBlurLevel;
    }

    public int getFilterType() {
        return filterType;
    }

    public final void cancelSubscription() {
        // The check skips a render that is null or already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops an unfinished render so its result is not delivered to a detached view.
        cancelSubscription();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The measured size is read on every draw, so centring follows the current layout.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        drawContent(canvas);
    }

    public final void applyEdgeBlur() {
        currentBitmap = BitmapUtils.blurEdge(currentBitmap, originalWidth, originalHeight, edgeBlurLevel);
        bitmapWidth = currentBitmap.getWidth();
        bitmapHeight = currentBitmap.getHeight();
    }

    public final void applyFilter() {
        currentBitmap = BitmapUtils.applyFilter(currentBitmap, filterType);
    }

    public final void drawContent(Canvas canvas) {
        if (sourceBitmap == null) {
            return;
        }

        // Example: a view 1080 wide and a bitmap 1000 wide give left = 40. A bitmap wider than the
        // view gives a negative left and overflows evenly on both sides.
        int left = (viewWidth - bitmapWidth) / 2;
        int top = (viewHeight - bitmapHeight) / 2;

        // setImage does not set currentBitmap, so the first draw falls back to the source.
        if (currentBitmap == null) {
            currentBitmap = sourceBitmap;
        }
        Bitmap image = currentBitmap;
        // The whole bitmap is mapped onto the destination rectangle, so pixel sizes that differ
        // from bitmapWidth and bitmapHeight are stretched to fit.
        Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
        RectF rectF = new RectF(left, top, left + bitmapWidth, top + bitmapHeight);

        canvas.drawBitmap(image, rect, rectF, null);
    }

    public final void refreshImage() {
        cancelSubscription();
        // Until the new result arrives, any redraw shows the unprocessed source.
        currentBitmap = sourceBitmap;
        // The settings are copied into finals so the background work uses the values from the time
        // of this call, even if the fields change meanwhile.
        final int blurLevel = edgeBlurLevel;
        final int filter = filterType;
        final Bitmap source = sourceBitmap;
        final int width = originalWidth;
        final int height = originalHeight;
        subscription = Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> bitmapEmitter) {
                Bitmap result = source;
                // Each step is skipped at -1. If both are -1, the source is emitted unchanged.
                if (blurLevel != -1) {
                    result = BitmapUtils.blurEdge(result, width, height, blurLevel);
                }

                if (filter != -1) {
                    result = BitmapUtils.applyFilter(result, filter);
                }

                bitmapEmitter.onNext(result);
                bitmapEmitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {

                    @Override
                    public void onNext(Bitmap bitmap) {
                        currentBitmap = bitmap;
                        // A blur may change the size, so the size comes from the result. Otherwise
                        // the drawn size returns to the fitted size.
                        if (blurLevel != -1) {
                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                        } else {
                            bitmapWidth = width;
                            bitmapHeight = height;
                        }
                        invalidate();
                    }

                    @Override
                    public void onCompleted() {
                        // Closes the loading dialog once the result has been delivered.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged, and currentBitmap stays the source that was
                        // set when the render started.
                        e.printStackTrace();
                    }
                });
    }

    public final void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setEdgeBlurLevel(int edgeBlurLevel) {
        this.edgeBlurLevel = edgeBlurLevel;
        refreshImage();
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        refreshImage();
    }

    public void setImage(Bitmap bitmap, String assetPath, int bitmapWidth, int bitmapHeight) {
        // A null bitmap is ignored, and the previous image and sizes stay.
        if (bitmap == null) {
            return;
        }

        originalWidth = bitmapWidth;
        this.bitmapWidth = bitmapWidth;
        originalHeight = bitmapHeight;
        this.bitmapHeight = bitmapHeight;
        sourceBitmap = bitmap;

        // scale down so the image fits the screen minus a 30dp margin
        float ratioW = (float) bitmapWidth / (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30.0F));
        float ratioH = (float) bitmapHeight / (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(30.0F));
        // The larger ratio wins so both sides fit. In the example, 2.0 scales the image to
        // 990x915.
        ratioW = ratioH > ratioW ? ratioH : ratioW;

        // Images are only scaled down. One that already fits keeps its size and its original
        // bitmap.
        if (ratioW > 1) {
            originalWidth = (int) (this.bitmapWidth / ratioW);
            this.bitmapWidth = originalWidth;
            originalHeight = (int) (this.bitmapHeight / ratioW);
            this.bitmapHeight = originalHeight;
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, originalWidth, originalHeight, true);
        }
    }

}
