/*
 * Builds a tab-and-ViewPager screen where each tab is one category from the
 * MaterialListPresenter's items and each page is a MaterialPager cached in pagers under the
 * category's type id. The presenter reports back through onDataLoaded and onDataFailed. A
 * successful load clears the cache when refreshing, sets pendingRefresh and rebuilds every page,
 * and the next scroll callback then refreshes the current page. Page changes forward to the
 * matching pager's showLoading or refresh, and selection, update and destroy calls go out to every
 * cached pager. createAdapter, createDataManager, createPager and getLayoutId are the hooks a
 * subclass can replace.
 */
package com.elrebex.note.ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.MyTabLayout;

import android.util.LongSparseArray;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.SelectionView;
import app.material.pager.MaterialPager;
import app.material.pager.PagerListener;
import app.material.MaterialListPresenter;

import java.util.List;

public class MultipleCategoryMaterialPager implements ModelListAdapter.ItemEventListener, MaterialListPresenter.LoadCallback, SelectionView
{
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;
    @BindView(R.id.tbLayout)
    public MyTabLayout mMyTabLayout;
    @BindView(R.id.tbLayout_container)
    @Nullable
    public View mTabLayoutContainer;
    @BindView(R.id.iv_loading)
    public ImageView mIvLoading;
    @BindView(R.id.divider)
    @Nullable
    public View mDivider;

    public Context context;
    public View rootView;
    public PagerListener eventListener;
    /**
     * Keyed by CategoryModel type id; instantiateItem fills it and refreshData with refreshing set
     * clears it.
     */
    public LongSparseArray<MaterialPager> pagers;
    public PagerAdapter adapter;
    public ModelListAdapter.ItemEventListener itemEventListener;
    /**
     * When true, the next onPageScrolled refreshes the current page once and clears the flag;
     * refreshData sets it again.
     */
    public boolean pendingRefresh = true;
    public MaterialListPresenter dataManager;
    /**
     * Lets onDataLoaded send the first-load event only on the first result; a failure clears it
     * too, so a success after a failed first load sends no first-load event.
     */
    public boolean firstLoad = true;
    /**
     * Copied from the presenter's end flag; while true, showLoading and refresh do nothing.
     */
    public boolean isEnd = false;

    public int getLayoutId()
    {
        return R.layout.pager_multiple_category;
    }

    /**
     * adapter and dataManager are created before initView because initView hands the adapter to
     * the ViewPager, and the adapter's count reads dataManager.
     */
    public MultipleCategoryMaterialPager(Context context) {
        this.context = context;

        pagers = new LongSparseArray<>();

        adapter = createAdapter();

        dataManager = createDataManager();

        initView();
        hideDivider();
    }

    /**
     * 全部刷新
     */
    public void reload(){
        // Marks the presenter as refreshing so the next onDataLoaded drops the page cache, and
        // clears isEnd so loading can run again.
        dataManager.setRefreshing(true);
        isEnd = false;
        loadNextPage();
    }


    /**
     * 全部刷新
     */
    public void refreshAll() {
        // valueAt walks the cache in type-id key order, not tab order.
        for(int i = 0; i < pagers.size(); i++) {
            MaterialPager pager = pagers.valueAt(i);
            if(pager != null) {
                pager.reload();
            }
        }
    }

    public PagerAdapter createAdapter(){
        return new CategoryPagerAdapter();
    }

    public MaterialListPresenter createDataManager(){
        return new MaterialListPresenter(this);
    }

    public MaterialPager createPager(){
        return null;
    }

    public void hideDivider(){
        if (mDivider != null){
            mDivider.setVisibility(View.GONE);
        }
    }

    public void refreshPager(int position) {
        MaterialPager pager = pagers.get(position);
        if(pager != null) {
            pager.reload();
        }
    }

    public void setTabPadding(boolean needFirstAndLastPadding){
        mMyTabLayout.setNeedFirstAndLastPadding(needFirstAndLastPadding);
    }

