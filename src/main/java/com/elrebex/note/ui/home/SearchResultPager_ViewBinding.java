/*
 * Assigns SearchResultPager's result list and loading image from the inflated root by id, casting
 * each to its declared type; a missing id or a wrong type fails during binding. unbind has an
 * empty body.
 */
package com.elrebex.note.ui.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

public class SearchResultPager_ViewBinding implements Unbinder {
  @UiThread
  public SearchResultPager_ViewBinding(SearchResultPager target, View source) {
    target.mRvSearchDiary = Utils.findRequiredViewAsType(source, R.id.rv_search_diary, "field 'mRvSearchDiary'", MaterialRecyclerView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
