package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.note.R;

import app.core.base.ImageLoader;
import app.core.note.AppConfig;

public class BlankTemplateViewHolder extends BaseModelViewHolder<BlankTemplateModel> {
    private static int resId = 2131493156;

    @BindView(R.id.iv_diary_thumb)
    public ImageView mIvDiaryThumb;

    public BlankTemplateViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(BlankTemplateModel model, int position) {
        super.setupView(model, position);

        WallpaperMaterialModel wallpaperMaterialModel = model.getWallpaperMaterialModel();
        if (wallpaperMaterialModel == null) {
            ImageLoader.with(getContext()).s(2131231098).n0(AppConfig.RECT_ROUNDED_OPTION).E0(mIvDiaryThumb);
        } else {
            ImageLoader.with(getContext()).u(wallpaperMaterialModel.getSmallThumbUrl()).d0(2131231098).n0(AppConfig.RECT_ROUNDED_OPTION).E0(mIvDiaryThumb);
        }
    }
}
