/*
 * A horizontally scrolling tab bar kept in step with a ViewPager. setViewPager registers an
 * adapter observer and a PageChangeListener, then populateTabs builds one Tab per adapter page: a
 * padded FrameLayout container holding a TextView with the page title, added to the inner
 * MyTabStrip. Clicking a container either notifies onTabClickListener or moves the pager, and
 * pager scroll callbacks call setScrollPosition, which slides the strip's underline indicator
 * between tabs and scrolls so the current tab sits near the centre. The tabs list and the strip's
 * children are rebuilt together, so entry i in one matches child i in the other.
 */
package com.elrebex.note.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ScreenUtils;

import com.elrebex.note.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends HorizontalScrollView implements View.OnClickListener
{
    /**
     * The only child of this scroll view; it holds one container per page and paints the
     * indicator.
     */
    public MyTabStrip tabStrip;
    public ViewPager viewPager;

    // 指示块的颜色
    public int indicatorColor;
    // 指示块的高度
    public int indicatorHeight;
    // 指示器文字大小
    public int indicatorTextSizeSP;
    /**
     * A colour state list, so the selected state that Tab.setSelected sets on each text view can
     * change its colour.
     */
    public ColorStateList indicatorTextColor;
    // 是否画指示块
    public boolean drawIndicator;
    // 指示器文字间距
    public int indicatorSpacing;
    // 是否需要首尾预留间隙
    public boolean needFirstAndLastPadding = false;
    // 选中的Tab位置
    public int selectedTabPosition = 0;
    /**
     * One Tab per adapter page in page order; its index matches the child index in tabStrip.
     */
    public List<Tab> tabs = new ArrayList<>();
    /**
     * When set, tab clicks go here instead of switching the pager page.
     */
    public OnTabSelectedListener onTabClickListener;


    /**
     * Both constructors set the same defaults: a 3 dp indicator, 14 sp text and 50 dp spacing that
     * populateTabs splits across each container's two sides.
     */
    public MyTabLayout(Context context)
    {
        super(context);
        indicatorHeight = ScreenUtils.dpToPx(3);
        drawIndicator = true;
        indicatorTextSizeSP = 14;
        indicatorSpacing = ScreenUtils.dpToPx(10 * 5);
        initTabStrip();
    }

    public MyTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        indicatorHeight = ScreenUtils.dpToPx(3);
        drawIndicator = true;
        indicatorTextSizeSP = 14;
        indicatorSpacing = ScreenUtils.dpToPx(10 * 5);
        initTabStrip();
    }

    public int getSelectedTabPosition()
    {
        return selectedTabPosition;
    }

    public int getTabCount()
    {
        return tabs.size();
    }

    public List<Tab> getTabList()
    {
        return tabs;
    }

    public int getIndicatorSpacing()
    {
        return indicatorSpacing;
    }

    /**
     * The pager must already have an adapter, because getAdapter() is dereferenced at once; each
     * call adds another observer and another page listener.
     */
    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
        this.viewPager.getAdapter().registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                super.onChanged();
                // Adapter data changes rebuild every tab, so new titles and page counts show up.
                refreshTabs(MyTabLayout.this);
            }

            @Override
            public void onInvalidated()
            {
                super.onInvalidated();
            }
        });

        PageChangeListener pageChangeListener = new PageChangeListener(this);
        this.viewPager.addOnPageChangeListener(pageChangeListener);

        // Builds tabs for the adapter's current contents right away rather than waiting for a data
        // change.
        populateTabs();
    }

    public static void refreshTabs(MyTabLayout myTabLayout)
    {
        myTabLayout.populateTabs();
    }

    /**
     * Each container carries its Tab as tag, which identifies the clicked tab; without a listener
     * the pager moves to that page, and its onPageSelected callback then updates selection and
     * indicator.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getTag() != null)
        {
            if (v.getTag() instanceof Tab)
            {
                Tab tab = (Tab) v.getTag();
                if (onTabClickListener != null)
                {
                    onTabClickListener.onTabSelected(tab);
                }
                else
                {
                    int position = tab.getPosition();
                    if (position >= 0)
                    {
                        viewPager.setCurrentItem(position);
                    }
                }
            }
        }
    }

    /**
     * The text colour list is read here, before any tab exists, because createTabTextView applies
     * it to every new text view.
     */
    public final void initTabStrip()
    {
        tabStrip = new MyTabStrip(getContext());
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        tabStrip.setGravity(Gravity.CENTER);
        addView(tabStrip);

        indicatorColor = getResources().getColor(R.color.colorTheme);
        indicatorTextColor = getContext().getResources().getColorStateList(R.color.colorNormalGray);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Left x of a tab's text inside the strip: container left plus container padding plus the text
     * view's own padding, minus dpToPx(6) so the indicator starts a little before the text.
     * Example: container left 200, padding 25, text padding 0 gives 225 minus dpToPx(6).
     */
    public final int computeTabStart(int position)
    {
        Tab tabHolder = getTabHolder(position);

        View container = tabHolder.getContainer();
        View customView = tabHolder.getCustomView();

        return container.getPaddingLeft() + customView.getPaddingLeft() + container.getLeft() - ScreenUtils.dpToPx(6);
    }

    /**
     * The result is an x coordinate used as the indicator's right edge, not a width: start plus
     * the measured title width plus dpToPx(12), which ends about dpToPx(6) past the text after the
     * dpToPx(6) taken off the start. Measuring the text with its Paint keeps the indicator fitted
     * to the title even if the view is wider; other views use their laid-out width.
     */
    public final int measureTabWidth(int position)
    {
        View tabView = getTabViewAt(position);
        int resultWidth;
        if (tabView instanceof TextView)
        {
            TextView tabTextView = (TextView) tabView;
            Paint paint = tabTextView.getPaint();
            float tabTextWidth = paint.measureText(tabTextView.getText().toString());
            resultWidth = (int) (computeTabStart(position) + tabTextWidth + ScreenUtils.dpToPx(12));
        }
        else
        {
            resultWidth = computeTabStart(position) + tabView.getWidth();
        }

        return resultWidth;
    }

    /**
     * Rebuilds the strip and the tabs list from scratch; it does nothing until both a pager and
     * its adapter exist, and is rerun by the data observer and by setters that change padding.
     */
    public final void populateTabs()
    {
        if (viewPager == null)
            return;

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null)
            return;

        // 清空所有的Tab
        tabStrip.removeAllViews();
        // Cleared together with the strip's views so the two stay index-aligned.
        tabs.clear();

        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++)
        {
            Tab tab = new Tab(getContext(), i);
            tabs.add(tab);

            // 创建一个指示器容器, 添加到滚动条中
            FrameLayout container = tab.getContainer();
            container.setTag(tab);
            container.setOnClickListener(this);

            // Each container gets half the spacing on each side, so neighbours end up a full
            // indicatorSpacing apart; with needFirstAndLastPadding the outer edges get the whole
            // spacing. Example: spacing 150 px gives 75 and 75 between tabs, and 150 before the
            // first tab when padding is requested.
            int start = indicatorSpacing / 2;
            int end = indicatorSpacing / 2;
            if (needFirstAndLastPadding)
            {
                if (i == 0)
                {
                    start = indicatorSpacing;
                }
                if (i == adapterCount - 1)
                {
                    end = indicatorSpacing;
                }
            }
            container.setPadding(start, 0, end, 0);
            tabStrip.addView(container);

            // 用一个TextView显示Tab文字
            View tabTextView = createTabTextView(i);
            // Places the text view inside the container that was already added to the strip.
            tab.setCustomView(tabTextView);
        }

        // Posted so it runs after the new views are laid out; the indicator and scroll math read
        // lefts and widths that are 0 before layout.
        viewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                // setSelectedTabPosition also calls setCurrentItem with the page that is already
                // current, which leaves the pager where it is.
                setSelectedTabPosition(viewPager.getCurrentItem());
                setScrollPosition(viewPager.getCurrentItem(), 0f, false, true);
            }
        });
    }

    /**
     * 设置滚动的位置
     * @param position tab的位置索引
     * @param offset tab偏移的百分比
     */
    public void setScrollPosition(int position, float offset,
                                  boolean updateSelectedText, boolean updateIndicatorPosition)
    {
        // Rounds to whichever tab the scroll is nearer and ignores anything outside the strip;
        // position 3 with offset 0.6 rounds to 4, which must exist.
        final int roundedPosition = Math.round(position + offset);
        if (roundedPosition < 0 || roundedPosition >= tabStrip.getChildCount())
            return;

        // The page listener passes false for a settle that started from idle, where onPageSelected
        // places the indicator on the target tab instead.
        if (updateIndicatorPosition)
        {
            tabStrip.updateIndicator(position, offset);
        }

        // Scrolling happens either way, so the bar follows the pager even when the indicator is
        // left alone.
        int scrollX = computeScrollX(position, offset);
        scrollTo(scrollX, 0);
    }

    /**
     * Scroll x that centres the current container in this view, shifted toward the next one by the
     * offset fraction of half their summed widths. Example: tab left 300, width 200, view width
     * 1000 gives a base of 300 + 100 - 500 = -100; a next width of 100 at offset 0.5 adds 75,
     * giving -25. In right-to-left layouts the shift is subtracted instead.
     */
    public final int computeScrollX(int position, float positionOffset)
    {
        View selectedChild = tabStrip.getChildAt(position);
        View nextChild = position + 1 < tabStrip.getChildCount()
                ? tabStrip.getChildAt(position + 1)
                : null;
        final int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
        final int nextWidth = nextChild != null ? nextChild.getWidth() : 0;

        int scrollBase = selectedChild.getLeft() + (selectedWidth / 2) - (getWidth() / 2);
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR
                ? (scrollBase + scrollOffset)
                : (scrollBase - scrollOffset);
    }

    /**
     * The title comes from the adapter's page title for that index; the height is the headHeight
     * dimension and the width wraps the text. Size and colour are taken from the current settings,
     * so the setters below must also update existing text views.
     */
    public final View createTabTextView(int index)
    {
        TextView textView = new TextView(getContext());
        CharSequence title = viewPager.getAdapter().getPageTitle(index);
        textView.setText(title);

        int textViewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.headHeight);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textViewHeight));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, indicatorTextSizeSP);
        textView.setTextColor(indicatorTextColor);
        return textView;
    }

    /**
     * Marks only the tab at position as selected, stores the position and moves the pager there.
     * Positions at or past the tab count are ignored; a negative position clears every tab's
     * selection and is stored but does not move the pager.
     */
    public void setSelectedTabPosition(int position)
    {
        if (position >= tabs.size())
        {
            return;
        }

        for (int i = 0; i < tabs.size(); i++)
        {
            Tab tab = tabs.get(i);
            tab.setSelected(position == i);
        }

        selectedTabPosition = position;

        if (position >= 0)
        {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns null for positions at or past the count; negative positions are not checked.
     */
    public Tab getTabHolder(int position)
    {
        if (position >= tabs.size())
            return null;
        
        return tabs.get(position);
    }

    /**
     * No bounds check here, so the caller must pass an index inside tabs.
     */
    public final View getTabViewAt(int position)
    {
        return tabs.get(position).getCustomView();
    }

    /**
     * Read on the next updateIndicator or draw; no redraw is requested here, unlike
     * setIndicatorColor.
     */
    public void setDrawIndicator(boolean drawIndicator)
    {
        this.drawIndicator = drawIndicator;
    }

    public void setIndicatorColor(int color)
    {
        indicatorColor = color;
        tabStrip.invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight)
    {
        this.indicatorHeight = indicatorHeight;
    }

    /**
     * Padding is applied only when containers are built, so every tab is rebuilt.
     */
    public void setIndicatorSpacing(int indicatorSpacing)
    {
        this.indicatorSpacing = indicatorSpacing;
        populateTabs();
    }

    /**
     * Stored for tabs built later and applied in place to existing text views, without a rebuild.
     */
    public void setIndicatorTextColor(ColorStateList indicatorTextColor)
    {
        this.indicatorTextColor = indicatorTextColor;

        for (Tab tab : tabs)
        {
            View tabTextView = tab.getCustomView();
            if (tabTextView instanceof TextView)
            {
                ((TextView) tabTextView).setTextColor(indicatorTextColor);
            }
        }
    }

    public void setIndicatorTextSizeSP(int indicatorTextSizeSP)
    {
        this.indicatorTextSizeSP = indicatorTextSizeSP;

        for (Tab tab : tabs)
        {
            View tabTextView = tab.getCustomView();
            if (tabTextView instanceof TextView)
            {
                ((TextView) tabTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.indicatorTextSizeSP);
            }
        }
    }

    /**
     * 是否需要首尾都需要有空白间隙
     */
    public void setNeedFirstAndLastPadding(boolean needFirstAndLastPadding)
    {
        this.needFirstAndLastPadding = needFirstAndLastPadding;
        // Outer padding is set only when containers are built, hence the rebuild.
        populateTabs();
    }

    public void setOnTabClickListener(OnTabSelectedListener onTabSelectedListener)
    {
        this.onTabClickListener = onTabSelectedListener;
    }

    /**
     * Turns ViewPager callbacks into scroll and selection updates. It holds the layout through a
     * WeakReference so the pager keeping its listeners does not keep the tab bar alive, and every
     * callback does nothing once the layout is gone.
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        public final WeakReference<MyTabLayout> tabLayoutRef;
        /**
         * scrollState and lastScrollState keep the current and previous pager states so the
         * callbacks can tell a user drag from a settle started without one.
         */
        public int scrollState;
        public int lastScrollState;

        public PageChangeListener(MyTabLayout tabLayout)
        {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            lastScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            final MyTabLayout myTabLayout = tabLayoutRef.get();
            if (myTabLayout != null)
            {
                final boolean updateText =
                        scrollState != ViewPager.SCROLL_STATE_SETTLING
                                || lastScrollState == ViewPager.SCROLL_STATE_DRAGGING;
                // A settle straight from idle comes from a page change with no drag; the indicator
                // is then not slid frame by frame, since onPageSelected places it on the target.
                final boolean updateIndicator =
                        !(scrollState == ViewPager.SCROLL_STATE_SETTLING
                                && lastScrollState == ViewPager.SCROLL_STATE_IDLE);
                myTabLayout.setScrollPosition(
                        position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(int position)
        {
            final MyTabLayout myTabLayout = tabLayoutRef.get();
            if (myTabLayout != null && position < myTabLayout.getTabCount())
            {
                // Select the tab, only updating the indicator if we're not being dragged/settled
                // (since onPageScrolled will handle that).
                final boolean updateIndicator =
                        scrollState == ViewPager.SCROLL_STATE_IDLE
                                || (scrollState == ViewPager.SCROLL_STATE_SETTLING
                                && lastScrollState == ViewPager.SCROLL_STATE_IDLE);
                // Selection is updated for any in-range page whatever the scroll state.
                myTabLayout.setSelectedTabPosition(position);

                if (updateIndicator)
                {
                    myTabLayout.setScrollPosition(position, 0f, false, true);
                }
            }
        }
    }

    /**
     * Holds a page index, the FrameLayout added to the strip and the view shown inside it; the
     * container is the click target and carries the Tab as its tag.
     */
    public static class Tab
    {
        public FrameLayout container;
        public View customView;
        public int position = -1;

        public Tab(Context context, int position)
        {
            this.position = position;
            container = new FrameLayout(context);
        }

        public int getPosition()
        {
            return position;
        }

        public FrameLayout getContainer()
        {
            return container;
        }

        public View getCustomView()
        {
            return customView;
        }

        /**
         * Before a custom view is set this changes nothing.
         */
        public void setSelected(boolean selected)
        {
            if (customView != null)
            {
                customView.setSelected(selected);
            }
        }

        /**
         * Clears the container first, so it always holds just the latest view.
         */
        public void setCustomView(View customView)
        {
            container.removeAllViews();
            container.addView(customView);
            this.customView = customView;
        }
    }

    /**
     * When registered, it replaces the default page switch entirely, so the receiver must move the
     * pager itself if it wants that.
     */
    public interface OnTabSelectedListener
    {
        void onTabSelected(Tab tab);
    }

    /**
     * Inner rather than static so it can read the outer layout's indicator settings and tab
     * geometry; a LinearLayout of tab containers that also paints the indicator along its bottom
     * edge.
     */
    public class MyTabStrip extends LinearLayout
    {
        public Paint indicatorPaint;
        // 指示块位置信息
        public int indicatorLeft = 0;
        /**
         * An x coordinate, not a width; -1 in both fields means no indicator.
         */
        public int indicatorRight = 0;

        public MyTabStrip(Context context)
        {
            super(context);

            // LinearLayout skips onDraw by default; this turns drawing on so the indicator gets
            // painted.
            setWillNotDraw(false);
            indicatorPaint = new Paint();
        }

        /**
         * Works out the indicator's left and right x for a scroll from selectedPosition toward the
         * next tab and asks for a redraw only when either edge changed.
         */
        public void updateIndicator(int selectedPosition, float positionOffset)
        {
            if (!drawIndicator)
                return;

            int myTabCount = getTabCount();

            if (myTabCount <= selectedPosition)
            {
                return;
            }

            View selectedTitle = getTabView(MyTabLayout.this, selectedPosition);
            int left, right;
            // A width of 0 means the text view is not laid out yet; -1 then hides the indicator
            // until a later call.
            if (selectedTitle != null && selectedTitle.getWidth() > 0)
            {
                left = getTabStart(MyTabLayout.this, selectedPosition);
                right = getTabWidth(MyTabLayout.this, selectedPosition);

                if (positionOffset > 0f && selectedPosition < myTabCount - 1)
                {
                    // Draw the selection partway between the tabs
                    int nextTabLeft = getTabStart(MyTabLayout.this, selectedPosition + 1);
                    int nextTabRight = getTabWidth(MyTabLayout.this, selectedPosition + 1);

                    // Two-phase slide: the first half stretches the right edge over to the next
                    // tab, the second half pulls the left edge after it while the right edge rests
                    // at the next tab's right. Example: current 100..200, next 300..450: at offset
                    // 0.25 right is 200 + 0.5 * 250 = 325; at 0.75 left is 100 + 0.5 * 200 = 200
                    // and right is 450.
                    int leftDistance = nextTabLeft - left;
                    int rightDistance = nextTabRight - right;
                    if (positionOffset <= 0.5f)
                    {
                        // First half: only the right edge moves
                        right += positionOffset * 2 * rightDistance;
                    }
                    else
                    {
                        // Second half: the left edge catches up
                        left += ((positionOffset - 0.5f) * 2) * leftDistance;
                        right += rightDistance + ((positionOffset - 0.5f) * 2) * (rightDistance - rightDistance);
                    }
                }

                // Clamped because the dpToPx(6) pulled off the first tab's start can go below 0,
                // which onDraw would treat as hidden.
                left = Math.max(left, 0);
            }
            else
            {
                left = right = -1;
            }

            if (left != indicatorLeft || right != indicatorRight)
            {
                indicatorLeft = left;
                indicatorRight = right;
                // Invalidate to request a redraw
                invalidate();
            }
        }

        /**
         * Paints a bar indicatorHeight tall along the bottom between the stored edges; the -1
         * hidden state and an empty span draw nothing.
         */
        @Override
        public void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            indicatorPaint.setColor(getIndicatorColor(MyTabLayout.this));

            if (!isDrawIndicator(MyTabLayout.this))
                return;

            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft)
            {
                canvas.drawRect(indicatorLeft, getHeight() - getIndicatorHeight(MyTabLayout.this), indicatorRight, getHeight(), indicatorPaint);
            }
        }
    }

    /**
     * These static helpers read the outer layout's fields and methods; the strip passes
     * MyTabLayout.this to them.
     */
    public static int getIndicatorColor(MyTabLayout myTabLayout)
    {
        return myTabLayout.indicatorColor;
    }

    public static boolean isDrawIndicator(MyTabLayout myTabLayout)
    {
        return myTabLayout.drawIndicator;
    }

    public static int getIndicatorHeight(MyTabLayout myTabLayout)
    {
        return myTabLayout.indicatorHeight;
    }

    public static View getTabView(MyTabLayout myTabLayout, int position)
    {
        return myTabLayout.getTabViewAt(position);
    }

    public static int getTabStart(MyTabLayout myTabLayout, int position)
    {
        return myTabLayout.computeTabStart(position);
    }

    public static int getTabWidth(MyTabLayout myTabLayout, int position)
    {
        return myTabLayout.measureTabWidth(position);
    }

    public static ViewPager getViewPager(MyTabLayout myTabLayout)
    {
        return myTabLayout.viewPager;
    }
}
