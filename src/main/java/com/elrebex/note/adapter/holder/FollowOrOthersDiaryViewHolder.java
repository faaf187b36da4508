/*
 * Binds one diary card from a DiaryModelV2: a thumbnail (or, with no image URL, the text
 * description), the title, like/collect/comment badges and up to two comment previews. setupView
 * runs on every bind and resets each view it touches, because a recycled holder still shows the
 * previous item. A tap on the thumbnail or the description opens a detail screen chosen by diary
 * type. Like, collect and every comment area do not act themselves; they forward a named event
 * with the model and adapter position to the owning adapter. A tap on a commenter's name inside a
 * preview opens that user's home page.
 */
package com.elrebex.note.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.activity.NoteDetailActivity;
import com.elrebex.note.ui.base.BadgeImageView;
import com.elrebex.note.ui.base.CommentTextView;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.common.Navigator;

import java.util.List;

/**
 * 关注或他人的日记Item
 */
public class FollowOrOthersDiaryViewHolder extends BaseModelViewHolder<DiaryModelV2> implements CommentTextView.OnCommentClickListener
{
    @BindView(R.id.iv_diary_thumb)
    public ImageView mIvDiaryThumb;

    @BindView(R.id.tv_diary_title)
    public TextView mTvDiaryTitle;

    @BindView(R.id.iv_like)
    public BadgeImageView mIvLike;

    @BindView(R.id.iv_collect)
    public BadgeImageView mIvCollect;

    @BindView(R.id.iv_comment)
    public BadgeImageView mIvComment;

    @BindView(R.id.tv_comment_0)
    public CommentTextView mTvComment0;

    @BindView(R.id.tv_comment_1)
    public CommentTextView mTvComment1;

    @BindView(R.id.tv_all_comment)
    public TextView mTvAllComment;

    @BindView(R.id.tv_date)
    public TextView mTvDate;

    @BindView(R.id.thumb_container)
    public View mThumbContainer;

    @BindView(R.id.tv_diary_content)
    public TextView mTvDiaryContent;

    public FollowOrOthersDiaryViewHolder(View itemView) {
        super(itemView);
    }

    @OnClick({R.id.iv_diary_thumb})
    public void clickDiary() {
        Intent intent;
        // The bound model is cast to DiaryModel to read its type and id. Type 3 opens the note
        // detail screen and any other type opens the diary detail screen; both get the id under
        // the "EXTRA_DIARY_ID" key.
        DiaryModel diaryModel = (DiaryModel)mModel;
        if(diaryModel.getType() == 3) {
            intent = new Intent(getContext(), NoteDetailActivity.class);
        } else {
            intent = new Intent(getContext(), NewDiaryDetailActivity.class);
        }
        intent.putExtra("EXTRA_DIARY_ID", diaryModel.getDiaryId());
        getContext().startActivity(intent);
    }

    @OnClick(R.id.tv_diary_content)
    public void clickDiaryContent() {
        // The description takes the thumbnail's place when there is no image, so tapping it opens
        // the same detail screen.
        clickDiary();
    }

    @OnClick(R.id.iv_like)
    public void clickLike() {
        // Like and collect pass their own badge view with the event; the comment events pass the
        // whole item view instead.
        getAdapter().notifyItemEvent("diary_like", mIvLike, mModel, getAdapterPosition());
    }

    @OnClick(R.id.iv_collect)
    public void clickCollect() {
        getAdapter().notifyItemEvent("diary_collect", mIvCollect, mModel, getAdapterPosition());
    }

