package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class CommentInDetailViewHolder_ViewBinding implements Unbinder {
    public View lookOriginDiaryView;

    @UiThread
    public CommentInDetailViewHolder_ViewBinding(final CommentInDetailViewHolder target, View source) {
        target.mTvUserName = c_2.c(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mIvUserImg = c_2.c(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        target.mTvCommentContent = c_2.c(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
        target.mTvTime = c_2.c(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        View lookOriginDiaryView = c_2.b(source, R.id.tv_look_origin_diary, "field 'mTvLookOriginDiary' and method 'clickLookOriginDiary'");
        target.mTvLookOriginDiary = c_2.a(lookOriginDiaryView, R.id.tv_look_origin_diary, "field 'mTvLookOriginDiary'", TextView.class);
        this.lookOriginDiaryView = lookOriginDiaryView;
        lookOriginDiaryView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.clickLookOriginDiary();
            }
        });
        target.mIvVip = c_2.c(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvTalent = c_2.c(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }
}
