/*
 * Looks up the three child views of an AboutItemView by id and assigns them to its public fields,
 * which is how ButterKnife.bind fills them.
 */
package com.elrebex.note.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class AboutItemView_ViewBinding implements Unbinder {
  @UiThread
  public AboutItemView_ViewBinding(AboutItemView target, View source) {
    // findRequiredViewAsType throws if an id is absent from source or the view has another type,
    // so the layout must contain all three.
    target.mIvIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvItemName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'mTvItemName'", TextView.class);
    target.mTvItemValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_value, "field 'mTvItemValue'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
