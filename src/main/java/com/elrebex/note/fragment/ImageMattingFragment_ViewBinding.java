/*
 * Connects the views of the inflated layout to ImageMattingFragment's fields by resource id, and
 * routes clicks on the five text buttons to the fragment's handlers. The constructor does all
 * lookups and listener wiring in one pass, and unbind removes those five click listeners.
 * Utils.findRequiredView fails with an error naming the field when an id is not in the layout.
 */
package com.elrebex.note.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.MattingView;

/**
 * These fields hold the clickable views only so that unbind can later clear their listeners.
 */
public class ImageMattingFragment_ViewBinding implements Unbinder {
  public View keepView;

  public View discardView;

  public View eraseView;

  public View thicknessView;

  public View cancelView;

  /**
   * Each clickable view is looked up once, cast to TextView for the field, and kept for unbind.
   * DebouncingOnClickListener drops rapid repeat clicks before they reach the fragment.
   */
  @UiThread
  public ImageMattingFragment_ViewBinding(final ImageMattingFragment target, View source) {
    View view;
    target.mCommonMattingCtrl = Utils.findRequiredViewAsType(source, R.id.common_matting_ctrl, "field 'mCommonMattingCtrl'", MattingView.class);
    view = Utils.findRequiredView(source, R.id.txt_matting_keep, "field 'mKeepTxtView' and method 'onMattingKeepClick'");
    target.mKeepTxtView = Utils.castView(view, R.id.txt_matting_keep, "field 'mKeepTxtView'", TextView.class);
    keepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMattingKeepClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_matting_discard, "field 'mDiscardTxtView' and method 'onMattingDiscardClick'");
    target.mDiscardTxtView = Utils.castView(view, R.id.txt_matting_discard, "field 'mDiscardTxtView'", TextView.class);
    discardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMattingDiscardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_matting_erase, "field 'mEraseTxtView' and method 'onMattingEraseClick'");
    target.mEraseTxtView = Utils.castView(view, R.id.txt_matting_erase, "field 'mEraseTxtView'", TextView.class);
    eraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMattingEraseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_matting_thickness, "field 'mThicknessTxtView' and method 'onMattingThicknessClick'");
    target.mThicknessTxtView = Utils.castView(view, R.id.txt_matting_thickness, "field 'mThicknessTxtView'", TextView.class);
    thicknessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMattingThicknessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_matting_cancel, "field 'mCancelTxtView' and method 'onMattingCancelClick'");
    target.mCancelTxtView = Utils.castView(view, R.id.txt_matting_cancel, "field 'mCancelTxtView'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMattingCancelClick();
      }
    });
    // The five level layouts get no listener here; initView attaches ThicknessClickListener to
    // them.
    target.mLevel1FrameLayout = Utils.findRequiredViewAsType(source, R.id.layout_matting_level_1, "field 'mLevel1FrameLayout'", FrameLayout.class);
    target.mLevel2FrameLayout = Utils.findRequiredViewAsType(source, R.id.layout_matting_level_2, "field 'mLevel2FrameLayout'", FrameLayout.class);
    target.mLevel3FrameLayout = Utils.findRequiredViewAsType(source, R.id.layout_matting_level_3, "field 'mLevel3FrameLayout'", FrameLayout.class);
    target.mLevel4FrameLayout = Utils.findRequiredViewAsType(source, R.id.layout_matting_level_4, "field 'mLevel4FrameLayout'", FrameLayout.class);
    target.mLevel5FrameLayout = Utils.findRequiredViewAsType(source, R.id.layout_matting_level_5, "field 'mLevel5FrameLayout'", FrameLayout.class);
    target.linearThickness = Utils.findRequiredViewAsType(source, R.id.linear_thickness, "field 'linearThickness'", LinearLayout.class);
    target.linearMenu = Utils.findRequiredViewAsType(source, R.id.linear_menu, "field 'linearMenu'", LinearLayout.class);
    // Bound as plain View without a cast, since only visibility is changed on them.
    target.viewSeat = Utils.findRequiredView(source, R.id.view_seat, "field 'viewSeat'");
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
  }

  /**
   * Clears the listeners and nulls the saved views, so a second call would fail on a null view.
   * The fragment's own view fields are left as they are.
   */
  @Override
  public void unbind() {
    keepView.setOnClickListener(null);
    keepView = null;
    discardView.setOnClickListener(null);
    discardView = null;
    eraseView.setOnClickListener(null);
    eraseView = null;
    thicknessView.setOnClickListener(null);
    thicknessView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }

}
