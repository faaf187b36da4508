/*
 * Fills a BaseDiaryPager's view fields from a source view and wires the error tip button to the
 * pager's abstract clickErrorTextView.
 */
package com.elrebex.note.ui.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

public class BaseDiaryPager_ViewBinding implements Unbinder {
  public View errorTextView;

  @UiThread
  public BaseDiaryPager_ViewBinding(BaseDiaryPager target, View source) {
    target.mRvDiary = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_diary, "field 'mRvDiary'", MaterialRecyclerView.class);
    // findRequiredView throws when the id is missing from source, so every layout used with a
    // pager must contain these views.
    target.mEmptyTipContainer = butterknife.internal.Utils.findRequiredView(source, R.id.layout_empty_tip_container, "field 'mEmptyTipContainer'");
    target.mNetworkErrorView = butterknife.internal.Utils.findRequiredView(source, R.id.layout_network_error_view, "field 'mNetworkErrorView'");
    errorTextView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_error_tip_text_button, "method 'clickErrorTextView'");
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a burst
    // of taps does not call the handler repeatedly.
    errorTextView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickErrorTextView();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
