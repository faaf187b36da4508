/*
 * Draws one notebook tile entirely on a Canvas: background, cover image, spine, pin, centred
 * title, diary count, a type icon and an optional lock icon. Every size and position is a fraction
 * of noteHeight, and the width is fixed at 0.715 of the height. setNoteHeight must supply a
 * positive height before updateLayout produces any rectangles. Each setter re-runs updateLayout so
 * the rectangles and text positions stay in step. onDraw only paints into these precomputed
 * rectangles, skipping any still empty, and short taps are reported through Listener, split into
 * pin taps and taps anywhere else.
 */
package com.elrebex.note.ui.notebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.elrebex.note.R;

import app.prefs.Preferences;

public class NoteBookView extends View {
    /**
     * Receives tap callbacks: the pin area maps to onNoteCoverClicked, the rest of the view to
     * onNoteBodyClicked.
     */
    public interface Listener {
        void onNoteCoverClicked(NoteBookView noteBookView);

        void onNoteBodyClicked(NoteBookView noteBookView);
    }

    // 笔记高度
    public float noteHeight = 0;
    public float noteWidth = 0;

    // 标题
    public String title = null;
    // 笔记日记数量
    public String countText = null;

    public Listener listener = null;

    // 背景
    public Bitmap background = null;

    // 边框
    public Bitmap spineBitmap = null;
    public Rect spineRect = null;

    // 封面样式
    public int coverStyle = 0;
    public Bitmap coverBitmap = null;
    public Rect coverRect = null;

    // 图钉
    public Bitmap pinBitmap = null;
    public Rect pinRect = null;

    // 标题位置
    public PointF titlePos = null;
    // 标题字号
    public float titleSize = 10;

    // 计数
    public PointF countPos = null;
    public float countSize = 5;

    public Paint paint = null;

    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a long press.
     */
    public long pressTime = 0;

    // 类型
    public int noteType = 0;

    public Bitmap typeIcon = null;
    public Rect typeIconRect = null;

    public Bitmap lockIcon = null;
    public Rect lockIconRect = null;

    public NoteBookView(Context context) {
        this(context, null);
    }

