/*
 * Binds WallpaperDetailView's mIvLargeThumb to the iv_large_thumb view as a BackgroundImageView,
 * after the base binding has set the shared detail-view fields. The layout must hold a view of
 * that type under that id.
 */
package com.elrebex.note.ui.materialdetail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.BackgroundImageView;

public class WallpaperDetailView_ViewBinding extends BaseDetailView_ViewBinding {
    @UiThread
    public WallpaperDetailView_ViewBinding(WallpaperDetailView target, View source) {
        super(target, source);

        target.mIvLargeThumb = Utils.findRequiredViewAsType(source, R.id.iv_large_thumb, "field 'mIvLargeThumb'", BackgroundImageView.class);
    }
}
