/*
 * Shows the user's material categories as pages of a ViewPager tied to a tab strip, one page per
 * entry of pageKeys, where an entry's index is both its page index and its tab index. Page views
 * are built on first use through createPager and kept in pagerCache by key. The adapter, the page
 * listener, the click handler and the TagIdCache callbacks all reach pages through that map. When
 * a page settles, or the user logs in, activatePage refreshes it and asks TagIdCache to load that
 * key. initData must fill pageKeys before attaching the adapter, since the adapter sizes itself
 * from the array.
 */
package com.elrebex.note.activity;

import android.content.BroadcastReceiver;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.common.HttpBaseActivity;
import com.elrebex.note.ui.base.MyTabLayout;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.note.ui.material.PrintPager;

import app.util.ScreenUtils;
import app.note.adapter.ModelListAdapter;
import app.diary.TagIdCache;
import app.common.Navigator;
import app.ui.contract.PageView;
import app.material.pager.MaterialPager;
import app.material.pager.PaintTabPager;
import app.material.pager.PaintTypePager;
import app.ui.material.typeface.TypefaceMultiCategoryPager;
import app.user.UserManager;

import java.util.List;
import java.util.WeakHashMap;

public class MaterialActivity extends HttpBaseActivity implements ModelListAdapter.ItemEventListener, TagIdCache.TagIdListener {
    @BindView(R.id.vp_material)
    public ViewPager mVpMaterial;
    @BindView(R.id.tab_material_category)
    public MyTabLayout mTabMaterialCategory;

    public BroadcastReceiver receiver;
    /**
     * Pages by key; a key is absent until the adapter first instantiates that page, so every
     * lookup here null-checks or type-checks the result.
     */
    public WeakHashMap<String, PageView> pagerCache = new WeakHashMap<>();

    /**
     * Sets both page order and tab order; initPageKeys fills it with five keys.
     */
    public String[] pageKeys;
    /**
     * Set after the first onPageScrolled call, so only that first call activates a page.
     */
    public boolean userScrolled = false;
    
    /**
     * Maps a page key to its localized tab label; "stickyGroup" and "sticky" share the sticker
     * label, and any other key, such as "print", gets an empty title.
     */
    public final String getTabTitle(String key) {
        switch (key) {
            case "recommend":
                return getResources().getString(R.string.recommend);
            case "template":
                return getResources().getString(R.string.template);
            case "stickyGroup":
            case "sticky":
                return getResources().getString(R.string.sticker);
            case "wallpaper":
                return getResources().getString(R.string.wallpaper);
            case "paint":
                return getResources().getString(R.string.decoration);
            case "typeface":
                return getResources().getString(R.string.font);
        }

        return "";
    }

    public void initPageKeys() {
        pageKeys = new String[]{"template", "wallpaper", "stickyGroup", "typeface", "paint"};
    }
    
    public int getLayoutId() {
        return R.layout.activity_material;
    }

    @Override
    public void initData() {
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        // Must run before the adapter is set, because getCount and every other adapter method
        // index into pageKeys.
        initPageKeys();
        // Registered here and removed in onDestroy, so the primary and secondary change callbacks
        // only reach this activity while it lives.
        TagIdCache.getInstance().addListener(this);

        mVpMaterial.setAdapter(new MaterialPagerAdapter());
        mVpMaterial.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            public final void notifyPageChanged(int position) {
                activatePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Activation waits until the swipe has fully settled, so a fling across several
                // pages refreshes only the page it lands on.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    notifyPageChanged(mVpMaterial.getCurrentItem());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 首次滚动时激活当前页面
                if (!userScrolled) {
                    // Only the first scroll callback activates a page, so the starting page is
                    // activated without waiting for a swipe to go idle.
                    notifyPageChanged(position);
                    userScrolled = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection only shows the loading state on an already built page; the refresh
                // itself happens in activatePage once scrolling goes idle.
                PageView pageView = pagerCache.get(pageKeys[position]);
                if (pageView != null) {
                    pageView.showLoading();
                }
            }
        });

