/*
 * Shows a source bitmap that the user can pinch-zoom and, in mode 1, pan; in any other mode,
 * dragging draws keep, discard or erase strokes in image coordinates. A Timer started in init
 * calls tryMatting every second. Once a stroke ends and both a keep and a discard stroke exist,
 * posted ticks count down from 3 unless manualCrop is set. At zero, the strokes are painted into a
 * colour mask, NativeLazySnapping segments the image, and the result becomes a red overlay.
 * refreshMatting later cuts the source out into mattingBitmap on a background thread. The strokes,
 * flags and countdown are shared by the UI thread, the timer thread and background tasks, and
 * listener callbacks are posted to the UI thread.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.forward.androids.ScaleGestureDetectorApi27;
import cn.forward.androids.TouchGestureDetector;
import cn.forward.androids.utils.Util;

import com.elrebex.note.DiaryApplication;
import com.elrebex.note.NativeLazySnapping;
import com.elrebex.note.NativeUtils;

import app.util.BitmapUtils;
import app.util.ScreenUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class MattingView extends FrameLayout {
    /**
     * Type codes 0, 1 and 2, each built from the one before; each Stroke stores the code current
     * at its creation.
     */
    public static int SCRIBBLE_KEEP = 0;
    public static int SCRIBBLE_DISCARD = SCRIBBLE_KEEP + 1;
    public static int SCRIBBLE_ERASE = SCRIBBLE_DISCARD + 1;
    //是否可以抠图
    public boolean canMatting = false;
    //是否正在抠图
    public boolean matting = false;

    /**
     * Every mask, segment and overlay bitmap is allocated at this bitmap's width and height, and
     * most methods dereference it, so setImage must run before drawing or touch handling.
     */
    public Bitmap sourceBitmap;
    public int scaledWidth;
    public int scaledHeight;
    public Paint paint;
    /**
     * Rebuilt on every onDraw outside mode 1 and then reused by drawCursor's magnifier.
     */
    public Bitmap strokeBitmap;
    public Paint strokePaint;
    /**
     * Screen pixels per image pixel. toImageX and toImageY divide by it, and pinching keeps it at
     * 0.2 or above.
     */
    public float scale = 1.0f;
    /**
     * Last touch in view coordinates, which drawCursor puts at the magnifier's centre.
     */
    public float touchX;
    public float touchY;
    public float focusX;
    /**
     * View-space position of the image's top-left corner, applied before the scale in onDraw.
     */
    public float bitmapTransY;
    public float bitmapTransX;
    public float focusY;
    /**
     * Radius of the circular magnifier, set to a seventh and a half of the view width in
     * onSizeChanged.
     */
    public float cursorRadius;
    public Path clipPath;
    public Paint cursorPaint;
    /**
     * Stroke width in image pixels. It is divided by lineScale so that on screen it matches the
     * requested pixel width at the fit scale.
     */
    public int lineThickness = ScreenUtils.dpToPx(5);
    /**
     * Segmentation output; refreshMatting does nothing while it is null.
     */
    public Bitmap segmentBitmap = null;
    public Bitmap overlayBitmap = null;
    public Bitmap mattingBitmap = null;
    /**
     * Strokes drawn with their maskPaint colours, which is the input handed to loadScribbleImage.
     */
    public Bitmap scribbleMask = null;
    public TouchGestureDetector gestureDetector;
    public Stroke currentStroke;
    /**
     * A copy-on-write list, because the timer thread iterates it in tryMatting while the UI thread
     * adds and removes strokes.
     */
    public List<Stroke> strokes;
    public Timer timer = null;
    public int scribbleType = SCRIBBLE_KEEP;
    public boolean scribbling = false;
    public float lineScale = 1.0f;
    /**
     * 1 means pan mode: scrolling moves the image and strokes are neither drawn nor shown. Any
     * other value makes scrolling draw strokes.
     */
    public int mode = 1;
    /**
     * In mode 1 these hold the last point in view coordinates; otherwise they hold the last point
     * in image coordinates. Null means no earlier point yet.
     */
    public Float lastX;
    public Float lastY;
    public NativeLazySnapping snapping;
    public Paint overlayPaint = new Paint();
    public TextView processingView;
    public OnScrollEndListener scrollEndListener;
    public OnRevokeStateChangeListener revokeListener;
    public boolean changed = false;
    public OnMattingListener mattingListener;
    /**
     * Volatile because the timer thread, posted ticks and background tasks all read or write it.
     * Zero lets tryMatting start segmenting.
     */
    public volatile int countdown = 3;
    public int cursorOffsetX = 0;
    /**
     * Extra magnification inside the cursor circle, applied on top of scale.
     */
    public float drawScale = 2.0f;

    public Paint guidePaint = new Paint();
    public int leftMargin = ScreenUtils.dpToPx(16);
    public int topMargin = ScreenUtils.dpToPx(10);
    public int yOffset = ScreenUtils.dpToPx(0);
    /**
     * Image reloaded by reset so that the native snapper gets its input again.
     */
    public Bitmap restoreBitmap;
    /** manual cut-out: matting starts only when requested, not after the idle countdown */
    public boolean manualCrop = false;

    public MattingView(Context context) {
        super(context);
        init();
    }

    public MattingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MattingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs on the UI thread via post from generateMattingImage, which checks the listener for null
     * before posting.
     */
    private void notifyMattingFinished() {
        mattingListener.onMattingFinished(mattingBitmap);
    }

    /**
     * Runs on a background thread from refreshMatting. The snapper fills a full-size output using
     * segmentBitmap. When getMaskExpandROI finds a region, the roi array is used as x, y, width
     * and height to crop it, and the crop is then post-processed.
     */
    private void generateMattingImage() {
        mattingBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        snapping.genarateMattingImage(segmentBitmap, mattingBitmap, true);

        int[] roi = new int[4];
        //截取有效图片裁剪下来
        if (NativeUtils.getMaskExpandROI(segmentBitmap, roi)) {
            mattingBitmap = Bitmap.createBitmap(mattingBitmap, roi[0], roi[1], roi[2], roi[3]);
        }
        mattingBitmap = BitmapUtils.processBitmap(mattingBitmap);

        if (mattingListener != null) {
            post(() -> notifyMattingFinished());
        }
    }

    /**
     * Forcing countdown to zero skips the idle wait, so tryMatting starts at once when its other
     * conditions hold; requestMatting calls this on a background thread.
     */
    private void beginMatting() {
        countdown = 0;
        tryMatting();
    }

    /**
     * Posted from tryMatting: it reports the value and then decrements it. Starting from 3, the
     * listener sees 3, 2 and 1 on successive timer ticks, and a later tick finds 0 and starts
     * segmenting.
     */
    private void tickCountdown() {
        mattingListener.onCountdown(countdown);
        --countdown;
    }

    private void startProcessing() {
        mattingListener.onProcessingStart();
        showProcessingView();
    }

    /**
     * Posted after a successful tryMatting; the redraw makes the new overlay visible.
     */
    private void finishMatting() {
        if (mattingListener != null) {
            mattingListener.onMattingComplete();
        }

        hideProcessingView();
        invalidate();
    }

    /**
     * Called when a native step returns false. canMatting stays false, so nothing retries until
     * another stroke ends or undo re-enables it. Hiding is posted because this runs off the UI
     * thread.
     */
    private void abortMatting() {
        matting = false;
        countdown = 3;
        post(() -> hideProcessingView());
    }

    /**
     * Maps the touch into image coordinates and truncates it toward zero, so -0.5 counts as 0 and
     * lies inside. The right and bottom edges are inclusive. Example: bitmapTransX 100, scale 0.5
     * and touch x 99 give (99-100)/0.5 = -2, which is outside.
     */
    public final boolean isInsideImage(MotionEvent event) {
        int x = (int)toImageX(event.getX());
        int y = (int)toImageY(event.getY());
        if (x < 0) {
            return false;
        }
        if (y < 0) {
            return false;
        }
        if (x > sourceBitmap.getWidth()) {
            return false;
        }
        if (y > sourceBitmap.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * onMattingStart fires on the calling thread, and the cut-out is produced on a background
     * thread.
     */
    public void refreshMatting() {
        if (segmentBitmap != null) {
            if (mattingListener != null) {
                mattingListener.onMattingStart();
            }
            DiaryApplication.getInstance().runInBackground(()-> generateMattingImage());
        }
    }

    public final void drawCircle(Canvas canvas, float cx, float cy, float r, Paint paint) {
        canvas.drawCircle(cx, cy, r, paint);
    }

    /**
     * Draws a magnifier at the top-left: an outlined circle, then the image, overlay and strokes
     * at scale times drawScale, clipped to the circle. Then a crosshair and a dot sized to the
     * brush are drawn on top.
     */
    public final void drawCursor(Canvas canvas) {
        if (!scribbling) {
            return;
        }
        float offsetX = leftMargin;
        // When the touch falls inside the magnifier's own corner square, the magnifier moves to
        // the right edge so it does not hide the finger.
        if (touchX <= offsetX + topMargin + cursorRadius*2 && touchY <= topMargin + yOffset + cursorRadius*2) {
            offsetX = getWidth() - cursorRadius*2 - leftMargin;
        }
        canvas.translate(offsetX, yOffset);

        drawCircle(canvas, cursorOffsetX + cursorRadius, cursorRadius, cursorRadius, cursorPaint);

        canvas.clipPath(clipPath);

        canvas.save();

        float s = scale * drawScale;
        // Puts the touched image point at the circle centre. Image x maps to T + (touchX -
        // bitmapTransX) * drawScale, and with T = cursorRadius - touchX*drawScale +
        // bitmapTransX*drawScale that equals cursorRadius.
        canvas.translate(cursorRadius - touchX * drawScale + bitmapTransX * drawScale, cursorRadius - touchY * drawScale + bitmapTransY * drawScale);
        canvas.scale(s, s);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        if (overlayBitmap != null) {
            overlayPaint.setAlpha(0x78);
            overlayPaint.setColor(Color.WHITE);
            canvas.drawBitmap(overlayBitmap, 0, 0, overlayPaint);
        }
        canvas.drawBitmap(strokeBitmap, 0, 0, null);
        canvas.restore();

        //绘制十字
        guidePaint.setColor(Color.WHITE);
        guidePaint.setStrokeWidth(ScreenUtils.dpToPx(1));
        canvas.drawLine(0, cursorRadius, cursorRadius * 2, cursorRadius, guidePaint);
        canvas.drawLine(cursorRadius, 0, cursorRadius, cursorRadius * 2, guidePaint);

        // The dot colour matches the on-screen stroke colour: white for keep, black for discard.
        if (scribbleType == SCRIBBLE_KEEP || scribbleType == SCRIBBLE_ERASE) {
            guidePaint.setColor(Color.WHITE);
        }
        else if (scribbleType == SCRIBBLE_DISCARD) {
            guidePaint.setColor(Color.BLACK);
        }

        // Brush preview at 1.3 times the on-screen line width, capped at 90% of the radius.
        // Example: lineThickness 20 at scale 0.5 gives 13; a radius of 144 caps it at 129.6.
        float lineThick = lineThickness * 1.3f * scale;
        if (lineThick >= cursorRadius * 0.9) {
            lineThick = cursorRadius * 0.9f;
        }
        guidePaint.setStrokeWidth(lineThick);
        drawCircle(canvas, cursorRadius, cursorRadius, lineThick, guidePaint);
    }

    /**
     * Returns how far the image point under the focus would move horizontally when going from
     * oldScale to newScale; subtracting it keeps that point under the fingers. Example: width
     * 1000, focus at image x 250, scale 1 to 2 gives 2000*0.25 - 1000*0.25 = 250. The int casts
     * can leave a pixel of error.
     */
    public final float computeShiftX(float oldScale, float newScale, float focus) {
        float disX = toImageX(focus);

        int oldScaledOffsetX = (int) (sourceBitmap.getWidth() * oldScale);
        int newScaledOffsetX = (int) (sourceBitmap.getWidth() * newScale);
        float shiftRatioX = disX / sourceBitmap.getWidth();
        return (int) (newScaledOffsetX * shiftRatioX) - (int) (oldScaledOffsetX * shiftRatioX);
    }

    /**
     * The vertical counterpart of computeShiftX, using the image height.
     */
    public final float computeShiftY(float oldScale, float newScale, float focus) {
        float disY = toImageY(focus);

        int oldScaledOffsetY = (int) (sourceBitmap.getHeight() * oldScale);
        int newScaledOffsetY = (int) (sourceBitmap.getHeight() * newScale);
        float shiftRatioY = disY / sourceBitmap.getHeight();
        return (int) (newScaledOffsetY * shiftRatioY) - (int) (oldScaledOffsetY * shiftRatioY);
    }

    public final void hideProcessingView() {
        if (null != processingView) {
            processingView.setVisibility(View.GONE);
        }
    }

    /**
     * Every constructor calls this. setWillNotDraw(false) is needed because a FrameLayout
     * otherwise skips onDraw. The timer fires immediately and then every 1000 ms on its own
     * thread, so tryMatting runs off the UI thread.
     */
    public final void init() {
        setWillNotDraw(false);

        // checks once a second whether matting can start
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tryMatting();
            }
        }, 0, 1000);

        // Created before any setImage call, since setImage passes the bitmap to it.
        snapping = new NativeLazySnapping();
        snapping.initialize();

        // Paints the image, overlay and stroke layer in onDraw; setMarkLineThickness sets its
        // width.
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        strokes = new CopyOnWriteArrayList<>();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        cursorPaint = new Paint();
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setStrokeWidth(Util.dp2px(getContext(), 4));

        // Pinching always zooms. Scrolling pans in mode 1 and draws a stroke otherwise.
        gestureDetector = new TouchGestureDetector(getContext(),
                new TouchGestureDetector.OnTouchGestureListener() {
                    public Float lastFocusX;
                    public Float lastFocusY;

                    @Override
                    public boolean onScale(ScaleGestureDetectorApi27 detector) {
                        String log = "onScale: " + detector.getFocusX() + "," + detector.getFocusY();
                        focusX = detector.getFocusX();
                        focusY = detector.getFocusY();

                        // Movement of the focus between scale events also pans the image. The
                        // first event after onScaleBegin only scales, because the last focus is
                        // null.
                        if (lastFocusX != null && lastFocusY != null) {
                            float dx = focusX - lastFocusX;
                            float dy = focusY - lastFocusY;
                            bitmapTransX += dx;
                            bitmapTransY += dy;
                        }

                        // Lower bound only; there is no upper limit on zoom.
                        float s = scale * detector.getScaleFactor();
                        if (s < 0.2f) {
                            s = 0.2f;
                        }

                        // Must use the old scale, because computeShiftX calls toImageX, which
                        // divides by scale; assigning scale first would distort the compensation.
                        bitmapTransX -= computeShiftX(scale, s, focusX);
                        bitmapTransY -= computeShiftY(scale, s, focusY);

                        scale = s;

                        invalidate();

                        lastFocusX = focusX;
                        lastFocusY = focusY;
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
                        lastFocusX = null;
                        lastFocusY = null;
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
                        // After a pinch, brings the image back so at least a fifth of it stays in
                        // view.
                        clampBitmap();
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        String log = "onScroll: " + e2.getX() + " " + e2.getY();
                        if (mode == 1) {
                            if (lastX != null && lastY != null) {
                                float dx = e2.getX() - lastX;
                                float dy = e2.getY() - lastY;
                                bitmapTransX += dx;
                                bitmapTransY += dy;
                            }
                            lastX = e2.getX();
                            lastY = e2.getY();

                            invalidate();
                            return true;
                        }
                        // A stroke counts if any sampled point lands on the image; strokes that
                        // never do are dropped in onScrollEnd.
                        if (isInsideImage(e2)) {
                            currentStroke.inside = true;
                            scribbling = true;
                            changed = true;
                        }
                        float x = toImageX(e2.getX());
                        float y = toImageY(e2.getY());
                        touchX = e2.getX();
                        touchY = e2.getY();

                        // Quadratic smoothing in image coordinates: the previous sample is the
                        // control point and the midpoint is the end. Here lastX and lastY are
                        // image coordinates, set by onScrollBegin.
                        currentStroke.path.quadTo(lastX, lastY, (lastX + x)/2, (lastY + y)/2);
                        lastX = x;
                        lastY = y;

                        invalidate();
                        return true;
                    }

                    @Override
                    public void onScrollBegin(MotionEvent event) {
                        if (isInsideImage(event)) {
                            scribbling = true;
                            changed = true;
                        }
                        // Blocks the timer from starting matting mid-gesture; ending a stroke
                        // turns it back on.
                        canMatting = false;
                        if (mode == 1) {
                            lastX = null;
                            lastY = null;
                            return;
                        }
                        float x = toImageX(event.getX());
                        float y = toImageY(event.getY());

                        lastX = x;
                        lastY = y;

                        // The new stroke copies the current scribbleType and lineThickness.
                        currentStroke = new Stroke();
                        strokes.add(currentStroke);
                        currentStroke.path.moveTo(x, y);

                        if (revokeListener != null) {
                            revokeListener.onRevokeStateChanged(!strokes.isEmpty());
                        }

                        invalidate();
                    }

                    @Override
                    public void onScrollEnd(MotionEvent event) {
                        if (mode == 1) {
                            clampBitmap();
                            return;
                        }
                        float x = toImageX(event.getX());
                        float y = toImageY(event.getY());

                        scribbling = false;
                        // Closes the path at the midpoint toward the lift-off point, the same
                        // smoothing used in onScroll.
                        currentStroke.path.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
                        if (!currentStroke.inside) {
                            strokes.remove(currentStroke);
                        }
                        currentStroke = null;
                        // Restarts the countdown at 3. tryMatting still requires both a keep and a
                        // discard stroke.
                        setCanMatting(true);

                        invalidate();

                        if (scrollEndListener != null) {
                            scrollEndListener.onScrollEnd();
                        }
                    }
                });
        // Scaling starts at a 1-pixel finger span, long press is disabled, and a scroll does not
        // continue after a scale.
        gestureDetector.setScaleSpanSlop(1);
        gestureDetector.setScaleMinSpan(1);
        gestureDetector.setIsLongpressEnabled(false);
        gestureDetector.setIsScrollAfterScaled(false);
    }

    /**
     * Inverse of onDraw's translate-then-scale. Example: bitmapTransX 100, scale 0.5 and x 300
     * give 400.
     */
    public final float toImageX(float x) {
        return (x - bitmapTransX) / scale;
    }

    public final float toImageY(float y) {
        return (y - bitmapTransY) / scale;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * True only when at least one keep and one discard stroke exist; erase strokes count for
     * neither.
     */
    public boolean hasKeepAndDiscard() {
        int[] states = getDrawKeepAndDiscardState();
        return states[0] == 1 && states[1] == 1;
    }

    /**
     * Limits the translation so that no more than 80% of the scaled image leaves either side.
     * Example: a 1000-pixel scaled width snaps bitmapTransX below -800 to -800. Horizontally the
     * bound uses the screen width; vertically it uses the view height.
     */
    public final void clampBitmap() {
        int screenWidth = (int) (sourceBitmap.getWidth() * scale);
        int screenHeight = (int) (sourceBitmap.getHeight() * scale);

        String log = "screenWidth:" + screenWidth + "  mBitmapTransX:" + bitmapTransX +
                "   screenHeight:" + screenHeight + "  mBitmapTransY:" + bitmapTransY;

        if (bitmapTransX < -screenWidth * 4 / 5f) {
            bitmapTransX = -screenWidth * 0.8f;
        } else if (bitmapTransX > ScreenUtils.getScreenWidth() - screenWidth / 5f) {
            bitmapTransX = -screenWidth * 0.2f + ScreenUtils.getScreenWidth();
        }

        if (bitmapTransY < -screenHeight * 4 / 5f) {
            bitmapTransY = -screenHeight * 0.8f;
        } else if (bitmapTransY > getHeight() - screenHeight / 5f) {
            bitmapTransY = -screenHeight * 0.2f + getHeight();
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Starts segmentation at once on a background thread, bypassing the countdown and manualCrop.
     * Otherwise it regenerates the cut-out from the current segmentation, if there is one.
     */
    public void requestMatting() {
        if (canMatting && hasKeepAndDiscard() && !matting) {
            DiaryApplication.getInstance().runInBackground(()->beginMatting());
        } else {
            refreshMatting();
        }
    }

    /**
     * Called every second by the timer and once by beginMatting. Each call either advances the
     * countdown or performs the whole segmentation synchronously on the calling thread.
     */
    public final void tryMatting() {
        if (canMatting && hasKeepAndDiscard() && !matting) {
            if (countdown != 0) {
                // With manualCrop the countdown never ticks, so only beginMatting, which zeroes
                // it, can start segmentation.
                if (manualCrop) {
                    return;
                }
                if (mattingListener != null) {
                    post(()->tickCountdown());
                }
                return;
            }

            // Set before the slow native work so that timer ticks arriving meanwhile skip it.
            // canMatting stays false afterwards until another stroke ends or undo.
            matting = true;
            canMatting = false;

            if (mattingListener != null) {
                post(()->startProcessing());
            }

            // The mask uses maskPaint colours: red for keep, green for discard, with erase
            // clearing.
            scribbleMask = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scribbleMask);
            for (Stroke s : strokes) {
                canvas.save();
                canvas.translate(s.offsetX, s.offsetY);
                canvas.drawPath(s.path, s.maskPaint);
            }
            // Each native step reports failure with false, which aborts the run and leaves the
            // earlier overlay in place.
            if (!snapping.loadScribbleImage(scribbleMask)) {
               abortMatting();
               return;
            }

            segmentBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (!snapping.excuteSegment(segmentBitmap)) {
                abortMatting();
                return;
            }

            //生成显示点击区域的蒙版图
            overlayBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (!NativeUtils.resizeBitmap(segmentBitmap, overlayBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight())) {
                abortMatting();
                return;
            }
            if (!NativeUtils.convertToColorMask(overlayBitmap, overlayBitmap, 0xff, 0x00, 0x00, 0.3f)) {
                abortMatting();
                return;
            }

            // On success the countdown goes back to 3 while canMatting stays false, so the same
            // strokes are not segmented again.
            matting = false;
            countdown = 3;

            post(()->finishMatting());
        }
    }

    /**
     * Drops every derived bitmap and every stroke, then reloads restoreBitmap so the snapper gets
     * fresh input. The revoke listener is not notified here.
     */
    public void reset() {
        scribbleMask = null;
        mattingBitmap = null;

        scribbleMask = null;
        segmentBitmap = null;
        overlayBitmap = null;

        strokes.clear();

        changed = false;

        if (restoreBitmap != null) {
            setImage(restoreBitmap);
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    /**
     * Returns {keep, discard}, each 1 when at least one stroke of that type exists; an empty list
     * gives {0, 0}.
     */
    public int[] getDrawKeepAndDiscardState() {
        boolean isDrawKeep = false;
        boolean isDrawDiscard = false;
        for (Stroke s : strokes) {
            if (s.type == SCRIBBLE_KEEP) {
                isDrawKeep = true;
            }

            if (s.type == SCRIBBLE_DISCARD) {
                isDrawDiscard = true;
            }
        }

        int[] states = new int[2];
        if (isDrawKeep) {
            states[0] = 1;
        }

        if (isDrawDiscard) {
            states[1] = 1;
        }

        return states;
    }

    public int getMode() {
        return mode;
    }

    public int getScribbleType() {
        return scribbleType;
    }

    /**
     * Removing the last stroke triggers a full reset, which also clears the overlay. Re-evaluating
     * canMatting restarts the countdown, so the timer can re-segment the remaining strokes.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        }

        if (strokes.isEmpty()) {
            reset();
        }

        if (revokeListener != null) {
            revokeListener.onRevokeStateChanged(!strokes.isEmpty());
        }
        invalidate();

        setCanMatting(hasKeepAndDiscard());

        if (mattingListener != null) {
            mattingListener.onScribbleChanged(true);
        }
    }

    /**
     * Creates a 16dp full-width bar once and only shows it on later calls. It is reached through
     * post, so it runs on the UI thread.
     */
    public final void showProcessingView() {
        if (null == processingView) {
            processingView = new TextView(getContext());
            processingView.setBackgroundColor(Color.parseColor("#CCCCCCCC"));
            processingView.setText("正在处理中...");
            processingView.setGravity(Gravity.CENTER);
            processingView.setTextColor(0xffffffff);
            processingView.setTextSize(12);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(16));
            addView(processingView, params);
        } else {
            processingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sourceBitmap == null) {
            return;
        }

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        int viewWidth = getWidth() - ScreenUtils.dpToPx(30);
        int viewHeight = getHeight() - ScreenUtils.dpToPx(30);

        float scaleX = 1.0f * width / viewWidth;
        float scaleY = 1.0f * height / viewHeight;

        cursorRadius = getWidth() / 7.5f;
        clipPath = new Path();
        clipPath.addCircle(cursorRadius, cursorRadius, cursorRadius, Path.Direction.CCW);

        if (scaleX > scaleY) {
            scale = 1.0f / scaleX;
        } else {
            scale = 1.0f / scaleY;
        }
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
        // Records the fit scale so that lineThickness converts screen pixels to image pixels, for
        // example 5dp divided by 0.525.
        lineScale = scale;
        this.lineThickness = (int) (ScreenUtils.dpToPx(5)/ lineScale);
        bitmapTransX = (getWidth() - scaledWidth) / 2f;
        bitmapTransY = (getHeight() - scaledHeight) / 2f;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(bitmapTransX, bitmapTransY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        if (mode == 1) {
            canvas.restore();
            return;
        }

        strokeBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas strokeCanvas = new Canvas(strokeBitmap);
        for (Stroke s : strokes) {
            strokeCanvas.save();
            strokeCanvas.translate(s.offsetX, s.offsetY);
            strokeCanvas.drawPath(s.path, s.paint);
            strokeCanvas.restore();
        }

        if (overlayBitmap != null) {
            overlayPaint.setAlpha(0x78);
            canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        }

        canvas.drawBitmap(strokeBitmap, 0, 0, paint);
        canvas.restore();

        // Called after restore, so the magnifier is placed in view coordinates.
        drawCursor(canvas);
    }

    public void setChange(boolean result) {
        changed = result;
    }

    /**
     * Empty paths are ignored; a failed decode yields null, which the bitmap overload ignores.
     */
    public void setImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        setImage(BitmapFactory.decodeFile(path));
    }

    /**
     * Converts screen pixels to image pixels, for example 10 / 0.5 = 20. Only strokes created
     * afterwards use it, since each Stroke copies the width when built.
     */
    public void setMarkLineThickness(int lineThickness) {
        this.lineThickness = (int)(lineThickness / lineScale);
        paint.setStrokeWidth(this.lineThickness);
    }

    /**
     * Only an actual change resets, which discards all strokes and derived bitmaps.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            reset();
        }
    }

    public void setOnMattingListener(OnMattingListener mattingListener) {
        this.mattingListener = mattingListener;
    }

    public void setOnRevokeStateChangeListener(OnRevokeStateChangeListener listener) {
        revokeListener = listener;
    }

    public void setOnScrollEndListener(OnScrollEndListener scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
    }

    public void setRestoreBitmap(Bitmap bitmap) {
        this.restoreBitmap = bitmap;
    }

    public void setManualCrop(boolean manualCrop) {
        this.manualCrop = manualCrop;
    }

    public void setScribbleType(int scribbleType) {
        this.scribbleType = scribbleType;
    }

    /**
     * Each call restarts the countdown at 3.
     */
    private void setCanMatting(boolean canMatting) {
        this.canMatting = canMatting;
        countdown = 3;
    }

    /**
     * Null is ignored. The fit scale and centring come from onSizeChanged.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        this.sourceBitmap = bitmap;
        snapping.loadInputImage(bitmap);

        invalidate();
    }

    /**
     * One drawn stroke: a path in image coordinates, with paint for the screen and maskPaint for
     * the segmentation mask. Type, colours and width are copied from the outer view at
     * construction, so later changes leave existing strokes as they are.
     */
    public class Stroke {
        public Path path;
        public Paint maskPaint;
        public Paint paint;
        public float offsetX;
        public float offsetY;
        public boolean inside;
        public final int type;

        public Stroke() {
            inside = false;
            path = new Path();
            maskPaint = new Paint();
            paint = new Paint();
            type = getScribbleType();

            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(lineThickness);

            maskPaint.setStyle(Paint.Style.STROKE);
            maskPaint.setStrokeCap(Paint.Cap.ROUND);
            maskPaint.setStrokeWidth(lineThickness);

            // Keep gives a red mask and a white display, discard gives a green mask and a black
            // display, and erase uses a transparent DST_IN paint that clears what lies beneath.
            if (SCRIBBLE_KEEP == getScribbleType()) {
                maskPaint.setColor(Color.argb(255, 255, 0, 0));
                paint.setColor(Color.argb(255, 255, 255, 255));
            } else if (getScribbleType() == SCRIBBLE_DISCARD) {
                maskPaint.setColor(Color.argb(255, 0, 255, 0));
                paint.setColor(Color.argb(255, 0, 0, 0));
            } else if (getScribbleType() == SCRIBBLE_ERASE) {
                maskPaint.setColor(Color.argb(0, 0, 0, 0));
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                paint.setColor(Color.argb(0, 0, 0, 0));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
        }
    }

    public interface OnRevokeStateChangeListener {
        void onRevokeStateChanged(boolean canRevoke);
    }

    public interface OnMattingStateListener {
        void onMattingStateChanged();
    }

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    /**
     * In the code here, onCountdown fires per tick, then onProcessingStart and onMattingComplete
     * bracket segmentation, and onMattingStart and onMattingFinished bracket the cut-out from
     * refreshMatting.
     */
    public interface OnMattingListener {
        void onMattingStart();
        void onCountdown(int second);
        void onProcessingStart();
        void onMattingFinished(Bitmap result);
        void onMaskReady(Bitmap mask);
        void onScribbleChanged(boolean drawn);
        void onMattingComplete();
    }

}
