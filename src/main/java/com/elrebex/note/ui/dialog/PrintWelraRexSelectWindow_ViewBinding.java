/*
 * Binds PrintWelraRexSelectWindow to its layout: rv_diary_book fills mRvWelraRex, and a click on
 * tv_confirm calls clickConfirm through a debouncing listener. Both views are required, and the
 * confirm view is also kept in confirmView.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PrintWelraRexSelectWindow_ViewBinding implements Unbinder {
  public View confirmView;

  @UiThread
  public PrintWelraRexSelectWindow_ViewBinding(final PrintWelraRexSelectWindow target,
      View source) {
    // Runs inside the ButterKnife.bind call in initView, which needs mRvWelraRex set before
    // configuring it.
    target.mRvWelraRex = Utils.findRequiredViewAsType(source, R.id.rv_diary_book, "field 'mRvWelraRex'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.clickConfirm();
      }
    })
;
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
