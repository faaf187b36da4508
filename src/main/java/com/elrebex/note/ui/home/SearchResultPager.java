/*
 * Shows search results as a three-column grid. A SearchPresenter, created with this object as its
 * listener, supplies the item list that the header/footer adapter displays. setKeyword stores the
 * term and resets: the presenter is cleared, the list is emptied, and a loading animation appears
 * while the recycler view refreshes. The recycler view reports the pages it needs through
 * onItemRangeChanged, which calls requestPage; that method has an empty body here. Loaded pages
 * come back through setTouchArea, which updates the adapter and swaps the loading image for the
 * list.
 */
package com.elrebex.note.ui.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.note.adapter.HeaderFooterAdapter2;
import app.note.adapter.ModelListAdapter;
import com.elrebex.m_model.model.IModel;
import app.net.api.DataLoadListener;
import app.ui.contract.TouchView;
import app.diary.presenter.SearchPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.FooterLoadingView;
import com.elrebex.note.ui.material.MaterialRecyclerView;

public class SearchResultPager implements TouchView, DataLoadListener, ModelListAdapter.ItemEventListener {
    public Context context;
    public View rootView;
    @BindView(R.id.rv_search_diary)
    public MaterialRecyclerView mRvSearchDiary;
    @BindView(R.id.iv_loading)
    public ImageView mIvLoading;

    public FooterLoadingView footerView;
    public HeaderFooterAdapter2 currentAdapter;
    public SearchPresenter presenter;

    public String keyword;

    public SearchResultPager(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout's root is not attached to anything here; callers
        // take it through getRootView and add it themselves.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_search_diary_pager, null);
        ButterKnife.bind(this, rootView);

        footerView = new FooterLoadingView(context);

        presenter = new SearchPresenter(this);
        // The adapter is built on the presenter's item list, which resetSearch later clears before
        // notifying this same adapter.
        currentAdapter = new HeaderFooterAdapter2(presenter.getItems());
        currentAdapter.setFooterView(footerView);
        currentAdapter.setItemEventListener(this);

        mRvSearchDiary.setLayoutManager(createLayoutManager());
        mRvSearchDiary.setAdapter(currentAdapter);
        mRvSearchDiary.setMaterialPageApiListener(this);

        // The loading animation starts once here and keeps running; showLoading and setTouchArea
        // only change whether it is visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_loading);
        mIvLoading.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    @Override
    public void setTouchArea(int page, int positionStart, int itemCount, boolean loadMore) {
        if(page == 1) {
            currentAdapter.notifyDataSetChanged();
        } else {
            currentAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        mRvSearchDiary.finishLoadAtPage(page, loadMore);
        mIvLoading.setVisibility(View.GONE);
        mRvSearchDiary.setVisibility(View.VISIBLE);
        footerView.setLoadDone(loadMore);
    }

    @Override
    public void setTouchMode(int i) {
        mRvSearchDiary.finishLoad(i);
    }

    @Override
    public void onItemRangeChanged(int pageNo, int pageSize) {
        requestPage(pageNo, pageSize);
    }

    /** 第 pageNo 页, 子类按日记/用户去搜 */
    public void requestPage(int pageNo, int pageSize) {
    }

    @Override
    public void onItemEventNotify(String itemEvent, View view, IModel item, int position) {
    }

    /**
     * Three columns by default; this method is public and is called from the constructor.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 3);
    }

    /**
     * A null or empty keyword leaves the current results and state untouched. Otherwise the
     * presenter is reset, the shown list is emptied, and a fresh load starts.
     */
    public final void resetSearch() {
        if(TextUtils.isEmpty(keyword)) {
            return;
        }

        presenter.reset();

        presenter.getItems().clear();
        currentAdapter.notifyDataSetChanged();

        showLoading();
    }

    public View getRootView() {
        return this.rootView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        resetSearch();
    }

    /**
     * INVISIBLE rather than GONE hides the list while keeping its space in the layout; refresh
     * then starts loading from the beginning.
     */
    public void showLoading() {
        mRvSearchDiary.setVisibility(View.INVISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);
        mRvSearchDiary.refresh();
    }
}
