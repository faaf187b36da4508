package com.elrebex.note.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.BaseTitleBar;

import app.diary.WelraRexManager;
import app.material.pager.PagerListener;
import app.util.ToastUtils2;
import app.welrarex.pager.WelraRexDiaryPager;

/**
 * 批量删除日记本里的手帐: 手帐带勾选框 (编辑模式的 WelraRexDiaryPager), "删除" 删掉勾选的手帐.
 * 由 WelraRexActivity 的删除按钮打开 (EXTRA_DIARY_BOOK_MODEL), 删除后以 EXTRA_REFRESH_CURRENT_DIARY_BOOK 让它刷新
 */
public class DeleteDiaryActivity extends BaseActivity {
    public BaseTitleBar mTitleBar;
    public LinearLayout mContainer;

    public WelraRexDiaryPager diaryPager;

    @Override
    public void initData() {
        setContentView(R.layout.activity_material_edit);
        mTitleBar = findViewById(R.id.title_bar);
        mContainer = findViewById(R.id.ll_material_container);

        WelraRexModel welraRex = (WelraRexModel) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        if (welraRex == null) {
            ToastUtils2.showToast("参数错误");
            finish();
            return;
        }

        mTitleBar.setTitle(welraRex.getWelraRexTitle());
        mTitleBar.setRightText("删除");
        mTitleBar.setRightTextVisibility(true);
        mTitleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelected();
            }
        });

        diaryPager = new WelraRexDiaryPager(this, true);
        mContainer.addView(diaryPager.getContentView(), new LinearLayout.LayoutParams(-1, -1));
        diaryPager.setCategory(welraRex);
        diaryPager.reload();
    }

    public final void deleteSelected() {
        diaryPager.setOnDiaryListener(new PagerListener() {
            @Override
            public void trackEvent(String event, Object... args) {
                if ("NONE_SELECTED_DIARY".equals(event)) {
                    ToastUtils2.showToast("请选择要删除的手帐");
                } else {
                    showTipDialog("删除中...");
                }
            }

            @Override
            public void sendEvent(String event, Object... args) {
                dismissLoadingDialog();
                ToastUtils2.showToast("删除成功");
                WelraRexManager.getInstance().refreshBooks();
                Intent data = new Intent();
                data.putExtra("EXTRA_REFRESH_CURRENT_DIARY_BOOK", true);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void reportEvent(String event, Object... args) {
                dismissLoadingDialog();
                ToastUtils2.showToast("删除失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (diaryPager != null) {
            diaryPager.onDestroy();
        }
    }
}
