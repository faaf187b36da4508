/*
 * Binds one reply in a comment thread: the author's avatar, name and badges, the comment text, and
 * the time. The comment text is either plain text or, for a reply, shown through CommentTextView's
 * reply form. A model flagged as the navigation target gets a one-off background fade so the user
 * can spot it. Taps on the name or avatar open the author's home page, and taps on the text are
 * reported to the adapter as "click" item events. CommentTextView's own callbacks are routed back
 * through this holder.
 */
package com.elrebex.note.adapter.holder;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.CommentTextView;

import app.adapter.holder.BaseModelViewHolder;
import app.common.ModelUtils;
import app.common.Navigator;
import app.util.DateFormatUtil;
import app.core.common.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ReplyCommentViewHolder extends BaseModelViewHolder<ReplyCommentModel> implements CommentTextView.OnCommentClickListener {
    private static int resId = R.layout.item_reply_comment;

    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;

    @BindView(R.id.iv_user_img)
    public ImageView mIvUserImg;

    @BindView(R.id.tv_comment_content)
    public CommentTextView mTvCommentContent;

    @BindView(R.id.tv_time)
    public TextView mTvTime;

    @BindView(R.id.iv_vip)
    public View mIvVip;

    @BindView(R.id.iv_talent)
    public ImageView mIvTalent;

    /**
     * These components equal the hex colour f3f9fd, the same unread tint PushMessageViewHolder
     * uses; the fade starts from it at full opacity.
     */
    private int red = 243;
    private int green = 249;
    private int blue = 253;

    public ReplyCommentViewHolder(View view) {
        super(view);
    }

    @OnClick(R.id.iv_user_img)
    public void clickUserImg() {
        gotoUserHome();
    }

    @OnClick(R.id.tv_user_name)
    public void clickUserName() {
        gotoUserHome();
    }

    @OnClick(R.id.tv_comment_content)
    public void clickCommentContent() {
        // Reports the tap with the current model and adapter position, so the adapter decides what
        // a comment tap does.
        getAdapter().notifyItemEvent("click", mItemView, mModel, getAdapterPosition());
    }

    @Override
    public void onContentClick() {
        // Gives the same result as tapping the view directly, so both paths through
        // CommentTextView behave alike.
        getAdapter().notifyItemEvent("click", mItemView, mModel, getAdapterPosition());
    }

    @Override
    public void onUserClick(UserInfo userInfo) {
        // Opens the user that CommentTextView passes in, which can be someone other than the
        // comment's author.
        Navigator.openUserHome(getContext(), userInfo);
    }

    @Override
    public void setupView(ReplyCommentModel model, int position) {
        super.setupView(model, position);
        if (model == null) {
            return;
        }

        // The listener is set again on every bind, so the reused text view always reports to this
        // holder.
        mTvCommentContent.setOnCommentClickListener(this);

        // 如果当前的评论有跳转目标，自动从背景到透明隐藏提示用户，同时设置不再是目标评论
        if (model.isTarget()) {
            startTargetAnim();
            // Clearing the flag after starting the fade means that scrolling the row away and back
            // does not replay the highlight.
            model.setTarget(false);
        } else {
            // Clearing the background stops a fade colour left on a reused holder from showing on
            // an ordinary row.
            mItemView.setBackground(null);
        }

        // 发评论的人
        UserInfo user = model.getUser();
        if (user != null) {
            mTvUserName.setText(user.getName());
            mIvVip.setVisibility(user.isSVip() ? View.VISIBLE : View.GONE);
            int talentLevel = user.getTalentLevel();
            mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
            mIvTalent.setImageResource(ModelUtils.getBadgeRes(talentLevel));
            String userImg = user.getUserMiddleImg();
            if (TextUtils.isEmpty(userImg)) {
                userImg = user.getUserSmallImg();
            }
            // Tries the middle-size avatar, then the small one; the default drawable covers both
            // loading and a failed load.
            ImageLoader.with(getContext()).load(userImg).error(R.drawable.ic_note_user_default).placeholder(R.drawable.ic_note_user_default).transform(new CircleCrop()).into(mIvUserImg);
        } else {
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);
        }

        // 被回复的人
        UserInfo replyUser = model.getReplyUser();
        if (replyUser != null) {
            // Discuss type 1 shows the raw text even when there is a reply user; any other type
            // shows the reply form.
            if (model.getDiscussType() == 1) {
                String content = model.getDiscussContent();
                mTvCommentContent.setText(content);
            } else {
                // 设置回复人和内容
                mTvCommentContent.setReplyComment(replyUser, model.getDiscussContent());
            }
        } else {
            mTvCommentContent.setText(model.getDiscussContent());
        }

        // 时间
        String content = DateFormatUtil.format(model.getCreateDatetime());
        mTvTime.setText(content);
    }

    /**
     * 跳转到用户页
     */
    private void gotoUserHome() {
        // The instanceof test also returns early when mModel is null, since instanceof is false
        // for null.
        if (!(mModel instanceof ReplyCommentModel) || ((ReplyCommentModel) mModel).getUser() == null) {
            return;
        }
        Navigator.openUserHome(getContext(), ((ReplyCommentModel) mModel).getUser());
    }

    /**
     * 启动该评论的跳转高亮动画
     */
    private void startTargetAnim() {
        // 在view显示出来后执行动画
        mItemView.post(new Runnable() {
            @Override
            public void run() {
                // Alpha goes linearly from 255 to 0 over 1500 ms; halfway through, for example,
                // the colour is argb(127 or 128, 243, 249, 253).
                ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
                valueAnimator.setDuration(1500);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int alpha = (Integer) animation.getAnimatedValue();

                        int color = Color.argb(alpha, red, green, blue);
                        mItemView.setBackgroundColor(color);
                    }
                });
                valueAnimator.start();
            }
        });
    }
}
