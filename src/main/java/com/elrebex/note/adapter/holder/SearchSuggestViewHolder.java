/*
 * Shows search suggestions as a row of unselectable tags in a FlowLayout. setupView rebuilds the
 * tags from the model's hot-tag list on each bind. Tag taps are forwarded to a
 * SearchHistoryAdapter; plain clicks and tag deletes are ignored.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import butterknife.BindView;

import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.SearchSuggestModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.FlowLayout;

import app.adapter.holder.BaseModelViewHolder;
import app.note.adapter.SearchHistoryAdapter;

public class SearchSuggestViewHolder extends BaseModelViewHolder<SearchSuggestModel> implements FlowLayout.OnTagItemEventListener {
    private static int resId = R.layout.item_search_choice_suggest;

    @BindView(R.id.flow_layout)
    public FlowLayout mFlowLayout;

    public SearchSuggestViewHolder(View view) {
        super(view);
        // The fields must already be bound when super(view) returns, because mFlowLayout is used
        // right away; tags are set to non-selectable and this holder listens for their events.
        mFlowLayout.setItemCanSelected(false);
        mFlowLayout.setOnTagItemEventListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setupView(SearchSuggestModel model, int position) {
        super.setupView(model, position);
        // Clearing first keeps tags from an earlier bind of a reused holder out of this row.
        mFlowLayout.clearTags();
        // A null tag list would throw here; an empty list leaves the layout with no tags.
        for (HotTagModel hotTagModel : model.getHotTagModels()) {
            mFlowLayout.addUnselectedTag(hotTagModel.getTagName());
        }
    }

    @Override
    public void onTagItemClick(FlowLayout flowLayout, FlowLayout.TagItemView tagItemView) {
        // The tag view is passed on as-is; only a SearchHistoryAdapter receives it.
        if (getAdapter() instanceof SearchHistoryAdapter) {
            ((SearchHistoryAdapter) getAdapter()).notifyTagClick(tagItemView);
        }
    }

    @Override
    public void onTagItemDelete(FlowLayout flowLayout, FlowLayout.TagItemView tagItemView) {

    }
}
