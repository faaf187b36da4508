package com.elrebex.note.activity;

import android.os.Bundle;
import android.view.View;

import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.util.ToastUtils2;
import app.welrarex.pager.OthersWelraRexDiaryPager;
import app.welrarex.pager.WelraRexDiaryPager;

import java.util.List;

/**
 * 别人的日记本 (社区里日记本详情的 "打开"): 日记本取自 EXTRA_DIARY_BOOK_MODEL / EXTRA_DIARY_BOOK_LIST 而不是自己的本子,
 * 手帐由 OthersWelraRexDiaryPager 按分享接口加载; 不能写、删、分享、打印 (底栏隐藏)
 */
public class OthersWelraRexActivity extends WelraRexActivity {

    @Override
    public WelraRexDiaryPager createWelraRexView() {
        return new OthersWelraRexDiaryPager(this);
    }

    @Override
    public void initViews() {
        WelraRexModel welraRex = (WelraRexModel) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        if (welraRex == null) {
            ToastUtils2.show("参数错误");
            finish();
            return;
        }

        diaryBooks = (List<WelraRexModel>) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_LIST");
        mBottomBar.setVisibility(View.GONE);
        showWelraRex(welraRex);
    }

    @Override
    public void onDiaryBooksChanged(int type, Bundle data) {
        // 自己的日记本变动, 与别人的日记本无关
    }
}
