/*
 * Binds WelfareXhsView's coin description text by id and puts a debounced click listener on the
 * follow button that calls OnAttentionClick. The button is stored only in attentionButtonView, not
 * on the view. Both lookups are required and fail with the quoted description if an id is missing.
 */
package com.elrebex.note.ui.welfare;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelfareXhsView_ViewBinding implements Unbinder {
  @UiThread
  public WelfareXhsView_ViewBinding(final WelfareXhsView target, View source) {
    target.mAttentionCoinDescTxtView = Utils.findRequiredViewAsType(source, R.id.tv_xhs_attention_coin_desc, "field 'mAttentionCoinDescTxtView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_welfare_follow, "method 'OnAttentionClick'");
    attentionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() { 
      @Override
      public void doClick(View v) {
      target.OnAttentionClick();
      }
    });
  }

  public View attentionButtonView;

  @Override
  public void unbind() {
  }
}
