/*
 * Loads pages of push messages for one source type and appends them to a list the caller reads
 * through getItems. bindView must run before loadMessages, because the request reads sourceType
 * and the callbacks read view. Each loaded page is reported to LayoutView.setRect with the
 * insertion offset, the number added and a last-page flag. A failure or an unusable response is
 * reported through setScale.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.PushMessageModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.LayoutView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PushMessagePresenter extends BasePresenter {
    private LayoutView view;
    private int sourceType;
    /**
     * Never cleared here, so pages build up across calls. getItems returns this same instance, so
     * whoever holds it sees each append.
     */
    private List<IModel> items = new ArrayList<>();

    public void bindView(LayoutView view, int sourceType) {
        this.view = view;
        this.sourceType = sourceType;
    }

    public List<IModel> getItems() {
        return items;
    }

    public void loadMessages(int page, int size) {
        Observable<BaseResponse<List<PushMessageModel>>> apiObservable = ApiClient.getInstance().getPushMessages(page, size, sourceType);
        ApiSubscriber apiSubscriber = new ApiSubscriber<BaseResponse<List<PushMessageModel>>>() {
            @Override
            public void onNext(BaseResponse<List<PushMessageModel>> response) {
                // A null or unsuccessful response is sent to onError, so the view still gets
                // setScale for this page.
                if (response == null || !response.isSucceed()) {
                    onError(new Throwable("response error"));
                    return;
                }

                List<PushMessageModel> result = response.getData();
                if (result == null) {
                    onError(new Throwable("response error"));
                    return;
                }

                // The offset is the list size before appending. For example, 20 items held plus 10
                // new gives offset 20 and count 10.
                int rectOffset = items.size();
                items.addAll(result);
                // This is the last page once the held count reaches or passes totalNum. For
                // example, 30 items against a total of 30 gives true.
                boolean isLastPage = !(items.size() < response.getTotalNum());
                view.setRect(page, rectOffset, result.size(), isLastPage);
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setScale(page);
            }
        };
        addSubscription(apiObservable.subscribe(apiSubscriber));
    }
}
