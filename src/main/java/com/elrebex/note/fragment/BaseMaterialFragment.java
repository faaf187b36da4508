/*
 * Base for a two-page material picker inside an editor. Subclasses build the two SelectionView
 * pagers in setupPagers, and initView wires them into a ViewPager with a text indicator, a close
 * button and a right-hand button. By default the content view sits inside a BottomSheetLayout, so
 * this class also drives the sheet: it dims the background, swaps the button icons when the sheet
 * is PEEKED, and makes save and refresh close an open sheet first. Page changes refresh the
 * visible pager, and item events from each pager go to overridable hooks. A material picked in the
 * detail screen comes back through onActivityResult and reaches onMaterialResult on the next
 * onResume.
 */
package com.elrebex.note.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.MaterialEditActivity;
import com.elrebex.note.activity.NewMaterialDetailActivity;
import com.elrebex.note.ui.base.ViewPagerTextIndicator;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;
import com.flipboard.bottomsheet.BottomSheetLayout;

import app.util.ScreenUtils;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.SelectionView;
import app.fragment.EditorFragment;
import app.diary.TagIdCache;
import app.material.pager.MaterialPager;
import app.material.pager.PagerListener;
import com.flipboard.bottomsheet.ViewTransformer;

import java.io.Serializable;
import java.util.List;

public abstract class BaseMaterialFragment extends EditorFragment implements PagerListener, ViewTransformer, BottomSheetLayout.OnSheetStateChangeListener {
    public ViewPager contentViewPager;
    public ImageView rightImgView;
    public ImageView closeImgView;
    public ViewPagerTextIndicator indicator;

    public BottomSheetLayout bottomSheetLayout;
    /**
     * Set by onActivityResult and consumed once by onResume, so a picked material is handled only
     * after the fragment is resumed.
     */
    public Runnable pendingRunnable = null;

    /**
     * True until the first onPageScrolled callback. That callback refreshes the page under it
     * once, and later refreshes wait for scrolling to stop.
     */
    public boolean needsPageUpdate = true;

    /**
     * Both pagers must be assigned by setupPagers before initView goes on, because initView calls
     * methods on them without null checks.
     */
    public SelectionView firstMaterialPager;
    public SelectionView secondMaterialPager;

    @Override
    public int getLayoutId() {
        // When hasBottomSheet is true, onCreateView inflates this layout into the sheet as
        // rootView.
        return 2131493073;
    }

    public abstract String getMaterialType();

    public abstract void setupPagers();

    public String getFirstTabTitle() {
        return getResources().getString(R.string.mine);
    }

    public String getSecondTabTitle() {
        return getResources().getString(R.string.shop);
    }

    /**
     * Translation for the sheet's PEEKED position, applied in onCreateView: 200 dp converted to
     * pixels for the device.
     */
    public int getPeekHeight() {
        return ScreenUtils.dpToPx(200.0F);
    }

    /**
     * Subclasses return false to skip the sheet, and onCreateView then falls back to the parent
     * implementation.
     */
    public boolean hasBottomSheet() {
        return true;
    }

    public void resetTagId(String key) {
        // Sets both cached tag ids for the key to -1 through refreshBoth.
        TagIdCache.getInstance().refreshBoth(key, -1);
    }

