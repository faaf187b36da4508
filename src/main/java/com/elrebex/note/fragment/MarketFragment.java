/*
 * Shows a swipeable market of material types, with one tab per entry in mMaterialType. The pager
 * adapter builds one PageView per type on first use, caches it by type and adds its content view
 * to the pager. When a page comes to rest, the page-change callbacks refresh it and ask TagIdCache
 * to load ids for that type. TagIdCache calls back into this fragment, which passes primary and
 * selection updates on to the cached pages. Item clicks from a page arrive in onItemEventNotify,
 * which opens either the user page or a detail view built from the current page's items.
 */
package com.elrebex.note.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.MaterialMineActivity;
import com.elrebex.note.ui.base.MyTabLayout;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.note.ui.material.PrintPager;

import app.util.ScreenUtils;
import app.note.adapter.ModelListAdapter;
import app.diary.TagIdCache;
import app.ui.contract.PageView;
import app.fragment.base.BaseRxFragment;
import app.material.pager.MaterialCategoryPager;
import app.material.pager.MaterialPager;
import app.material.pager.PaintTabPager;
import app.material.pager.PaintTypePager;
import app.material.pager.RecommendPage2;
import app.material.pager.StickyGroupListPager;
import app.material.pager.TemplateTabPager;
import app.ui.material.typeface.TypefaceMultiCategoryPager;
import app.common.Navigator;
import app.user.UserManager;

import java.util.List;
import java.util.WeakHashMap;

public class MarketFragment extends BaseRxFragment implements ModelListAdapter.ItemEventListener, TagIdCache.TagIdListener{

    @BindView(R.id.material_tab_ctrl)
    public MyTabLayout mMaterialTabCtrl;
    @BindView(R.id.material_view_pager)
    public ViewPager mMaterialViewPager;

    /**
     * Keys are the type strings held by mMaterialType, so entries are not dropped while that array
     * still refers to them.
     */
    public WeakHashMap<String, PageView> mPagerCache = new WeakHashMap<>();
    /**
     * The index is both the pager position and the key into mPagerCache, so this order fixes the
     * tab order.
     */
    public String[] mMaterialType;
    /**
     * Becomes true after the first onPageScrolled call has refreshed the page shown first, so
     * later scroll frames do not refresh again. It is never reset.
     */
    public boolean mIsHandledPageSelect = false;

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    public void initView() {
        super.initView();

        // Six types give six tabs. createPager has a case for each of them and returns null for
        // any other type.
        mMaterialType = new String[]{
                "recommend",
                "template",
                "wallpaper",
                "stickyGroup",
                "typeface",
                "paint",
        };

        // 添加id缓存监听器
        TagIdCache.getInstance().addListener(this);

        // The adapter is attached before setupTabs, which hands this pager to the tab strip and
        // then reads its tab list.
        mMaterialViewPager.setAdapter(new MaterialPagerAdapter());
        mMaterialViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public final void handleSelectPage(int position) {
                refreshPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // 作为滚动完毕的回调，在这里进行刷新操作
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int pos = mMaterialViewPager.getCurrentItem();
                    handleSelectPage(pos);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled can run before any idle state, so the first call handles the page
                // shown first, which gets its first refresh and id load here.
                if (!mIsHandledPageSelect) {
                    handleSelectPage(position);

                    mIsHandledPageSelect = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection only shows the loading state; the refresh itself waits for
                // SCROLL_STATE_IDLE. A page that has not been created yet is skipped.
                PageView pagerView = mPagerCache.get(mMaterialType[position]);
                if (pagerView != null) {
                    pagerView.showLoading();
                }
            }
        });

