/*
 * Fills the fragment's bound fields from the inflated view tree, one lookup per @BindView field.
 * The two TextView/MattingView lookups check the view's type, while viewSeat and shadow are plain
 * Views. ButterKnife's required lookups throw when an id is missing from the tree, so the layout
 * must contain every id used here.
 */
package com.elrebex.note.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.MattingView;

/**
 * Provides unidirectional binding capabilities for a view tree bind by {@link ImageManualCropFragment}
 * based on annotations on its members.
 */
public class ImageManualCropFragment_ViewBinding implements Unbinder {
  /**
   * Kept so the binding stays tied to the fragment whose fields it filled.
   */
  public ImageManualCropFragment target;

  @UiThread
  public ImageManualCropFragment_ViewBinding(ImageManualCropFragment target, View source) {
    this.target = target;

    target.mCommonMattingCtrl = Utils.findRequiredViewAsType(source, R.id.common_matting_ctrl, "field 'mCommonMattingCtrl'", MattingView.class);
    target.mKeepTxtView = Utils.findRequiredViewAsType(source, R.id.txt_matting_keep, "field 'mKeepTxtView'", TextView.class);
    target.mDiscardTxtView = Utils.findRequiredViewAsType(source, R.id.txt_matting_discard, "field 'mDiscardTxtView'", TextView.class);
    target.mEraseTxtView = Utils.findRequiredViewAsType(source, R.id.txt_matting_erase, "field 'mEraseTxtView'", TextView.class);
    target.mCancelTxtView = Utils.findRequiredViewAsType(source, R.id.txt_matting_cancel, "field 'mCancelTxtView'", TextView.class);
    // No type is given for these two lookups because the fields are declared as View.
    target.viewSeat = Utils.findRequiredView(source, R.id.view_seat, "field 'viewSeat'");
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
  }

  @Override
  public void unbind() {}
}
