package com.elrebex.note.adapter.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class ColorWallpaperViewHolder_ViewBinding implements Unbinder {
    public View colorContainerView;
    public View customContainerView;

    @UiThread
    public ColorWallpaperViewHolder_ViewBinding(final ColorWallpaperViewHolder target, View source) {
        View colorContainerView = Utils.findRequiredView(source, R.id.view_color_container, "field 'mColorContainer' and method 'clickColorWallpaper'");
        target.mColorContainer = colorContainerView;
        this.colorContainerView = colorContainerView;
        colorContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickColorWallpaper();
            }
        });
        View customContainerView = Utils.findRequiredView(source, R.id.iv_custom_container, "field 'mCustomContainer' and method 'clickCustomWallpaper'");
        target.mCustomContainer = customContainerView;
        this.customContainerView = customContainerView;
        customContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCustomWallpaper();
            }
        });
    }
}
