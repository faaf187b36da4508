/*
 * Holder for an AddWelraRexModel row that binds no child views: setupView only runs the base
 * holder's binding, so the row shows whatever its layout draws.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.model.welrarex.AddWelraRexModel;

public class AddWelraRexViewHolder extends BaseModelViewHolder<AddWelraRexModel> {
    private static int resId = 2131493152;

    public AddWelraRexViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(AddWelraRexModel model, int position) {
        super.setupView(model, position);
    }
}
