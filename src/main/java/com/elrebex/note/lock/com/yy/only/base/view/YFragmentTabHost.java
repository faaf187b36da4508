/*
 * Shows a horizontally scrolling row of tab views kept in step with a ViewPagerEx, with an
 * optional indicator view that slides under the selected tab. setCurrentTab moves the pager.
 * onPageSelected, which runs when this host listens to the pager, then deselects the previous tab
 * and selects the new one through selectTab. selectTab updates currentTab, notifies the listener,
 * animates the indicator's left margin to tabWidth times the position, and scrolls the strip so
 * the tab can be seen. tabViews, tabWidth and fragmentManager are read without checks, so they
 * must be set before these calls.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ScreenUtils;

import java.util.ArrayList;

public class YFragmentTabHost extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * -1 means no tab is selected yet, and getCurrentTabFragment then returns null.
     */
    public int currentTab = -1;
    public ArrayList<View> tabViews;
    public ViewPagerEx viewPager;

    public FragmentManager fragmentManager;
    public TabPagerAdapter pagerAdapter;
    public OnTabChangedListener onTabChangedListener;

    public int tabWidth = 0;
    public View indicator;
    public ValueAnimator indicatorAnimator;

    public YFragmentTabHost(Context context) {
        super(context);
    }

    public YFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFragmentTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inner class, so its constructor passes the host's fragmentManager, which must be assigned
     * before any adapter is created.
     */
    public abstract class TabPagerAdapter extends FragmentPagerAdapter {
        protected TabPagerAdapter() {
            super(fragmentManager);
        }
    }

    public interface OnTabChangedListener {
        void onTabSelected(int tabId);
    }

    public final void scrollToTab(final int tabId) {
        // Posted so tab positions are read after pending layout passes.
        post(new Runnable() {
            @Override
            public void run() {
                View currentTabView = tabViews.get(tabId);
                Rect scrollBounds = new Rect();
                getHitRect(scrollBounds);
                // getLocalVisibleRect overwrites scrollBounds and returns false only when no part
                // of the tab is on screen, so a partly visible tab does not scroll.
                if (!currentTabView.getLocalVisibleRect(scrollBounds)) {
                    int left = currentTabView.getLeft();
                    //滚动距离不超过 tab宽度*(tab数量-4)
                    if(left > ScreenUtils.getScreenWidth()){
                        // Example: tabWidth 200 and 8 tabs give a cap of 800, so a tab at left
                        // 1400 on a 1080-pixel screen scrolls to 800.
                        int maxLeft = tabWidth * (tabViews.size() - 4);
                        if(left > maxLeft){
                            left = maxLeft;
                        }
                    }
                    YFragmentTabHost.this.smoothScrollTo(left, 0);
                }
            }
        });
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        onTabChangedListener = listener;
    }

    public void setLineIndicatorEnable(boolean enable) {

    }

    public final void selectTab(final int tabPosition, boolean scrollTo) {
        if(tabPosition == -1) {
            return;
        }

        // false means deselection: it clears the tab's selected state without changing currentTab
        // or notifying the listener.
        if(scrollTo) {
            currentTab = tabPosition;
            if(onTabChangedListener != null)
                onTabChangedListener.onTabSelected(currentTab);
        }

        tabViews.get(tabPosition).setSelected(scrollTo);

        if (indicator == null) {
            return;
        }

        // The indicator must sit in a FrameLayout, or this cast fails.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        if (indicatorAnimator != null) {
            // end() jumps a running animation to its final margin, so the new one starts from a
            // settled value.
            indicatorAnimator.end();
        }
        indicatorAnimator = ValueAnimator.ofInt(params.leftMargin, tabWidth * tabPosition);
        indicatorAnimator.setDuration(300);
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (Integer) animation.getAnimatedValue();
                params.leftMargin = margin;
                indicator.setLayoutParams(params);
            }
        });
        indicatorAnimator.start();

        if(!scrollTo)
            return;

        scrollToTab(tabPosition);
    }

    public void setCurrentTab(int tabId) {
        // A pager change reaches selectTab through onPageSelected; when the pager is already on
        // this item, the tab is selected directly.
        if (viewPager.getCurrentItem() != tabId) {
            viewPager.setCurrentItem(tabId);
        } else {
            selectTab(tabId, true);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentTabFragment() {
        if (currentTab != -1) {
            // Rebuilds the tag that FragmentPagerAdapter gives the fragments it adds, from the
            // pager id and the adapter's item id.
            String fragmentTag = "android:switcher:" + viewPager.getId() + ":" + pagerAdapter.getItemId(currentTab);
            return fragmentManager.findFragmentByTag(fragmentTag);
        }

        return null;
    }

    public ArrayList<View> getTabViews() {
        return tabViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position != currentTab) {
            if (currentTab != -1) {
                selectTab(currentTab, false);
            }
            selectTab(position, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOffscreenPageLimit(int limit) {
        if(viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }
}
