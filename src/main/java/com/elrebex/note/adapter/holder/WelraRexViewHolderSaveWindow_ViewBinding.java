/*
 * Binds the book preview, title text and check mark by id, casting each to its view class. Any
 * missing id or mismatched type throws on construction. unbind releases nothing, so the holder
 * keeps its view references.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.customview.SaveWindowWelraRexView;

public class WelraRexViewHolderSaveWindow_ViewBinding implements Unbinder {
  @UiThread
  public WelraRexViewHolderSaveWindow_ViewBinding(WelraRexViewHolderSaveWindow target, View source) {
    target.mWelraRexView = Utils.findRequiredViewAsType(source, R.id.ll_diary_book, "field 'mWelraRexView'", SaveWindowWelraRexView.class);
    target.mTvWelraRexName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvWelraRexName'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_checked, "field 'mIvCheck'", ImageView.class);
  }
  
  @Override
  public void unbind() {
  }
}
