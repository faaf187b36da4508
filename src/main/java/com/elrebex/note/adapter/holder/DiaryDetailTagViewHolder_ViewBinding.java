/*
 * Binds the holder's flow layout by id. findRequiredViewAsType throws if the view is missing or is
 * not a FlowLayout, and unbind releases nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.FlowLayout;

public class DiaryDetailTagViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public DiaryDetailTagViewHolder_ViewBinding(DiaryDetailTagViewHolder target, View source) {
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
  }
  
  @Override
  public void unbind() {
  }
}
