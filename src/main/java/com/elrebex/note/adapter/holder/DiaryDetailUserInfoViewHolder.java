/*
 * Reuses the parent user-info holder's binding unchanged. The only change is that itemHeight
 * reports ScreenUtils.dp(63) instead of the parent's value.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;

import app.util.ScreenUtils;

public class DiaryDetailUserInfoViewHolder extends UserInfoViewHolder {
    private static int resId = R.layout.item_diary_detail_userinfo;

    public DiaryDetailUserInfoViewHolder(View view) {
        super(view);
    }

    @Override
    public int itemHeight() {
        return ScreenUtils.dp(63);
    }

    @Override
    public void setupView(UserInfo userInfo, int position) {
        super.setupView(userInfo, position);
    }
}
