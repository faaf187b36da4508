/*
 * Holds the rows behind a comment's reply screen. setComment puts the comment and a spacer row
 * first, and loadReplies pages replies in after them through fetchReplies, which subclasses can
 * replace. Paging and error states go to the inherited host view, and the inherited
 * commentPosition marks where replies start. onCommentDeleted removes a matching reply from the
 * same list.
 */
package app.diary.presenter;

import android.graphics.Color;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.TitleModel;

import app.util.ScreenUtils;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.ActivityView;
import app.comment.CommentActions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import retrofit2.HttpException;

public class CommentListPresenter extends CommentActions
{
    /**
     * Mixed rows: the comment, a spacer TitleModel, then ReplyCommentModel entries; getItems hands
     * out this same list.
     */
    public List<IModel> items = new ArrayList<>();
    public CommentModel comment;

    public CommentListPresenter(ActivityView refreshView)
    {
        super(refreshView);
    }

    public List<IModel> getItems()
    {
        return items;
    }

    public Observable<BaseResponse<List<ReplyCommentModel>>> fetchReplies(
            int type, int page)
    {
        // loadReplies calls this only after its null check; any other caller needs a non-null
        // comment.
        return ApiClient.getInstance().getReplyComments(
                type, page, comment.getDiaryId(), comment.getDiscussId());
    }

    public void loadReplies(
            final int type, final int page)
    {
        // Until setComment has set a comment, nothing is requested.
        if (comment == null)
        {
            return;
        }

        Subscription s = fetchReplies(type, page).subscribe(new ApiSubscriber<BaseResponse<List<ReplyCommentModel>>>()
        {
            @Override
            public void onNext(BaseResponse<List<ReplyCommentModel>> response)
            {
                if (response == null || !response.isSucceed())
                {
                    onError(new Throwable("response error"));
                    return;
                }

                List<ReplyCommentModel> models = response.getData();
                if (models == null)
                {
                    onError(new Throwable("response error"));
                    return;
                }

                // a refresh drops the replies loaded so far
                if (type == 1)
                {
                    // Walking backwards keeps the indexes still to be visited valid after each
                    // remove; the comment and spacer rows stay.
                    for (int i = items.size() - 1; i >= 0; --i)
                    {
                        if (items.get(i) instanceof ReplyCommentModel)
                        {
                            items.remove(i);
                        }
                    }
                }

                int oldSize = items.size();
                items.addAll(models);
                // Counts only the rows past commentPosition. Example: commentPosition 2 and items
                // [comment, spacer] plus 10 replies give 12 - 2 = 10, so with a total of 10 the
                // list is marked fully loaded.
                boolean fullyLoaded = (items.size() - commentPosition) >= response.getTotalNum();
                host.setPageBounds(type, oldSize, models.size(), fullyLoaded);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                host.selectPage(type);

                // HTTP status 353 closes the hosting activity after selectPage(type) has been
                // called.
                if (e instanceof HttpException && ((HttpException) e).code() == 353)
                {
                    host.getActivity().finish();
                }
            }
        });
        addSubscription(s);
    }

    public void setComment(CommentModel commentModel)
    {
        comment = commentModel;
        // Null sets comment to null and adds no rows, so loadReplies then does nothing.
        if (comment == null) return;

        items.add(comment);

        TitleModel section = new TitleModel(" ");
        section.setHeight(ScreenUtils.dp2px(8));
        section.setBackgroundColor(Color.parseColor("#f0f0f0"));
        items.add(section);

        // Two header rows, the comment and the spacer, sit before the replies.
        commentPosition = 2;
    }

    @Override
    public void onCommentDeleted(long id)
    {
        int size = items.size();
        int index = -1;

        IModel item = null;
        for (int i = 0; i < size; ++i)
        {
            item = items.get(i);
            if (item instanceof ReplyCommentModel && ((ReplyCommentModel) item).getDiscussId() == id)
            {
                index = i;
                break;
            }
        }

        if (index >= 0)
        {
            // item still holds the matched reply because the loop breaks on the match, and
            // host.refreshItem receives it with its old index.
            items.remove(index);
            host.refreshItem(item, index);
        }
    }
}
