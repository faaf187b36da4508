/*
 * Extends the base binding with the template screen's views: the template list, the tips row, the
 * typeface and sticker-group lists, and the mark view. Every lookup is required, so a layout that
 * lacks any of these ids, or binds a list id to another view type, makes construction fail.
 */
package com.elrebex.note.ui.materialdetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.elrebex.note.R;

public class TemplateDetailView_ViewBinding extends BaseDetailView_ViewBinding {
  @UiThread
  public TemplateDetailView_ViewBinding(TemplateDetailView target, View source) {
    super(target, source);

    target.mRvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRvTemplate'", RecyclerView.class);
    target.mLlTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'mLlTips'", LinearLayout.class);
    target.mRvTypeface = Utils.findRequiredViewAsType(source, R.id.rv_typeface, "field 'mRvTypeface'", RecyclerView.class);
    target.mRvStickyGroup = Utils.findRequiredViewAsType(source, R.id.rv_sticky_group, "field 'mRvStickyGroup'", RecyclerView.class);
    target.mMark = Utils.findRequiredView(source, R.id.mark, "field 'mMark'");
  }
}