    @Override
    public void initView() {
        // Runs first so the pagers exist before the adapter asks them for content views and before
        // listeners are attached to them.
        setupPagers();

        contentViewPager = (ViewPager) findView(R.id.vp_material);
        rightImgView = (ImageView) findView(R.id.right_imgview);
        closeImgView = (ImageView) findView(R.id.close_imgview);
        indicator = (ViewPagerTextIndicator) findView(R.id.indicator);

        rightImgView.setImageDrawable(getResources().getDrawable(2131232590));

        // The right button starts visible only when the pager is on the first page.
        if (contentViewPager.getCurrentItem() == 0) {
            rightImgView.setVisibility(View.VISIBLE);
        } else {
            rightImgView.setVisibility(View.GONE);
        }

        MaterialPagerAdapter mPagerAdapter = new MaterialPagerAdapter();
        contentViewPager.setAdapter(mPagerAdapter);
        indicator.setViewPager(contentViewPager);

        // Only the first pager is given this fragment through setRequest.
        firstMaterialPager.setRequest(this);

        contentViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (needsPageUpdate) {
                    handlePageChange(position);
                    needsPageUpdate = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // 0 is ViewPager.SCROLL_STATE_IDLE.
                if (state == 0) {
                    // 滚动停止以后再刷新
                    handlePageChange(contentViewPager.getCurrentItem());
                }
            }

            // Positions other than 0 and 1 are ignored, which matches the adapter's two pages.
            public final void handlePageChange(int position) {
                if (position == 0) {
                    firstMaterialPager.refresh();
                } else if (position == 1) {
                    secondMaterialPager.refresh();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The right button stays visible only on page 0 with a non-empty first list. For
                // example, selecting page 0 while the first list is empty hides it.
                if (position == 0 && !firstMaterialPager.isEmpty()) {
                    rightImgView.setVisibility(View.VISIBLE);
                } else {
                    rightImgView.setVisibility(View.INVISIBLE);
                }

                // showLoading runs on selection, before the scroll-idle refresh of the same page.
                if (position == 0) {
                    firstMaterialPager.showLoading();
                } else if (position == 1) {
                    secondMaterialPager.showLoading();
                }
            }
        });

