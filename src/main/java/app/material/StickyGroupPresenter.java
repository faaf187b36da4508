/*
 * Loads sticker groups page by page and merges them with an optional list of recommended groups.
 * Recommended groups are set beforehand with setRecommendedGroups; while they are set, server
 * groups with matching ids are skipped and the recommended ones are placed at the front on page 1.
 * Completion is reported through the inherited callback.
 */
package app.material;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.StickyGroupModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import java.util.List;

public class StickyGroupPresenter extends MaterialListPresenter
{
    /**
     * Null means no merging: server pages are appended as they arrive.
     */
    public List<StickyGroupModel> recommendedGroups;

    public StickyGroupPresenter(LoadCallback callback)
    {
        super(callback);
    }

    public void loadStickyGroups(final int page, int size)
    {
        addSubscription(ApiClient.getInstance().getStickyGroups(page, size)
                .subscribe(new ApiSubscriber<BaseResponse<List<StickyGroupModel>>>() {
                    @Override
                    public void onNext(BaseResponse<List<StickyGroupModel>> listBaseResponse) {
                        StickyGroupPresenter.this.mergeStickyGroups(page, listBaseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyFailure(page);
                    }
                }));
    }

    /**
     * Appends to mItems without clearing it, even for page 1, and does not check isSucceed or
     * reset mRefreshing. Only a null response counts as failure; an empty or missing list is
     * reported as the end of the data.
     */
    public final void mergeStickyGroups(int loadType, BaseResponse<List<StickyGroupModel>> response) {
        if (response == null) {
            notifyFailure(loadType);
            return;
        }
        List<StickyGroupModel> list = response.getData();
        if (list == null || list.size() == 0) {
            mCallback.onDataLoaded(loadType, true);
            return;
        }
        if (recommendedGroups == null) {
            mItems.addAll(list);
        } else {
            // 跳过已在推荐组中的贴纸组
            for (StickyGroupModel model : list) {
                int index = 0;
                for (StickyGroupModel recommended : recommendedGroups) {
                    // Groups are matched by id with ==; index works as a found flag (1 means this
                    // group is already recommended).
                    if (model.getStickyGroupId() == recommended.getStickyGroupId()) {
                        index = 1;
                        break;
                    }
                }
                if (index == 0) {
                    mItems.add(model);
                }
            }
            if (loadType == 1) {
                for (StickyGroupModel model2 : recommendedGroups) {
                    model2.setRecommend(true);
                    // Each group is inserted at index 0, so the recommended groups end up in
                    // reverse order: [A, B] becomes [B, A, ...page items].
                    mItems.add(0, model2);
                }
            }
        }
        // The count compared with totalNum includes the prepended recommended groups.
        boolean noneData = mItems.size() == response.getTotalNum() || response.getTotalNum() == 0 || loadType == -1;
        mCallback.onDataLoaded(loadType, noneData);
    }

    public void setRecommendedGroups(List<StickyGroupModel> recommendedGroups) {
        this.recommendedGroups = recommendedGroups;
    }
}
