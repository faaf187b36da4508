/*
 * Fills WallpaperViewHolder's six annotated fields with views looked up by id in the row. There is
 * no click wiring here, because the holder sets its delete listener itself in setupView. Each
 * typed lookup fails with an error naming the field when the view is missing or of the wrong
 * class. unbind nulls all six fields and throws if called a second time.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.SimpleRoundLayout;

public class WallpaperViewHolder_ViewBinding implements Unbinder {
  private WallpaperViewHolder target;

  @UiThread
  public WallpaperViewHolder_ViewBinding(WallpaperViewHolder target, View source) {
    this.target = target;

    // The typed lookup checks that this view is a SimpleRoundLayout before assigning it.
    target.mSimpleRoundLayout = Utils.findRequiredViewAsType(source, R.id.rl_wallpaper_container, "field 'mSimpleRoundLayout'", SimpleRoundLayout.class);
    target.mIvWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'mIvWallpaper'", ImageView.class);
    // The container and the mask are looked up as plain Views with no cast.
    target.mWallpaperContainer = Utils.findRequiredView(source, R.id.fl_wallpaper_container, "field 'mWallpaperContainer'");
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.view_mask, "field 'mMaskView'");
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperViewHolder target = this.target;
    // Guards against a second unbind, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleRoundLayout = null;
    target.mIvWallpaper = null;
    target.mWallpaperContainer = null;
    target.mIvDelete = null;
    target.mMaskView = null;
    target.mIvVip = null;
  }
}
