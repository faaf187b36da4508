/*
 * Finds the reply row's views in its root view and assigns them to the holder's fields. Three
 * views get debounced click listeners that call the matching holder method: the name calls
 * clickUserName, the avatar calls clickUserImg and the comment text calls clickCommentContent. The
 * class keeps those three views in fields, and unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CommentTextView;

public class ReplyCommentViewHolder_ViewBinding implements Unbinder {
    public View userNameView;
    public View userImgView;
    public View commentContentView;

    @UiThread
    public ReplyCommentViewHolder_ViewBinding(final ReplyCommentViewHolder target, View source) {
        View view;
        // The description names both the field and the click method, so a missing id reports which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
        target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        userNameView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUserName();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUserImg'");
        target.mIvUserImg = Utils.castView(view, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        userImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUserImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_content, "field 'mTvCommentContent' and method 'clickCommentContent'");
        // The comment view is cast to CommentTextView because the holder calls its reply and
        // listener methods.
        target.mTvCommentContent = Utils.castView(view, R.id.tv_comment_content, "field 'mTvCommentContent'", CommentTextView.class);
        commentContentView = view;
        // This listener handles taps on the view itself; CommentTextView's own callbacks reach the
        // holder separately through onContentClick and onUserClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCommentContent();
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // mIvVip is found as a plain View, so no cast is needed.
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
