/*
 * Connects ColorWallpaperViewHolder to its row. The constructor stores both container views in the
 * holder and in this binding, and hooks each to its click method. unbind() reverses this, and may
 * run only once. Keeping the views here lets unbind remove the listeners after the holder's fields
 * have been nulled.
 */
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

    private ColorWallpaperViewHolder target;

    @UiThread
    public ColorWallpaperViewHolder_ViewBinding(final ColorWallpaperViewHolder target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing, naming the field and method in the
        // message.
        View colorContainerView = Utils.findRequiredView(source, R.id.view_color_container, "field 'mColorContainer' and method 'clickColorWallpaper'");
        target.mColorContainer = colorContainerView;
        this.colorContainerView = colorContainerView;
        // Debounced, so near-simultaneous taps don't fire clickColorWallpaper twice.
        colorContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickColorWallpaper();
            }
        });
        View customContainerView = Utils.findRequiredView(source, R.id.iv_custom_container, "field 'mCustomContainer' and method 'clickCustomWallpaper'");
        target.mCustomContainer = customContainerView;
        this.customContainerView = customContainerView;
        // Same pattern as the colour container, routed to clickCustomWallpaper.
        customContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCustomWallpaper();
            }
        });
    }

    @Override
    public void unbind() {
        ColorWallpaperViewHolder target = this.target;
        // A second unbind() throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mColorContainer = null;
        target.mCustomContainer = null;

        // Listeners are cleared through the stored views because the holder's fields were just
        // nulled above.
        colorContainerView.setOnClickListener(null);
        colorContainerView = null;
        customContainerView.setOnClickListener(null);
        customContainerView = null;
    }
}
