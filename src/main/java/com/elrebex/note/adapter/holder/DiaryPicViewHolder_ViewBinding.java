/*
 * Binds the picture view and the VIP icon view by id, casting each to ImageView. A missing id or a
 * wrong view type makes the lookup throw, and unbind releases nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class DiaryPicViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public DiaryPicViewHolder_ViewBinding(DiaryPicViewHolder target, View source) {
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    target.mIvVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'mIvVipIcon'", ImageView.class);
  }
  
  @Override
  public void unbind() {
  }
}
