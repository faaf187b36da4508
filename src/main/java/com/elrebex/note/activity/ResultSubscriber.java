/*
 * Receives the publish response for a PublishActivity. It either closes the activity with
 * RESULT_OK or shows a return-code dialog whose right button continues with the same diary and
 * topic.
 */
package com.elrebex.note.activity;

import android.app.Activity;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.BaseResultModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;

import app.util.ToastUtils2;
import app.net.api.ApiSubscriber;

public class ResultSubscriber extends ApiSubscriber<BaseResponse<BaseResultModel>> {
  /**
   * The fields are public final so that ConfirmDialogListener can read them when its right button
   * is clicked.
   */
  public final PublishActivity activity;

  public final WelraRexDiaryModel model;

  public final String topicName;

  public final long topicId;

  public ResultSubscriber(PublishActivity activity, WelraRexDiaryModel model, String topicName,
      long topicId) {
    this.activity = activity;
    this.model = model;
    this.topicName = topicName;
    this.topicId = topicId;
  }

  @Override
  public void onNext(BaseResponse<BaseResultModel> baseResponse) {
    BaseResultModel resultModel = baseResponse.getData();
    int rtnCode = resultModel.getRtnCode();
    BaseTipDialog tipDialog = activity.createTipDialog(rtnCode);
    if (tipDialog != null) {
      tipDialog.setCanceledOnTouchOutside(false);
      // The dialog cannot be dismissed by back or by an outside touch, so the user must pick a
      // button.
      tipDialog.setCancelable(false);
      tipDialog.setListener(new ConfirmDialogListener(this));
      tipDialog.show();
    } else {
      ToastUtils2.show("投稿成功");
      this.activity.setResult(Activity.RESULT_OK);
      this.activity.finish();
    }
  }
}
