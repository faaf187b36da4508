/*
 * Keeps the rows of one diary book's detail screen. setWelraRex puts the book, its user and a
 * comments title first and sets commentPosition to where comments start, and loadComments appends
 * pages of comments after them. The other loaders fetch the book, its attributes and its like
 * status, and pass each result straight to the WelraRexView2. Comment rows are found by discuss
 * id, both for lookup and for deletion.
 */
package app.diary.presenter;

import android.animation.ValueAnimator;
import android.view.View;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TitleModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.WelraRexView2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import retrofit2.HttpException;

public class WelraRexPresenter extends CommentAddPresenter
{
    /**
     * Rows in display order: the book, an optional user, the title, then comments.
     */
    public List<IModel> items = new ArrayList<>();
    /**
     * Set by each successful comment page and read through isAllLoaded.
     */
    public boolean allLoaded;
    public WelraRexModel welraRex;
    public WelraRexView2 view;

    public WelraRexPresenter(WelraRexView2 commentView)
    {
        super(commentView);
        this.view = commentView;
    }

    /**
     * Returns the index in items of the CommentModel with this discuss id, or -1; other row types
     * are skipped.
     */
    public int indexOfComment(long id)
    {
        int size = items.size();
        IModel item;
        for (int i = 0; i < size; ++i)
        {
            item = items.get(i);
            if (item instanceof CommentModel != true)
            {
                continue;
            }

            if (((CommentModel) item).getDiscussId() == id)
            {
                return i;
            }
        }

        return -1;
    }

    public List<IModel> getItems()
    {
        return items;
    }

    public void loadDiaryAttr()
    {
        // No request is made without a book or with id 0, for example before setWelraRex.
        if (welraRex == null || welraRex.getWelraRexId() == 0)
        {
            return;
        }

        long welraRexId = welraRex.getWelraRexId();
        Subscription s = ApiClient.getInstance().getDiaryAttr(welraRexId)
                .subscribe(new ApiSubscriber<BaseResponse<DiaryAttrModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<DiaryAttrModel> response)
                    {
                        view.showDiaryAttr(response.getData());
                    }
                });
        addSubscription(s);
    }

    //获取日记本的详细
    public void loadWelraRex(long welraRexId)
    {
        // Independent of items and welraRex; the view receives null on failure, so it must accept
        // null.
        Subscription subscription = ApiClient.getInstance().getWelraRex(welraRexId)
                .subscribe(new ApiSubscriber<BaseResponse<WelraRexModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<WelraRexModel> baseResponse)
                    {
                        WelraRexModel welraRexModel = baseResponse.getData();
                        view.showWelraRex(welraRexModel);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.showWelraRex(null);
                    }
                });
        addSubscription(subscription);
    }

    public void setWelraRex(WelraRexModel welraRexModel)
    {
        // Rebuilds the header rows from scratch and drops any loaded comments; the model must not
        // be null.
        items.clear();
        welraRex = welraRexModel;

        welraRex.setModelType(60);
        items.add(welraRex);

        UserInfo user = welraRex.getUser();
        if (user != null)
        {
            // The user row is changed in place on the shared UserInfo object.
            user.setUserInfoPlace(0);
            user.setFollowStatus(-1);
            items.add(user);
        }

        TitleModel title = new TitleModel("全部评论");
        items.add(title);
        // This is 3 with a user row and 2 without; comments are appended from this index.
        commentPosition = items.size();
    }

    /**
     * True when no comment rows follow the header, for example when items.size() and
     * commentPosition are both 3.
     */
    public boolean isFullyLoaded()
    {
        return items.size() == commentPosition;
    }

    public boolean isAllLoaded()
    {
        return allLoaded;
    }

    public void loadLikeStatus()            //查询喜欢的状态
    {
        // Same guard as loadDiaryAttr.
        if (welraRex == null || welraRex.getWelraRexId() == 0)
        {
            return;
        }

        long welraRexId = welraRex.getWelraRexId();
        Subscription s = ApiClient.getInstance().getLikeStatus(welraRexId)
                .subscribe(new ApiSubscriber<BaseResponse<Integer>>()
                {
                    @Override
                    public void onNext(BaseResponse<Integer> response)
                    {
                        // Only a data value of 1 passes true.
                        view.setLoading(response.getData() == 1);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.onLikeStatusFailed();
                    }
                });
        addSubscription(s);
    }

    public void loadComments(
            long welraRexId,
            final int type, int page)
    {
        // type and page go to getComments as given; type is also passed to setPageBounds and
        // selectPage so the view knows which load finished.
        Subscription s = ApiClient.getInstance().getComments(type, page, welraRexId)
                .subscribe(new ApiSubscriber<BaseResponse<List<CommentModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<CommentModel>> response)
                    {
                        if (response == null || !response.isSucceed())
                        {
                            onError(new Throwable("response error"));
                            return;
                        }

                        List<CommentModel> models = response.getData();
                        if (models == null)
                        {
                            onError(new Throwable("response error"));
                            return;
                        }

                        // Rows are appended for every type, and earlier comments stay.
                        int oldSize = items.size();
                        items.addAll(models);
                        // Counts only comment rows. Example: commentPosition 3, 20 comments loaded
                        // and a total of 25 give 20 >= 25, which is false, so more pages remain.
                        allLoaded = (items.size() - commentPosition) >= response.getTotalNum();
                        view.setPageBounds(type, oldSize, models.size(), allLoaded);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.selectPage(type);

                        // Status 353 closes the host activity after selectPage is called.
                        if (e instanceof HttpException && ((HttpException) e).code() == 353)
                        {
                            view.getActivity().finish();
                        }
                    }
                });
        addSubscription(s);
    }

    public void playLikeAnimation(final View likeView)
    {
        // Scales up to 1.3 and back to 1.0 over 1000 ms, on both axes together.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                1.0f, 1.3f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (float) animation.getAnimatedValue();
                likeView.setScaleX(value);
                likeView.setScaleY(value);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    @Override
    public void onReportConfirm(IModel model, int type, String describe)
    {
        super.onReportConfirm(model, type, describe);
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
            // Same match as indexOfComment; the loop breaks on the match, so item is the row that
            // gets removed.
            if (item instanceof CommentModel && ((CommentModel) item).getDiscussId() == id)
            {
                index = i;
                break;
            }
        }

        if (index >= 0)
        {
            items.remove(index);
            // The view receives the removed row and its former index; when no id matches, items is
            // left unchanged.
            view.refreshItem(item, index);
        }
    }
}