    public void setCurrentPage(int page){
        mViewPager.setCurrentItem(page);
    }

    public void setIndicatorSpacing(int space){
        mMyTabLayout.setIndicatorSpacing(space);
    }

    public void setIndicatorTextColor(ColorStateList colors){
        mMyTabLayout.setIndicatorTextColor(colors);
    }

    public void setIndicatorTextSize(int textSize){
        mMyTabLayout.setIndicatorTextSizeSP(textSize);
    }

    public void setTabBackgroundColor(int backgroundColor){
        if (mTabLayoutContainer != null)
            mTabLayoutContainer.setBackgroundColor(backgroundColor);
    }

    public final void initView() {
        // Inflated with no parent, so the root's layout params take effect only once a caller adds
        // getContentView() to a container.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);

        mViewPager.setAdapter(adapter);
        // Keeps one page on each side attached; pages further away go through destroyItem, but
        // their pagers stay cached.
        mViewPager.setOffscreenPageLimit(1);
        mMyTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                if (pendingRefresh) {
                    pendingRefresh = false;
                    // 首次加载当前页数据
                    loadPageData(mViewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageSelected(int i) {
                notifyPageVisible(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Each time a swipe settles, the now-current page is refreshed; onPageSelected
                // only shows its loading state.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    loadPageData(getCurrentPosition());
                }
            }
        });
        // The cast requires the drawable resource to be an animation list; any other drawable type
        // throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.avd_loading_oval_circle);
        mIvLoading.setImageDrawable(animationDrawable);
    }

    /**
     * getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the ViewPager recreate
     * every page; cleared pagers are rebuilt, while kept ones hand back their existing views.
     */
    public void refreshData(boolean refreshing) {
        // 如果有刷新则清楚所有的缓存
        if(refreshing) {
            pagers.clear();
        }

        pendingRefresh = true;
        // 重新刷新页面
        adapter.notifyDataSetChanged();
    }

