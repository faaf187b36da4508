/*
 * Looks up the photo view by id and casts it to ImageView, so a missing view or a wrong type
 * throws at construction. unbind releases nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class DynamicDetailPhotoViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public DynamicDetailPhotoViewHolder_ViewBinding(DynamicDetailPhotoViewHolder target, View source) {
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
  }
  
  @Override
  public void unbind() {
  }
}
