/*
 * Draws a row of dots, one per page of a ViewPager, in the normal color, with a selected-color dot
 * that slides between them as the pager scrolls. setViewPager reads the adapter's page count and
 * current item and adds a page-change listener that updates the position and fractional offset. A
 * data-set observer keeps the count in step with adapter changes; it is registered while the view
 * is attached to a window. onDraw centers the row from radius and spacing.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ScreenUtils;

public class ViewPagerIndicator extends View
{
    public int normalColor = Color.parseColor("#666666");
    public int selectedColor = Color.parseColor("#ffffff");
    public Paint paint;
    public ViewPager viewPager;

    public int count;
    public int currentPosition;
    public float positionOffset;

    public int radius = ScreenUtils.dpToPx(3);
    public int spacing = ScreenUtils.dpToPx(6);

    public DataSetObserver dataSetObserver;

    public ViewPagerIndicator(Context context)
    {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public final void init()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // On any adapter change, re-reads page count and current item and redraws.
        dataSetObserver = new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                if (viewPager != null && viewPager.getAdapter() != null)
                {
                    count = viewPager.getAdapter().getCount();
                    currentPosition = viewPager.getCurrentItem();
                    invalidate();
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (viewPager != null && viewPager.getAdapter() != null)
        {
            // Covers a pager set before attachment, since setViewPager registers only when already
            // attached.
            viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (viewPager != null && viewPager.getAdapter() != null)
        {
            // Stops the adapter from notifying a view that is off screen.
            viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (count <= 0)
        {
            return;
        }

        // Centers the row and yields the first dot's center, e.g. width 100, radius 3, spacing 6,
        // count 3: row is 18+12=30, (100-30)/2=35, plus 3 gives 38.
        int x = (getWidth() - ((2 * radius * count) + (count - 1) * spacing)) / 2 + radius;
        int y = getHeight() / 2;
        paint.setColor(normalColor);

        int positionOffsetDistance = 0;
        for (int i = 0; i < count; i++)
        {
            canvas.drawCircle(x, y, radius, paint);
            if (i == currentPosition)
            {
                // Shifts by the offset times the dot pitch; offset 0.5 with radius 3 and spacing 6
                // moves it 6 px, halfway to the next dot.
                positionOffsetDistance = (int) (x + positionOffset * (radius * 2 + spacing));
            }
            x += radius * 2 + spacing;
        }

        // Zero marks that currentPosition matched no dot, so no selected dot is drawn.
        if (positionOffsetDistance > 0)
        {
            paint.setColor(selectedColor);
            canvas.drawCircle(positionOffsetDistance, y, radius, paint);
            paint.setColor(normalColor);
        }
    }

    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
        // viewPager must be non-null; with no adapter only the reference is kept and no listener
        // is added.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null)
        {
            return;
        }

        count = adapter.getCount();
        currentPosition = this.viewPager.getCurrentItem();
        if (isAttachedToWindow())
        {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the page at the left edge and positionOffset the fraction scrolled
                // toward the next one.
                currentPosition = position;
                ViewPagerIndicator.this.positionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                currentPosition = position;
                invalidate();
            }
        });
        invalidate();
    }
}
