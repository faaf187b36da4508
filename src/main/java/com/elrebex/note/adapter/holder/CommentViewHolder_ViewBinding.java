package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.CommentTextView;

public class CommentViewHolder_ViewBinding implements Unbinder {
    public View userImgView;
    public View replyContainerView;
    public View userNameView;

    @UiThread
    public CommentViewHolder_ViewBinding(final CommentViewHolder target, View source) {
        View userNameView = c_2.b(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
        target.mTvUserName = c_2.a(userNameView, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        this.userNameView = userNameView;
        userNameView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickUserName();
            }
        });
        View userImgView = c_2.b(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUserImg'");
        target.mIvUserImg = c_2.a(userImgView, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        this.userImgView = userImgView;
        userImgView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickUserImg();
            }
        });
        target.mTvCommentContent = c_2.c(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
        View replyContainerView = c_2.b(source, R.id.ll_reply_container, "field 'mReplyContainer' and method 'clickReplyCount'");
        target.mReplyContainer = replyContainerView;
        this.replyContainerView = replyContainerView;
        replyContainerView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickReplyCount();
            }
        });
        target.mTvTime = c_2.c(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvFirstReply = c_2.c(source, R.id.tv_first_reply, "field 'mTvFirstReply'", CommentTextView.class);
        target.mTvSecondReply = c_2.c(source, R.id.tv_second_reply, "field 'mTvSecondReply'", CommentTextView.class);
        target.mTvReplyCount = c_2.c(source, R.id.tv_reply_count, "field 'mTvReplyCount'", TextView.class);
        target.mDivider = c_2.b(source, R.id.view_divider, "field 'mDivider'");
        target.mIvVip = c_2.b(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = c_2.c(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }
}
