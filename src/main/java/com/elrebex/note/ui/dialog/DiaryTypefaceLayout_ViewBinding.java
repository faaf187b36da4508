/*
 * Connects DiaryTypefaceLayout to its inflated views: rv_typeface fills mRvTypeface, and a click
 * on iv_common_close calls clickClose through a debouncing click listener.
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

public class DiaryTypefaceLayout_ViewBinding implements Unbinder {
  public View closeView;

  /**
   * Both lookups are required, so the source layout must contain both ids or binding fails.
   */
  @UiThread
  public DiaryTypefaceLayout_ViewBinding(final DiaryTypefaceLayout target, View source) {
    target.mRvTypeface = Utils.findRequiredViewAsType(source, R.id.rv_typeface, "field 'mRvTypeface'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_close, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.clickClose();
      }
    })
;
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
