/*
 * Holds up to four entered digits and draws them as a centred row of four circles: one filled
 * circle for each entered digit and an outlined circle for each empty slot. addDigit, deleteLast
 * and clear change the digit list and inputCount together and redraw only when something changed.
 * getPassword turns the stored digits into a digit string.
 */
package com.elrebex.note.lock.com.yy.only.base.diy.element.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.note.R;

import java.util.LinkedList;

public class PasswordInputIndicator extends View
{
    public int color;

    public int dotSize;

    public int gap;

    /**
     * Always equals digits.size(). addDigit, deleteLast and clear each change both together, and
     * addDigit caps the value at 4.
     */
    public int inputCount = 0;

    public Paint fillPaint;

    public Paint strokePaint;

    public LinkedList<Integer> digits;

    public PasswordInputIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        digits = new LinkedList<Integer>();

        // No alpha byte is set here. onDraw calls setAlpha(0xE5) after setColor, so the circles
        // still render as mostly opaque white.
        color = 0xFFFFFF;

        loadDimens();
    }

    public PasswordInputIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        digits = new LinkedList<Integer>();

        color = 0xFFFFFF;

        loadDimens();
    }

    public PasswordInputIndicator(Context context)
    {
        super(context);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        digits = new LinkedList<Integer>();

        color = 0xFFFFFF;

        loadDimens();
    }

    /**
     * Returns false and skips the redraw when nothing is entered. Otherwise it drops the most
     * recent digit.
     */
    public boolean deleteLast()
    {
        boolean deleted = false;

        if (inputCount > 0)
        {
            digits.removeLast();
            --inputCount;
            deleted = true;
        }

        if (deleted)
        {
            invalidate();
        }

        return deleted;
    }

    /**
     * The limit of 4 matches the fixed count of circles in onDraw. A fifth digit is refused and
     * the method returns false.
     */
    public boolean addDigit(int digit)
    {
        boolean added = false;

        if (inputCount < 4)
        {
            ++inputCount;
            digits.add(digit);
            added = true;
        }

        if (added)
        {
            invalidate();
        }

        return added;
    }

    /**
     * dotSize and gap feed the horizontal spacing computed in onDraw.
     */
    public final void loadDimens()
    {
        dotSize = getResources().getDimensionPixelSize(R.dimen.pi_dot_size);
        getResources().getDimensionPixelSize(R.dimen.pi_dot_src_size);
        gap = getResources().getDimensionPixelSize(R.dimen.pi_dot_gap);
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.pi_border_width));
    }

    /**
     * Restores the dimensions and default white colour, then drops any entered digits.
     */
    public void reset()
    {
        loadDimens();
        setColor(0xFFFFFF);
        clear();
    }

    /**
     * Skips the redraw when nothing is entered.
     */
    public void clear()
    {
        if (inputCount != 0)
        {
            inputCount = 0;
            digits.clear();
            invalidate();
        }
    }

    public int getInputCount()
    {
        return inputCount;
    }

    /**
     * Each digit becomes the character '0' + digit, so digits 1, 9 and 4 give "194". With no
     * digits the result is an empty string.
     */
    public String getPassword()
    {
        StringBuilder sb = new StringBuilder();
        if (digits != null && digits.size() > 0)
        {
            for (Integer digit : digits)
            {
                sb.append((char) ('0' + digit));
            }
        }
        return sb.toString();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int w = getWidth();
        int h = getHeight();

        int count = 4;

        // startPos is the centre of the first circle, shifted left by one and a half steps so that
        // the row is centred. For example, w=400, dotSize=20 and gap=30 give dx=50 and
        // startPos=200-150/2=125, so the centres fall at 125, 175, 225 and 275.
        int dx = dotSize + gap;
        int startPos = (w / 2) - (dx * (count - 1) / 2);

        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(5);
        strokePaint.setColor(color);
        strokePaint.setAlpha(0xE5);
        fillPaint.setColor(color);
        fillPaint.setAlpha(0xE5);

        for (int i = 0; i < count; ++i, startPos += dx)
        {
            if (i < inputCount)
            {
                // The filled radius is dotSize/2 + 2.5. This matches the outer edge of an outlined
                // circle whose 5-pixel stroke reaches 2.5 beyond dotSize/2, so a filled slot
                // covers the same area as an empty one.
                canvas.drawCircle(startPos, (float) h / 2.0f, (dotSize + 5) / 2.0f, fillPaint);
            }
            else
            {
                canvas.drawCircle(startPos, (float) h / 2.0f, dotSize / 2.0f, strokePaint);
            }
        }
    }

    public void setColor(int color)
    {
        this.color = color;
        invalidate();
    }
}
