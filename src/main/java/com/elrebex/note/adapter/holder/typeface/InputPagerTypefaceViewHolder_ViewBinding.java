/*
 * Fills InputPagerTypefaceViewHolder's three fields with views looked up by id in the row, with no
 * click wiring. A missing view or a wrong view class fails with an error naming the field. unbind
 * nulls the fields and throws if the bindings were already cleared.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.typeface.TypefaceItemView;

public class InputPagerTypefaceViewHolder_ViewBinding implements Unbinder {
  private InputPagerTypefaceViewHolder target;

  @UiThread
  public InputPagerTypefaceViewHolder_ViewBinding(InputPagerTypefaceViewHolder target, View source) {
    this.target = target;

    // The lookup checks that the view is a TypefaceItemView.
    target.mIvTypeface = Utils.findRequiredViewAsType(source, R.id.iv_typeface, "field 'mIvTypeface'", TypefaceItemView.class);
    target.mTvTypefaceName = Utils.findRequiredViewAsType(source, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
    target.mTvDefaultTypeface = Utils.findRequiredViewAsType(source, R.id.tv_default_typeface, "field 'mTvDefaultTypeface'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPagerTypefaceViewHolder target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTypeface = null;
    target.mTvTypefaceName = null;
    target.mTvDefaultTypeface = null;
  }
}
