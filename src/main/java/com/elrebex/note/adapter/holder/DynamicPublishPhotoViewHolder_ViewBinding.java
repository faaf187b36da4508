/*
 * Binds the photo and delete views, and wires a tap on the delete view to clickDelete. The delete
 * view is looked up once, then cast, so the same view serves both the field and the listener.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class DynamicPublishPhotoViewHolder_ViewBinding implements Unbinder {
  public View deleteView;

  @UiThread
  public DynamicPublishPhotoViewHolder_ViewBinding(DynamicPublishPhotoViewHolder target, View source) {
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'clickDelete'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    deleteView = view;
    // ButterKnife's debouncing listener drops taps that arrive before it re-arms, so a quick
    // double tap fires clickDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }
  
  @Override
  public void unbind() {
  }
}
