/*
 * Connects the four size entries of PaintSizeOptionWindow. For each index from 0 to 3, the
 * required view fl_sizeN is stored in the window's mSizeN field and kept in this binding's
 * sizeNView. It is then given a debouncing listener that calls sizeNClick. The four blocks repeat
 * the same steps and differ only in the index.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PaintSizeOptionWindow_ViewBinding implements Unbinder {
  public View size0View;
  public View size1View;
  public View size2View;
  public View size3View;

  /**
   * Views are found in order 0 to 3; the first missing id stops binding, leaving the later fields
   * unset.
   */
  @UiThread
  public PaintSizeOptionWindow_ViewBinding(final PaintSizeOptionWindow window, View source) {
    View view;
    // The lookup message names both the field and the method because one view serves as both.
    view = Utils.findRequiredView(source, R.id.fl_size0, "field 'mSize0' and method 'size0Click'");
    window.mSize0 = view;
    size0View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        window.size0Click();
        throw null;
      }
    })
;
    view = Utils.findRequiredView(source, R.id.fl_size1, "field 'mSize1' and method 'size1Click'");
    window.mSize1 = view;
    size1View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        window.size1Click();
        throw null;
      }
    })
;
    view = Utils.findRequiredView(source, R.id.fl_size2, "field 'mSize2' and method 'size2Click'");
    window.mSize2 = view;
    size2View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        window.size2Click();
        throw null;
      }
    })
;
    view = Utils.findRequiredView(source, R.id.fl_size3, "field 'mSize3' and method 'size3Click'");
    window.mSize3 = view;
    size3View = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        window.size3Click();
        throw null;
      }
    })
;
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
