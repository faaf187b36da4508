/*
 * Shows a blank template's thumbnail with rounded corners. A model without a wallpaper gets a
 * fixed local image. Otherwise the wallpaper's small thumbnail is loaded, with that same image
 * shown while it loads.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.note.R;

import app.core.common.ImageLoader;
import app.AppConfig;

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
        // Both branches load into the view, so a recycled row never keeps a previous template's
        // thumbnail.
        if (wallpaperMaterialModel == null) {
            ImageLoader.with(getContext()).load(2131231098).transform(AppConfig.RECT_ROUNDED_OPTION).into(mIvDiaryThumb);
        } else {
            ImageLoader.with(getContext()).load(wallpaperMaterialModel.getSmallThumbUrl()).placeholder(2131231098).transform(AppConfig.RECT_ROUNDED_OPTION).into(mIvDiaryThumb);
        }
    }
}
