package com.elrebex.note.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.ui.edit.MattingView;

/**
 * Provides unidirectional binding capabilities for a view tree bind by {@link ImageManualCropFragment}
 * based on annotations on its members.
 */
public class ImageManualCropFragment_ViewBinding implements Unbinder {
  public ImageManualCropFragment target;

  @UiThread
  public ImageManualCropFragment_ViewBinding(ImageManualCropFragment target, View source) {
    this.target = target;

    target.mCommonMattingCtrl = Utils.findRequiredViewAsType(source, 2131296539, "field 'mCommonMattingCtrl'", MattingView.class);
    target.mKeepTxtView = Utils.findRequiredViewAsType(source, 2131298119, "field 'mKeepTxtView'", TextView.class);
    target.mDiscardTxtView = Utils.findRequiredViewAsType(source, 2131298117, "field 'mDiscardTxtView'", TextView.class);
    target.mEraseTxtView = Utils.findRequiredViewAsType(source, 2131298118, "field 'mEraseTxtView'", TextView.class);
    target.mCancelTxtView = Utils.findRequiredViewAsType(source, 2131298116, "field 'mCancelTxtView'", TextView.class);
    target.viewSeat = Utils.findRequiredView(source, 2131298191, "field 'viewSeat'");
    target.shadow = Utils.findRequiredView(source, 2131297387, "field 'shadow'");
  }

  @Override
  public void unbind() {}
}
