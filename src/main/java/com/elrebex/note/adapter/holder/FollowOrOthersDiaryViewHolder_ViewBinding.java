/*
 * Wires FollowOrOthersDiaryViewHolder to its item layout. The constructor looks up each required
 * view by id and assigns it to the holder's public field. For clickable views it also installs a
 * listener that calls the matching holder method. Those clickable views are kept in fields of this
 * object so that unbind can detach the listeners later. unbind can run only once: it clears the
 * holder's view fields, removes each listener and drops the holder reference, and a second call
 * throws.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.BadgeImageView;
import com.elrebex.note.ui.base.CommentTextView;

public class FollowOrOthersDiaryViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private FollowOrOthersDiaryViewHolder target;

    /**
     * Views that carry a click listener installed here, kept only so unbind can remove it. The
     * title, date and thumbnail container get no listener and have no such field.
     */
    private View diaryThumbClickView;
    private View likeClickView;
    private View collectClickView;
    private View commentClickView;
    private View comment0ClickView;
    private View comment1ClickView;
    private View allCommentClickView;
    private View diaryContentClickView;

    @UiThread
    public FollowOrOthersDiaryViewHolder_ViewBinding(final FollowOrOthersDiaryViewHolder holder, View source) {
        target = holder;

        View view;
        // findRequiredView throws if the id is missing from the layout. The message names the
        // field and method the view was meant for, which points straight at the layout mismatch.
        view = Utils.findRequiredView(source, R.id.iv_diary_thumb, "field 'mIvDiaryThumb' and method 'clickDiary'");
        holder.mIvDiaryThumb = Utils.castView(view, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        diaryThumbClickView = view;
        // DebouncingOnClickListener ignores a further click that arrives before the first one has
        // been handled, so a quick double tap opens one detail screen rather than two.
        diaryThumbClickView .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickDiary();
            }
        });
        // Views without a click handler are looked up and cast in one step.
        holder.mTvDiaryTitle = Utils.findRequiredViewAsType(source, R.id.tv_diary_title, "field 'mTvDiaryTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'clickLike'");
        holder.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", BadgeImageView.class);
        likeClickView = view;
        likeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickLike();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'clickCollect'");
        holder.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", BadgeImageView.class);
        collectClickView = view;
        collectClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickCollect();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'clickComment'");
        holder.mIvComment = Utils.castView(view, R.id.iv_comment, "field 'mIvComment'", BadgeImageView.class);
        commentClickView = view;
        commentClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_0, "field 'mTvComment0' and method 'clickFirstComment'");
        holder.mTvComment0 = Utils.castView(view, R.id.tv_comment_0, "field 'mTvComment0'", CommentTextView.class);
        comment0ClickView = view;
        comment0ClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickFirstComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_1, "field 'mTvComment1' and method 'clickSecondComment'");
        holder.mTvComment1 = Utils.castView(view, R.id.tv_comment_1, "field 'mTvComment1'", CommentTextView.class);
        comment1ClickView = view;
        comment1ClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickSecondComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_comment, "field 'mTvAllComment' and method 'clickAllComment'");
        holder.mTvAllComment = Utils.castView(view, R.id.tv_all_comment, "field 'mTvAllComment'", TextView.class);
        allCommentClickView = view;
        allCommentClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickAllComment();
            }
        });
        holder.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        // thumb_container stays a plain View, since only its padding is changed.
        holder.mThumbContainer = Utils.findRequiredView(source, R.id.thumb_container, "field 'mThumbContainer'");
        view = Utils.findRequiredView(source, R.id.tv_diary_content, "field 'mTvDiaryContent' and method 'clickDiaryContent'");
        holder.mTvDiaryContent = Utils.castView(view, R.id.tv_diary_content, "field 'mTvDiaryContent'", TextView.class);
        diaryContentClickView = view;
        diaryContentClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clickDiaryContent();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowOrOthersDiaryViewHolder holder = target;
        // Throwing here makes a double unbind fail at once instead of running on fields that are
        // already null.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulling the holder's view fields releases the inflated views even if the holder itself
        // stays alive.
        holder.mIvDiaryThumb = null;
        holder.mTvDiaryTitle = null;
        holder.mIvLike = null;
        holder.mIvCollect = null;
        holder.mIvComment = null;
        holder.mTvComment0 = null;
        holder.mTvComment1 = null;
        holder.mTvAllComment = null;
        holder.mTvDate = null;
        holder.mThumbContainer = null;
        holder.mTvDiaryContent = null;

        // Each listener is removed before its field is dropped, because the anonymous listener
        // holds a reference to the holder.
        diaryThumbClickView.setOnClickListener(null);
        diaryThumbClickView = null;
        likeClickView.setOnClickListener(null);
        likeClickView = null;
        collectClickView.setOnClickListener(null);
        collectClickView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        comment0ClickView.setOnClickListener(null);
        comment0ClickView = null;
        comment1ClickView.setOnClickListener(null);
        comment1ClickView = null;
        allCommentClickView.setOnClickListener(null);
        allCommentClickView = null;
        diaryContentClickView.setOnClickListener(null);
        diaryContentClickView = null;
    }
}
