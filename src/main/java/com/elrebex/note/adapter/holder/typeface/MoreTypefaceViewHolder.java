/*
 * Holder for the "more typefaces" entry; it binds no views of its own, and setupView only runs the
 * base binding.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.view.View;

import com.elrebex.m_model.model.MoreTypefaceModel;

import app.adapter.holder.BaseModelViewHolder;

public class MoreTypefaceViewHolder extends BaseModelViewHolder<MoreTypefaceModel>
{
    private static int resId = 2131493199;

    public MoreTypefaceViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(MoreTypefaceModel model, int position)
    {
        super.setupView(model, position);
    }
}
