/*
 * Sends a comment through the inherited postComment, first taking the discuss id from the referred
 * model's getWelraRexId.
 */
package app.diary.presenter;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.ui.contract.ActivityView;
import app.comment.CommentActions;

public class CommentAddPresenter extends CommentActions
{
    public CommentAddPresenter(ActivityView refreshView)
    {
        super(refreshView);
    }

    @Override
    public void sendDiscussComment(IModel refer, String text, long targetId, Long targetUserId, int discussType)
    {
        // Stays 0 when refer is null or is none of the three model types, and postComment then
        // receives 0.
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

        // All other arguments pass through unchanged; only the id is derived here.
        postComment(refer, discussId, text, targetId, targetUserId, discussType);
    }
}
