/*
 * Shows one typeface in a store list: thumbnail, price, and a progress button whose label depends
 * on whether the typeface is owned or bought. Only the button reports taps, which go to the
 * adapter as a "click" event with the model and position. The whole-row click is switched off by
 * the empty setupItemClick override. Download progress is drawn only while the model's status is
 * DOWNLOADING.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.ProgressButton;

import app.adapter.holder.BaseModelViewHolder;
import app.core.common.ImageLoader;

public class DiaryTypefaceViewHolder extends BaseModelViewHolder<TypefaceMaterialModel>
{
    private static int resId = 2131493197;

    @BindView(R.id.iv_typeface_thumb)
    public ImageView mIvTypefaceThumb;
    @BindView(R.id.btn_buy_or_download)
    public ProgressButton mBtnBuyOrDownload;
    @BindView(R.id.tv_price)
    public TextView mTvPrice;

    public DiaryTypefaceViewHolder(View itemView)
    {
        super(itemView);
    }

    /**
     * Left empty so no row-level click is set up.
     */
    @Override
    public void setupItemClick() {
        // 禁用
    }

    @OnClick(R.id.btn_buy_or_download)
    public void clickBuyOrDownload()
    {
        getAdapter().notifyItemEvent("click", mBtnBuyOrDownload, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(TypefaceMaterialModel model, int position)
    {
        super.setupView(model, position);

        // Progress drawing is enabled on each bind.
        mBtnBuyOrDownload.setNeedProgress(true);

        ImageLoader.with(getContext()).load(model.getSmallThumbUrl2()).into(mIvTypefaceThumb);

        // 更新下载状态
        if (model.isMine()) {
            mBtnBuyOrDownload.setText("下载");
        } else {
            if (model.isBuy()) {
                mBtnBuyOrDownload.setText("重新获取");
            } else {
                mBtnBuyOrDownload.setText("购买");
            }
        }

        float price = model.getPrice();
        // Only an exact 0 shows the free string. Otherwise the float is formatted with %s, so 6f
        // shows as "¥ 6.0".
        if (price == 0f) {
            mTvPrice.setText(R.string.free);
        } else {
            mTvPrice.setText(String.format("¥ %s", price));
        }

        // Outside DOWNLOADING the progress is not set on this bind.
        if (model.getStatus() == TypefaceMaterialModel.Status.DOWNLOADING) {
            mBtnBuyOrDownload.setProgress(model.downloadProgress);
        }
    }
}
