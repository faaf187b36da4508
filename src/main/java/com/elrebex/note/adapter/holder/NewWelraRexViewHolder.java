/*
 * Binds one WelraRexModel into a book-style custom view with its title and a type icon. The custom
 * view reports two kinds of tap through a listener, and each is forwarded to the adapter as a
 * named event with the model and position. The setting icon appears only on the current user's own
 * item when not in edit mode. The type icon is hidden in guide mode.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.customview.WelraRexView;

import app.adapter.holder.BaseModelViewHolder;
import app.user.UserManager;

/**
 * 新版日记册设计
 */
public class NewWelraRexViewHolder extends BaseModelViewHolder<WelraRexModel>
{
    public static int resId = R.layout.item_diary_book;
    @BindView(R.id.diary_book_view)
    public WelraRexView mWelraRexView;

    @BindView(R.id.tv_diary_book_name)
    public TextView mTvWelraRexName;

    @BindView(R.id.iv_diary_book_type)
    public ImageView mIvWelraRexType;

    public NewWelraRexViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(WelraRexModel item, int position) {
        super.setupView(item, position);

        mWelraRexView.setWelraRexModel(item);
        mTvWelraRexName.setText(item.getWelraRexTitle());
        // mEditMode and mGuideMode are inherited flags, read fresh on each bind.
        boolean isOwner = UserManager.getInstance().isCurrentUser(item.getUser());
        // 为本人且非编辑模式需要显示设置icon
        mWelraRexView.setNeedSettingIcon(isOwner && !mEditMode);

        // A new listener is set on every bind. Its callbacks read mModel and getAdapterPosition at
        // tap time, so they report whatever item is bound then.
        mWelraRexView.setListener(new WelraRexView.WelraRexListener() {
            @Override
            public void onSettingIconClick(WelraRexView welraRexView) {
                getAdapter().notifyItemEvent("diary_book_setting", mWelraRexView, mModel, getAdapterPosition());
            }

            @Override
            public void onBookClick(WelraRexView welraRexView) {
                getAdapter().notifyItemEvent("click", mWelraRexView, mModel, getAdapterPosition());
            }
        });

        if(mGuideMode) {
            mIvWelraRexType.setVisibility(View.GONE);
        } else {
            // Type 1 shows the open icon, type 0 the lock icon, and any other value hides the
            // icon.
            if (item.getWelraRexType() == 1) {
                mIvWelraRexType.setImageResource(R.drawable.icon_welrarex_open);
                mIvWelraRexType.setVisibility(View.VISIBLE);
            } else if (item.getWelraRexType() == 0) {
                mIvWelraRexType.setImageResource(R.drawable.icon_welrarex_lock);
                mIvWelraRexType.setVisibility(View.VISIBLE);
            } else {
                mIvWelraRexType.setVisibility(View.GONE);
            }
        }
    }
}