    public void startLoadingAnimation() {
        Drawable drawable = mIvLoading.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void hideLoading() {
        // Once the view is GONE, repeated calls skip the stop; startLoadingAnimation restarts the
        // drawable but does not make the view visible again.
        if (mIvLoading.getVisibility() != View.GONE) {
            mIvLoading.setVisibility(View.GONE);
            Drawable drawable = mIvLoading.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    public void setRequest(PagerListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setAdapterListener(ModelListAdapter.ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void showLoading() {
        // The spinner starts only while the category list is empty and loading has not ended.
        if (!isEnd && dataManager.getItems().size() == 0)
        {
            startLoadingAnimation();
        }
    }

    @Override
    public void refresh() {
        // 只有没有数据时才进行
        if (!isEnd && dataManager.getItems().size() == 0) {
            loadNextPage();
        }
    }

    /**
     * refreshData reads the refreshing flag before it is cleared, so only a load that began with
     * refreshing set drops the cached pagers.
     */
    @Override
    public void onDataLoaded(int pageIndex, boolean end) {
        // 刷新该页面
        refreshData(dataManager.isRefreshing());
        dataManager.setRefreshing(false);
        if (eventListener != null){
            if (firstLoad){
                eventListener.sendEvent("FIRST_LOAD_MATERIAL_FINISH");
            }

            // Sent on every successful load, after the first-load event when that one applies.
            eventListener.sendEvent("LOAD_MATERIAL_SUCCEED");
        }

        firstLoad = false;
        isEnd = end;
        hideLoading();
    }

    @Override
    public void onDataFailed(int pageIndex) {
        // A failure leaves isEnd and the cached pagers as they were; only firstLoad and the
        // spinner change.
        firstLoad = false;
        hideLoading();
    }

    @Override
    public boolean isEmpty() {
        return dataManager.getItems().size() == 0;
    }

    @Override
    public void loadNextPage() {
        // Cancels the presenter's current subscription, then starts the spinner.
        dataManager.unsubscribe();
        startLoadingAnimation();
    }

    public List<IModel> getCurrentPageItems(){
        int currentPosition = mViewPager.getCurrentItem();
        // The current tab position must be inside the category list or get throws; the result is
        // null when that category's pager has not been built yet.
        CategoryModel categoryModel = (CategoryModel) dataManager.getItems().get(currentPosition);
        MaterialPager pager = pagers.get(categoryModel.getTypeId());
        if (pager != null)
            return pager.getItems();
        else
            return null;
    }

    @Override
    public void onSelected(String event, List<Long> ids, int typeId) {
        for (int i = 0; i < pagers.size(); i++) {
            MaterialPager pager = pagers.valueAt(i);
            if(pager != null) {
                pager.onSelected(event, ids, typeId);
            }
        }
    }

    public List<IModel> getModels() {
        return dataManager.getItems();
    }

    public int getCurrentPosition(){
        return mViewPager.getCurrentItem();
    }

    public IModel getCurrentModel(){
        int position = mViewPager.getCurrentItem();
        // Returns null when the position is at or past the list size, e.g. position 3 with 3
        // items.
        if (position < dataManager.getItems().size()){
            return dataManager.getItems().get(position);
        }else {
            return null;
        }
    }

    @Override
    public void onDestroy(){
        dataManager.destroy();
        for (int i = 0; i < pagers.size(); i++) {
            MaterialPager pager = pagers.valueAt(i);
            if(pager != null) {
                pager.onDestroy();
            }
        }
    }

    public void onDataUpdated(String event, List<Long> ids){
        for (int i = 0; i < pagers.size(); i++) {
            MaterialPager pager = pagers.valueAt(i);
            if(pager != null) {
                pager.onMaterialsChanged(event, ids);
            }
        }
    }

    public void loadPageData(int pos) {
        // Positions past the category list are skipped; a category with no cached pager is left to
        // instantiateItem, which refreshes each new pager itself.
        if (getModels().size() > pos ){
            CategoryModel model = (CategoryModel) getModels().get(pos);
            MaterialPager pager = pagers.get(model.getTypeId());
            if (pager!=null) {
                pager.refresh();
            }
        }
    }

    public void notifyPageVisible(int pos) {
        if (getModels().size() > pos ){
            // 判断如果没有的话则显示加载更新
            CategoryModel model = (CategoryModel) getModels().get(pos);
            MaterialPager pager = pagers.get(model.getTypeId());
            if (pager!=null) {
                pager.showLoading();
            }
        }
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int eventPos) {
        // Item events from every child pager pass through here to the listener set by
        // setAdapterListener.
        if (itemEventListener != null)
            itemEventListener.onItemEventNotify(event, view, model, eventPos);
    }

    /**
     * Maps tab positions to category pagers; count and titles come from the presenter's items,
     * read at each call.
     */
    public class CategoryPagerAdapter extends PagerAdapter{

        public CategoryPagerAdapter(){

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object is the page view itself, as returned by instantiateItem.
            return object.equals(view);
        }

        @Override
        public int getCount() {
            return dataManager.getItems().size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages,
            // which refreshData relies on.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((CategoryModel) dataManager.getItems().get(position)).getTypeName();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CategoryModel categoryModel = (CategoryModel) dataManager.getItems().get(position);
            MaterialPager pager = pagers.get(categoryModel.getTypeId());

            // A pager is built only the first time a type id is seen; after that it is reused from
            // pagers and keeps its loaded items.
            if(pager == null) {
                pager = createPager();
                pager.setAdapterListener(MultipleCategoryMaterialPager.this);
                pager.setCategory(categoryModel);
                pager.refresh();
                pagers.put(categoryModel.getTypeId(), pager);
            }
            View view = pager.getContentView();
            // A cached pager's view can still have a parent from an earlier instantiateItem, and
            // addView throws for a view that already has one.
            if (view.getParent() != null){
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; the pager stays in pagers and is not destroyed.
            container.removeView((View) object);
        }
    }
}
