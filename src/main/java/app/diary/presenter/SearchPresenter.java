/*
 * Runs diary and user keyword searches and keeps the results in one item list, read through
 * getItems, that the TouchView shows. Page 1 clears the list and later pages append to it. A
 * success calls setTouchArea with the page, insertion offset, number of new results and a
 * last-page flag; a failure calls setTouchMode. reset cancels pending requests and empties the
 * list. Both search kinds write the same list.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.SearchDiaryResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.NoSearchResultModel;
import com.elrebex.m_model.model.TitleModelV2;
import com.elrebex.m_model.model.UserInfo;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.TouchView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SearchPresenter extends BasePresenter {
    private TouchView view;
    private List<IModel> items = new ArrayList<>();

    public SearchPresenter(TouchView view) {
        this.view = view;
    }

    public List<IModel> getItems() {
        return items;
    }

    /**
     * Delegates to searchDiaries unchanged.
     */
    public void searchDiary(int page, int size, String keyword) {
        searchDiaries(page, size, keyword);
    }

    /**
     * Delegates to searchUsers unchanged.
     */
    public void searchUser(int page, int size, String keyword) {
        searchUsers(page, size, keyword);
    }

    /** 换关键字重搜: 停掉进行中的请求, 清空结果 */
    public void reset() {
        unsubscribeAll();
        items.clear();
    }

    /**
     * Puts two header rows at the front of page 1: a no-result marker, then a title row.
     * searchDiaries subtracts these two when it checks for the last page.
     */
    private void addRecommendations() {
        NoSearchResultModel noSearchResultModel = new NoSearchResultModel();
        items.add(noSearchResultModel);

        TitleModelV2 relavantModel = new TitleModelV2("您可能感兴趣:");
        items.add(relavantModel);
    }

    public void searchDiaries(final int page, int size, String keyword) {
        Observable<SearchDiaryResponse> observable = ApiClient.getInstance().searchDiaries(keyword, page, size);
        addSubscription(observable.subscribe(new ApiSubscriber<SearchDiaryResponse>() {
            @Override
            public void onNext(SearchDiaryResponse response) {
                if (response == null || !response.isSucceed())
                    return;

                // Decides whether the results are recommendations, which puts the two header rows
                // before them on page 1.
                boolean isRecommend = response.getData().isRecommend();

                int rectOffset = 0;
                if (page == 1) {
                    items.clear();

                    //显示专属推荐
                    if(isRecommend)
                        addRecommendations();
                }

                // Taken after any clearing and headers. For example, a recommended page 1 starts
                // at offset 2 and a plain page 1 starts at 0.
                rectOffset = items.size();
                items.addAll(response.getResult());

                // Header rows are left out of the count. For example, 2 headers plus 10 results is
                // 12 items, giving a count of 10; with a totalNum of 10, this is the last page.
                int count = isRecommend ? (items.size() - 2) : items.size();
                boolean isLastPage = !(count != response.getTotalNum());
                view.setTouchArea(page, rectOffset, response.getResult().size(), isLastPage);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setTouchMode(page);
            }

            // Empty and without a super call, so ApiSubscriber's own onCompleted does not run for
            // diary searches.
            @Override
            public void onCompleted() {

            }
        }));
    }

    public void searchUsers(final int page, int size, String keyword) {
        Observable<BaseResponse<List<UserInfo>>> observable = ApiClient.getInstance().searchUsers(keyword, page, size);
        addSubscription(observable.subscribe(new ApiSubscriber<BaseResponse<List<UserInfo>>>() {
            @Override
            public void onNext(BaseResponse<List<UserInfo>> response) {
                int rectOffset = 0;
                if (page == 1) {
                    items.clear();
                }
                rectOffset = items.size();
                items.addAll(response.getData());
                // Computed before any no-result row is added, so that row never affects the check.
                // Zero results with a totalNum of 0 give 0 == 0, which is the last page.
                boolean isLastPage = items.size() == response.getTotalNum();
                // A totalNum of 0 appends a no-result row after the results. The count passed to
                // setTouchArea is getData().size(), so the row is not included.
                if (response.getTotalNum() == 0) {
                    NoSearchResultModel noSearchResultModel = new NoSearchResultModel("未找到相关用户！");
                    items.add(noSearchResultModel);
                }

                view.setTouchArea(page, rectOffset, response.getData().size(), isLastPage);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Only a failed first page adds a no-result row. The list is not cleared here, so
                // the row is appended after anything already held.
                if (page == 1) {
                    NoSearchResultModel noSearchResultModel = new NoSearchResultModel("未找到相关用户！");
                    items.add(noSearchResultModel);
                }

                view.setTouchMode(page);
            }
        }));
    }
}
