/*
 * Connects a ShopTypefaceViewHolder to its item view. The constructor looks up the three views by
 * id and stores them in the holder's fields, and unbind clears those fields along with the stored
 * target.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.elrebex.note.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopTypefaceViewHolder_ViewBinding implements Unbinder {
  private ShopTypefaceViewHolder target;

  @UiThread
  public ShopTypefaceViewHolder_ViewBinding(ShopTypefaceViewHolder target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails with an error naming the given field if the id is absent
    // or the view has another type.
    target.mIvTypeface = Utils.findRequiredViewAsType(source, R.id.iv_typeface, "field 'mIvTypeface'", ImageView.class);
    target.mTvTypefaceName = Utils.findRequiredViewAsType(source, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
    target.mTvBuyStatus = Utils.findRequiredViewAsType(source, R.id.tv_buy_status, "field 'mTvBuyStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopTypefaceViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTypeface = null;
    target.mTvTypefaceName = null;
    target.mTvBuyStatus = null;
  }
}
