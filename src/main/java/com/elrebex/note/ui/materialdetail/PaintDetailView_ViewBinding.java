/*
 * Runs the base binding first, then binds the paint screen's thumbnail container and image. A
 * missing id, or an iv_large_thumb that is not an ImageView, makes binding fail.
 */
package com.elrebex.note.ui.materialdetail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PaintDetailView_ViewBinding extends BaseDetailView_ViewBinding {
  @UiThread
  public PaintDetailView_ViewBinding(PaintDetailView target, View source) {
    super(target, source);

    target.mLargeThumbContainer = Utils.findRequiredView(source, R.id.fl_large_thumb, "field 'mLargeThumbContainer'");
    target.mIvLargeThumb = Utils.findRequiredViewAsType(source, R.id.iv_large_thumb, "field 'mIvLargeThumb'", ImageView.class);
  }
}
