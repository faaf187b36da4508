/*
 * Tip-dialog listener that does nothing on the left button and, on the right button, passes the
 * subscriber's publish activity, diary model, topic name and topic id to
 * Navigator.startDiaryWithTopic.
 */
package com.elrebex.note.activity;

import com.elrebex.note.ui.dialog.BaseTipDialog;

import app.common.Navigator;

public class ConfirmDialogListener implements BaseTipDialog.OnTipClickListener {
  public final ResultSubscriber resultSubscriber;

  public ConfirmDialogListener(ResultSubscriber resultSubscriber) {
    this.resultSubscriber = resultSubscriber;
  }

  @Override
  public void onLeftClick() {
  }

  @Override
  public void onRightClick() {
    Navigator.startDiaryWithTopic(resultSubscriber.activity, resultSubscriber.model,
        resultSubscriber.topicName, resultSubscriber.topicId);
  }
}
