/*
 * Shows one sticker thumbnail. The image view is found once in the constructor, and setupView
 * loads the model's small thumbnail into it, with one ImageLoadListener as both the placeholder
 * and the error image. A null model returns early and leaves the previous image showing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import app.adapter.holder.BaseModelViewHolder;
import app.core.note.widget.image.ImageLoadListener;

public class StickyViewHolder extends BaseModelViewHolder<StickyMaterialModel>
{
    private static int resId = 2131493436;

    private ImageView mIvSticky;

    public StickyViewHolder(View itemView)
    {
        super(itemView);
        mIvSticky = itemView.findViewById(R.id.iv_thumb);
    }

    @Override
    public void setupView(StickyMaterialModel model, int position)
    {
        super.setupView(model, position);
        if (model == null)
        {
            return;
        }

        ImageLoadListener listener = new ImageLoadListener(getContext());
        // The loader is obtained from the ImageView itself rather than from a Context.
        ImageLoader.with(mIvSticky).load(model.getSmallThumbUrl()).placeholder(listener).error(listener).into(mIvSticky);
    }
}
