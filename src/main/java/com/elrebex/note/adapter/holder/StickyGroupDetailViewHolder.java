/*
 * Shows one sticker's small thumbnail in a group detail list. The image view is looked up once in
 * the constructor. Each setupView then loads getSmallThumbUrl into it, using one new
 * ImageLoadListener as both the placeholder and the error image.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import app.adapter.holder.BaseModelViewHolder;
import app.core.note.widget.image.ImageLoadListener;

public class StickyGroupDetailViewHolder  extends BaseModelViewHolder<StickyMaterialModel>
{
    private ImageView mIv;

    public StickyGroupDetailViewHolder(View itemView)
    {
        super(itemView);
        // Cached once so rebinding does not repeat the lookup.
        mIv = itemView.findViewById(R.id.iv_thumb);
    }

    @Override
    public void setupView(StickyMaterialModel model, int position)
    {
        super.setupView(model, position);
        ImageLoadListener listener = new ImageLoadListener(mIv.getContext());
        ImageLoader.with(mIv.getContext()).load(model.getSmallThumbUrl())
                .placeholder(listener)
                .error(listener)
                .into(mIv);
    }
}
