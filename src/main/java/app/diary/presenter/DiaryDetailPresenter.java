/*
 * Presents one diary's detail screen by building a flat list of rows for a list view and filling
 * it from network calls. buildItems appends the header rows (pictures, author, topic tags, then a
 * title) and records where comments begin in commentPosition. loadComments then appends each page
 * of comments after that point. An optional native banner ad loads asynchronously and is put just
 * before the title row. Its load, retry, close and fail callbacks shift commentPosition so it
 * keeps pointing at the first comment. Report dialogs and comment deletions also go through this
 * presenter and are reflected in the same items list.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryDetailTagListModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryPicModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.elrebex.m_model.model.TitleModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.api.ResponseResult;
import com.elrebex.note.model.BannerAdModel;
import com.elrebex.note.ui.dialog.ReportDialog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import app.ui.contract.DiaryEditView;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.comment.CommentActions;
import app.diary.AppConfigManager;
import app.dialog.VipTipDialog;
import app.util.DateFormatUtil;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import rx.Subscriber;

public class DiaryDetailPresenter extends CommentActions implements NativeExpressAD.NativeExpressADListener {
    /**
     * Recomputed after each comment page. It is true once the loaded comment rows reach or pass
     * the server's total.
     */
    public boolean hasMoreComments;
    /**
     * Rows shown by the view, in order: header rows first, then comments from commentPosition on.
     * Callers get this same list from getItems.
     */
    public List<IModel> items = new ArrayList<>();
    /**
     * Index of the author row in items. It is set only when buildItems adds one.
     */
    public int userItemIndex;

    public ReportDialog reportDialog2;
    /**
     * Number of ad requests made for the current banner. It is set to 1 on the first request,
     * raised per failure up to 4, and reset to 0 on success.
     */
    public int adRetryCount;
    public NativeExpressAD nativeExpressAd;
    public BannerAdModel bannerAd;

    public DiaryDetailPresenter(DiaryEditView diaryEditActivity) {
        super(diaryEditActivity);
    }

    public int getUserItemIndex() {
        return userItemIndex;
    }

    public boolean getHasMoreComments() {
        return hasMoreComments;
    }

    public List<IModel> getItems() {
        return items;
    }

    /**
     * Linear scan over comment rows only. Returns the first row whose discussId matches, or -1
     * when there is none.
     */
    public int indexOfComment(long discussId) {
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            IModel item = items.get(i);
            if (!(item instanceof CommentModel)) continue;
            if (((CommentModel) item).getDiscussId() == discussId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fetches the current user's diary for today's date. A null response or any error shows null
     * instead of leaving the view waiting.
     */
    public void loadMyDiary() {
        addSubscription(ApiClient.getInstance().getDiaryByPackage(DateFormatUtil.getToday()).subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
            @Override
            public void onNext(BaseResponse<DiaryModel> baseResponse) {
                if (baseResponse != null) {
                    ((DiaryEditView) host).showDiary(baseResponse.getData());
                } else {
                    ((DiaryEditView) host).showDiary(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ((DiaryEditView) host).showDiary(null);
            }
        }));
    }

    /**
     * Like loadMyDiary but by id. An HTTP error whose code equals the DIARY_DELETE value also
     * finishes the activity after showing null.
     */
    public void loadDiary(long diaryIdNeedShow) {
        addSubscription(ApiClient.getInstance().getDiaryDetailById(diaryIdNeedShow).subscribe(new ApiSubscriber<BaseResponse<DiaryModel>>() {
            @Override
            public void onNext(BaseResponse<DiaryModel> baseResponse) {
                if (baseResponse != null) {
                    ((DiaryEditView) host).showDiary(baseResponse.getData());
                } else {
                    ((DiaryEditView) host).showDiary(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ((DiaryEditView) host).showDiary(null);
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == ResponseResult.DIARY_DELETE.getValue()) {
                    host.getActivity().finish();
                }
            }
        }));
    }

    /**
     * Requests one page of comments and appends it to items. It does not clear earlier pages, so
     * pages must be requested in order.
     */
    public void loadComments(final long diaryId, final int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getCommentsOfDiary(page, pageSize, diaryId).subscribe(new ApiSubscriber<BaseResponse<List<CommentModel>>>() {
            @Override
            public void onNext(BaseResponse<List<CommentModel>> baseResponse) {
                if (baseResponse != null && baseResponse.isSucceed()) {
                    List<CommentModel> commentModels = baseResponse.getData();
                    // A successful response with no list goes through onError, so the page is
                    // handed back to selectPage exactly as for a failed request.
                    if (commentModels == null) {
                        onError(new Throwable("response error"));
                        return;
                    }
                    int oldItemCount = items.size();
                    items.addAll(commentModels);
                    int itemCount = items.size();
                    // Counts only rows past the header. Example: commentPosition 6, items grows to
                    // 26, totalNum 20 gives 20 >= 20, so the flag is true.
                    hasMoreComments = itemCount - commentPosition >= baseResponse.getTotalNum();
                    host.setPageBounds(page, oldItemCount, commentModels.size(), hasMoreComments);
                } else {
                    onError(new Throwable("response error"));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                host.selectPage(page);
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 353) {
                    host.getActivity().finish();
                }

            }
        }));
    }

    /**
     * Appends header rows to items, so calling it twice duplicates them. It needs a non-null
     * current diary; getImgUrlList is dereferenced without a check.
     */
    public void buildItems(boolean isDiarySquare) {

        DiaryModel diaryModel = ((DiaryEditView) host).getCurrentDiary();
        List<String> images = diaryModel.getImgUrlList();
        if (images == null) {
            images = new ArrayList<>();
        }
        for (String s : images) {
            DiaryPicModel diaryPicModel = new DiaryPicModel();
            diaryPicModel.setRatioType(diaryModel.getType());
            diaryPicModel.setDiaryPicUrl(s);
            items.add(diaryPicModel);
        }
        // Square mode stops after the pictures, so no author, tags, ad or title are added.
        // commentPosition is then left unchanged.
        if (isDiarySquare) {
            return;
        }
        UserInfo userInfo = diaryModel.getUser();
        if (userInfo != null) {
            userInfo.setUserInfoPlace(0);
            userInfo.setFollowStatus(-1);
            // Recorded before the add, so it is the author row's own index.
            userItemIndex = items.size();
            items.add(userInfo);
        }
        List<TopicModel> topicModels = diaryModel.getTopicList();
        if (topicModels != null && topicModels.size() > 0) {
            DiaryDetailTagListModel tagListModel = new DiaryDetailTagListModel(topicModels);
            items.add(tagListModel);
        }
        // banner ad.
        if (AppConfigManager.getInstance().hasDetailBannerAd()) {
            NewAppConfigModel.AdCfg adCfg = AppConfigManager.getInstance().getAdConfig();
            if (adCfg != null) {
                ADSize adSize = new ADSize(-1, -2);
                nativeExpressAd = new NativeExpressAD(host.getActivity(), adSize, adCfg.gdt_appid, adCfg.gdt_ad_detail_page_banner, this);
                nativeExpressAd.loadAD(1);
                adRetryCount = 1;
            }
        }
        items.add(new TitleModel("全部评论"));
        // First comment index is right after the title. Example: 3 pictures, author, tags and
        // title give commentPosition 6.
        commentPosition = items.size();
    }

    /**
     * True when no comment rows follow the header, for example before the first page arrives or
     * after every comment is deleted.
     */
    public boolean isItemsAtHeaderCount() {
        return items.size() == commentPosition;
    }

    public void reportDiary(final DiaryModel diaryModel, int type, String description) {
        if (diaryModel == null) {
            return;
        }
        // Uses a plain Subscriber, so failures only show the error toast. Success is judged solely
        // by status 200.
        addSubscription(ApiClient.getInstance().updateStatus(diaryModel.getDiaryId(), type, description).subscribe(new Subscriber<BaseResponse<Integer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                if (baseResponse.getStatus() == 200) {
                    ToastUtils2.show("举报成功");
                } else {
                    ToastUtils2.show("举报出错");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils2.show("举报出错");
            }
        }));
    }

    /**
     * The dialog is created once and reused. It reports back to this presenter, so a confirmation
     * arrives in onReportConfirm.
     */
    public void showReportDialog() {
        if (reportDialog2 == null) {
            reportDialog2 = new ReportDialog(host.getActivity(), R.style.style_dialog_no_border);
            reportDialog2.setReportListener(this);
        }
        if (!reportDialog2.isShowing()) {
            reportDialog2.showForModel(((DiaryEditView) host).getCurrentDiary());
        }
    }

    public void dismissReportDialog() {
        if (reportDialog2 != null && reportDialog2.isShowing()) {
            reportDialog2.dismiss();
        }
    }

    @Override
    public void onReportConfirm(final IModel model, int type, String desc) {
        // Diary reports are handled here. Any other model is passed to the inherited handling.
        if (model instanceof DiaryModel) {
            dismissReportDialog();
            reportDiary((DiaryModel) model, type, desc);
        } else {
            super.onReportConfirm(model, type, desc);
        }
    }

    /**
     * Does nothing without a current diary. A response with no data leaves the view untouched.
     */
    public void loadDiaryAttr() {
        DiaryModel model = ((DiaryEditView) host).getCurrentDiary();
        if (model == null) {
            return;
        }
        addSubscription(ApiClient.getInstance().getDiaryAttrByDiary(model.getDiaryId()).subscribe(new ApiSubscriber<BaseResponse<DiaryAttrModel>>() {
            @Override
            public void onNext(BaseResponse<DiaryAttrModel> baseResponse) {
                DiaryAttrModel diaryAttrModel = baseResponse.getData();
                if (diaryAttrModel == null) {
                    return;
                }
                ((DiaryEditView) host).showDiaryAttr(diaryAttrModel);
            }
        }));
    }

    @Override
    public void unsubscribeAll() {
        super.unsubscribeAll();
        if (bannerAd != null && bannerAd.getAdView() != null) {
            bannerAd.getAdView().destroy();
        }
    }

    @Override
    public void onCommentDeleted(long discussId) {
        IModel commentModel = null;
        int itemCount = items.size();
        int i;
        // When the loop finds nothing, commentModel still holds the last row, so it is reset to
        // null below.
        for (i = 0; i < itemCount; i++) {
            commentModel = items.get(i);
            if (!(commentModel instanceof CommentModel)) continue;
            if (((CommentModel) commentModel).getDiscussId() == discussId) {
                break;
            }
        }
        if (i >= itemCount) {
            i = -1;
            commentModel = null;
        }
        if (i >= 0) {
            items.remove(i);
        }
        // Called even when nothing matched, with a null model and index -1, so the view can tell
        // that case apart.
        host.refreshItem(commentModel, i);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Started at 1 by buildItems, so failures at 1, 2 and 3 retry. That makes four requests in
        // all before the row is removed.
        if (adRetryCount < 4) {
            adRetryCount++;
            if (nativeExpressAd != null) {
                nativeExpressAd.loadAD(1);
            }
        } else {
            boolean removed = ((DiaryEditView) host).removeBannerAd(bannerAd);
            if (removed) {
                // The header shrank by one row, so the comment start moves back one.
                commentPosition--;
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        NativeExpressADView nativeAd = list.get(0);
        bannerAd = new BannerAdModel(nativeAd);
        // The ad goes at the title row's index, just before the comments. Example: commentPosition
        // 6 puts the ad at 5 and then becomes 7.
        int pos = commentPosition - 1;
        ((DiaryEditView) host).updateItem(bannerAd, pos);
        commentPosition++;
        adRetryCount = 0;
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        // A closed ad is removed the same way as a failed one, and the comment start is shifted
        // back. A VIP prompt is then shown.
        boolean removed = ((DiaryEditView) host).removeBannerAd(bannerAd);
        if (removed) {
            commentPosition--;
        }
        VipTipDialog.VipAdNotifier.show(host.getActivity(), "VIP永久去广告");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }
}
