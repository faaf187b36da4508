/*
 * Shows one diary picture. It first sizes the image view from an aspect-ratio type in the model,
 * then loads the picture from the model's URL. A single placeholder object serves both while
 * loading and on failure.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.elrebex.m_model.model.DiaryPicModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;
import app.core.common.ImageLoader;
import app.core.note.widget.image.ImageLoadListener;

public class DiaryPicViewHolder extends BaseModelViewHolder<DiaryPicModel> {
    private static int resId = R.layout.item_diary_pic;
    @BindView(R.id.iv_pic)
    public ImageView mIvPic;
    @BindView(R.id.iv_vip_icon)
    public ImageView mIvVipIcon;

    public DiaryPicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryPicModel diaryPicModel, int position) {
        super.setupView(diaryPicModel, position);

        // 设置imageview的宽高比
        ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();
        // The ratio is applied only when the image sits in a ConstraintLayout; with other params
        // the view keeps its layout-defined size.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // Ratio type 1 gives width 9 to height 8, so a 360 px wide view whose height follows
            // the ratio becomes 320 px tall. Every other value gives a square.
            if (diaryPicModel.getRatioType() == 1) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "9 : 8";
            } else {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1 : 1";
            }
            mIvPic.setLayoutParams(layoutParams);
        }

        ImageLoadListener placeHolderDrawable = new ImageLoadListener(getContext());

        ImageLoader.with(getContext())
                .load(diaryPicModel.getDiaryPicUrl())
                .placeholder(placeHolderDrawable)
                .error(placeHolderDrawable)
                .into(mIvPic);
    }
}
