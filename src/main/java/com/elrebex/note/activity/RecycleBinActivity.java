package com.elrebex.note.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.note.ui.base.BaseMaterialPager;
import app.core.note.ui.pager.BaseModelListPager;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import rx.Observable;

/**
 * 回收站 (VIP, 入口在 MineFragment): 已删除的日记 (user/getDeletedDiaryList.api), 点一篇可恢复
 * (user/recoveryDeletedDiary.api, 即 ApiClient.checkAccount).
 */
public class RecycleBinActivity extends BaseActivity {
    public BaseModelListPager pager;

    @Override
    protected void initData() {

        pager = new BaseMaterialPager(this) {
            @Override
            public Observable<?> requestSource(int page, int pageSize) {
                return ApiClient.getInstance().getDeletedDiaryList(page, pageSize);
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getContext(), 3);
            }

            @Override
            public void onItemEventNotify(String event, View view, IModel model, int position) {
                if ("click".equals(event) && model instanceof DiaryModel) {
                    confirmRecover((DiaryModel) model);
                }
            }
        };
        setListPage(pager.getContentView());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.recycle_bin);
        pager.refresh();
    }

    public final void confirmRecover(final DiaryModel diary) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.recover_diary_tip)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recover(diary);
                    }
                })
                .show();
    }

    public final void recover(final DiaryModel diary) {
        showLoading(null);
        addSubscription(ApiClient.getInstance().checkAccount(String.valueOf(diary.getDiaryId())).subscribe(new ApiSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                hideLoading();
                if (response != null && response.isSucceed()) {
                    int index = pager.getPresenter().items.indexOf(diary);
                    if (index >= 0) {
                        pager.getPresenter().items.remove(index);
                        pager.adapter.notifyItemRemoved(index);
                    }
                    showToast(getString(R.string.recover_diary_done));
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            pager.onDestroy();
        }
    }
}
