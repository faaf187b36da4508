/*
 * Draws a radio-style control in one view: an outlined ring with a filled dot at its left,
 * followed by a label. Clicking an unchecked button checks it; clicking a checked one does
 * nothing, so unchecking is left to callers of setChecked. Attributes are read before the paints
 * are built. Measurement sizes the view to the label text and ring unless an exact size is given.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class CustomRadioButton extends View implements View.OnClickListener {
    public int outerRadius = ScreenUtils.dpToPx(5.5f);
    public int innerRadius = ScreenUtils.dpToPx(2.5f);
    public int textMargin = ScreenUtils.dpToPx(5f);
    public int strokeWidth = ScreenUtils.dpToPx(1f);
    /**
     * At every draw, the colours below replace the paints' resource colours, depending on this
     * flag.
     */
    public boolean checked = false;
    public int checkedColor = Color.parseColor("#71d0bd");
    public int uncheckedColor = Color.parseColor("#979797");
    public int textColor = Color.parseColor("#666666");

    //圆圈外画笔
    public Paint circlePaint;

    //圆圈上的点的画笔
    public Paint dotPaint;

    //文字画笔
    public Paint textPaint;

    public String text = "";

    public OnCheckChangeListener checkChangeListener;

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes come first, so text holds the XML label before drawing or measuring uses it.
        initAttributes(attrs);
        initPaints();
    }

    public final void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.spToPx(13f));
        textPaint.setColor(textColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(getContext().getResources().getColor(2131100023));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getContext().getResources().getColor(2131100023));

        // The view listens to its own clicks, so a caller setting another OnClickListener replaces
        // this checking behaviour.
        setOnClickListener(this);
    }

    public final void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRadioButton);

        // Index 0 is read as the label; a missing value keeps the empty default.
        if (typedArray.getString(0) != null) {
            text = typedArray.getString(0);
        }

        typedArray.recycle();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        if (!checked) {
            setChecked(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The ring's left edge starts strokeWidth after the left padding; its centre is one outer
        // radius further right.
        int cx = getPaddingLeft() + strokeWidth;
        int cy = height / 2;

        circlePaint.setColor(checked ? checkedColor : uncheckedColor);
        dotPaint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawCircle(cx + outerRadius, cy, outerRadius, circlePaint);
        canvas.drawCircle(cx + outerRadius, cy, innerRadius, dotPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centres the text box vertically. With height 40, ascent -12 and descent 4, the box is 16
        // high and starts at 12, and the baseline lands at 12 + 16 - 4 = 24.
        float textBaseline = (height - textHeight) / 2 + textHeight - fontMetrics.descent;
        canvas.drawText(text, cx + outerRadius * 2 + textMargin, (int)textBaseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // Any mode other than EXACTLY, including AT_MOST, is replaced by the content width:
            // ring diameter, gap, label width and horizontal padding. At 2px per dp, with a 52px
            // label and no padding, that is 22 + 10 + 52 = 84px.
            widthSize = (int) (outerRadius * 2 + textMargin + textPaint.measureText(text) + getPaddingLeft() + getPaddingRight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int textHeight = (int) (fm.descent - fm.ascent);
            heightSize = Math.max(textHeight, outerRadius + 2 * strokeWidth) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }

        // The measure specs are rewritten as EXACTLY so the superclass records the computed sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setChecked(boolean checked) {
        // The listener is called even when the value does not change, and before the redraw.
        this.checked = checked;
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(this, checked);
        }
        invalidate();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(CustomRadioButton radioButton, boolean checked);
    }
}
