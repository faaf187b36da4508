/*
 * Connects CommentViewHolder to its row. The constructor fills eleven view fields and hooks three
 * click sources: the user name to clickUserName, the avatar to clickUserImg, and the reply
 * container to clickReplyCount. unbind() reverses this and may run only once. The three clickable
 * views are kept in this binding so their listeners can be removed after the holder's fields are
 * cleared.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CommentTextView;

public class CommentViewHolder_ViewBinding implements Unbinder {
    public View userImgView;
    public View replyContainerView;
    public View userNameView;

    private CommentViewHolder target;

    @UiThread
    public CommentViewHolder_ViewBinding(final CommentViewHolder target, View source) {
        this.target = target;
        // Looked up once as a View so the same instance is cast into the typed field and given the
        // listener.
        View userNameView = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
        // castView throws if the found view isn't a TextView, naming the field in the message.
        target.mTvUserName = Utils.castView(userNameView, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        this.userNameView = userNameView;
        // Debounced, so a fast double tap on the name reaches clickUserName once.
        userNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUserName();
            }
        });
        View userImgView = Utils.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUserImg'");
        target.mIvUserImg = Utils.castView(userImgView, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        this.userImgView = userImgView;
        userImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUserImg();
            }
        });
        target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
        // mReplyContainer is a plain View field, so no cast is needed here.
        View replyContainerView = Utils.findRequiredView(source, R.id.ll_reply_container, "field 'mReplyContainer' and method 'clickReplyCount'");
        target.mReplyContainer = replyContainerView;
        this.replyContainerView = replyContainerView;
        replyContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReplyCount();
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // Both reply views must be CommentTextView instances, or the lookup throws.
        target.mTvFirstReply = Utils.findRequiredViewAsType(source, R.id.tv_first_reply, "field 'mTvFirstReply'", CommentTextView.class);
        target.mTvSecondReply = Utils.findRequiredViewAsType(source, R.id.tv_second_reply, "field 'mTvSecondReply'", CommentTextView.class);
        target.mTvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvReplyCount'", TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
        // mIvVip is declared as View in the holder, so it is bound without a type check, unlike
        // mIvTalent below.
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommentViewHolder target = this.target;
        // Rejects a second unbind(), since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvUserName = null;
        target.mIvUserImg = null;
        target.mTvCommentContent = null;
        target.mReplyContainer = null;
        target.mTvTime = null;
        target.mTvFirstReply = null;
        target.mTvSecondReply = null;
        target.mTvReplyCount = null;
        target.mDivider = null;
        target.mIvVip = null;
        target.mIvTalent = null;

        // Listeners are removed through the stored views because the holder's matching fields were
        // nulled just above.
        userImgView.setOnClickListener(null);
        userImgView = null;
        replyContainerView.setOnClickListener(null);
        replyContainerView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
    }
}