        setupTabLayout();
    }

    public final void setupTabLayout() {
        // 设置TabLayout和ViewPage的绑定关系
        mTabMaterialCategory.setViewPager(mVpMaterial);
        mTabMaterialCategory.setIndicatorSpacing(0);
        mTabMaterialCategory.setDrawIndicator(false);

        List<MyTabLayout.Tab> tabList = mTabMaterialCategory.getTabList();
        if (tabList != null && !tabList.isEmpty()) {
            // Each tab gets a fifth of the screen width, so the five keys fill one screen width;
            // on a 1080 px wide screen every tab container is 216 px wide.
            int tabMarginRight = ScreenUtils.getScreenWidth() / 5;
            int BgWidth = ScreenUtils.dp2px(60);
            int BgHeight = ScreenUtils.dp2px(25);

            for (MyTabLayout.Tab tab : mTabMaterialCategory.getTabList()) {
                // 设置每个Tab的宽度
                FrameLayout tabContainer = tab.getContainer();
                ViewGroup.LayoutParams layoutParams = tabContainer.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(tabMarginRight, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    layoutParams.width = tabMarginRight;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                tabContainer.setLayoutParams(layoutParams);

                View tabTextView = tab.getCustomView();
                // The cast needs the tab's custom view to sit in a FrameLayout, and the TextView
                // cast below needs that view to be a TextView.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabTextView.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(tabMarginRight, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    // Existing params shrink the label to 60 by 25 dp, centred in the wider
                    // container; new params instead span the full tab width and height.
                    params.width = BgWidth;
                    params.height = BgHeight;
                }
                params.gravity = Gravity.CENTER;
                tabTextView.setLayoutParams(params);

                // Each label gets the tab background and a color state list, so its look changes
                // with its state; the drawn indicator is turned off above.
                Drawable drawable = getResources().getDrawable(R.drawable.bg_material_tab_normal);
                tabTextView.setBackground(drawable);
                ColorStateList color = getResources().getColorStateList(R.color.material_tab_bg_color);
                ((TextView) tabTextView).setTextColor(color);
            }
        }
    }

    @Override
    public void onUserLogin() {
        super.onUserLogin();
        // Runs the same activation as a settled swipe for the visible page once the user has
        // logged in.
        activatePage(mVpMaterial.getCurrentItem());
    }


    /**
     * Refreshes the built page at position, if there is one, then asks TagIdCache to ensure data
     * for that key is loaded; a PrintPager page is skipped entirely, with neither a refresh nor a
     * load.
     */
    public final void activatePage(int position) {
        PageView pageView = pagerCache.get(pageKeys[position]);
        if (pageView instanceof PrintPager) {
            return;
        }
        if (pageView != null) {
            pageView.refresh();
        }
        String tagId = pageKeys[position];
        TagIdCache.getInstance().ensureLoaded(tagId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered only if one was assigned, then cleared so a second pass
        // does nothing.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }

        TagIdCache.getInstance().removeListener(this);

        // Pages still in the cache get their own onDestroy; pages that were never built are not in
        // the map.
        for (PageView pager : pagerCache.values()) {
            if (pager != null) {
                pager.onDestroy();
            }
        }
    }

    @Override
    public void onItemEventNotify(String eventType, View view, IModel model, int position) {

        // Only click events are handled; any other event type is ignored.
        if (!TextUtils.equals(eventType, "click")) {
            return;
        }

        // A click while logged out opens the user page instead of the detail screen.
        if (!UserManager.getInstance().isLogin()) {
            Navigator.openUserPage(this, false);
            return;
        }
        int currentPagePosition = mVpMaterial.getCurrentItem();
        // The list comes from the page now shown, because position indexes into that page's items;
        // a multi-category page supplies the items of its current sub-page.
        PageView pageView = pagerCache.get(pageKeys[currentPagePosition]);
        List<IModel> itemList = null;
        if (pageView instanceof MaterialPager) {
            itemList = ((MaterialPager) pageView).getItems();
        } else if (pageView instanceof MultipleCategoryMaterialPager){
        	itemList= ((MultipleCategoryMaterialPager) pageView).getCurrentPageItems();
        }
        // No detail screen opens when the page is missing, is of another type, or has no items.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        Navigator.openMaterialDetail(this, itemList, position, false);
    }

    @Override
    public void onPrimaryChanged(String tagId, List<Long> idList, int materialType) {
        // Forwards the primary change to every built page; multi-category pages are tested first,
        // and materialType is not passed on here.
        for (PageView pager : pagerCache.values()) {
            if (pager instanceof MultipleCategoryMaterialPager) {
                ((MultipleCategoryMaterialPager) pager).onDataUpdated(tagId, idList);
            } else if (pager instanceof MaterialPager) {
                ((MaterialPager) pager).onMaterialsChanged(tagId, idList);
            }
        }
    }

    @Override
    public void onSecondaryChanged(String tagId, List<Long> idList, int materialType) {
        // Same fan-out as onPrimaryChanged, but both page types also receive materialType.
        for (PageView pager : pagerCache.values()) {
            if (pager instanceof MultipleCategoryMaterialPager) {
                ((MultipleCategoryMaterialPager) pager).onSelected(tagId, idList, materialType);
            } else if (pager instanceof MaterialPager) {
                ((MaterialPager) pager).onSelected(tagId, idList, materialType);
            }
        }
    }

    /**
     * Builds the page for a key; it returns null in this class, so subclasses such as
     * MaterialMineActivity supply the pages, and instantiateItem needs a non-null result.
     */
    public PageView createPager(String key) {
        return null;
    }

    /**
     * Adapter whose page objects are the content views themselves, backed by pagerCache so a page
     * survives being removed from the ViewPager.
     */
    public class MaterialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageKeys.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the content view, so a page matches only its own view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the page stays in pagerCache, and its view is added back on
            // the next instantiateItem.
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(pageKeys[position]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses the cached page if present; otherwise it builds the page, sets this activity
            // as its item listener, caches it and styles its indicator, all only once per key.
            PageView pageView = pagerCache.get(pageKeys[position]);
            if (pageView == null) {
                pageView = createPager(pageKeys[position]);
                pageView.setAdapterListener(MaterialActivity.this);
                pagerCache.put(pageKeys[position], pageView);
                initIndicator(pageView);
            }

            View view = pageView.getContentView();
            container.addView(view);
            return view;
        }

        private void initIndicator(PageView pageView) {
            // Only multi-category pages have an inner indicator to style.
            if (!(pageView instanceof MultipleCategoryMaterialPager)) {
                return;
            }
            MultipleCategoryMaterialPager multipleDataPage = (MultipleCategoryMaterialPager) pageView;

            multipleDataPage.setIndicatorTextSize(12);
            multipleDataPage.setIndicatorTextColor(getResources().getColorStateList(R.color.color_999999_to_666666));
            multipleDataPage.hideDivider();

            // Default spacing is 26 dp; typeface pages use 32 dp, and paint type or paint tab
            // pages use 65 dp with tab padding off.
            int indicatorSpacing = ScreenUtils.dp2px(26);
            boolean tabPadding = true;

            if (pageView instanceof TypefaceMultiCategoryPager) {
                indicatorSpacing = ScreenUtils.dp2px(32);
            } else if (pageView instanceof PaintTypePager || pageView instanceof PaintTabPager) {
                indicatorSpacing = ScreenUtils.dp2px(65);
                tabPadding = false;
            }

            multipleDataPage.setIndicatorSpacing(indicatorSpacing);
            multipleDataPage.setTabPadding(tabPadding);
        }
    }
}
