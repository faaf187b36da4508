package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class SignInDialog_ViewBinding implements Unbinder {
  public View checkBoxView;
  public View signInButtonView;
  public View closeView;

  @UiThread
  public SignInDialog_ViewBinding(final SignInDialog target, View source) {
    target.mRecyclerView = c_2.c(source, R.id.rv_signin, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = c_2.b(source, R.id.checkbox_no_more_popup, "field 'mNoMorePopupCheckBox' and method 'onNoMorePopupCheck'");
    target.mNoMorePopupCheckBox = c_2.a(view, R.id.checkbox_no_more_popup, "field 'mNoMorePopupCheckBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNoMorePopupCheck(p1);
      }
    });
    view = c_2.b(source, R.id.btn_signin, "field 'mSigninBtn' and method 'onSigninClick'");
    target.mSigninBtn = c_2.a(view, R.id.btn_signin, "field 'mSigninBtn'", Button.class);
    signInButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onSigninClick();
      }
    });
    view = c_2.b(source, R.id.iv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
