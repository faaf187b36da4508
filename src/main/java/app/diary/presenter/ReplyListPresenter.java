/*
 * Reuses CommentListPresenter's reply paging but fetches pages through getReplyCommentsPage using
 * the comment's getWelraRexId. Comments are sent with the discuss id taken from the referred
 * model.
 */
package app.diary.presenter;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.net.api.ApiClient;
import app.ui.contract.ActivityView;

import java.util.List;

import rx.Observable;

public class ReplyListPresenter extends CommentListPresenter
{
    public ReplyListPresenter(ActivityView refreshView)
    {
        super(refreshView);
    }

    @Override
    public Observable<BaseResponse<List<ReplyCommentModel>>> fetchReplies(
            int type, int page)
    {
        // Reached through the inherited loadReplies, which returns early when comment is null.
        return ApiClient.getInstance().getReplyCommentsPage(
                type, page, comment.getWelraRexId(), comment.getDiscussId());
    }

    @Override
    public void sendDiscussComment(IModel refer, String text, long targetId, Long targetUserId, int discussType)
    {
        // A null refer, or one of another type, leaves 0, which is passed to postComment as it is.
        long discussId = 0;
        if (refer instanceof CommentModel)
        {
            discussId = ((CommentModel) refer).getWelraRexId();
        } else if (refer instanceof ReplyCommentModel)
        {
            discussId = ((ReplyCommentModel) refer).getWelraRexId();
        } else if (refer instanceof WelraRexModel)
        {
            discussId = ((WelraRexModel) refer).getWelraRexId();
        }

        postComment(refer, discussId, text, targetId, targetUserId, discussType);
    }
}
