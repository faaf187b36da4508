/*
 * Backs the detail screen of one dynamic post. It fetches the post and turns it into a flat list
 * of header rows (text, post, author, title), then appends pages of comments below them.
 * commentPosition marks where comments start, and the host is told each page's bounds or which row
 * was removed. Deleting, reporting, loading attributes and loading the editable flag all act on
 * the bound post and return early while none is bound.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.TitleModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.model.DynamicContentModel;
import com.elrebex.note.model.DynamicModel;

import app.comment.CommentActions;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.DiaryAttrView;
import app.util.ToastUtils2;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * 瞬间详情
 */
public class DynamicDetailPresenter extends CommentActions {

    /**
     * Row list for the screen: header rows from bindDynamic first, then comments in page order.
     */
    public List<IModel> dataList = new ArrayList<>();
    public DynamicModel dynamic;
    public DiaryAttrView view;
    public boolean hasMore;

    public DynamicDetailPresenter(DiaryAttrView view, long userShareId) {
        super(view);
        this.view = view;
        // The fetch starts during construction. Its result replaces dataList and dynamic through
        // bindDynamic.
        loadDynamic(userShareId);
    }

    public void deleteDynamic() {
        if (dynamic == null) {
            return;
        }

        view.showMessage("删除中...");
        addSubscription(ApiClient.getInstance().getLikeCount(dynamic.userShareId).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                view.dismissMessage();
                ToastUtils2.showToast("删除成功");
                // On success the hosting activity is closed right after the toast.
                view.getActivity().finish();
            }
        }));
    }

    public List<IModel> getItems() {
        return dataList;
    }

    public DynamicModel getDynamic() {
        return dynamic;
    }

    public UserInfo getUser() {
        return dynamic == null ? null : dynamic.user;
    }

    /**
     * Returns -1 when there is no UserInfo row, which happens when no post is bound or the post
     * has no user.
     */
    public int indexOfUser() {
        for (int i = 0; i < dataList.size(); i++) {
            IModel model = dataList.get(i);
            if (model instanceof UserInfo) {
                return i;
            }
        }
        return -1;
    }

    public boolean isWithoutComments() {
        for (IModel item : dataList) {
            if (item instanceof CommentModel) {
                return false;
            }
        }
        return true;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadFollowState() {
        if (dynamic == null) {
            return;
        }
        addSubscription(ApiClient.getInstance().getMessageCount(dynamic.userShareId).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                // Data of 1 turns attribute editing on, and any other value turns it off.
                boolean isEditable = baseResponse.getData() == 1;
                view.setAttrEditable(isEditable);
            }
        }));
    }

    public void loadComments(long userShareId, final int pageNum, int pageSize) {
        addSubscription(ApiClient.getInstance().getCommentsByPage(pageNum, pageSize, userShareId).subscribe(new ApiSubscriber<BaseResponse<List<CommentModel>>>() {
            @Override
            public void onNext(BaseResponse<List<CommentModel>> baseResponse) {
                // A null, unsuccessful or data-less response is routed through onError, so the
                // page is reselected just as for a network failure.
                if (baseResponse == null || !baseResponse.isSucceed()) {
                    onError(new Throwable("response error"));
                    return;
                }

                List<CommentModel> data = baseResponse.getData();
                if (data == null) {
                    onError(new Throwable("response error"));
                    return;
                }

                // location is the index where this page's first comment lands, and
                // host.setPageBounds receives it with the page size. For example, with four header
                // rows and no comments yet, the first page starts at 4.
                int location = dataList.size();
                dataList.addAll(data);

                hasMore = dataList.size() - commentPosition >= baseResponse.getTotalNum();
                host.setPageBounds(pageNum, location, data.size(), hasMore);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // selectPage runs for every failure, including those raised from onNext. An HTTP
                // status of 353 additionally closes the activity.
                host.selectPage(pageNum);

                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    if (httpException.code() == 353) {
                        host.getActivity().finish();
                    }
                }
            }
        }));
    }

    public void loadAttrs() {
        if (dynamic == null) {
            return;
        }

        long userShareId = dynamic.userShareId;
        addSubscription(ApiClient.getInstance().getDiaryExtra(userShareId).subscribe(new ApiSubscriber<BaseResponse<DiaryAttrModel>>() {
            @Override
            public void onNext(BaseResponse<DiaryAttrModel> baseResponse) {
                view.showAttr(baseResponse.getData());
            }
        }));
    }

    public void loadDynamic(long diaryId) {
        ApiClient.getInstance().getDynamic(diaryId).subscribe(new ApiSubscriber<BaseResponse<DynamicModel>>() {
            @Override
            public void onNext(BaseResponse<DynamicModel> baseResponse) {
                bindDynamic(baseResponse.getData());
            }
        });
    }

    public final void bindDynamic(DynamicModel dynamic) {
        // Clearing first makes rebinding replace every row rather than append. A null dynamic
        // leaves the list empty.
        dataList.clear();
        this.dynamic = dynamic;
        if (dynamic != null) {
            DynamicContentModel contentModel = new DynamicContentModel();
            contentModel.content = dynamic.sentence;
            dataList.add(contentModel);
            dataList.add(dynamic);
            UserInfo user = dynamic.user;
            if (user != null) {
                // Header order is content, post, author (only when present), title. With an author
                // there are 4 header rows, without one there are 3.
                user.setUserInfoPlace(0);
                dataList.add(user);
            }
            dataList.add(new TitleModel("全部评论"));
        }

        // Comments loaded later start at this index, and it is 0 when dynamic is null.
        commentPosition = dataList.size();
        view.dismissAttr();
    }

    /**
     * 举报操作
     *
     * @param reason 类型
     */
    public void reportDynamic(int reason) {
        if (dynamic == null) {
            return;
        }

        addSubscription(ApiClient.getInstance().setFollowState(dynamic.userShareId, reason).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody baseResponse) {
                ToastUtils2.showToast("举报成功");
            }
        }));
    }

    @Override
    public void sendDiscussComment(IModel model, String content, long discussId, Long ret_msg_id, int commentType) {
        long targetUserShareId;
        if (model instanceof CommentModel) {
            CommentModel commentModel = (CommentModel) model;
            targetUserShareId = commentModel.getUserShareId();
        } else if (model instanceof ReplyCommentModel) {
            ReplyCommentModel replyModel = (ReplyCommentModel) model;
            targetUserShareId = replyModel.getUserShareId();
        } else if (model instanceof DynamicModel) {
            targetUserShareId = ((DynamicModel) model).userShareId;
        } else {
            ToastUtils2.showToast("参数错误");
            // Any other model type shows a toast and then throws to the caller, so nothing is
            // posted.
            throw new IllegalArgumentException("model type error");
        }

        postDynamicComment(model, targetUserShareId, content, discussId, ret_msg_id, commentType);
    }

    @Override
    public void onCommentDeleted(long discuss_id) {
        int pos = -1;
        IModel model = null;
        // Only the first CommentModel whose discuss id matches is removed. When nothing matches,
        // the list and the host are left untouched.
        for (int i = 0, size = dataList.size(); i < size; i++) {
            model = dataList.get(i);
            if (model instanceof CommentModel && ((CommentModel) model).getDiscussId() == discuss_id) {
                pos = i;
                break;
            }

        }

        if (pos >= 0) {
            dataList.remove(pos);
            // model still holds the removed row because the loop breaks on the match, so the host
            // gets that row and its former index.
            this.host.refreshItem(model, pos);
        }

    }

}
