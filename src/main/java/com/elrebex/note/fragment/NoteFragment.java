package com.elrebex.note.fragment;

import android.os.Bundle;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.BannerModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.home.HomeHeaderView;
import com.elrebex.note.ui.welrarex.WelraRexContainer;

import java.util.List;

import app.diary.WelraRexManager;
import app.fragment.base.BaseFragment;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

/**
 * 首页"笔记"标签: 顶部横幅与快捷入口, 下方是我的日记本书架
 */
public class NoteFragment extends BaseFragment implements WelraRexManager.WelraRexListener {
    public HomeHeaderView mHeaderView;
    public WelraRexContainer mWelraRexContainer;

    public static NoteFragment newInstance() {
        return new NoteFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note;
    }

    @Override
    public void initView() {
        super.initView();
        mHeaderView = findView(R.id.navigation_header_container);
        mWelraRexContainer = findView(R.id.diary_book_container);
        WelraRexManager.getInstance().addListener(this);
        loadBanners();
    }

    public final void loadBanners() {
        addSubscription(ApiClient.getInstance().getBanners().subscribe(new ApiSubscriber<BaseResponse<List<BannerModel>>>() {
            @Override
            public void onNext(BaseResponse<List<BannerModel>> response) {
                if (response != null && response.isSucceed()) {
                    mHeaderView.setBannerData(response.getData());
                }
            }
        }));
    }

    /**
     * 书架随笔记本列表刷新
     */
    @Override
    public void onDiaryBooksChanged(int useLocalData, Bundle data) {
        if (mWelraRexContainer == null) {
            return;
        }
        mWelraRexContainer.removeAllViews();
        mWelraRexContainer.mPager = null;
        mWelraRexContainer.initView();
    }

    /**
     * 登录用户变化后重新加载我的笔记本
     */
    public void refreshUserInfo() {
        WelraRexManager.getInstance().refreshBooks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WelraRexManager.getInstance().removeListener(this);
    }
}
