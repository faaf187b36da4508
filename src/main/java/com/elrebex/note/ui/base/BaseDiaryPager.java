/*
 * Declares the views shared by diary list pages: a list, an empty-state container and a network
 * error view. It leaves the error button's click handling to subclasses. It is not a View;
 * BaseDiaryPager_ViewBinding fills its fields.
 */
package com.elrebex.note.ui.base;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import app.note.adapter.ModelListAdapter;
import app.net.api.DataLoadListener;
import app.ui.contract.DiaryPickView;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseDiaryPager implements DataLoadListener, OnRefreshLoadMoreListener, DiaryPickView, ModelListAdapter.ItemEventListener {
    @BindView(R.id.rv_diary)
    public MaterialRecyclerView mRvDiary;

    @BindView(R.id.layout_empty_tip_container)
    public View mEmptyTipContainer;

    @BindView(R.id.layout_network_error_view)
    public View mNetworkErrorView;

    /**
     * The generated binding class binds this to the error tip button's click.
     */
    @OnClick({
            R.id.tv_error_tip_text_button
    })
    public abstract void clickErrorTextView();
}
