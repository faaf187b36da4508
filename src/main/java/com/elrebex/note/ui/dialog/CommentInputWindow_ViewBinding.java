/*
 * Binds the input field and the send button of CommentInputWindow from its content view. It also
 * sends debounced taps on the button to clickSend. unbind detaches that listener and drops the
 * stored view.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class CommentInputWindow_ViewBinding implements Unbinder {
  @UiThread
  public CommentInputWindow_ViewBinding(final CommentInputWindow target, View source) {
    target.mEtCommentInput = Utils.findRequiredViewAsType(source, R.id.et_comment_input, "field 'mEtCommentInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'clickSend'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    // Kept so that unbind can remove the click listener set below.
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSend();
      }
    });
  }

  @Override
  public void unbind() {
    // Repeated calls do nothing once the view is cleared. The window's bound fields are left as
    // they are.
    if (viewSend != null) {
      viewSend.setOnClickListener(null);
      viewSend = null;
    }
  }

  public View viewSend;
}
