/*
 * Wires GetCoinDialog to its layout. tv_available_coin fills the coin text field, and btn_receive
 * and btn_ok fill the two button fields. Those buttons call onReceiveMoreClick and onOKClick, and
 * iv_close calls onCloseClick. Each click goes through a debouncing listener, and each clicked
 * view is also kept in a field of this binding.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class GetCoinDialog_ViewBinding implements Unbinder {
  public View receiveMoreView;
  public View okView;
  public View closeView;

  /**
   * Buttons are found as plain views first so the same view can be cast into its field and given a
   * listener; a missing id makes a required lookup fail.
   */
  @UiThread
  public GetCoinDialog_ViewBinding(final GetCoinDialog target, View source) {
    target.mAvailableCoinTxtView = Utils.findRequiredViewAsType(source, R.id.tv_available_coin, "field 'mAvailableCoinTxtView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_receive, "field 'mReceiveMoreBtn' and method 'onReceiveMoreClick'");
    target.mReceiveMoreBtn = Utils.castView(view, R.id.btn_receive, "field 'mReceiveMoreBtn'", Button.class);
    receiveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onReceiveMoreClick();
      }
    })
;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onOKClick'");
    target.mOkBtn = Utils.castView(view, R.id.btn_ok, "field 'mOkBtn'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onOKClick();
      }
    })
;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onCloseClick();
      }
    })
;
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
