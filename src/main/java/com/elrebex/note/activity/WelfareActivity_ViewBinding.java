/*
 * Connects WelfareActivity's six view fields and two click handlers to views found under a root
 * view, and detaches the handlers again in unbind.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.welfare.WelfareGamesView;
import com.elrebex.note.ui.welfare.WelfareInviteView;
import com.elrebex.note.ui.welfare.WelfareSignInView;
import com.elrebex.note.ui.welfare.WelfareWatchVideoView;
import com.elrebex.note.ui.welfare.WelfareXhsView;

public class WelfareActivity_ViewBinding implements Unbinder {
  @UiThread
  public WelfareActivity_ViewBinding(final WelfareActivity target, View source) {

    // Each field is looked up by id and cast to its type; a view that is missing or of another
    // type raises an exception that names the field, so the layout must contain all six.
    target.mGoldCoinTxtView = Utils.findRequiredViewAsType(source, R.id.txtview_gold_coin, "field 'mGoldCoinTxtView'", TextView.class);
    target.mSigninCtrlView = Utils.findRequiredViewAsType(source, R.id.signin_ctrl_view, "field 'mSigninCtrlView'", WelfareSignInView.class);
    target.mWatchVideoCtrlView = Utils.findRequiredViewAsType(source, R.id.watch_video_ctrl_view, "field 'mWatchVideoCtrlView'", WelfareWatchVideoView.class);
    target.mInviteCtrlView = Utils.findRequiredViewAsType(source, R.id.invite_ctrl_view, "field 'mInviteCtrlView'", WelfareInviteView.class);
    target.mGamesCtrlView = Utils.findRequiredViewAsType(source, R.id.games_ctrl_view, "field 'mGamesCtrlView'", WelfareGamesView.class);
    target.mXhsCtrlView = Utils.findRequiredViewAsType(source, R.id.xhs_ctrl_view, "field 'mXhsCtrlView'", WelfareXhsView.class);

    View view;

    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    // Kept so unbind can remove the listener later.
    backView = view;

    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.enter_market_ctrl_view, "method 'onEnterMarketClick'");
    enterMarketView = view;

    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onEnterMarketClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (backView!=null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    if (enterMarketView!=null) {
      enterMarketView.setOnClickListener(null);
      enterMarketView = null;
    }
  }

  /**
   * Set in the constructor and cleared by unbind.
   */
  public View backView;
  public View enterMarketView;
}
