/*
 * Shows one past search term with a delete icon. Taps on the whole row or on the icon go to one
 * onClick, which tells the two apart by the clicked view. It then reports the row's
 * SearchHistoryModel to a SearchHistoryAdapter as either a pick or a delete.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.SearchHistoryModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;
import app.note.adapter.SearchHistoryAdapter;

public class SearchHistoryViewHolder extends BaseModelViewHolder<SearchHistoryModel> {
    private static int resId = R.layout.item_search_history;

    @BindView(R.id.tv_history)
    public TextView mTvHistory;

    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;

    public SearchHistoryViewHolder(View view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        SearchHistoryAdapter adapter = null;
        // Clicks are ignored unless the owning adapter is a SearchHistoryAdapter, because only
        // that type offers the item-click and delete callbacks.
        if (getAdapter() instanceof SearchHistoryAdapter) {
            adapter = (SearchHistoryAdapter) getAdapter();
        }
        if (adapter == null) {
            return;
        }
        SearchHistoryModel searchHistoryModel = (SearchHistoryModel) mModel;
        // Identity comparison against the two views chooses the action; a click from any other
        // view does nothing.
        if (v == itemView) {
            adapter.notifyItemClick(searchHistoryModel);
        } else if (v == mIvDelete) {
            adapter.notifyItemDelete(searchHistoryModel);
        }
    }

    @Override
    public void setupView(SearchHistoryModel model, int position) {
        super.setupView(model, position);
        mTvHistory.setText(model.getHistoryText());
        // Both listeners are set in setupView rather than in the constructor, so every bind points
        // them at this holder.
        itemView.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }
}
