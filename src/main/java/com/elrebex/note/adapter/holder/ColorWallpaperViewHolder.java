/*
 * Row offering two wallpaper choices, a colour container and a custom container. Each forwards a
 * tap to the adapter under its own event name, with the model and current position. The base
 * holder's whole-row click setup is replaced with an empty method.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.model.ColorWallpaperModel;
import com.elrebex.note.R;

public class ColorWallpaperViewHolder extends BaseModelViewHolder<ColorWallpaperModel> {
    private static int resId = 2131493160;

    @BindView(R.id.view_color_container)
    public View mColorContainer;
    @BindView(R.id.iv_custom_container)
    public View mCustomContainer;

    public ColorWallpaperViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(itemView);
    }

    /**
     * No super call, so the base version's setup is skipped entirely.
     */
    @Override
    public void setupItemClick() {

    }

    @OnClick(R.id.view_color_container)
    public void clickColorWallpaper() {
        // "color_wallpaper" and "custom_wallpaper" are the keys the adapter's listener must match.
        getAdapter().notifyItemEvent("color_wallpaper", mColorContainer, mModel, getAdapterPosition());
    }

    @OnClick(R.id.iv_custom_container)
    public void clickCustomWallpaper() {
        getAdapter().notifyItemEvent("custom_wallpaper", mCustomContainer, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(ColorWallpaperModel model, int position) {
        super.setupView(model, position);
    }
}
