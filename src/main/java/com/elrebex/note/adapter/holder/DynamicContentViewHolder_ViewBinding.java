/*
 * Looks up the content text view by id and casts it, so a missing view or a wrong type throws at
 * construction. unbind releases nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class DynamicContentViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public DynamicContentViewHolder_ViewBinding(DynamicContentViewHolder target, View source) {
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }
  
  @Override
  public void unbind() {
  }
}
