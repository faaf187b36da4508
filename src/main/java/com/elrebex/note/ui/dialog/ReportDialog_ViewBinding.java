/*
 * Binds the report dialog's views and click handlers. Each field is looked up by id as a required
 * view, cast to its type and assigned to the dialog. The confirm and close views get debounced
 * click listeners that call confirm() and close(). It runs from ButterKnife.bind in the dialog's
 * constructor, before that constructor sets its listeners and tags.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomRadioButton;

public class ReportDialog_ViewBinding implements Unbinder {
  /**
   * References to the two views that receive click listeners here.
   */
  public View confirmView;
  public View closeView;

  @UiThread
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    target.mEtReport = Utils.findRequiredViewAsType(source, R.id.et_report, "field 'mEtReport'", EditText.class);
    target.mCrbAd = Utils.findRequiredViewAsType(source, R.id.crb_ad, "field 'mCrbAd'", CustomRadioButton.class);
    target.mCrbAttack = Utils.findRequiredViewAsType(source, R.id.crb_attack, "field 'mCrbAttack'", CustomRadioButton.class);
    target.mCrbObscene = Utils.findRequiredViewAsType(source, R.id.crb_obscene, "field 'mCrbObscene'", CustomRadioButton.class);
    target.mCrbPlagiarism = Utils.findRequiredViewAsType(source, R.id.crb_plagiarism, "field 'mCrbPlagiarism'", CustomRadioButton.class);
    target.mCrbPrivacy = Utils.findRequiredViewAsType(source, R.id.crb_privacy, "field 'mCrbPrivacy'", CustomRadioButton.class);
    target.mCrbOther = Utils.findRequiredViewAsType(source, R.id.crb_other, "field 'mCrbOther'", CustomRadioButton.class);
    View view;
    // The confirm button is both a field and a click target, so it is looked up once and then cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'confirm'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run
    // confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
