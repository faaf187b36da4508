/*
 * Runs three server actions on a WelraRexModel, each following the same steps. A null model is
 * ignored. Otherwise a progress message is shown, one request is sent, and on success a toast
 * appears, the message is dismissed and the model's recommendStatus is updated locally. On failure
 * the inherited error handling runs and the message is dismissed, leaving recommendStatus as it
 * was.
 */
package app.diary.presenter;

import android.app.Activity;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.SimpleMessageView;
import app.util.ToastUtils2;

public class WelraRexActionPresenter extends SharePresenter {
    public WelraRexActionPresenter(Activity activity, SimpleMessageView shareView) {
        super(activity, shareView);
    }

    /**
     * Calls getLikeStatus for the model's id and, on any response, sets recommendStatus to 3. The
     * response body is not inspected.
     */
    public void showWelraRex(WelraRexModel welraRexModel) {
        if (welraRexModel == null) {
            return;
        }
        long welraRexId = welraRexModel.getWelraRexId();
        shareView.showMessage("操作中...");
        addSubscription(ApiClient.getInstance().getLikeStatus(welraRexId).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                ToastUtils2.show("操作成功");
                shareView.dismissMessage();
                // The parameter is captured by the subscriber, so this changes the caller's own
                // model object.
                welraRexModel.recommendStatus = 3;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                shareView.dismissMessage();
            }
        }));
    }

    /**
     * Same steps as showWelraRex but through getStickyCount. It also ends with recommendStatus 3.
     */
    public void hideWelraRex(WelraRexModel welraRexModel) {
        if (welraRexModel == null) {
            return;
        }
        long welraRexId = welraRexModel.getWelraRexId();
        shareView.showMessage("操作中...");
        addSubscription(ApiClient.getInstance().getStickyCount(welraRexId).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                ToastUtils2.show("操作成功");
                shareView.dismissMessage();
                welraRexModel.recommendStatus = 3;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                shareView.dismissMessage();
            }
        }));
    }

    /**
     * Uses getCollectCount and a different progress text. It is the only action here that sets
     * recommendStatus to 2.
     */
    public void submitWelraRex(WelraRexModel welraRexModel) {
        if (welraRexModel == null) {
            return;
        }
        long welraRexId = welraRexModel.getWelraRexId();
        shareView.showMessage("投稿中...");
        addSubscription(ApiClient.getInstance().getCollectCount(welraRexId).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                ToastUtils2.show("操作成功");
                shareView.dismissMessage();
                welraRexModel.recommendStatus = 2;
            }

            // The model is left unchanged on error, so the caller still sees its previous status.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                shareView.dismissMessage();
            }
        }));
    }
}
