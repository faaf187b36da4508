/*
 * Attaches debounced click listeners to three views in a VipOpenWindow's tree. The close view
 * calls onCloseClick. The two function views both call onFunctionClick with the clicked view, so
 * an implementation tells them apart by that view.
 */
package com.elrebex.note.ui.dialog;

import com.elrebex.note.R;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipOpenWindow_ViewBinding implements Unbinder {

  @UiThread
  public VipOpenWindow_ViewBinding(VipOpenWindow target, View view) {
    View view1=Utils.findRequiredView(view,R.id.item_list,"method 'onCloseClick'");
    this.closeView=view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCloseClick();
      }
    });
    // Shares onFunctionClick with the view below; the View argument is what distinguishes the two.
    View view2 = Utils.findRequiredView(view,2131298144,"method 'onFunctionClick'");
    this.firstFunctionView=view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFunctionClick(v);
      }
    });
    View view3 = Utils.findRequiredView(view,2131298145,"method 'onFunctionClick'");
    this.secondFunctionView=view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFunctionClick(v);
      }
    });
  }

  @Override
  public void unbind() {}

  /**
   * Keep references to the three views that received click listeners.
   */
  public View closeView;

  public View secondFunctionView;

  public View firstFunctionView;

}
