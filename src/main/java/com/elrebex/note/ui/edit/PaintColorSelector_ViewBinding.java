/*
 * ButterKnife binding that puts the color grid and the seek bar into PaintColorSelector and wires
 * a debounced confirm click; unbind clears those fields and the click listener, and may run only
 * once.
 */
package com.elrebex.note.ui.edit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomSeekBar;

public class PaintColorSelector_ViewBinding implements Unbinder {
  public View confirmButton;

  private PaintColorSelector target;

  @UiThread
  public PaintColorSelector_ViewBinding(PaintColorSelector target, View source) {
    this.target = target;
    View view;

    // Throws if the view is missing or is not of the given class.
    target.mRvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'mRvColor'", RecyclerView.class);
    target.mCustomSeekBar = Utils.findRequiredViewAsType(source, R.id.custom_seek_bar, "field 'mCustomSeekBar'", CustomSeekBar.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'clickConfirm'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm(
        );
      }
    });
  }

  @Override
  public void unbind() {
    PaintColorSelector target = this.target;
    // The target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvColor = null;
    target.mCustomSeekBar = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
