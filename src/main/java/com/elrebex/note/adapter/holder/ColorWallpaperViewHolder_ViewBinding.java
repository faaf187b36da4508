package com.elrebex.note.adapter.holder;

import android.view.View;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class ColorWallpaperViewHolder_ViewBinding implements Unbinder {
    public View colorContainerView;
    public View customContainerView;

    @UiThread
    public ColorWallpaperViewHolder_ViewBinding(final ColorWallpaperViewHolder target, View source) {
        View colorContainerView = c_2.b(source, R.id.view_color_container, "field 'mColorContainer' and method 'clickColorWallpaper'");
        target.mColorContainer = colorContainerView;
        this.colorContainerView = colorContainerView;
        colorContainerView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickColorWallpaper();
            }
        });
        View customContainerView = c_2.b(source, R.id.iv_custom_container, "field 'mCustomContainer' and method 'clickCustomWallpaper'");
        target.mCustomContainer = customContainerView;
        this.customContainerView = customContainerView;
        customContainerView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickCustomWallpaper();
            }
        });
    }
}
