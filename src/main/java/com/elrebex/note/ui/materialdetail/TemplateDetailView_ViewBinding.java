package com.elrebex.note.ui.materialdetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import bind.support.ViewBindingUtils;

import com.elrebex.note.R;

public class TemplateDetailView_ViewBinding extends BaseDetailView_ViewBinding {
  @UiThread
  public TemplateDetailView_ViewBinding(TemplateDetailView target, View source) {
    super(target, source);

    target.mRvTemplate = ViewBindingUtils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRvTemplate'", RecyclerView.class);
    target.mLlTips = ViewBindingUtils.findRequiredViewAsType(source, R.id.ll_tips, "field 'mLlTips'", LinearLayout.class);
    target.mRvTypeface = ViewBindingUtils.findRequiredViewAsType(source, R.id.rv_typeface, "field 'mRvTypeface'", RecyclerView.class);
    target.mRvStickyGroup = ViewBindingUtils.findRequiredViewAsType(source, R.id.rv_sticky_group, "field 'mRvStickyGroup'", RecyclerView.class);
    target.mMark = ViewBindingUtils.findRequiredView(source, R.id.mark, "field 'mMark'");
  }
}