    public NoteBookView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteBookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // 背景
        background = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_cover_background);

        // 边框
        spineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_cover_spine);
        spineRect = new Rect();

        // 图钉
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_cover_pin);
        pinRect = new Rect();

        // 封面
        coverRect = new Rect();

        // 标题
        titlePos = new PointF();

        // 计数
        countPos = new PointF();

        typeIconRect = new Rect();

        lockIconRect = new Rect();
    }

    /**
     * 更新布局
     */
    public void updateLayout() {
        // With a zero or negative size the rectangles stay as they were (empty after init), so
        // onDraw skips the cover, spine and pin until a height arrives.
        if (!(noteWidth > 0) || !(noteHeight > 0)) {
            invalidate();
            return;
        }
        setMeasuredDimension((int) noteWidth, (int) noteHeight);

        // 边框位置
        spineRect.left = (int) (noteHeight * 0.035f);
        spineRect.top = (int) (noteHeight * 0.031f);
        spineRect.right = (int) (spineRect.left + noteHeight * 0.064);
        spineRect.bottom = (int) (noteHeight - noteHeight * 0.031f);

        if (coverStyle == 0) {
            // Style 0 starts the cover at the spine's left edge, runs it nearly to the right edge
            // and leaves the bottom 25.9% for title and count; style 1 insets it on every side.
            coverRect.left = (int) (noteHeight * 0.035f);
            coverRect.top = (int) (noteHeight * 0.031f);
            coverRect.right = (int) (noteWidth - noteHeight * 0.031f);
            coverRect.bottom = (int) (noteHeight - noteHeight * 0.259f);
        } else {
            coverRect.left = (int) (noteHeight * 0.09f);
            coverRect.top = (int) (noteHeight * 0.09f);
            coverRect.right = (int) (noteWidth - noteHeight * 0.08f);
            coverRect.bottom = (int) (noteHeight - noteHeight * 0.289f);
        }

        // 更新图钉位置
        pinRect.left = (int) (noteWidth - noteHeight * 0.12f);
        pinRect.top = (int) (noteHeight * 0.059f);
        pinRect.right = (int) (pinRect.left + noteHeight * 0.08f);
        pinRect.bottom = (int) (pinRect.top + noteHeight * 0.08f);

        // 更新标题位置
        titleSize = noteHeight * 0.054f;
        if (!TextUtils.isEmpty(title)) {
            paint.setTextSize(titleSize);
            // Centres the title horizontally; the baseline sits one text size plus 0.12h above the
            // bottom, e.g. height 600 gives size 32.4 and baseline 495.6.
            titlePos.x = (noteWidth - paint.measureText(title)) / 2f;
            titlePos.y = noteHeight - (titleSize + noteHeight * 0.12f);
        }

        // 更新计数位置
        countSize = noteHeight * 0.03f;
        if (!TextUtils.isEmpty(countText)) {
            paint.setTextSize(countSize);
            // Same centring for the count; height 600 gives size 18 and a baseline near 540.
            countPos.x = (noteWidth - paint.measureText(countText)) / 2f;
            countPos.y = noteHeight - (countSize + noteHeight * 0.07f);
        }

        // 更新类型icon位置
        typeIconRect.left = (int) (noteWidth - titlePos.x + noteHeight * 0.02f);
        typeIconRect.top = (int) (titlePos.y - noteHeight * 0.04f);
        // Type 1 with the lock preference on narrows the icon to a 0.04h square; all other cases
        // use a 0.05h by 0.04h box.
        if (noteType == 1) {
            if(Preferences.getBoolean2("PREF_KEY_IS_LOCK",false)){
                typeIconRect.right = (int) (typeIconRect.left + noteHeight * 0.04f);
            }else {
                typeIconRect.right = (int) (typeIconRect.left + noteHeight * 0.05f);
            }
        } else {
            typeIconRect.right = (int) (typeIconRect.left + noteHeight * 0.05f);
        }
        typeIconRect.bottom = (int) (typeIconRect.top + noteHeight * 0.04f);

        lockIconRect.left = (int) (noteHeight * 0.025f);
        lockIconRect.right = (int) (noteWidth - noteHeight * 0.021f);
        // The lock icon spans almost the full width and reaches 0.2h below the cover's vertical
        // centre, so coverRect must already be set above.
        lockIconRect.top = coverRect.centerY();
        lockIconRect.bottom = (int) (coverRect.centerY() + noteHeight * 0.2f);

        invalidate();
    }

    /**
     * 设置封面
     */
    public void setCover(int coverStyle, Bitmap bitmap) {
        // A null bitmap leaves the current cover and style unchanged.
        if (bitmap == null) {
            return;
        }
        this.coverStyle = coverStyle;
        coverBitmap = bitmap;
        updateLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 背景
        if (background != null) {
            Rect dstRect = new Rect(0, 0, (int) noteWidth, (int) noteHeight);
            canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), dstRect, paint);
        }

        // 封面
        if (coverBitmap != null && !coverRect.isEmpty()) {
            // An offscreen layer lets SRC_IN composite only against the rounded path and not
            // against the background already drawn.
            int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            if (coverStyle == 0) {
                Path path = new Path();
                float radius = coverRect.width() * 0.016f;
                float bigRadius = coverRect.width() * 0.04f;
                // Radius pairs run top-left, top-right, bottom-right, bottom-left: a small
                // top-left corner, a larger top-right one and square bottom corners.
                float[] radii = {radius, radius, bigRadius, bigRadius, 0, 0, 0, 0};
                path.addRoundRect(new RectF(coverRect.left, coverRect.top, coverRect.right, coverRect.bottom), radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
                // SRC_IN keeps the cover bitmap only where the path was painted, clipping it to
                // the rounded shape; style 1 skips this and draws a plain rectangle.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(coverBitmap, new Rect(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight()), coverRect, paint);
            // The xfermode is cleared before the layer is restored so later drawing with the
            // shared paint blends normally.
            paint.setXfermode(null);
            canvas.restoreToCount(layerId);
        }

        // 边框
        if (spineBitmap != null && !spineRect.isEmpty()) {
            canvas.drawBitmap(spineBitmap, new Rect(0, 0, spineBitmap.getWidth(), spineBitmap.getHeight()), spineRect, paint);
        }

        // 图钉
        if (pinBitmap != null && !pinRect.isEmpty()) {
            canvas.drawBitmap(pinBitmap, new Rect(0, 0, pinBitmap.getWidth(), pinBitmap.getHeight()), pinRect, paint);
        }

        // 标题
        if (!TextUtils.isEmpty(title) && titlePos != null) {
            paint.setTextSize(titleSize);
            paint.setColor(Color.parseColor("#666666"));
            canvas.drawText(title, titlePos.x, titlePos.y, paint);
        }

        // 计数
        if (!TextUtils.isEmpty(countText) && countPos != null) {
            paint.setTextSize(countSize);
            paint.setColor(Color.parseColor("#666666"));
            canvas.drawText(countText, countPos.x, countPos.y, paint);
        }

        // 类型图片
        if (typeIcon != null && !typeIconRect.isEmpty()) {
            canvas.drawBitmap(typeIcon, new Rect(0, 0, typeIcon.getWidth(), typeIcon.getHeight()), typeIconRect, paint);
        }

        // 锁icon
        if (lockIcon != null && !lockIconRect.isEmpty()) {
            canvas.drawBitmap(lockIcon, new Rect(0, 0, lockIcon.getWidth(), lockIcon.getHeight()), lockIconRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        // Coordinates come from the pointer that triggered the event, so the pin hit test uses the
        // lifting finger.
        float x = event.getX(index);
        float y = event.getY(index);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                // Only a release within 200ms of the press counts as a tap; longer presses fire
                // nothing.
                if (System.currentTimeMillis() - pressTime < 200) {
                    if (listener != null) {
                        if (pinRect.contains((int) x, (int) y)) {
                            listener.onNoteCoverClicked(this);
                        } else {
                            listener.onNoteBodyClicked(this);
                        }
                    }
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the view receiving the matching
        // ACTION_UP.
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNoteCount(int count) {
        // Fills the note_count string resource with the count, then recomputes the count position
        // because the text width may change.
        countText = String.format(getResources().getString(R.string.note_count), count);
        updateLayout();
    }

    public void setNoteHeight(float noteHeight) {
        // Negative heights are ignored; zero is accepted but makes updateLayout skip the layout.
        if (noteHeight < 0) {
            return;
        }
        // Width always follows height at 0.715, e.g. a height of 200 gives a width of about 143.
        noteWidth = noteHeight * 0.715f;
        this.noteHeight = noteHeight;
        // Scale or rotation transforms pivot on the bottom edge, 20% in from the left.
        setPivotX(noteWidth * 0.2f);
        setPivotY(this.noteHeight);
        updateLayout();
    }


    public void setNoteTitle(String noteTitle) {
        // An empty title is ignored, so a reused view keeps its previous title.
        if (TextUtils.isEmpty(noteTitle)) {
            return;
        }
        title = noteTitle;
        updateLayout();
    }

    /**
     * 设置笔记类型
     */
    public void setNoteType(int noteType) {
        this.noteType = noteType;
        // Type 1 picks the folder icon, switching to the folder-up variant plus a lock overlay
        // when the lock preference is set; type 0 gets the tile icon.
        if (noteType == 1) {
            if(Preferences.getBoolean2("PREF_KEY_IS_LOCK",false)){
                typeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_book_folder_up);
                lockIcon= BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_observe_lock);

            }else {
                typeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_book_folder);
                lockIcon = null;
            }
        } else if(noteType==0){
            typeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_book_tile);
            lockIcon = null;
        }else {
            // Other types clear the lock icon but keep whatever typeIcon the view already had.
            lockIcon = null;
        }
        updateLayout();
    }
}