    @OnClick(R.id.iv_comment)
    public void clickComment() {
        // The comment icon, both previews and the "all comments" link all send the same
        // "diary_comment" event, so the adapter's listener cannot tell them apart.
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @OnClick(R.id.tv_comment_0)
    public void clickFirstComment() {
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @OnClick(R.id.tv_comment_1)
    public void clickSecondComment() {
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @OnClick(R.id.tv_all_comment)
    public void clickAllComment() {
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setupView(DiaryModelV2 item, int position) {
        super.setupView(item, position);
        // The thumbnail's aspect ratio depends on type: type 3 is 4:3, type 1 is 9:16 (portrait)
        // and any other type is square. The container gets 29dp of bottom padding except for type
        // 1. The ratio is applied only when the thumbnail's params are ConstraintLayout params.
        ViewGroup.LayoutParams layoutParams = mIvDiaryThumb.getLayoutParams();
        if(layoutParams instanceof ConstraintLayout.LayoutParams) {
            if(item.getType() == 3) {
                ((ConstraintLayout.LayoutParams)layoutParams).dimensionRatio = "4 : 3";
                mThumbContainer.setPadding(0, 0, 0, ScreenUtils.dpToPx(29.0F));
            } else if(item.getType() == 1){
                ((ConstraintLayout.LayoutParams)layoutParams).dimensionRatio = "9 : 16";
                mThumbContainer.setPadding(0, 0, 0, 0);
            } else {
                ((ConstraintLayout.LayoutParams)layoutParams).dimensionRatio = "1 : 1";
                mThumbContainer.setPadding(0, 0, 0, ScreenUtils.dpToPx(29.0F));
            }

            // Setting the params again makes the view lay out with the changed ratio.
            mIvDiaryThumb.setLayoutParams(layoutParams);
        }

        // Exactly one of thumbnail and description is visible: a non-empty URL loads the image and
        // hides the text, and otherwise the description is shown and the image hidden.
        if(!TextUtils.isEmpty(item.getUrl())) {
            ImageLoader.with(this.getContext()).load(item.getUrl()).into(mIvDiaryThumb);
            mTvDiaryContent.setVisibility(View.GONE);
            mIvDiaryThumb.setVisibility(View.VISIBLE);
        } else {
            // 没有缩略图时显示文字描述
            mTvDiaryContent.setVisibility(View.VISIBLE);
            mIvDiaryThumb.setVisibility(View.GONE);

            mTvDiaryContent.setText(item.getDescription());
        }

        mTvDiaryTitle.setText(item.getDiaryTitle());

        mIvLike.setBadgeNumber(item.getLikeNum());
        mIvCollect.setBadgeNumber(item.getCollectionNum());
        mIvComment.setBadgeNumber(item.getDiscussNum());

        // All three badges share the same light grey text colour. The selected state marks a like
        // or collection by the current user, which the model flags with the value 1.
        int badgeTextColor = Color.parseColor("#bdbdbd");
        mIvLike.setTextColor(badgeTextColor);
        mIvCollect.setTextColor(badgeTextColor);
        mIvComment.setTextColor(badgeTextColor);

        mIvLike.setSelected(item.getIsLike() == 1);
        mIvCollect.setSelected(item.getIsCollection() == 1);

        // The holder listens to its own comment previews, so a tap on a commenter's name reaches
        // onUserClick.
        mTvComment0.setOnCommentClickListener(this);
        mTvComment1.setOnCommentClickListener(this);
        setupCommentList(item);
    }

    private void setupCommentList(DiaryModelV2 item) {
        // A null list counts as zero comments. With 0 both previews are hidden, with 1 only the
        // first is shown, and with 2 both are shown. With more than 2 the first two are shown and
        // the "all comments" link appears; for example, a list of 5 shows entries 0 and 1 plus the
        // link.
        List<CommentModel> commentModelList = item.getDiscussList();
        CommentModel comment0 = null;
        CommentModel comment1 = null;

        int commentCount = commentModelList != null ? commentModelList.size() : 0;
        switch (commentCount) {
            case 2: {
                comment0 = commentModelList.get(0);
                comment1 = commentModelList.get(1);

                mTvAllComment.setVisibility(View.GONE);
                break;
            }
            case 1: {
                comment0 = commentModelList.get(0);
                mTvAllComment.setVisibility(View.GONE);
                break;
            }
            case 0: {
                mTvAllComment.setVisibility(View.GONE);
                break;
            }
            default: {
                comment0 = commentModelList.get(0);
                comment1 = commentModelList.get(1);
                mTvAllComment.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Each preview is hidden when its slot stayed null, so a recycled row never keeps an older
        // item's comment.
        if(comment0 == null) {
            mTvComment0.setVisibility(View.GONE);
        } else {
            mTvComment0.setVisibility(View.VISIBLE);
            mTvComment0.setUserComment(comment0.getUser(), comment0.getDiscussContent());
        }

        if(comment1 == null) {
            mTvComment1.setVisibility(View.GONE);
        } else {
            mTvComment1.setVisibility(View.VISIBLE);
            mTvComment1.setUserComment(comment1.getUser(), comment1.getDiscussContent());
        }

        // The link text uses getDiscussNum, the total count, not the list size, and is set even
        // while the link is hidden; a count of 12 gives "共12条评论 >".
        mTvAllComment.setText(String.format("共%s条评论 >", item.getDiscussNum()));
    }

    @Override
    public void onUserClick(UserInfo userInfo) {
        Navigator.openUserHome(getContext(), userInfo);
    }

    @Override
    public void onContentClick() {

    }
}
