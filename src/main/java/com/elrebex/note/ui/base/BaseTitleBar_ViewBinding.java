/*
 * Assigns the five child views of a BaseTitleBar to its fields by id, the step ButterKnife.bind
 * performs in initView.
 */
package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class BaseTitleBar_ViewBinding implements Unbinder {
  @UiThread
  public BaseTitleBar_ViewBinding(BaseTitleBar target, View source) {
    target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvLeft = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    // The container is looked up as a plain View since only its background is changed; like the
    // others, a missing id makes the lookup throw.
    target.mContainer = butterknife.internal.Utils.findRequiredView(source, R.id.title_bar_container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
  }
}
