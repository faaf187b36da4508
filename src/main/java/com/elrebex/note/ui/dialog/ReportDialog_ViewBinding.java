package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomRadioButton;

public class ReportDialog_ViewBinding implements Unbinder {
  public View confirmView;
  public View closeView;

  @UiThread
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    target.mEtReport = c_2.c(source, R.id.et_report, "field 'mEtReport'", EditText.class);
    target.mCrbAd = c_2.c(source, R.id.crb_ad, "field 'mCrbAd'", CustomRadioButton.class);
    target.mCrbAttack = c_2.c(source, R.id.crb_attack, "field 'mCrbAttack'", CustomRadioButton.class);
    target.mCrbObscene = c_2.c(source, R.id.crb_obscene, "field 'mCrbObscene'", CustomRadioButton.class);
    target.mCrbPlagiarism = c_2.c(source, R.id.crb_plagiarism, "field 'mCrbPlagiarism'", CustomRadioButton.class);
    target.mCrbPrivacy = c_2.c(source, R.id.crb_privacy, "field 'mCrbPrivacy'", CustomRadioButton.class);
    target.mCrbOther = c_2.c(source, R.id.crb_other, "field 'mCrbOther'", CustomRadioButton.class);
    View view;
    view = c_2.b(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'confirm'");
    target.mBtnConfirm = c_2.a(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.confirm();
      }
    });
    view = c_2.b(source, R.id.img_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
