/*
 * Shows a paged list of diary models fetched with ApiClient.getDiaryModels, marking every
 * DiaryModelV2 in each loaded page as followed before handing the page to the base pager. A
 * first-page load stores the current time in a preference, hides the new-entries tip and records
 * the total in lastRefreshTotal. When the page is shown more than 30 minutes after that stored
 * time, checkNewDiaryTip fetches a fresh total and shows the tip if it grew. Local login and
 * logout broadcasts trigger a refresh.
 */
package com.elrebex.note.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;
import app.core.note.ui.pager.BaseModelListPager;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.NetworkErrorView;
import com.elrebex.note.ui.material.MaterialRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final  class HomeFollowDiaryPager extends BaseModelListPager {

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_follow_diary_pager;
    }

    /**
     * Registers refreshReceiver with the local broadcast manager, so onDestroy must run to
     * unregister it. The field is already set here because instance initializers run right after
     * super(context).
     */
    public HomeFollowDiaryPager(@NotNull Context context) {
        super(context);

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_USER_UN_LOGIN");
        intentFilter.addAction("ACTION_USER_LOGIN");
        intentFilter.addAction("ACTION_USER_LOGIN_OUT");
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, intentFilter);

        // Tapping the tip jumps to the top and starts a refresh; the page-1 result then hides the
        // tip in onDataLoaded.
        TextView textView = getPagerView().findViewById(R.id.tv_new_diary_tip);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View it) {
                ((MaterialRecyclerView) getPagerView().findViewById(R.id.rv_material)).scrollToPosition(0);
                //自动刷新
                ((SmartRefreshLayout)getPagerView().findViewById(R.id.refresh_layout)).autoRefresh(0);
            }
        });
    }

    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@Nullable Context context, @Nullable Intent intent) {
            // The filter already limits the actions, so any matching broadcast with a non-empty
            // action reloads the list.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                refresh();
            }
        }
    };

    @Override
    public <T extends IModel> void onDataLoaded(@Nullable List<? extends T> data, int page, int pageSize, int total) {
        // A null page returns early without reaching super, so the base pager and the refresh
        // bookkeeping never see it.
        if(data == null) {
            return;
        }
        // 标记为已关注
        Iterator itr = data.iterator();
        // The inner do-while skips elements that are not DiaryModelV2. When the iterator runs out,
        // the whole list, unchanged apart from the flags, goes to super.
        while (true) {
            IModel searchResult;
            do {
                if (!itr.hasNext()) {
                    super.onDataLoaded(data, page, pageSize, total);
                    // Only the first page resets the refresh state: for example, total 40 is
                    // stored here, and a later check that reports 42 makes the tip visible.
                    if (page == 1) {
                        Long currTime = System.currentTimeMillis();
                        Preferences.putLong("PREF_TIME_LAST_REFRESH_FOLLOW_DIARY_LIST", currTime);
                        TextView tvNewDiaryTip = getPagerView().findViewById(R.id.tv_new_diary_tip);
                        tvNewDiaryTip.setVisibility(View.GONE);
                        this.lastRefreshTotal = total;
                    }
                    return;
                }
                searchResult = (IModel) itr.next();
            } while (!(searchResult instanceof DiaryModelV2));
            ((DiaryModelV2)searchResult).setIsFollow(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager.getInstance returns one instance per application, so this reaches
        // the same manager used for registration.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    /**
     * Stays 0 until a first page loads, so a check before then shows the tip whenever the server
     * total is positive.
     */
    public int lastRefreshTotal;

    public final void checkNewDiaryTip() {
        // Skipped for an empty list. Page 1 with size 2 is requested only to read getTotalNum, and
        // the presenter owns the subscription.
        if (!isEmpty()) {
            getPresenter().addSubscription(
                    ApiClient.getInstance().getDiaryModels(1, 2).subscribe(new ApiSubscriber<BaseResponse<List<DiaryModelV2>>>() {
                        public void onNext(@Nullable BaseResponse<List<DiaryModelV2>> result) {
                            // A null response leaves the tip in whatever state it already had.
                            if (result == null) {

                            } else {
                                // Only a strictly larger total counts as new entries; an equal or
                                // smaller total hides the tip.
                                if (result.getTotalNum() > HomeFollowDiaryPager.this.lastRefreshTotal) {
                                    TextView tvNewDiaryTip = HomeFollowDiaryPager.this.getPagerView().findViewById(R.id.tv_new_diary_tip);
                                    tvNewDiaryTip.setVisibility(View.VISIBLE);
                                } else {
                                    TextView tvNewDiaryTip = HomeFollowDiaryPager.this.getPagerView().findViewById(R.id.tv_new_diary_tip);
                                    tvNewDiaryTip.setVisibility(View.GONE);
                                }

                            }
                        }
                    }));
        }
    }

    @Override
    public void onRangeChanged(int startIndex, int rangeAdaptCount) {
        super.onRangeChanged(startIndex, rangeAdaptCount);
        getPresenter().requestData(startIndex, rangeAdaptCount);
    }

    @Override
    public rx.Observable<?> requestSource(int page, int pageSize) {
        return ApiClient.getInstance().getDiaryModels(page, pageSize);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        long lastRefreshTime = Preferences.getLong("PREF_TIME_LAST_REFRESH_FOLLOW_DIARY_LIST", 0L);
        long refreshTipDuration = System.currentTimeMillis() - lastRefreshTime;
        // 1800000 ms is 30 minutes. With no stored time the default 0 makes the gap huge, so the
        // check runs.
        if (refreshTipDuration > 1800000L) {
            checkNewDiaryTip();
        }
    }

    @Override
    @Nullable
    public View createErrorView() {
        NetworkErrorView errorView = new NetworkErrorView(getContext());
        // The retry button triggers the same refresh as the tip, reloading from page 1.
        errorView.setRefreshButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                //自动刷新
                ((SmartRefreshLayout)getPagerView().findViewById(R.id.refresh_layout)).autoRefresh(0);
            }
        });
        return errorView;
    }

    @Override
    @NotNull
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
