/*
 * Fills DiaryTypefaceViewHolder's three annotated fields with views looked up by id in the row.
 * Taps on the buy-or-download button are routed to clickBuyOrDownload through a debouncing
 * listener. A missing view or a view of the wrong class fails with an error naming the field.
 * unbind clears the fields and removes the button's listener, and throws if the bindings were
 * already cleared.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.ProgressButton;

public class DiaryTypefaceViewHolder_ViewBinding implements Unbinder {
  private DiaryTypefaceViewHolder target;

  /**
   * Kept so unbind can remove the button's click listener.
   */
  public View view2131296386;

  @UiThread
  public DiaryTypefaceViewHolder_ViewBinding(final DiaryTypefaceViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvTypefaceThumb = Utils.findRequiredViewAsType(source, R.id.iv_typeface_thumb, "field 'mIvTypefaceThumb'", ImageView.class);
    // One lookup feeds both the ProgressButton field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_buy_or_download, "field 'mBtnBuyOrDownload' and method 'clickBuyOrDownload'");
    target.mBtnBuyOrDownload = Utils.castView(view, R.id.btn_buy_or_download, "field 'mBtnBuyOrDownload'", ProgressButton.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBuyOrDownload();
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTypefaceViewHolder target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTypefaceThumb = null;
    target.mBtnBuyOrDownload = null;
    target.mTvPrice = null;

    // Clearing the listener drops the button's reference to the holder.
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
  }
}
