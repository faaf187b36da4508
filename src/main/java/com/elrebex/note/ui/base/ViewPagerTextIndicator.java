/*
 * Shows one bold, centered text tab per page of a ViewPager's adapter and keeps tab selection and
 * pager position in step in both directions. setViewPager must be called once the pager has an
 * adapter. It records the page count, attaches a page-change listener that highlights the selected
 * tab, registers a data observer that rebuilds all tabs when the adapter changes, and builds the
 * first set of tabs. The layout intercepts every touch and maps a tap release to the tab under it;
 * that moves the pager, which in turn updates the highlight.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class ViewPagerTextIndicator extends LinearLayout {
    public static final int defaultHeight = ScreenUtils.dpToPx(49);
    public ColorStateList textColorStateList;
    public Drawable selectedBackground;
    public int textSize = 14;
    public ViewPager viewPager;
    /**
     * Cached adapter count, refreshed by setViewPager and by the data observer before the tabs are
     * rebuilt.
     */
    public int pageCount;
    public DataSetObserver dataSetObserver;
    public ViewPager.OnPageChangeListener pageChangeListener;


    public ViewPagerTextIndicator(Context context) {
        super(context);
        initialize();
    }

    public ViewPagerTextIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void setSpace(int space) {
    }

    /**
     * 通过viewpager初始化
     */
    public void setViewPager(ViewPager mViewPager) {
        this.viewPager = mViewPager;

        // The adapter is needed at once for the page count, the observer and the tab titles, so a
        // pager without one is rejected.
        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("Please call viewPager.setAdapter() before call this method");
        }
        pageCount = viewPager.getAdapter().getCount();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
        populateTabs();
    }

    /**
     * Runs from both constructors so the default colors, background and both listeners exist
     * before any pager is attached; the version branches only pick the resource lookup overload
     * each API level offers.
     */
    public final void initialize() {
        setOrientation(HORIZONTAL);
        if (Build.VERSION.SDK_INT >= 23) {
            textColorStateList = getResources().getColorStateList(R.color.color_33333333, null);
        } else {
            textColorStateList = getResources().getColorStateList(R.color.color_33333333);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            selectedBackground = getResources().getDrawable(R.drawable.shape_white_round_rect_3dp_gray_border_no_corner_botoom, null);
        } else {
            selectedBackground = getResources().getDrawable(R.drawable.shape_white_round_rect_3dp_gray_border_no_corner_botoom);
        }

        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Any adapter change rebuilds every tab from scratch, which also moves the
                // highlight back to the first tab whatever page the pager shows.
                pageCount = viewPager.getAdapter().getCount();
                // 界面刷新
                populateTabs();
            }
        };

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Removes and recreates all tabs, each 61dp by 26dp with 3dp side margins, so one tab takes
     * 67dp of width; text size and color list are read here, so setTextSize and
     * setTextColorStateList affect only tabs built afterwards.
     */
    public final void populateTabs() {
        removeAllViews();
        final int lp = ScreenUtils.dpToPx(61);
        final int height = ScreenUtils.dpToPx(26);

        for (int i = 0; i < pageCount; i++) {
            TextView tv = new TextView(getContext());
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextSize(textSize);
            CharSequence pageTitle = viewPager.getAdapter().getPageTitle(i);
            String title = pageTitle == null ? null : pageTitle.toString();
            // A null or empty page title falls back to a fixed placeholder label.
            if (!TextUtils.isEmpty(title)) {
                tv.setText(title);
            } else {
                tv.setText("标题");
            }

            tv.setTextColor(textColorStateList);
            LayoutParams layoutParams = new LayoutParams(lp, height);
            layoutParams.leftMargin = ScreenUtils.dpToPx(3);
            layoutParams.rightMargin = ScreenUtils.dpToPx(3);
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            addView(tv, i);
        }

        // Selection resets to the first tab; with no pages no child exists and nothing is
        // selected.
        setSelectedPager(0);
    }

    /**
     * Detaches only the data observer; the page-change listener added in setViewPager stays on the
     * pager.
     */
    public void unregisterObserver() {
        if (viewPager != null && dataSetObserver != null) {
            viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here; the tab is
        // picked on ACTION_UP only, by where the finger is released.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    // Strict comparisons in this layout's coordinates mean a release exactly on a
                    // tab edge or in a margin selects nothing; the count check skips tabs beyond
                    // the adapter's current page count.
                    if (x > v.getLeft() && x < v.getRight() && y > v.getTop() && y < v.getBottom()
                            && viewPager.getAdapter().getCount() > i) {
                        // When this changes the page, the pager fires onPageSelected, which moves
                        // the highlight through setSelectedPager.
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps the child TextViews from receiving touches, so all taps
        // are handled by onTouchEvent here.
        return true;
    }

    /**
     * Applies the new drawable at once to whichever tab is currently selected and clears it from
     * the rest.
     */
    public void setSelectedBackground(Drawable drawable) {
        selectedBackground = drawable;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.isSelected()) {
                view.setBackgroundDrawable(selectedBackground);
            } else {
                view.setBackgroundDrawable(null);
            }

        }
    }

    /**
     * setSelected also lets the color state list switch each tab's text color; a position outside
     * the tab range leaves every tab unselected and without background.
     */
    public void setSelectedPager(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.setSelected(position == i);

            if (i == position) {
                v.setBackgroundDrawable(selectedBackground);
            } else {
                v.setBackgroundDrawable(null);
            }
        }
    }

    public void setTextColorStateList(ColorStateList colors) {
        this.textColorStateList = colors;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