        // Each list's item events go to its own hook, so subclasses can tell which page they came
        // from. Both hooks do nothing by default.
        firstMaterialPager.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String eventName, View view, IModel model, int position) {
                onFirstPagerItemEvent(eventName, view, model, position);
            }
        });

        secondMaterialPager.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String eventName, View view, IModel model, int position) {
                onSecondPagerItemEvent(eventName, view, model, position);
            }
        });
    }

    public void onFirstPagerItemEvent(String eventName, View view, IModel model, int position) {

    }

    public void onSecondPagerItemEvent(String eventName, View view, IModel model, int position) {

    }

    @Override
    public void save() {
        // 如果当前侧滑窗口展开，则关闭窗口
        if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
            return;
        }

        // This line is reached only when no sheet is showing, so one close action either dismisses
        // the sheet or saves, never both.
        super.save();
    }

    @Override
    public void sendEvent(String eventName, Object... args) {
        // Events sent from the pagers. Names other than these two are ignored.
        if ("FIRST_LOAD_MATERIAL_FINISH".equals(eventName)) {
            // 初次加载后第一页为空则切换到第二页
            if (firstMaterialPager.isEmpty()) {
                contentViewPager.setCurrentItem(1);
            }
        } else if ("LOAD_MATERIAL_SUCCEED".equals(eventName)) {
            // After each successful load, the right button's visibility follows whether the first
            // list has any items.
            if (firstMaterialPager.isEmpty()) {
                rightImgView.setVisibility(View.INVISIBLE);
            } else {
                rightImgView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void trackEvent(String eventName, Object... args) {

    }

    @Override
    public void reportEvent(String eventName, Object... args) {

    }

    /**
     * BaseMaterialFragment_ViewBinding wires this to close_imgview. Closing goes through save, so
     * an open sheet is dismissed instead of saving.
     */
    @OnClick
    public void clickClose() {
        save();
    }

    @OnClick
    public void clickRight() {
        // 侧滑窗口处于半展开状态时交给侧滑窗口处理
        if (bottomSheetLayout != null && bottomSheetLayout.getState() == BottomSheetLayout.State.PEEKED) {
            bottomSheetLayout.expandSheet();
            return;
        }

        // 打开素材编辑页面
        Intent addIntent = new Intent(getContext(), MaterialEditActivity.class);
        addIntent.putExtra("EXTRA_DELETE_TYPE", getMaterialType());
        addIntent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", true);
        // onActivityResult below acts only on request code 1010, so a result for 1016 is left to
        // the parent's onActivityResult.
        startActivityForResult(addIntent, 1016);
    }

    @Override
    public void refresh() {
        // 如果侧滑窗口展开，则关闭侧滑窗口
        if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
            return;
        }

        super.refresh();
    }

    @Override
    public float getDimAlpha(float transitionY, float peekedY, float closedY, BottomSheetLayout contentLayout, View sheetView) {
        // Dimming rises linearly with transitionY and is capped at 0.4 once transitionY passes
        // closedY. For example, closedY 1000 and transitionY 500 give 500 * 0.4 / 1000 = 0.2.
        if (transitionY > closedY) {
            return 0.4f;
        } else {
            return transitionY * 0.4f / closedY;
        }
    }

    /**
     * Registered in onCreateView as the sheet's dismissal listener. It runs the fragment's
     * refresh.
     */
    private void dismissFromSheet(BottomSheetLayout bottomSheet) {
        refresh();
    }

    @Override
    public void transformView(float startY, float peekedY, float closedY, BottomSheetLayout contentLayout, View sheetView) {
        // rootView is inflated GONE in onCreateView, and the first sheet transform makes it
        // visible.
        if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSheetStateChanged(BottomSheetLayout.State sheetState) {
        // If a state change arrives before initView has looked up the views, nothing is done.
        if (closeImgView == null) {
            return;
        }

        if (sheetState == BottomSheetLayout.State.PEEKED) {
            // 侧滑窗口半展开时
            rootView.setBackgroundResource(2131230899);
            closeImgView.setVisibility(View.GONE);
            rightImgView.setVisibility(View.VISIBLE);
            // In the PEEKED state the right button is always shown, and clickRight then expands
            // the sheet instead of opening the editor.
            rightImgView.setImageResource(2131232195);
        } else {
            // 其他状态
            rootView.setBackgroundColor(0XFFFFFFFF);
            closeImgView.setVisibility(View.VISIBLE);
            rightImgView.setImageResource(2131232590);
            // In every other state the right button reappears only on page 0.
            rightImgView.setVisibility(contentViewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void notifyMaterialListChanged(String materialType, List<Long> idList, int currentIndex) {
        // Lists for another material type are ignored. TextUtils.equals also treats two nulls as
        // equal.
        if (!TextUtils.equals(materialType, getMaterialType())) {
            return;
        }

        // Both pagers receive the same list and index.
        firstMaterialPager.onSelected(materialType, idList, currentIndex);
        secondMaterialPager.onSelected(materialType, idList, currentIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code used by openMaterialDetail.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            final IModel material = (IModel) bundle.getSerializable("EXTRA_SELECTED_MATERIAL");
            if (material == null) {
                return;
            }

            // Delivery waits for onResume, which runs and then clears this runnable. A second
            // result arriving before then replaces the first.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    dispatchMaterialResult(material);
                }
            };

        }
    }

    /**
     * The deferred runnable calls this single method, and subclasses receive the material by
     * overriding onMaterialResult.
     */
    public void dispatchMaterialResult(final IModel material) {
        onMaterialResult(material);
    }

    public void onMaterialResult(IModel material) {

    }

    public void openMaterialDetail(Bundle bundle, List<IModel> materialList, int position) {
        // Nothing starts for a null or empty list. Otherwise the bundle gets the list, the
        // position and the edit-mode flag. For example, a list of 5 with position 2 opens the
        // detail screen with material_position 2, and the result returns under 1010.
        if (materialList == null || materialList.isEmpty()) {
            return;
        }

        if (bundle == null) {
            bundle = new Bundle();
        }
        // This cast requires the list's runtime class to be Serializable.
        bundle.putSerializable("material_list", (Serializable) materialList);
        bundle.putInt("material_position", position);
        bundle.putBoolean("EXTRA_IN_DIARY_EDIT_MODE", true);

        // 打开素材详情
        Intent intent = new Intent(getContext(), NewMaterialDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1010);
    }

    public void openMaterialDetailFromPager(Bundle bundle, boolean firstPager, int position) {
        // A MaterialPager supplies its whole item list, and a MultipleCategoryMaterialPager
        // supplies only its current category page. Any other pager type leaves the list null, so
        // openMaterialDetail does nothing.
        List<IModel> materialList = null;
        if (firstPager) {
            if (firstMaterialPager instanceof MaterialPager) {
                materialList = ((MaterialPager) firstMaterialPager).getItems();
            } else if (firstMaterialPager instanceof MultipleCategoryMaterialPager) {
                materialList = ((MultipleCategoryMaterialPager) firstMaterialPager).getCurrentPageItems();
            }
        } else {
            if (secondMaterialPager instanceof MaterialPager) {
                materialList = ((MaterialPager) secondMaterialPager).getItems();
            } else if (secondMaterialPager instanceof MultipleCategoryMaterialPager) {
                materialList = ((MultipleCategoryMaterialPager) secondMaterialPager).getCurrentPageItems();
            }
        }

        openMaterialDetail(bundle, materialList, position);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // 有侧滑功能
        if (hasBottomSheet()) {
            // The sheet layout becomes the fragment's view. rootView is inflated for it without
            // being attached, so it can be shown later as the sheet view.
            bottomSheetLayout = (BottomSheetLayout) inflater.inflate(2131493083, container, false);
            rootView = inflater.inflate(getLayoutId(), bottomSheetLayout, false);

            bottomSheetLayout.addOnSheetDismissedListener(bottomSheet -> {
                dismissFromSheet(bottomSheet);
            });
            bottomSheetLayout.setDefaultViewTransformer(this);
            bottomSheetLayout.setPeekSheetTranslation(getPeekHeight());
            bottomSheetLayout.addOnSheetStateChangeListener(this);

            // Kept hidden until transformView makes it visible.
            rootView.setVisibility(View.GONE);

            // This branch returns without calling the parent onCreateView, so it sets viewCreated
            // and binds the ButterKnife click handlers on rootView itself.
            viewCreated = true;
            ButterKnife.bind(this, rootView);

            return bottomSheetLayout;
        }

        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (firstMaterialPager != null) {
            firstMaterialPager.onDestroy();
        }

        if (secondMaterialPager != null) {
            secondMaterialPager.onDestroy();
        }

        indicator.unregisterObserver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 侧滑跟随父窗口一起显示
            if (bottomSheetLayout != null && rootView != null && !bottomSheetLayout.isSheetShowing()) {
                bottomSheetLayout.showWithSheetView(rootView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a result stored by onActivityResult once, then clears it so a later resume does not
        // repeat it.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows rootView as the sheet view once the view exists. This happens only when
        // onCreateView built a sheet.
        if (bottomSheetLayout != null) {
            bottomSheetLayout.showWithSheetView(rootView);
        }
    }

    /**
     * Fixed two-page adapter. Its pages are the content views of the subclass-built pagers, and
     * the adapter never creates pagers itself.
     */
    public class MaterialPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v.equals(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                view = firstMaterialPager != null ? firstMaterialPager.getContentView() : null;
            } else {
                view = secondMaterialPager != null ? secondMaterialPager.getContentView() : null;
            }

            // A missing pager or content view gets an empty placeholder, so the ViewPager still
            // has a page at that position.
            if (view == null) {
                view = new View(context);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from overridable methods. Any position other than 0 or 1 gets an empty
            // title.
            switch (position) {
                case 0:
                    return getFirstTabTitle();
                case 1:
                    return getSecondTabTitle();
                default:
                    break;
            }
            return "";
        }
    }
}
