/*
 * Shows one typeface with its thumbnail and name, plus a delete icon. Taps on the icon reach the
 * adapter as a "delete" event with the model and its current position. Guide mode also sets a
 * background on the thumbnail.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;
import app.core.common.ImageLoader;

public class EditModeTypefaceViewHolder extends BaseModelViewHolder<TypefaceMaterialModel>
{
    private static int resId = 2131493183;

    @BindView(R.id.iv_typeface)
    public ImageView mIvTypeface;
    @BindView(R.id.tv_typeface_name)
    public TextView mTvTypefaceName;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;

    public EditModeTypefaceViewHolder(View itemView)
    {
        super(itemView);
    }

    @OnClick(R.id.iv_delete)
    public void clickDelete() {
        // The position is read at tap time, so it reflects where the item is now.
        getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(TypefaceMaterialModel model, int position)
    {
        super.setupView(model, position);

        ImageLoader.with(getContext()).load(model.getSmallThumbUrl()).into(mIvTypeface);
        mTvTypefaceName.setText(model.getTypefaceName());

        // The background is set only in guide mode; other binds leave the existing background as
        // it is.
        if (mGuideMode) {
            mIvTypeface.setBackgroundResource(2131230931);
        }
    }
}
