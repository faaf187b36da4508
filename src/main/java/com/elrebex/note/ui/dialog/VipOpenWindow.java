/*
 * Abstract popup whose subclasses provide a close handler and one handler shared by two function
 * views.
 */
package com.elrebex.note.ui.dialog;

import com.elrebex.note.R;

import android.view.View;

import butterknife.OnClick;

import app.dialog.base.BasePopupWindow;

public abstract class VipOpenWindow extends BasePopupWindow {

  @OnClick(R.id.item_list)
  public abstract void onCloseClick();

  @OnClick({2131298144, 2131298145})
  public abstract void onFunctionClick(View v);

  protected VipOpenWindow() {
    super(null);
  }
}
