/*
 * Draws an image anchored at the top-left with either a small coloured dot or a short text badge
 * in its top-right corner, and widens its measured width to leave room for the text. unreadTip
 * takes precedence: when it is set, onMeasure adds no width and onDraw draws only the dot.
 * Otherwise onMeasure measures the badge text, set directly or from a number, and stores
 * badgeTextPadding for onDraw to place the text, so each text change must request a new layout.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.ScreenUtils;

public class BadgeImageView extends AppCompatImageView {

    public Paint textPaint;
    public Paint tipPaint;

    public int badgeTextPadding = 0;

    public String badgeText;

    public int badgeTextBaseline;

    public int badgeNumber;

    public boolean unreadTip = false;

    public boolean drawBadgeNumber = true;

    public BadgeImageView(Context context) {
        super(context);
        initPaints();
    }

    public BadgeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.dpToPx(11f));
        textPaint.setColor(Color.parseColor("#888888"));
        setScaleType(ImageView.ScaleType.FIT_START);
        // A baseline equal to the font's ascent height puts the top of the badge text at y = 0.
        badgeTextBaseline = (int) (-textPaint.getFontMetrics().ascent);
        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setColor(getContext().getResources().getColor(2131100019));
        // Starts with the text "0", so a badge is drawn until something else is set or number
        // drawing is turned off.
        setBadgeNumber(0);
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (unreadTip) {
            int i = ScreenUtils.dpToPx(3f);
            // Dot of radius 3dp, centred 4dp in from the right edge and 5dp down from the top.
            canvas.drawCircle(getWidth()  - i - ScreenUtils.dpToPx(1f), i + ScreenUtils.dpToPx(2f), i, tipPaint);
            return;
        }
        if (!drawBadgeNumber) {
            return;
        } else if (TextUtils.isEmpty(badgeText)) {
            return;
        }
        canvas.drawText(badgeText, getWidth() - badgeTextPadding - ScreenUtils.dpToPx(1f), badgeTextBaseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (unreadTip) {
            return;
        }
        if (!drawBadgeNumber) {
            return;
        }
        int j = 0;
        int k = 0;
        if (!TextUtils.isEmpty(badgeText)) {
            j = (int) textPaint.measureText(this.badgeText);
            k = (int) textPaint.measureText(this.badgeText, 0, 1);
        }
        // j is the full text width and k the width of its first character. For example, with j =
        // 20px, k = 8px and 11dp = 33px, the width grows by max(12, 33) = 33px. badgeTextPadding
        // becomes max(20, 41) = 41px, so the text starts 41px plus 1dp left of the right edge.
        int i = getMeasuredWidth() + Math.max(j - k, ScreenUtils.dpToPx(11f));
        badgeTextPadding = Math.max(j, ScreenUtils.dpToPx(11f) + k);
        setMeasuredDimension(i, getMeasuredHeight());
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        setBadgeText("" + this.badgeNumber);
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        // Every text change resets the 4dp vertical padding and re-measures, since the badge width
        // depends on the text.
        setPadding(0, ScreenUtils.dpToPx(4f), 0, ScreenUtils.dpToPx(4f));
        requestLayout();
        invalidate();
    }

    public void setDrawBadgeNumber(boolean drawNumber) {
        // Unchanged values return early. Padding is cleared only when turning drawing off, and the
        // 4dp padding comes back on the next setBadgeText.
        if (drawBadgeNumber == drawNumber) {
            return;
        }
        drawBadgeNumber = drawNumber;
        if (!drawNumber) {
            setPadding(0, 0, 0, 0);
        }
        requestLayout();
    }

    public void setTextColor(int color) {
        // Colour does not affect size, so a redraw is enough without a new layout.
        textPaint.setColor(color);
        invalidate();
    }

    public void setUnreadTip(boolean unreadTip) {
        this.unreadTip = unreadTip;
        setPadding(0, 0, 0, 0);
        requestLayout();
    }
}
