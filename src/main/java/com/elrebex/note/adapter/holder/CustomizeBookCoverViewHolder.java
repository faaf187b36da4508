/*
 * Holder for a customize-book-cover row that binds no child views; setupView only runs the base
 * holder's binding, so the row's look comes from its layout alone.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.model.CustomizeBookCoverModel;

public class CustomizeBookCoverViewHolder extends BaseModelViewHolder<CustomizeBookCoverModel> {
    private static int resId = 2131493157;

    public CustomizeBookCoverViewHolder(View itemView) {

        super(itemView);
    }

    @Override
    public void setupView(CustomizeBookCoverModel model, int position) {
        super.setupView(model, position);
    }
}
