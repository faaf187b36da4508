/*
 * ButterKnife binding for ColorPaintSizeSelector. The parent binding wires the inherited views
 * first. This one then looks up the four extra size views, stores each both in the target and
 * here, and attaches a debounced click that calls the matching clickSize method.
 */
package com.elrebex.note.ui.edit;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class ColorPaintSizeSelector_ViewBinding extends PaintSizeSelector_ViewBinding {
  /**
   * These match the target's mSize4 to mSize7, the views given click listeners below.
   */
  public View size4Button;
  public View size5Button;
  public View size6Button;
  public View size7Button;

  @UiThread
  public ColorPaintSizeSelector_ViewBinding(ColorPaintSizeSelector target, View source) {
    // Runs first so the inherited fields and clicks are wired before the extra views.
    super(target, source);


    View view;
    // findRequiredView throws if the layout has no view with this id, and the message names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.size4, "field 'mSize4' and method 'clickSize4'");
    target.mSize4 = view;
    size4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSize4(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.size5, "field 'mSize5' and method 'clickSize5'");
    target.mSize5 = view;
    size5Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSize5(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.size6, "field 'mSize6' and method 'clickSize6'");
    target.mSize6 = view;
    size6Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSize6(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.size7, "field 'mSize7' and method 'clickSize7'");
    target.mSize7 = view;
    size7Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSize7(
        );
      }
    });
  }
}
