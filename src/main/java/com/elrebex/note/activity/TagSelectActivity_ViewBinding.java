/*
 * Binds the tag picker's views into the target activity and routes clicks on the add, confirm,
 * drop-down and back views to its handlers through ButterKnife's debouncing listener. The
 * clickable views are kept in fields so unbind can detach their listeners. Each required lookup
 * throws if the layout lacks that view.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.FlowLayout;

public class TagSelectActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  public View ivAddTagView;

  public View tvConfirmView;

  public View ivDropDownView;

  public View backButtonView;

  @UiThread
  public TagSelectActivity_ViewBinding(TagSelectActivity target, View source) {
    View view;
    // The view is looked up once and used both for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.iv_add_tag, "field 'mIvAddTag' and method 'clickAddTag'");
    target.mIvAddTag = Utils.castView(view, R.id.iv_add_tag, "field 'mIvAddTag'", ImageView.class);
    ivAddTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickAddTag();
      }
    });
    target.mRecentFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout_recent, "field 'mRecentFlowLayout'", FlowLayout.class);
    target.mHotFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout_hot, "field 'mHotFlowLayout'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickConfirm'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickConfirm();
      }
    });
    target.mEtAddTag = Utils.findRequiredViewAsType(source, R.id.et_add_tag, "field 'mEtAddTag'", EditText.class);
    target.mTvHotTopic = Utils.findRequiredViewAsType(source, R.id.tv_hot_topic, "field 'mTvHotTopic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_drop_down, "field 'mIvDropDown' and method 'clickDropDown'");
    target.mIvDropDown = Utils.castView(view, R.id.iv_drop_down, "field 'mIvDropDown'", ImageView.class);
    ivDropDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickDropDown();
      }
    });
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // The back view is bound only for its click handler; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.clickBack();
      }
    });
  }

  /**
   * Removes the four click listeners and drops the stored views; the target's view fields are left
   * unchanged.
   */
  @Override
  @CallSuper
  public void unbind() {
    ivAddTagView.setOnClickListener(null);
    ivAddTagView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    ivDropDownView.setOnClickListener(null);
    ivDropDownView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
