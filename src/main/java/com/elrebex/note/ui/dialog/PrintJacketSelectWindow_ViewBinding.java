/*
 * Binds the only view of PrintJacketSelectWindow: the required rv_diary_book is looked up, cast to
 * RecyclerView and stored in mRvWelraRex. No click listeners are set, so this binding keeps no
 * view fields.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PrintJacketSelectWindow_ViewBinding implements Unbinder {
  @UiThread
  public PrintJacketSelectWindow_ViewBinding(PrintJacketSelectWindow target, View source) {
    target.mRvWelraRex = Utils.findRequiredViewAsType(source, R.id.rv_diary_book, "field 'mRvWelraRex'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
