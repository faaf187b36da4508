/*
 * Binds the pager and indicator fields of a PhotoViewActivity by looking up required views by id
 * under the given root and casting them; unbind has nothing to release.
 */
package com.elrebex.note.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.ViewPagerIndicator;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    target.mVpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'mVpPhotos'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ViewPagerIndicator.class);
  }

  @Override
  @UiThread
  public void unbind() {
  }
}
