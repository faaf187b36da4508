/*
 * Binds UserListActivity's recycler view and title fields to the layout and sends back-button
 * clicks to clickBack through a debouncing listener. unbind clears the fields and the listener,
 * and it throws if called a second time.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.material.MaterialRecyclerView;

public class UserListActivity_ViewBinding implements Unbinder {
  private UserListActivity target;

  private View backView;

  @UiThread
  public UserListActivity_ViewBinding(final UserListActivity target, View source) {
    this.target = target;

    View view;
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.mRv_user, "field 'mRvUser'", MaterialRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTv_title, "field 'mTvTitle'", TextView.class);
    // The back button is bound only as a click source and is kept in backView so unbind can detach
    // it.
    view = Utils.findRequiredView(source, R.id.iv_back_list, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvUser = null;
    target.mTvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
