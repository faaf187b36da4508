/*
 * Binds the sign-in dialog's list, checkbox and button by id as required views and routes their
 * events to the dialog. Checkbox changes go to onNoMorePopupCheck with the new state. Sign-in and
 * close taps go to onSigninClick and onCloseClick. It runs from ButterKnife.bind in the dialog's
 * constructor, so the later setChecked(false) there reaches this listener only if the box was
 * checked.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class SignInDialog_ViewBinding implements Unbinder {
  /**
   * Views that hold the listeners set here.
   */
  public View checkBoxView;
  public View signInButtonView;
  public View closeView;

  @UiThread
  public SignInDialog_ViewBinding(final SignInDialog target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_signin, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_no_more_popup, "field 'mNoMorePopupCheckBox' and method 'onNoMorePopupCheck'");
    target.mNoMorePopupCheckBox = Utils.castView(view, R.id.checkbox_no_more_popup, "field 'mNoMorePopupCheckBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNoMorePopupCheck(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signin, "field 'mSigninBtn' and method 'onSigninClick'");
    target.mSigninBtn = Utils.castView(view, R.id.btn_signin, "field 'mSigninBtn'", Button.class);
    signInButtonView = view;
    // Debounced, so rapid repeat taps do not run the sign-in handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSigninClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
