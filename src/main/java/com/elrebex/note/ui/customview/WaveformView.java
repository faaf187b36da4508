/*
 * Turns a SoundFile's per-frame gains into an envelope with one normalized value per content
 * pixel, then draws it as vertical bars under a selection window bounded by two handles, with
 * 10-second ticks, mm:ss labels and a playhead. setSoundFile must run first: it fixes duration,
 * totalWidth, the amplitude scaling, the envelope and the initial handle positions, and onDraw
 * draws nothing until soundFile and a non-empty envelope exist. The audio scrolls under the window
 * through scrollOffset, driven by GestureDetector scrolls and flings. Dragging either handle moves
 * both handles by the same amount, in opposite directions, within fixed limits. While
 * selectionChanged is set, each redraw reports the selection's start and end in whole seconds to
 * the listener, which is also asked whether playback is running before any touch is handled.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import com.elrebex.note.soundfile.SoundFile;

// 使用SoundFile抽取波形数据后采用View绘制波形
public class WaveformView extends View {
    // 波形绘制画笔
    public Paint waveformPaint;
    // 选中区域遮罩与边框画笔
    public Paint overlayPaint;
    // 时间刻度画笔
    public Paint tickPaint;
    // 文字画笔
    public Paint textPaint;
    // 播放进度线画笔
    public Paint cursorPaint;
    // 可拖动滑块位图
    public Bitmap handleBitmap;
    // 播放进度位图
    public Bitmap playheadBitmap;
    // 左侧可拖动滑块
    public RectF leftHandleRect;
    // 右侧可拖动滑块
    public RectF rightHandleRect;
    // 中间选中区域
    public RectF selectionRect;
    // 波形绘制的范围
    public RectF waveformRect;
    // 波形事件监听
    public WaveformView.WaveformListener waveformListener;
    // 音频数据
    public SoundFile soundFile;
    // 将音频SoundFile数据映射为绘制View的波形数据(处理过的)
    public float[] envelope;
    /**
     * Receives touch events from onTouchEvent only while no handle is being dragged; its callbacks
     * write scrollOffset and flingVelocity.
     */
    public GestureDetector gestureDetector;
    // 振幅缩放系数
    public float amplitudeScale = 1f;
    // 每个音频帧对应的像素数
    public float frameScale = 1f;
    // 噪声底
    public float noiseFloor;
    // 振幅动态范围
    public float scaleRange;
    /**
     * The handle rects are this wide and centred on leftX and rightX; tickHeight is the long-tick
     * length, half of it is the short-tick length, and drawBar uses it to shift the bar centre and
     * shrink the maximum bar height.
     */
    public int handleWidth = ScreenUtils.dp2px(8.0F);
    public int tickHeight = ScreenUtils.dp2px(12.0F);
    // 是否正在拖动左右手柄
    public boolean draggingLeft;
    public boolean draggingRight;
    // 音频总时长（秒）
    public float duration;
    // 左侧手柄的最小、最大X坐标
    public int minLeftX;
    public int maxLeftX;
    // 右侧手柄的最小、最大X坐标
    public int minRightX;
    public int maxRightX;
    // 上一次onTouch事件，滑动时用于计算X的偏移量
    public float lastTouchX;
    // 波形在X方向的滚动偏移量
    public int scrollOffset;
    // 一份音频数据在绘制时所占的像素点个数
    public int totalWidth;
    // 左侧selection
    public int leftX;
    // 右侧selection
    public int rightX;
    /**
     * Pixel widths of 60 and 15 seconds of audio; setSoundFile uses them to set the handle limits,
     * so the selection width stays between these two widths.
     */
    public int minuteWidth;
    public int quarterMinuteWidth;
    // 当前播放秒数
    public int playSeconds;
    /**
     * Horizontal fling speed from onFling. Each onDraw moves scrollOffset by velocity/50 and
     * reduces the speed by 80 toward zero, so 400 gives steps of 8, 6.4, 4.8, 3.2 and 1.6, roughly
     * 24 px in all.
     */
    public float flingVelocity = 0;
    // 选区变化时通知监听器
    public boolean selectionChanged;
    // 波形在不同状态下的颜色值
    public int selectedColor = Color.parseColor("#71d0bd");
    public int unselectedColor = Color.parseColor("#b8b8b8");
    public int selectedTickColor = Color.parseColor("#71d0bd");
    public int unselectedTickColor = Color.parseColor("#999999");
    public int gridColor = Color.parseColor("#e0e0e0");
    public int cursorColor = Color.parseColor("#ff5978");
    public int borderColor = Color.parseColor("#71d0bd");
    public int activeBorderColor = Color.parseColor("#ff5978");
    /**
     * Cleared on every ACTION_DOWN, so the limit toast appears at most once per gesture.
     */
    public boolean maxHintShown;

    public WaveformView(Context context) {
        super(context);
        this.initPaints();
    }

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    // 获取从左侧起始点到时间戳inputX一共多少秒(inputX时间戳可以超过leftX到rightX的范围)
    public float pixelToSeconds(int inputX) {
        // Clamps to the audio: x at or below 0 gives 0, x at or beyond totalWidth gives duration,
        // anything else scales linearly. With totalWidth 1080 and duration 90, x = 300 gives 25
        // seconds.
        int x = inputX;
        if (x <= 0) {
            return 0.0F;
        } else {
            return x >= this.totalWidth ? this.duration : (float) x * 1.0F / (float) this.totalWidth * this.duration;
        }
    }

    // 根据时间戳inputSeconds映射在totalWidth的多少个像素点
    public int secondsToPixel(int inputSeconds) {
        // Truncates toward zero, and seconds past the duration map to totalWidth. With duration 90
        // and totalWidth 1080, 10 seconds gives 120 px.
        return (float) inputSeconds > this.duration ? this.totalWidth : (int) ((float) inputSeconds / this.duration * (float) this.totalWidth);
    }

    public float getDuration() {
        return this.duration;
    }

    // 根据音频帧振幅计算缩放系数、噪声底和动态范围
    public void computeScale() {
        // Makes two passes over the three-point-smoothed gains: the first finds the peak that sets
        // amplitudeScale, the second builds a 256-bin histogram of scaled values that sets
        // noiseFloor and scaleRange.
        int sampleCount = this.soundFile.getNumFrames();
        // Starts at opposite extremes so the first sample replaces both.
        float maxGain = -2.14748365E9F;
        float minGain = 2.14748365E9F;
        //1， 遍历找到振幅最大值
        for (int i = 0; i < sampleCount; ++i) {
            float sample = this.getSmoothedValue(i, sampleCount, this.soundFile.getFrameGains());
            maxGain = Math.max(sample, maxGain);
            minGain = Math.min(sample, minGain);
        }
        this.amplitudeScale = 1.0F;
        //2, 计算缩放系数，使振幅最大值不超过 255
        if ((double) maxGain > 255.0D) {
            this.amplitudeScale = 255.0F / maxGain;
        }
        // One bin for each scaled level from 0 to 255; values are clamped into that range before
        // they are counted.
        int[] histogram = new int[256];
        maxGain = 0.0F;
        //3，应用缩放并重新计算最大值
        for (int i = 0; i < sampleCount; ++i) {
            int scaledSample = (int) (this.getSmoothedValue(i, sampleCount, this.soundFile.getFrameGains()) * this.amplitudeScale);
            if (scaledSample < 0) {
                scaledSample = 0;
            }

            if (scaledSample > 255) {
                scaledSample = 255;
            }

            if ((float) scaledSample > maxGain) {
                maxGain = (float) scaledSample;
            }
            //4, 累加直方图
            ++histogram[scaledSample];
        }
        //5,找出噪声底
        this.noiseFloor = 0.0F;
        // Adds whole bins from level 0 upward until at least one twentieth of the frames are
        // counted, leaving noiseFloor one past the last bin added. With 2000 frames the target is
        // 100; if bins 0 and 1 hold 60 and 50, the count reaches 110 and noiseFloor ends at 2.
        for (int i = 0; this.noiseFloor < 255.0F && i < sampleCount / 20; this.noiseFloor++) {
            i += histogram[(int) this.noiseFloor];
        }
        //6, 找出高增益上限
        for (int i = 0; maxGain > 2.0F && i < sampleCount / 100; --maxGain) {
            i += histogram[(int) maxGain];
        }
        // 计算范围
        this.scaleRange = maxGain - this.noiseFloor;
    }

    public final void initPaints() {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        this.waveformPaint = paint;
        this.waveformPaint.setColor(Color.parseColor("#b8b8b8"));
        this.waveformPaint.setStrokeJoin(Paint.Join.ROUND);
        this.waveformPaint.setStrokeCap(Paint.Cap.ROUND);
        this.overlayPaint = new Paint(1);
        // 26 of 255 is about 10% opacity; drawSelection sets the alpha again each time it draws.
        this.overlayPaint.setAlpha(26);
        this.tickPaint = new Paint(1);
        this.tickPaint.setStrokeWidth(ScreenUtils.dp2px(1.0F));
        this.textPaint = new Paint(1);
        this.textPaint.setColor(Color.parseColor("#666666"));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.cursorPaint = new Paint(1);
        this.cursorPaint.setColor(cursorColor);
        this.cursorPaint.setStrokeWidth(ScreenUtils.dp2px(1.0F));
        this.leftHandleRect = new RectF();
        this.rightHandleRect = new RectF();
        this.selectionRect = new RectF();
        this.waveformRect = new RectF();
        // Decoded once; drawPlayhead uses the playhead bitmap's width and height to centre it
        // above the selection.
        this.handleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_handle_line);
        this.playheadBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_playhead);
        // 未拖动手柄时，由手势检测处理波形的滚动和惯性滑动
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // A new touch cancels any running fling, so the content stops under the finger.
                if (WaveformView.this.flingVelocity != 0.0F) {
                    WaveformView.this.flingVelocity = 0.0F;
                    WaveformView.this.invalidate();
                }

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                // Only the horizontal speed is kept; onDraw consumes it frame by frame.
                WaveformView.this.flingVelocity = vX;
                WaveformView.this.invalidate();
                return true;
            }

            // 拖动波形滚动，超出范围时停止
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
                // Any scroll puts the playhead back at the selection start and flags the next draw
                // to report the new range.
                WaveformView.this.playSeconds = 0;
                WaveformView.this.selectionChanged = true;
                // dX is the previous X minus the current X, so a positive value means the finger
                // moved left. A leftward scroll is refused once the audio start sits at the left
                // handle (offset -leftX), and a rightward one once the audio end reaches the right
                // handle.
                if ((dX >= 0.0F || WaveformView.this.scrollOffset > -WaveformView.this.leftX)
                        && (dX <= 0.0F || WaveformView.this.scrollOffset + WaveformView.this.rightX < WaveformView.this.totalWidth)) {
                    WaveformView.this.scrollOffset = (int) ((float) WaveformView.this.scrollOffset + dX);
                    WaveformView.this.invalidate();
                    return true;
                } else {
                    WaveformView.this.invalidate();
                    return false;
                }
            }
        });
    }

    /**
     * 限制滚动范围，依次绘制背景、波形、时间、刻度、选中区域和播放进度
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (this.soundFile != null) {
            if (this.envelope != null && this.envelope.length != 0) {
                // 控制最大滚动范围
                this.scrollOffset = Math.max(this.scrollOffset, -this.leftX);
                this.scrollOffset = Math.min(this.scrollOffset, this.totalWidth - this.rightX);
                this.layoutRects();
                // 绘制背景
                this.drawBackground(canvas);
                // One drawBar call per pixel column of the view.
                int mwidht = this.getMeasuredWidth();
                //1, 逐列绘制整个波形
                for (int i = 0; i < mwidht; ++i) {
                    this.drawBar(canvas, i);
                }
                // 绘制左右时间显示
                this.drawTimeLabels(canvas);
                // 绘制刻度
                this.drawTicks(canvas);
                // drawGrid changes waveformPaint's stroke and colour; drawBackground and drawBar
                // set their own values before they draw.
                this.drawGrid(canvas);
                //中间选中区域进行绘制
                this.drawSelection(canvas);
                // 绘制进度线
                this.drawPlayhead(canvas);
                // drawTimeLabels has already used the flag for this frame; it stays set only while
                // a fling continues, so each fling frame reports the moving range.
                this.selectionChanged = this.flingVelocity != 0.0F;
                if (this.flingVelocity != 0.0F) {
                    // Subtracted because a finger moving right gives positive velocity, which must
                    // move the view toward earlier audio.
                    this.scrollOffset = (int) ((float) this.scrollOffset - this.flingVelocity / 50.0F);
                    if (this.flingVelocity > 80.0F) {
                        this.flingVelocity -= 80.0F;
                    } else if (this.flingVelocity < -80.0F) {
                        this.flingVelocity += 80.0F;
                    } else {
                        this.flingVelocity = 0.0F;
                    }

                    // Either edge stops the fling; the next onDraw clamps scrollOffset back into
                    // range.
                    if (this.scrollOffset <= -this.leftX) {
                        this.flingVelocity = 0.0F;
                    }

                    if (this.scrollOffset + this.rightX >= this.totalWidth) {
                        this.flingVelocity = 0.0F;
                    }

                    this.invalidate();
                }
            }
        }
    }

    /**
     * 绘制底部时间刻度，每10秒一个长刻度，每30秒标注一次时间
     */
    public final void drawTicks(Canvas canvas) {
        // height is the pixel width of 10 seconds of audio, and spacing a quarter of it, giving
        // three short ticks between long ones.
        int width = this.getMeasuredWidth();
        int height = this.secondsToPixel(10);
        float spacing = (float) height / 4.0F;
        // Offsets the ticks by the scroll phase so they stay fixed to audio positions. With height
        // 120 and offset 300, the first long tick is at x = -60, which is content pixel 240, or 20
        // s; the half-stroke shift keeps a line at x = 0 fully visible.
        float startOff = (float) (-(this.scrollOffset % height)) + this.tickPaint.getStrokeWidth() / 2.0F;
        // Counts 10-second steps before the first tick: offset 300 / 120 gives 2, labelled 20s. A
        // negative offset starts at 0, and the counter advances only for ticks that fall on the
        // audio, so the first one drawn is 0s.
        int seconds = this.scrollOffset > 0 ? this.scrollOffset / height : 0;
        this.textPaint.setTextSize(ScreenUtils.sp2px(10.0F));

        for (float x = startOff; x < (float) width; x += (float) height) {
            if (this.isInRange(x)) {
                if (!(x < (float) this.leftX) && !(x > (float) this.rightX)) {
                    this.tickPaint.setColor(this.selectedTickColor);
                } else {
                    this.tickPaint.setColor(this.unselectedTickColor);
                }

                canvas.drawLine(x, this.waveformRect.bottom, x, this.waveformRect.bottom - (float) this.tickHeight, this.tickPaint);

                // Each short tick is checked on its own, because a long tick inside the audio can
                // be followed by short ticks past its end.
                for (float j = x + spacing; j < x + (float) height; j += spacing) {
                    if (this.isInRange(j)) {
                        if (!(j < (float) this.leftX) && !(j > (float) this.rightX)) {
                            this.tickPaint.setColor(this.selectedTickColor);
                        } else {
                            this.tickPaint.setColor(this.unselectedTickColor);
                        }

                        canvas.drawLine(j, this.waveformRect.bottom, j, this.waveformRect.bottom - (float) (this.tickHeight / 2), this.tickPaint);
                    }
                }

                // Every third long tick is labelled, one label per 30 seconds, 12dp below the
                // band.
                if (seconds % 3 == 0) {
                    canvas.drawText(10 * seconds + "s", x, this.waveformRect.bottom + (float) ScreenUtils.dp2px(12.0F), this.textPaint);
                }

                ++seconds;
            }
        }
    }

    public final boolean isInRange(float x) {
        // 判断坐标是否落在波形数据范围内
        if (this.scrollOffset >= 0 || x >= (float) Math.abs(this.scrollOffset)) {
            return this.scrollOffset <= 0 || x <= (float) (this.totalWidth - this.scrollOffset);
        } else {
            return false;
        }
    }

    // 绘制左右时间和已选时长
    public final void drawTimeLabels(Canvas canvas) {
        this.textPaint.setTextSize(ScreenUtils.sp2px(13.0F));

        // 计算左侧手柄对应的时间
        int leftLabelTime = (int) Math.ceil(this.pixelToSeconds(this.leftX + this.scrollOffset));
        // Zero-pads minutes and seconds to two digits, so 75 seconds reads 01:15.
        String leftMin = leftLabelTime / 60 + "";
        String leftSec = leftLabelTime % 60 + "";
        if (leftMin.length() == 1) {
            leftMin = "0" + leftMin;
        }

        if (leftSec.length() == 1) {
            leftSec = "0" + leftSec;
        }

        // Keeps the centred label at least 20dp from the left edge.
        canvas.drawText(leftMin + ":" + leftSec, Math.max(this.leftX, ScreenUtils.dp2px(20.0F)), this.waveformRect.top - (float) ScreenUtils.dp2px(20.0F), this.textPaint);
        // 计算右侧手柄对应的时间
        int rightLabelTime = (int) ((float) leftLabelTime + Math.ceil(this.pixelToSeconds(this.rightX - this.leftX)));
        String rightMin = rightLabelTime / 60 + "";
        String rightSec = rightLabelTime % 60 + "";
        if (rightMin.length() == 1) {
            rightMin = "0" + rightMin;
        }

        if (rightSec.length() == 1) {
            rightSec = "0" + rightSec;
        }

        canvas.drawText(rightMin + ":" + rightSec, Math.min(this.getWidth() - ScreenUtils.dp2px(20.0F), this.rightX), this.waveformRect.top - (float) ScreenUtils.dp2px(20.0F), this.textPaint);
        this.textPaint.setTextSize(ScreenUtils.sp2px(16.0F));
        // The selected length is drawn centred, 5dp above the view's bottom.
        canvas.drawText("已选：" + (rightLabelTime - leftLabelTime) + "s", this.waveformRect.centerX(), (float) (this.getMeasuredHeight() - ScreenUtils.dp2px(5.0F)), this.textPaint);
        // The listener receives the same whole-second values the labels show.
        if (this.waveformListener != null && this.selectionChanged) {
            this.waveformListener.onRangeChanged(leftLabelTime, rightLabelTime);
        }

    }
    //绘制播放进度
    public final void drawPlayhead(Canvas canvas) {
        // 进度位置限制在选中区域内
        float playheadXPosition = (float) this.playSeconds == 0.0F ? (float) this.leftX : (float) this.secondsToPixel(this.playSeconds) - (float) this.scrollOffset;
        // Clamped so the playhead never leaves the selection.
        playheadXPosition = Math.max(playheadXPosition, (float) this.leftX);
        playheadXPosition = Math.min(playheadXPosition, (float) this.rightX);
        // 绘制进度位图
        canvas.drawBitmap(this.playheadBitmap, playheadXPosition - (float) (this.playheadBitmap.getWidth() / 2), this.selectionRect.top - (float) this.playheadBitmap.getHeight(), this.cursorPaint);
        // 绘制进度线
        canvas.drawLine(playheadXPosition, this.selectionRect.top, playheadXPosition, this.selectionRect.bottom, this.cursorPaint);
    }

    public final void layoutRects() {
        int mwidth = this.getMeasuredWidth();
        int mheight = this.getMeasuredHeight();
        // The waveform band ends 45dp above the view's bottom, which leaves room for the tick
        // labels and the selected-length text, and is 134dp tall.
        int baseHeight = mheight - ScreenUtils.dp2px(45.0F);
        int waveMaxHeight = baseHeight - ScreenUtils.dp2px(134.0F);
        this.waveformRect.set(0.0F, (float) waveMaxHeight, (float) mwidth, (float) baseHeight);
        this.leftHandleRect.set((float) (this.leftX - this.handleWidth / 2), this.waveformRect.top, (float) (this.leftX + this.handleWidth / 2), this.waveformRect.bottom);
        this.rightHandleRect.set((float) (this.rightX - this.handleWidth / 2), this.waveformRect.top, (float) (this.rightX + this.handleWidth / 2), this.waveformRect.bottom);
        this.selectionRect.set((float) this.leftX, this.waveformRect.top, (float) this.rightX, this.waveformRect.bottom);
    }

    public final void drawSelection(Canvas canvas) {
        // Draw left and right drag handles
        canvas.drawBitmap(this.handleBitmap, null, this.leftHandleRect, null);
        canvas.drawBitmap(this.handleBitmap, null, this.rightHandleRect, null);
        // 拖动中且选中时长达到最大或者最小值时遮罩渲染为红色
        if ((this.leftX == this.maxLeftX || this.leftX == this.minLeftX) && (this.draggingLeft || this.draggingRight)) {
            this.overlayPaint.setColor(this.activeBorderColor);
        } else {
            this.overlayPaint.setColor(this.borderColor);
        }
        // 绘制选中区域背景透明层
        this.overlayPaint.setAlpha(26);
        canvas.drawRect(this.selectionRect, this.overlayPaint);
        // 绘制上下边框线
        this.overlayPaint.setColor(this.borderColor);
        this.overlayPaint.setAlpha(255);
        int borderThickness = ScreenUtils.dp2px(1.0F);
        this.overlayPaint.setStrokeWidth((float) borderThickness);
        // Each border is shifted half its thickness into the band so it is drawn fully inside.
        canvas.drawLine(this.selectionRect.left, this.waveformRect.top + (float) (borderThickness / 2), this.selectionRect.right, this.waveformRect.top + (float) (borderThickness / 2), this.overlayPaint);
        canvas.drawLine(this.selectionRect.left, this.waveformRect.bottom - (float) (borderThickness / 2), this.selectionRect.right, this.waveformRect.bottom - (float) (borderThickness / 2), this.overlayPaint);
    }

    public final void drawGrid(Canvas canvas) {
        float gridLineWidth = (float) ScreenUtils.dp2px(1.0F);
        int width = this.getMeasuredWidth();
        this.waveformPaint.setStrokeWidth(gridLineWidth);
        this.waveformPaint.setColor(this.gridColor);
        canvas.drawLine(0.0F, this.waveformRect.top + gridLineWidth / 2.0F, (float) width, this.waveformRect.top + gridLineWidth / 2.0F, this.waveformPaint);
        canvas.drawLine(0.0F, this.waveformRect.bottom - gridLineWidth / 2.0F, (float) width, this.waveformRect.bottom - gridLineWidth / 2.0F, this.waveformPaint);
    }
    // 绘制波形
    public final void drawBar(Canvas canvas, int x) {
        // The bar centre sits half a tick height above the band's vertical centre.
        int centerY = (int) this.waveformRect.centerY();
        int boundsTop = centerY - this.tickHeight / 2;
        // Screen column plus scroll gives the envelope index; columns outside the audio draw
        // nothing.
        int index = x + this.scrollOffset;
        // 超出波形数据范围时不绘制
        if (index < 0 || index >= this.envelope.length) {
            return;
        }
        // 非零值只绘制偶数下标的点，零值全部绘制
        float val = this.envelope[index];
        // Sound is drawn 2dp wide only at even indexes, leaving a gap between bars, while zero
        // values are drawn 1dp wide at every index.
        if (val != 0.0F) {
            waveformPaint.setStrokeWidth(ScreenUtils.dp2px(2.0F));
        } else {
            waveformPaint.setStrokeWidth(ScreenUtils.dp2px(1f));
        }
        if (index == 0 || index % 2 == 0 || val == 0.0F) {
            // Colour depends on the screen column's position between the handles, not on the audio
            // index.
            if (x >= this.leftX && x <= this.rightX) {
                this.waveformPaint.setColor(this.selectedColor);
            } else {
                this.waveformPaint.setColor(this.unselectedColor);
            }

            // Half-height is (band height - 4 tick heights) * val / 2, at least 1 px so silent
            // columns still show. At density 3, a 402 px band, tickHeight 36 and val 0.5 give 64
            // px each way.
            int heightRatio = (int) ((float) (this.waveformRect.height() - (float) (this.tickHeight * 4)) * val / 2.0F);
            if (heightRatio <= 0) {
                heightRatio = 1;
            }
            canvas.drawLine((float) x, (float) (boundsTop - heightRatio), (float) x, (float) (boundsTop + heightRatio), this.waveformPaint);
        }
    }

    /**
     * setSoundFile and drawTimeLabels pass whole seconds to onRangeChanged; isPlaying decides
     * whether touches are ignored.
     */
    public interface WaveformListener {
        void onRangeChanged(int startIndex, int endIndex);

        boolean isPlaying();
    }

    public void setSoundFile(SoundFile sf) {
        if (sf == null) {
            return;
        }
        // Layout uses the screen width rather than the view's measured width.
        int viewWidth = ScreenUtils.getScreenWidth();
        this.soundFile = sf;
        this.duration = sf.getDuration();
        // One minute of audio spans two thirds of the screen width: a 90-second file on a 1080 px
        // screen gives 90 / 60 * 720 = 1080 px, or 12 px per second.
        float width = this.duration / 60.0F * (viewWidth * 2.0F / 3.0F);
        this.frameScale = width / (float) sf.getNumFrames();
        this.totalWidth = (int) Math.ceil(width);
        // Must precede computeEnvelope, which reads amplitudeScale, noiseFloor and scaleRange.
        this.computeScale();
        this.computeEnvelope();
        this.minuteWidth = this.secondsToPixel(60);
        this.quarterMinuteWidth = this.secondsToPixel(15);

        // The first selection covers 50 seconds, or the whole audio rounded up if it is shorter.
        int maxDuration = (int) Math.min(50, Math.ceil(this.duration));
        // The selection is centred on the screen, and scrollOffset -leftX puts the audio start
        // under the left handle. In the 90-second example, 50 s is 600 px, so leftX is 240, offset
        // -240 and rightX 840; the limits are 450 and 180 for leftX and 630 and 900 for rightX.
        this.leftX = (viewWidth - this.secondsToPixel(maxDuration)) / 2;
        this.scrollOffset = -this.leftX;
        this.rightX = this.secondsToPixel(maxDuration) - this.scrollOffset;
        this.maxLeftX = (viewWidth - this.quarterMinuteWidth) / 2;
        this.minLeftX = (viewWidth - this.minuteWidth) / 2;
        this.maxRightX = this.minLeftX + this.minuteWidth;
        this.minRightX = this.maxLeftX + this.quarterMinuteWidth;
        if (this.waveformListener != null) {
            this.waveformListener.onRangeChanged(0, maxDuration);
        }

        this.invalidate();
    }
    // 填充envelope数组数据
    public final void computeEnvelope() {
        // One value per content pixel, each capped at 1.
        this.envelope = new float[this.totalWidth];

        int i;
        for (i = 0; i < this.totalWidth; ++i) {
            // 绘制时绘图所需的值。
            float value = this.computeHeight(i, this.soundFile.getNumFrames(), this.soundFile.getFrameGains(), this.amplitudeScale, this.noiseFloor, this.scaleRange);
            this.envelope[i] = Math.min(1.0F, value);
        }
        // 连续10个以上削顶的点置零
        i = this.envelope.length - 1;
        int i1 = -1;
        int i2 = -1;

        while (true) {
            while (i >= 0) {
                if (this.envelope[i] >= 1.0F) {
                    if (i1 == -1) {
                        i1 = i;
                    } else {
                        i2 = i;
                    }
                } else {
                    if (i1 >= 0 && i2 >= 0 && i1 - i2 >= 10) {
                        while (i2 <= i1) {
                            this.envelope[i2] = 0.0F;
                            ++i2;
                        }
                    }

                    i2 = -1;
                    i1 = -1;
                }

                --i;
            }

            return;
        }
    }

    public float computeHeight(int x, int numFrames, int[] frameGains, float mAmplitudeScale, float mNoiseFloor, float mScaleRange) {
        // Dividing by pixels-per-frame gives the frame index: at 0.5 px per frame, pixel 10 reads
        // frame 20.
        int start = (int) ((float) x / this.frameScale);
        //振幅 = (当前波形数据 * 增益 - 噪底) / 动态范围
        return Math.max(0.0F, (this.getSmoothedValue(start, numFrames, frameGains) * mAmplitudeScale - mNoiseFloor) / mScaleRange);
    }

    // 三点平均，使波形更平滑
    public float getSmoothedValue(int x, int numFrames, int[] frameGains) {
        // The index is clamped to the last gain. Fewer than two frames returns the raw gain, the
        // first and last frames average two values, and any other frame averages itself with both
        // neighbours; numFrames is assumed to match the gains array length.
        int start = Math.min(x, frameGains.length - 1);
        int end = Math.min(x, frameGains.length - 1);
        if (numFrames < 2) {
            return (float) frameGains[start];
        } else {
            return end == 0 ? (float) frameGains[0] / 2.0F + (float) frameGains[1] / 2.0F : (end == numFrames - 1 ? (float) frameGains[numFrames - 2] / 2.0F + (float) frameGains[numFrames - 1] / 2.0F : (float) frameGains[end - 1] / 3.0F + (float) frameGains[end] / 3.0F + (float) frameGains[end + 1] / 3.0F);
        }
    }

    public void setWaveformListener(WaveformView.WaveformListener l) {
        this.waveformListener = l;
    }

    public final void drawBackground(Canvas canvas) {
        // -1 is opaque white as an ARGB int.
        this.waveformPaint.setColor(-1);
        canvas.drawRect(this.waveformRect, this.waveformPaint);
    }

    public void setCurrentPlaySeconds(int seconds) {
        // 0 places the playhead at the left handle; scrolls and handle drags reset it to 0.
        this.playSeconds = seconds;
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 播放音频时，无法进行左右区域的拖动
        if (this.waveformListener != null && this.waveformListener.isPlaying()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastUtils2.showToast("播放状态无法调整，请先暂停");
            }

            return true;
        } else {
            float currentTouchX = event.getX();
            boolean isDragging = false;
            label113:
            {
                int action = event.getAction();
                // 按下时判断是否按在左右手柄上
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            // 与上次触摸相比移动的X距离
                            int deltaX = (int) (currentTouchX - lastTouchX);
                            // 手指在手柄外侧并向内移动时不处理拖动
                            if (currentTouchX > (float) this.rightX && deltaX < 0
                                    || currentTouchX < (float) this.leftX && deltaX > 0) {
                                break label113;
                            }
                            //按住左侧或右侧手柄进行拖动
                            if (this.draggingLeft || this.draggingRight) {
                                int left = this.leftX;
                                int right = this.rightX;
                                // 左右手柄对称移动
                                if (this.draggingLeft) {
                                    this.leftX += deltaX;
                                    this.rightX -= deltaX;
                                } else {
                                    this.leftX -= deltaX;
                                    this.rightX += deltaX;
                                }
                                // 1, 确保左侧手柄的值在最大最小范围内
                                this.leftX = Math.min(this.leftX, this.maxLeftX);
                                this.leftX = Math.max(this.leftX, this.minLeftX);
                                // 2，确保右侧手柄的值在最大最小范围内
                                this.rightX = Math.min(this.rightX, this.maxRightX);
                                this.rightX = Math.max(this.rightX, this.minRightX);
                                this.selectionChanged = true;
                                this.playSeconds = 0;
                                // 调整滚动偏移，使选区起点对应的音频位置保持不变
                                if (this.draggingLeft) {
                                    // Dragging left from 240 to 260 moves the right handle from
                                    // 840 to 820, so the offset rises by 20 and leftX +
                                    // scrollOffset stays the same; a right-handle drag uses the
                                    // left handle's change in the same way.
                                    this.scrollOffset += right - this.rightX;
                                } else {
                                    this.scrollOffset += left - this.leftX;
                                }
                                this.invalidate();
                                // 每次调整时判断选中时长是否达到上下限
                                if (!this.maxHintShown) {
                                    //获取左侧手柄对应的时间
                                    int leftLabelSeconds = (int) Math.ceil(this.pixelToSeconds(this.leftX + this.scrollOffset));
                                    //选中时长（秒）
                                    int rightLabelSeconds = (int) ((float) leftLabelSeconds
                                            + Math.ceil(this.pixelToSeconds(this.rightX - this.leftX)))
                                            - leftLabelSeconds;
                                    // 继续向超出上下限的方向拖动时发出提示信息
                                    boolean showHint;
                                    if (this.draggingLeft) {
                                        // A hint appears only when the drag pushes further past a
                                        // limit: widening at 60 seconds or more, or narrowing at
                                        // 15 or less. Moving the left handle left widens; moving
                                        // the right handle right widens.
                                        showHint = (deltaX < 0 && rightLabelSeconds >= 60) || (deltaX > 0 && rightLabelSeconds <= 15);
                                    } else {
                                        showHint = (deltaX > 0 && rightLabelSeconds >= 60) || (deltaX < 0 && rightLabelSeconds <= 15);
                                    }
                                    if (showHint) {
                                        ToastUtils2.showToast("已选：" + rightLabelSeconds + "s（最多60s，最少15s）");
                                        this.maxHintShown = true;
                                    }
                                }
                            }
                            break label113;
                        }
                    } else {
                        // Both drag flags are cleared before the check below, so the gesture
                        // detector also receives this ACTION_UP.
                        this.draggingLeft = false;
                        this.draggingRight = false;
                        this.invalidate();
                    }
                } else {
                    this.maxHintShown = false;
                    // The hit area is each handle rect widened by 8dp on both sides; the left
                    // handle is tested first, so it wins where the two areas overlap.
                    if (currentTouchX > this.leftHandleRect.left - (float) ScreenUtils.dp2px(8.0F) && currentTouchX < this.leftHandleRect.right + (float) ScreenUtils.dp2px(8.0F)) {
                        this.draggingLeft = true;
                    } else if (currentTouchX > this.rightHandleRect.left - (float) ScreenUtils.dp2px(8.0F) && currentTouchX < this.rightHandleRect.right + (float) ScreenUtils.dp2px(8.0F)) {
                        this.draggingRight = true;
                    }
                }
            }

            if (this.draggingLeft || this.draggingRight) {
                isDragging = true;
            }
            // 未拖动手柄时，交给手势检测处理波形滚动
            if (!isDragging) {
                this.gestureDetector.onTouchEvent(event);
            }

            lastTouchX = currentTouchX;
            return true;
        }
    }
}
