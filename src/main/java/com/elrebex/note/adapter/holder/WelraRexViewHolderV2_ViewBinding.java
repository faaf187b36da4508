/*
 * Looks up the title text view by id and casts it, so a missing view or a wrong type throws at
 * construction. unbind releases nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class WelraRexViewHolderV2_ViewBinding implements Unbinder {
  @UiThread
  public WelraRexViewHolderV2_ViewBinding(WelraRexViewHolderV2 target, View source) {
    target.mTvWelraRexName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvWelraRexName'", TextView.class);
  }
  
  @Override
  public void unbind() {
  }
}
