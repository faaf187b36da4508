/*
 * Loads paged replies for one comment and posts new replies, taking the target user share id from
 * whichever model type was tapped.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.note.model.DynamicModel;

import app.net.api.ApiClient;
import app.ui.contract.ActivityView;

import java.util.List;

import rx.Observable;

/**
 * 评论回复列表
 */

public class CommentReplyPresenter extends CommentListPresenter {
    public CommentReplyPresenter(ActivityView view) {
        super(view);
    }

    @Override
    public Observable<BaseResponse<List<ReplyCommentModel>>> fetchReplies(int pageNum, int pageSize) {
        // Replies are keyed by the inherited comment's user share id and discuss id, so comment
        // must be set before any page is fetched.
        return ApiClient.getInstance().getReplyList(pageNum, pageSize, comment.getUserShareId(), comment.getDiscussId());
    }

    @Override
    public void sendDiscussComment(IModel model, String content, long discussId, Long ret_msg_id, int commentType) {
        // Stays 0 when the model is none of the three handled types, and the post still goes out
        // with that id.
        long targetUserShareId = 0L;
        if (model instanceof CommentModel) {
            targetUserShareId = ((CommentModel) model).getUserShareId();
        } else if (model instanceof ReplyCommentModel) {
            targetUserShareId = ((ReplyCommentModel) model).getUserShareId();
        } else if (model instanceof DynamicModel) {
            targetUserShareId = ((DynamicModel) model).userShareId;
        }

        postDynamicComment(model, targetUserShareId, content, discussId, ret_msg_id, commentType);
    }

}
