/*
 * Shows a piece of dynamic content as plain text in a single text view.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.note.R;
import com.elrebex.note.model.DynamicContentModel;

import app.adapter.holder.BaseModelViewHolder;

public class DynamicContentViewHolder extends BaseModelViewHolder<DynamicContentModel> {
    private static final int resId = R.layout.item_dynamic_content;

    @BindView(R.id.tv_content)
    public TextView mTvContent;

    public DynamicContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DynamicContentModel dynamicContentModel, int position) {
        super.setupView(dynamicContentModel, position);

        // The model's content field is read directly, and a null string leaves the text view
        // empty.
        mTvContent.setText(dynamicContentModel.content);
    }
}
