/*
 * Holder for a customize-wallpaper row that binds no child views; setupView only runs the base
 * holder's binding, so the row's look comes from its layout.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.model.CustomizeWallpaperModel;

public class CustomizeWallpaperViewHolder extends BaseModelViewHolder<CustomizeWallpaperModel> {
    private static int resId = 2131493179;

    public CustomizeWallpaperViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(CustomizeWallpaperModel model, int position) {
        super.setupView(model, position);
    }
}
