/*
 * Binds a top-level comment: author info with VIP and talent badges, avatar, content, time, a
 * divider, and up to two reply previews with a total-reply label. Taps on the avatar or name open
 * the author's home, and taps on a reply user open that user's home. Taps on the reply area or
 * reply text send "all_reply_click" to the adapter. The holder sets itself as click listener on
 * both reply text views at each bind. A model marked as in comment detail hides the replies and
 * clears the divider colour.
 */
package com.elrebex.note.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.holder.BaseModelViewHolder;
import app.common.ModelUtils;
import app.common.Navigator;
import app.util.DateFormatUtil;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.CommentTextView;

import app.core.common.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

public class CommentViewHolder extends BaseModelViewHolder<CommentModel> implements CommentTextView.OnCommentClickListener {
    private static int resId = 2131493174;

    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;
    @BindView(R.id.iv_vip)
    public View mIvVip;
    @BindView(R.id.iv_user_img)
    public ImageView mIvUserImg;
    @BindView(R.id.iv_talent)
    public ImageView mIvTalent;
    @BindView(R.id.tv_comment_content)
    public TextView mTvCommentContent;
    @BindView(R.id.ll_reply_container)
    public View mReplyContainer;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.tv_first_reply)
    public CommentTextView mTvFirstReply;
    @BindView(R.id.tv_second_reply)
    public CommentTextView mTvSecondReply;
    @BindView(R.id.tv_reply_count)
    public TextView mTvReplyCount;
    @BindView(R.id.view_divider)
    public View mDivider;

    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    @OnClick(R.id.ll_reply_container)
    public void clickReplyCount() {
        // Sends the same event as onContentClick, so a tap on the area and a tap on reply text
        // reach the adapter's listener identically.
        getAdapter().notifyItemEvent("all_reply_click", mReplyContainer, mModel, getAdapterPosition());
    }

    @Override
    public void onContentClick() {
        getAdapter().notifyItemEvent("all_reply_click", mReplyContainer, mModel, getAdapterPosition());
    }

    @Override
    public void onUserClick(UserInfo user) {
        // The user comes from the reply text view, so this can open a user other than the
        // comment's author.
        Navigator.openUserHome(getContext(), user);
    }

    @OnClick(R.id.iv_user_img)
    public void clickUserImg() {
        gotoUserHome();
    }

    @OnClick(R.id.tv_user_name)
    public void clickUserName() {
        gotoUserHome();
    }

    private void gotoUserHome() {
        // The instanceof check also rejects a null model; a comment with no user opens nothing.
        if (mModel instanceof CommentModel) {
            if (((CommentModel) mModel).getUser() == null) {
                return;
            }

            Navigator.openUserHome(getContext(), ((CommentModel) mModel).getUser());
        }
    }

    @Override
    public void setupView(CommentModel model, int position) {
        super.setupView(model, position);
        if (model == null) {
            return;
        }

        // Set on each bind so the reply views report clicks to whichever holder currently owns
        // them.
        mTvFirstReply.setOnCommentClickListener(this);
        mTvSecondReply.setOnCommentClickListener(this);

        UserInfo user = model.getUser();
        if (user != null) {
            mTvUserName.setText(user.getName());

            mIvVip.setVisibility(user.isSVip() ? View.VISIBLE : View.GONE);

            //达人等级
            int mBadgeType = user.getTalentLevel();
            mIvTalent.setVisibility(mBadgeType > 0 ? View.VISIBLE : View.GONE);
            mIvTalent.setImageResource(ModelUtils.getBadgeRes(mBadgeType));

            // The middle avatar wins unless empty. For example, middle "" and small "s.jpg" loads
            // "s.jpg".
            String url = TextUtils.isEmpty(user.getUserMiddleImg()) ? user.getUserSmallImg() : user.getUserMiddleImg();
            ImageLoader.with(getContext())
                    .load(url)
                    .placeholder(2131232233)
                    .error(2131232233)
                    .transform(new CircleCrop())
                    .into(mIvUserImg);
        } else {
            // Resets every author view so a recycled row shows none of a previous author's
            // details.
            mTvUserName.setText("user name");
            mIvUserImg.setImageResource(2131232233);
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);
        }

        mTvCommentContent.setText(model.getDiscussContent());
        String timeStr = DateFormatUtil.formatTime(model.getCreateDatetime());
        mTvTime.setText(timeStr);

        // Inside comment detail the divider has no background; in a list it gets the light grey
        // #efefef.
        if (model.isInCommentDetail()) {
            mDivider.setBackgroundDrawable(null);
        } else {
            mDivider.setBackgroundColor(Color.parseColor("#efefef"));
        }

        //显示回复内容
        List<ReplyCommentModel> replyCommentList = model.getReplyList();
        // Replies are hidden when there are none or when in comment detail; only the remaining
        // case fills the previews.
        if (replyCommentList == null || replyCommentList.size() == 0) {
            mReplyContainer.setVisibility(View.GONE);
        } else if (model.isInCommentDetail()) {
            //隐藏评论列表
            mReplyContainer.setVisibility(View.GONE);
        } else {
            mReplyContainer.setVisibility(View.VISIBLE);

            ReplyCommentModel firstReplyComment = replyCommentList.get(0);
            UserInfo discussUser = firstReplyComment.getUser();
            UserInfo userInfo = firstReplyComment.getReplyUser();

            // Type 1 renders as a plain comment by its author. Any other type renders as a reply
            // naming both the author and the user replied to.
            if (firstReplyComment.getDiscussType() == 1) {
                mTvFirstReply.setUserComment(discussUser, firstReplyComment.getDiscussContent());
            } else {
                mTvFirstReply.setReplyToComment(discussUser, userInfo, firstReplyComment.getDiscussContent());
            }

            // The second preview is hidden for a one-item list, so a recycled row drops an old
            // second reply.
            if (replyCommentList.size() > 1) {
                mTvSecondReply.setVisibility(View.VISIBLE);
                ReplyCommentModel secondReplyComment = replyCommentList.get(1);
                discussUser = secondReplyComment.getUser();
                userInfo = secondReplyComment.getReplyUser();
                if (secondReplyComment.getDiscussType() == 1) {
                    mTvSecondReply.setUserComment(discussUser, secondReplyComment.getDiscussContent());
                } else {
                    mTvSecondReply.setReplyToComment(discussUser, userInfo, secondReplyComment.getDiscussContent());
                }
            } else {
                mTvSecondReply.setVisibility(View.GONE);
            }

            // Uses the model's reply count, not the list size. For example, 2 previews with a
            // count of 5 shows "5 replies in total >", while a count of 2 hides the label.
            int replyCommentCount = model.getReplyNum();
            if (replyCommentCount > 2) {
                mTvReplyCount.setVisibility(View.VISIBLE);
                String replyStr = String.format("共%s条回复 >", replyCommentCount);
                mTvReplyCount.setText(replyStr);
            } else {
                mTvReplyCount.setVisibility(View.GONE);
            }
        }
    }
}
