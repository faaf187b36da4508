package com.elrebex.note.ui.dialog;

import com.elrebex.note.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Assigns the three countdown text views and attaches debounced click listeners: the close view
 * calls onCloseClick, and two other views call onFunctionUseClick and onFunctionGiveupClick.
 * DebouncingOnClickListener merges rapid repeat clicks into one, so a double tap cannot start the
 * activity twice. Each clicked view is also kept in a field.
 */
public class VipDiscountWindow_ViewBinding implements Unbinder {
  @Override
  public void unbind() {}

  @UiThread
  public VipDiscountWindow_ViewBinding(VipDiscountWindow target, View view) {
    target.mRemainingHourTxtView=Utils.findRequiredViewAsType(view,2131298139,"field 'mRemainingHourTxtView'",TextView.class);
    target.mRemainingMinuteTxtView=Utils.findRequiredViewAsType(view,2131298140,"field 'mRemainingMinuteTxtView'",TextView.class);
    target.mRemainingSecondTxtView=Utils.findRequiredViewAsType(view,2131298141,"field 'mRemainingSecondTxtView'",TextView.class);
    // The close action is bound to the item_encourage id, matching the @OnClick on onCloseClick.
    View view1=Utils.findRequiredView(view,R.id.item_encourage,"method 'onCloseClick'");
    this.closeView=view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCloseClick();
      }
    });
    View view2 = Utils.findRequiredView(view,2131298142,"method 'onFunctionUseClick'");
    this.functionUseView=view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The clicked view is passed on because the target method takes a View parameter.
          target.onFunctionUseClick(v);
      }
    });
    View view3 = Utils.findRequiredView(view,2131298138,"method 'onFunctionGiveupClick'");
    this.functionGiveupView=view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFunctionGiveupClick(v);
      }
    });
  }

  /**
   * Keep references to the views that received click listeners.
   */
  public View closeView;

  public View functionGiveupView;

  public View functionUseView;
}
