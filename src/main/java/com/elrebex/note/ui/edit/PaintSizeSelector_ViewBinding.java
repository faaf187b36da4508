/*
 * Connects a PaintSizeSelector to its inflated layout. The constructor finds each of the four size
 * buttons in source, stores it in the target's public field and in a field here, and attaches a
 * click listener that forwards to the matching clickSize method. unbind reverses this. It clears
 * the target's fields and removes the listeners, so the views no longer call into the target. A
 * second unbind throws.
 */
package com.elrebex.note.ui.edit;

import android.view.View;

import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class PaintSizeSelector_ViewBinding implements Unbinder {
  private PaintSizeSelector target;

  @UiThread
  public PaintSizeSelector_ViewBinding(final PaintSizeSelector target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws, using this description in its message, if the id is not in the
    // layout, so the layout must contain all four ids.
    view = Utils.findRequiredView(source, R.id.btn_paint_size0, "field 'mSize0' and method 'clickSize0'");
    target.mSize0 = view;
    // Kept separately so unbind can still reach the view to remove its listener after the target's
    // field has been cleared.
    size0View = view;
    // The debouncing listener passes a rapid double tap on as a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSize0();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_paint_size1, "field 'mSize1' and method 'clickSize1'");
    target.mSize1 = view;
    size1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSize1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_paint_size2, "field 'mSize2' and method 'clickSize2'");
    target.mSize2 = view;
    size2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSize2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_paint_size3, "field 'mSize3' and method 'clickSize3'");
    target.mSize3 = view;
    size3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSize3();
      }
    });
  }

  public View size0View;

  public View size1View;

  public View size2View;

  public View size3View;

  @Override
  public void unbind() {
    PaintSizeSelector target = this.target;
    // target is cleared first, so a repeat call fails here instead of dereferencing
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSize0 = null;
    target.mSize1 = null;
    target.mSize2 = null;
    target.mSize3 = null;

    // Removing the listener breaks the reference from the view back to the target, whose methods
    // the anonymous listeners call.
    size0View.setOnClickListener(null);
    size0View = null;
    size1View.setOnClickListener(null);
    size1View = null;
    size2View.setOnClickListener(null);
    size2View = null;
    size3View.setOnClickListener(null);
    size3View = null;
  }
}
