package com.elrebex.note.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.ui.dialog.BaseTipDialog;

import app.common.DraftPaths;
import app.common.Navigator;
import app.fragment.base.BaseFragment;
import app.util.FileUtils;

/**
 * 承载多个Fragment的页面基类: Fragment切换, 页面就绪后的草稿恢复提示
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onContentReady();
                }
            }
        });
    }

    /**
     * 页面内容就绪
     */
    public void onContentReady() {
    }

    /**
     * 添加并显示fragment, 隐藏其他fragment
     */
    public void showFragment(int containerId, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {
            if (f != fragment) {
                transaction.hide(f);
            }
        }
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 添加一组fragment, 只显示第showIndex个
     */
    public void showFragments(int containerId, int showIndex, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, fragment.getClass().getName());
            }
            if (i == showIndex) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 只显示已添加的fragment
     */
    public void showFragmentOnly(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {
            if (f == fragment) {
                transaction.show(f);
            } else {
                transaction.hide(f);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public BaseFragment getVisibleFragment() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden()) {
                return (BaseFragment) f;
            }
        }
        return null;
    }

    /**
     * 提示恢复草稿
     *
     * @param inDraftBook 草稿已在草稿箱中(否则是自动保存的草稿, 放弃时删除)
     */
    public void showDraftTipDialog(final DiaryModel diaryModel, final boolean inDraftBook) {
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTexts("有未完成的日记，是否继续编辑？", "放弃", "继续编辑");
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                if (!inDraftBook) {
                    FileUtils.deleteRecursively(DraftPaths.getAutoSaveRootDir() + diaryModel.getDiaryUuid());
                }
            }

            @Override
            public void onRightClick() {
                restoreDraft(diaryModel);
            }
        });
        dialog.show();
    }

    public void restoreDraft(DiaryModel diaryModel) {
        Navigator.startDiaryEdit(this, diaryModel);
    }
}
