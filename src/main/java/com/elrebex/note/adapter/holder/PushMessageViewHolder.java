/*
 * Binds one push-notification row: a sender avatar and name, an action line, an optional thumbnail
 * and a time. setupView picks the row's tint from the read flag and the thumbnail from the diary
 * or cover. It then uses the numeric push type twice, first to build the action text and then to
 * decide whether the sender comes from the message's user or from its title. Taps on the avatar or
 * name open the sender's home page, or fall back to a generic "click" item event reported to the
 * adapter.
 */
package com.elrebex.note.adapter.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.PushMessageModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;
import app.common.ModelUtils;
import app.common.Navigator;
import app.util.DateFormatUtil;
import app.core.common.ImageLoader;

public class PushMessageViewHolder extends BaseModelViewHolder<PushMessageModel> {
    private static int resId = R.layout.item_push_message;

    @BindView(R.id.iv_user_img)
    public ImageView mIvUserImg;

    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;

    @BindView(R.id.tv_action_time)
    public TextView mTvTime;

    @BindView(R.id.tv_action_content)
    public TextView mTvActionContent;

    @BindView(R.id.iv_diary_thumb)
    public ImageView mIvDiaryThumb;

    @BindView(R.id.iv_vip)
    public View mIvVip;

    @BindView(R.id.iv_talent)
    public ImageView mIvTalent;

    public PushMessageViewHolder(View view) {
        super(view);
    }

    @OnClick(R.id.iv_user_img)
    public void clickUser() {
        // mModel is the model most recently passed to setupView, kept by the base holder, so this
        // click always acts on the row as it is currently bound.
        UserInfo fromUser = ((PushMessageModel) mModel).getFromUser();
        if (fromUser != null) {
            Navigator.openUserHome(getContext(), fromUser);
        } else {
            // Without a sender there is no page to open, so the tap goes to the adapter as a plain
            // item click with this row's position.
            getAdapter().notifyItemEvent("click", mItemView, mModel, getAdapterPosition());
        }
    }

    @OnClick(R.id.tv_user_name)
    public void clickUserName() {
        // Name and avatar share one behaviour, so a change to clickUser applies to both.
        clickUser();
    }

    @Override
    public void setupView(PushMessageModel model, int position) {
        super.setupView(model, position);

        // Both branches set the colour because holders are reused; a read row bound after an
        // unread one would otherwise keep the tint.
        if (model.isHasRead()) {
            mItemView.setBackgroundColor(Color.WHITE);
        } else {
            mItemView.setBackgroundColor(Color.parseColor("#f3f9fd"));
        }

        DiaryModel diary = model.getDiary();
        // Thumbnail priority is the diary's small thumb first, then the cover URL, then none.
        if (diary != null) {
            mIvDiaryThumb.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(diary.getSmallThumbUrl()).into(mIvDiaryThumb);
        } else {
            if (!TextUtils.isEmpty(model.getWelraRexCover())) {
                mIvDiaryThumb.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext()).load(model.getWelraRexCover()).into(mIvDiaryThumb);
            } else {
                // INVISIBLE rather than GONE keeps the thumbnail's space, so rows with and without
                // an image keep the same text width.
                mIvDiaryThumb.setVisibility(View.INVISIBLE);
            }
        }

        // Starts empty so that a type with no usable data shows a blank line, for example type 0
        // with a null discuss, or an unknown type with an empty body.
        String content = "";
        int pushType = model.getPushType();
        Resources resources = getContext().getResources();
        switch (pushType) {
            // 有评论信息
            case 0:
            case 7:
                CommentModel discuss = model.getDiscuss();
                if (discuss != null) {
                    String commentContent = discuss.getDiscussContent();
                    // Type 0 uses target_comment and type 7 uses reply_comment; the comment text
                    // is placed into the format string by String.format.
                    String formatStr = pushType == 0 ? resources.getString(R.string.target_comment) : resources.getString(R.string.reply_comment);
                    content = String.format(formatStr, commentContent);
                }
                break;
            // 点赞信息
            case 1:
                content = resources.getString(R.string.like_me);
                break;
            case 2:
                content = resources.getString(R.string.collect_me);
                break;
            // 关注信息
            case 3:
                content = resources.getString(R.string.follow_me);
                break;
            // 优质动态
            case 4:
                // The server body wins; the built-in sentence is used only when the body is null
                // or empty.
                content = model.getBody();
                if (TextUtils.isEmpty(content)) {
                    content = "太牛了，你的手帐被推荐到App首页";
                }
                break;
            // 精选日记本
            case 8:
                content = model.getBody();
                if (TextUtils.isEmpty(content)) {
                    content = "太牛了，你的日记本被推荐到App首页";
                }
                break;
            default:
                // Unlisted types show the body when it is present and otherwise keep the empty
                // content.
                if (!TextUtils.isEmpty(model.getBody())) {
                    content = model.getBody();
                }
                break;
        }
        mTvActionContent.setText(content);

        // 获取消息发送者信息
        UserInfo fromUser = model.getFromUser();
        String userName = "";
        // Only these six types take the avatar, name and badges from fromUser; type 4 and any
        // other value take the else branch and show the title with a fixed avatar.
        if (pushType == 0 || pushType == 1 || pushType == 2 || pushType == 3 || pushType == 7 || pushType == 8) {
            String imgUrl = null;
            if (fromUser != null) {
                // Prefers the middle-size avatar and falls back to the small one when it is empty.
                imgUrl = fromUser.getUserMiddleImg();
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = fromUser.getUserSmallImg();
                }
                userName = fromUser.getName();
                // VIP and talent visibility are set on every bind, including the null-sender
                // branch, so badges from a recycled row never leak into this one.
                mIvVip.setVisibility(fromUser.isSVip() ? View.VISIBLE : View.GONE);
                int talentLevel = fromUser.getTalentLevel();
                mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
                // The badge image is set even at level 0, but the view is hidden in that case.
                mIvTalent.setImageResource(ModelUtils.getBadgeRes(talentLevel));
            } else {
                mIvVip.setVisibility(View.GONE);
                mIvTalent.setVisibility(View.GONE);
            }
            ImageLoader.with(getContext()).load(imgUrl).placeholder(R.drawable.ic_note_user_default).error(R.drawable.ic_message_avatar).circleCrop().into(mIvUserImg);
        } else {
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);

            // Non-sender rows use the message title as the display name, with a fixed fallback
            // label when the title is empty.
            userName = model.getTitle();
            if (TextUtils.isEmpty(userName)) {
                userName = "系统消息";
            }
            ImageLoader.with(getContext()).load(R.drawable.ic_message_avatar).circleCrop().into(mIvUserImg);
        }
        mTvUserName.setText(userName);

        // The creation time is formatted by DateFormatUtil and shown as-is.
        String content2 = DateFormatUtil.format(model.getCreateDatetime());
        mTvTime.setText(content2);
    }
}