        setupTabs();
    }

    /**
     * 设置tab控件展示样式
     */
    public final void setupTabs() {
        mMaterialTabCtrl.setViewPager(mMaterialViewPager);
        // 间隔都是0
        mMaterialTabCtrl.setIndicatorSpacing(0);
        mMaterialTabCtrl.setDrawIndicator(false);

        //设置tablayout Tab的宽度
        List<MyTabLayout.Tab> tabs = mMaterialTabCtrl.getTabList();
        // With no tabs there is nothing to size.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        // 一屏显示5个tab
        final int tabWidth = ScreenUtils.getScreenWidth() / 5;
        // On a 1080px-wide screen each tab container is 216px wide, and the label inside is 60x25
        // dp, centered in it.
        final int textWidth = ScreenUtils.dpToPx(60);
        final int textHeight = ScreenUtils.dpToPx(25);
        for (MyTabLayout.Tab tab : mMaterialTabCtrl.getTabList()) {
            // 设置tab容器的宽度
            FrameLayout container = tab.getContainer();
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            if (containerParams == null) {
                containerParams = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                containerParams.width = tabWidth;
                containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            container.setLayoutParams(containerParams);

            // 设置Tab的宽度
            View tabText = tab.getCustomView();
            // The cast expects the custom view to sit in a FrameLayout. A label that has no params
            // yet is sized to the full tab width and height, not to 60x25 dp.
            FrameLayout.LayoutParams tabTextParams = (FrameLayout.LayoutParams) tabText.getLayoutParams();
            if (tabTextParams == null) {
                tabTextParams = new FrameLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                tabTextParams.width = textWidth;
                tabTextParams.height = textHeight;
            }
            tabTextParams.gravity = Gravity.CENTER;
            tabText.setLayoutParams(tabTextParams);
            tabText.setBackground(getResources().getDrawable(R.drawable.shape_gradient_circle_12dpradius_border));
            // The custom view is cast to TextView, so it must be one, or this line throws.
            ColorStateList stateList = getResources().getColorStateList(R.color.select_color_3cbfe0_2a5e14);
            ((TextView)tabText).setTextColor(stateList);
        }
    }

    public final void refreshPage(int position) {
        // A page that has not been created yet is not refreshed, but the ids for its type are
        // still loaded below.
        PageView materialPage = mPagerCache.get(mMaterialType[position]);
        // 打印页面不刷新
        if (materialPage instanceof PrintPager) {
            return;
        }

        if (materialPage != null) {
            materialPage.refresh();
        }

        String materialType = mMaterialType[position];
        TagIdCache.getInstance().ensureLoaded(materialType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 移除id缓存监听器
        TagIdCache.getInstance().removeListener(this);

        // 数据释放
        for (PageView page: mPagerCache.values()) {
            // Each cached page releases its own resources; the cache itself is not cleared.
            if (page != null) {
                page.onDestroy();
            }
        }
    }

    /**
     * 物料主数据更新
     */
    @Override
    public void onPrimaryChanged(String materialType, List<Long> ids, int actionType) {
        // Only the two pager kinds react, and other page kinds ignore the update.
        // MultipleCategoryMaterialPager is checked first and receives onDataUpdated. actionType is
        // not passed on here.
        for (PageView page : mPagerCache.values()) {
            if (page instanceof MultipleCategoryMaterialPager) {
                MultipleCategoryMaterialPager tabViewPager = (MultipleCategoryMaterialPager)page;
                tabViewPager.onDataUpdated(materialType, ids);
            } else if (page instanceof MaterialPager) {
                ((MaterialPager)page).onMaterialsChanged(materialType, ids);
            }
        }
    }

    /**
     * 物料主数据选中状态更新
     */
    @Override
    public void onSecondaryChanged(String materialType, List<Long> ids, int actionType) {
        // Same routing as onPrimaryChanged, except that actionType is passed on to onSelected.
        for (PageView page : mPagerCache.values()) {
            if (page instanceof MultipleCategoryMaterialPager) {
                MultipleCategoryMaterialPager tabViewPager = (MultipleCategoryMaterialPager)page;
                tabViewPager.onSelected(materialType, ids, actionType);
            } else if (page instanceof MaterialPager) {
                ((MaterialPager)page).onSelected(materialType, ids, actionType);
            }
        }
    }

    @Override
    public void onItemEventNotify(String eventType, View view, IModel model, int position) {
        // Only "click" events are handled; any other event type is ignored.
        if (!TextUtils.equals(eventType, "click")) {
            return;
        }

        boolean isLogin = UserManager.getInstance().isLogin();
        // Logged-out users are sent to the user page instead of the detail view.
        if (!isLogin) {
            Navigator.openUserPage(context, false);
            return;
        }

        // 取当前页面的素材列表
        int pos = mMaterialViewPager.getCurrentItem();
        // The list always comes from the visible tab, so the event's position is used as an index
        // into the current page's items.
        PageView page = mPagerCache.get(mMaterialType[pos]);
        List<IModel> listModel = null;
        if (page instanceof MaterialPager) {
            listModel = ((MaterialPager) page).getItems();
        } else if (page instanceof MultipleCategoryMaterialPager) {
            listModel = ((MultipleCategoryMaterialPager) page).getCurrentPageItems();
        }
        // An unknown page kind, or a page with no items, opens nothing.
        if (listModel == null || listModel.isEmpty()) {
            return;
        }

        Navigator.openMaterialDetail(context, listModel, position, false);
    }

    /**
     * 跳转我的素材页（已登录）或登录页（未登录）
     */
    @OnClick
    public void onMineClick() {
        boolean isLogin = UserManager.getInstance().isLogin();
        if (!isLogin) {
            Navigator.openUserPage(context, false);
        } else {
            Intent intent = new Intent(context, MaterialMineActivity.class);
            // Passes the current tab's type; for example, position 2 sends "wallpaper".
            intent.putExtra("material_type", mMaterialType[mMaterialViewPager.getCurrentItem()]);
            startActivity(intent);
        }
    }

    /**
     * 创建各类型 PageView（按 materialType 映射到子 Pager）
     */
    public final PageView createPager(String type) {
        PageView page = null;
        // Returns null for any type not listed. Only RecommendPage2 receives this fragment; the
        // other pages get just the context.
        switch (type) {
            case "wallpaper":
                page = new MaterialCategoryPager(context);
                break;
            case "recommend":
                page = new RecommendPage2(context, this);
                break;
            case "template":
                page = new TemplateTabPager(context);
                break;
            case "stickyGroup":
                page = new StickyGroupListPager(context);
                break;
            case "typeface":
                page = new TypefaceMultiCategoryPager(context);
                break;
            case "paint":
                page = new PaintTypePager(context);
                break;
        }

        return page;
    }

    /**
     * 根据 materialType 解析对应的 Tab 标题
     */
    public final String resolveTabTitle(String type) {
        // 0 means no title. An unknown type gives an empty string, and "sticky" shares its title
        // with "stickyGroup".
        int resId = 0;
        switch (type) {
            case "recommend":
                resId = R.string.title_recommend;
                break;
            case "template":
                resId = R.string.title_template;
                break;
            case "wallpaper":
                resId = R.string.title_wallpaper;
                break;
            case "sticky":
            case "stickyGroup":
                resId = R.string.title_sticky;
                break;
            case "typeface":
                resId = R.string.title_Typeface;
                break;
            case "paint":
                resId = R.string.title_paint;
                break;
        }

        if (resId == 0) {
            return "";
        }

        return getResources().getString(resId);
    }

    /**
     * 素材 ViewPager 适配器
     */
    public class MaterialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows mMaterialType, so initView must fill that array before the
            // adapter is set.
            return mMaterialType.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the content view itself as the page key, so matching it
            // against the view is enough.
            return view.equals(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // When ViewPager rebuilds a position after destroyItem, the cached page is reused with
            // its state; only its view is added again.
            PageView materialType = mPagerCache.get(mMaterialType[position]);
            if (materialType == null) {
                materialType = createPager(mMaterialType[position]);
                // Setting the fragment as the page's listener makes item events from the page
                // reach onItemEventNotify.
                materialType.setAdapterListener(MarketFragment.this);
                mPagerCache.put(mMaterialType[position], materialType);

                if (materialType instanceof MultipleCategoryMaterialPager) {
                    // 多级分类特殊设置
                    MultipleCategoryMaterialPager multipleCategoryMaterialPager = (MultipleCategoryMaterialPager)materialType;
                    multipleCategoryMaterialPager.setIndicatorTextSize(12);
                    multipleCategoryMaterialPager.setIndicatorTextColor(MarketFragment.this.getResources().getColorStateList(R.color.selector_color_000000_bab9ba));
                    multipleCategoryMaterialPager.hideDivider();

                    // Spacing defaults to 26dp. The typeface pager uses 32dp, and the paint pagers
                    // use 65dp with start padding turned off. For example, the "paint" tab builds
                    // a PaintTypePager, so it gets 65dp and no padding.
                    int indicatorSpacing = ScreenUtils.dpToPx(26);
                    boolean needTabPaddingStart = true;
                    if (materialType instanceof TypefaceMultiCategoryPager) {
                        indicatorSpacing = ScreenUtils.dpToPx(32);
                    } else if (materialType instanceof PaintTypePager) {
                        // 画材
                        indicatorSpacing = ScreenUtils.dpToPx(65);
                        needTabPaddingStart = false;
                    } else if (materialType instanceof PaintTabPager) {
                        indicatorSpacing = ScreenUtils.dpToPx(65);
                        needTabPaddingStart = false;
                    }

                    multipleCategoryMaterialPager.setIndicatorSpacing(indicatorSpacing);
                    multipleCategoryMaterialPager.setTabPadding(needTabPaddingStart);
                }
            }

            View contentView = materialType.getContentView();
            // The same view is added here and returned as the key.
            container.addView(contentView);

            return contentView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; the page stays in mPagerCache for reuse.
            container.removeView((View)object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from resolveTabTitle, indexed by the same order as the pages.
            return resolveTabTitle(mMaterialType[position]);
        }
    }

    /**
     * 获取 ViewPager 实例
     */
    public ViewPager getViewPager() {
        // The field is null before binding and after unbind.
        return mMaterialViewPager;
    }
}
