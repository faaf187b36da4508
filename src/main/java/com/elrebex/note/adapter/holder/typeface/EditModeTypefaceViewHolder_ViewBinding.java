/*
 * Fills EditModeTypefaceViewHolder's three fields with views looked up by id in the row. Taps on
 * the delete icon go to clickDelete through a debouncing listener. A missing view or a wrong view
 * class fails with an error naming the field. unbind nulls the fields, removes the icon's
 * listener, and throws if called after the bindings were already cleared.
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

public class EditModeTypefaceViewHolder_ViewBinding implements Unbinder {
  private EditModeTypefaceViewHolder target;

  /**
   * Kept so unbind can remove the delete icon's listener.
   */
  public View view2131296854;

  @UiThread
  public EditModeTypefaceViewHolder_ViewBinding(final EditModeTypefaceViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mIvTypeface = Utils.findRequiredViewAsType(source, R.id.iv_typeface, "field 'mIvTypeface'", ImageView.class);
    target.mTvTypefaceName = Utils.findRequiredViewAsType(source, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
    // One lookup serves the field and the clickDelete handler, and the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'clickDelete'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditModeTypefaceViewHolder target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTypeface = null;
    target.mTvTypefaceName = null;
    target.mIvDelete = null;

    // Removing the listener drops the icon's reference to the holder.
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
  }
}
