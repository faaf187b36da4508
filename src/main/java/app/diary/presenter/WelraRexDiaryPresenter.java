/*
 * Lists the diaries of one book grouped by calendar day and deletes the selected ones. Diaries
 * come from local files through DiaryFiles when the book type is 3, or from the server otherwise.
 * Non-empty results go through groupDiariesByDate, which rebuilds the inherited mItems as date
 * headers, diaries and optional spacer rows before calling mCallback.onDataLoaded. setWelraRex
 * must be called first, because without a book the loading methods return with no callback.
 * Deletion follows the same type split, and its outcome is reported to a PagerListener.
 */
package app.diary.presenter;

import android.text.TextUtils;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.WelraRexDiaryDateModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.WelraRexDiarySpaceModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.util.DateFormatUtil;
import app.diary.DiaryFiles;
import app.material.MaterialListPresenter;
import app.material.pager.PagerListener;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.user.UserManager;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import org.json.JSONArray;

import rx.Emitter;
import rx.schedulers.Schedulers;

public class WelraRexDiaryPresenter extends MaterialListPresenter {

    public WelraRexModel welraRex;
    /**
     * Decides whether spacer rows go between diaries of the same day and which model type diaries
     * get. It is read when grouping runs, so a change shows only after the next load.
     */
    public boolean spaceEnabled = true;

    public WelraRexDiaryPresenter(LoadCallback callback) {
        super(callback);
    }

    /**
     * 获取手账
     *
     * @param hideType3 是否过滤type=3的手账
     */
    public void loadDiaries(final boolean hideType3) {
        if (welraRex == null) {
            return;
        }

        // A logged-out user triggers no request and no callback, so the list keeps whatever it
        // showed.
        boolean isLoggedIn = UserManager.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            /* 未登录 */
            return;
        }

        /* 如果是本地Book从本地获取 */
        if (welraRex.getWelraRexType() == 3) {
            DiaryFiles.loadDiaryBooks()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<WelraRexDiaryModel>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(List<WelraRexDiaryModel> diaryList) {
                            // An empty local result still reports a load with mItems cleared, so
                            // the list shows empty instead of waiting.
                            if (diaryList == null || diaryList.isEmpty()) {
                                mItems.clear();
                                mCallback.onDataLoaded(-1, true);
                            } else {
                                groupDiariesByDate(diaryList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A read failure is reported as a completed empty load plus a toast
                            // with the exception message, whereas the server path calls
                            // onDataFailed.
                            e.printStackTrace();
                            mItems.clear();
                            mCallback.onDataLoaded(-1, true);
                            ToastUtils2.showToast(e.getMessage());
                        }
                    });

            return;
        }

        addSubscription(ApiClient.getInstance().getWelraRexDiaryList(welraRex.getWelraRexId()).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexDiaryModel>>>() {
            @Override
            public void onNext(BaseResponse<List<WelraRexDiaryModel>> baseResponse) {
                if (baseResponse == null || baseResponse.getData() == null) {
                    mCallback.onDataFailed(-1);
                    return;
                }

                List<WelraRexDiaryModel> todayList = baseResponse.getData();

                /* 过滤type=3的手账 */
                if (hideType3) {
                    // Walking backwards keeps the indices of unvisited entries valid after each
                    // removal. The response's own list is modified.
                    for (int i = todayList.size() - 1; i >= 0; i--) {
                        WelraRexDiaryModel welraRexDiaryModel = todayList.get(i);
                        if (welraRexDiaryModel.getType() == 3) {
                            todayList.remove(welraRexDiaryModel);
                        }
                    }
                }

                groupDiariesByDate(todayList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCallback.onDataFailed(-1);
            }
        }));
    }

    /**
     * Deletes each diary's local files on the io scheduler and emits a built response with status
     * 200 and the diary count, e.g. 3 for three selected diaries. deleteSelected can then handle
     * it like a server reply.
     */
    public final Observable<BaseResponse<Integer>> deleteLocalDiaries(final List<WelraRexDiaryModel> diaryList) {
        return Observable.create(new Action1<Emitter<BaseResponse<Integer>>>() {
            @Override
            public void call(Emitter<BaseResponse<Integer>> emitter) {
                for (WelraRexDiaryModel welraRexDiaryModel : diaryList) {
                    DiaryFiles.deleteDiary(welraRexDiaryModel);
                }

                BaseResponse<Integer> baseResponse = new BaseResponse<>();
                baseResponse.setStatus(200);
                baseResponse.setData(diaryList.size());
                emitter.onNext(baseResponse);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除选中手账
     */
    public void deleteSelected(final PagerListener listener) {
        List<WelraRexDiaryModel> diaryList = getSelectedDiaries();
        if (diaryList == null || diaryList.size() == 0) {
            listener.trackEvent("NONE_SELECTED_DIARY");
            return;
        }

        // With no user id the method returns after the selection check, without notifying the
        // listener.
        if (mUserId == 0) {
            return;
        }

        addSubscription(requestDeleteDiaries(diaryList).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                listener.trackEvent("DELETE_DIARY");
            }
        }).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            // Status 200 sends the deleted count with DELETE_DIARY. Any other status, or an error,
            // reports DELETE_DIARY instead. A null response triggers neither.
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                if (baseResponse != null) {
                    if (baseResponse.getStatus() == 200) {
                        listener.sendEvent("DELETE_DIARY", baseResponse.getData());
                    } else {
                        listener.reportEvent("DELETE_DIARY");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.reportEvent("DELETE_DIARY");
            }
        }));
    }

    /**
     * welraRex must be non-null here. Type 3 deletes locally. Otherwise the ids are sent as one
     * JSON array string, e.g. diaries 11 and 12 become [11,12]. Type 2 uses one endpoint, and
     * every other type uses one that also takes mUserId.
     */
    public final Observable<BaseResponse<Integer>> requestDeleteDiaries(final List<WelraRexDiaryModel> diaryList) {
        if (welraRex.getWelraRexType() == 3) {
            return deleteLocalDiaries(diaryList);
        }

        JSONArray jsonArray = new JSONArray();
        for (WelraRexDiaryModel diary : diaryList) {
            jsonArray.put(diary.getDiaryId());
        }

        if (welraRex.getWelraRexType() == 2) {
            return ApiClient.getInstance().countUnread(jsonArray.toString());
        } else {
            return ApiClient.getInstance().bindThirdParty(mUserId, jsonArray.toString());
        }
    }

    /**
     * 获取已选手账列表
     */
    public List<WelraRexDiaryModel> getSelectedDiaries() {
        List<WelraRexDiaryModel> diaryList = new ArrayList<>();
        // Date headers and spacers are skipped. An empty list, never null, is returned when
        // nothing is selected.
        for (IModel data : mItems) {
            if (data instanceof WelraRexDiaryModel) {
                WelraRexDiaryModel diary = (WelraRexDiaryModel) data;
                if (diary.isSelect()) {
                    diaryList.add(diary);
                }
            }
        }

        return diaryList;
    }

    public final <T extends IModel> void groupDiariesByDate(List<T> items) {
        if (welraRex == null) {
            return;
        }

        mRefreshing = false;
        this.mItems.clear();
        // LinkedHashMap keeps days in the order their first diary appears, so header order follows
        // the input order rather than a sort.
        Map<String, List<WelraRexDiaryModel>> splitList = new LinkedHashMap<>();
        for (IModel data : items) {
            // The cast sits outside the try block, so every item must be a WelraRexDiaryModel or
            // the whole grouping throws.
            WelraRexDiaryModel model = (WelraRexDiaryModel) data;
            model.setWelraRexType(welraRex.getWelraRexType());
            try {
                String sDate = model.getPublishDatetime();
                // The create time replaces the publish time when the publish time is empty or
                // restoreType is 1.
                if (TextUtils.isEmpty(sDate) || model.restoreType == 1) {
                    sDate = model.getCreateDatetime();
                }
                Calendar calendar = DateFormatUtil.parseCalendar(sDate);
                // Calendar months are zero-based, hence the +1. Parts are not zero-padded, so the
                // fifth day of the third month gives a key ending in -3-5. A parse failure drops
                // just that diary through the catch below.
                String key = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                if (splitList.containsKey(key)) {
                    splitList.get(key).add(model);
                } else {
                    List<WelraRexDiaryModel> item = new ArrayList<>();
                    item.add(model);
                    splitList.put(key, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (String key : splitList.keySet()) {
            List<WelraRexDiaryModel> item = splitList.get(key);
            if (item == null) {
                continue;
            }

            WelraRexDiaryDateModel datePickModel = new WelraRexDiaryDateModel();
            datePickModel.setDate(key);
            this.mItems.add(datePickModel);

            // For a day with three diaries and spaces enabled, the rows are header, d1, spacer,
            // d2, spacer, d3. With spaces off they are header, d1, d2, d3. A lone diary is both
            // first and last of its day.
            for (int i = 0; i < item.size(); i++) {
                IModel data = item.get(i);
                if (i == 0) {
                    /* 每天第一个 */
                    ((WelraRexDiaryModel) data).setFirstDiaryOfDay(true);
                }

                if (i == item.size() - 1) {
                    /* 每天最后一个 */
                    ((WelraRexDiaryModel) data).setLastDiaryOfDay(true);
                }

                ((WelraRexDiaryModel) data).setModelType(isSpaceEnabled() ? 23 : 33);
                this.mItems.add(data);

                /* 如果没到数组最后一个说明不是当天末尾 { 加一个空白区域 */
                if (i != item.size() - 1 && isSpaceEnabled()) {
                    this.mItems.add(new WelraRexDiarySpaceModel());
                }
            }
        }

        // Called whatever the parse outcome, so the list shows only the diaries that were grouped.
        mCallback.onDataLoaded(-1, true);
    }

    public void loadBookDiaries() {
        if (welraRex == null) {
            return;
        }


        // Unlike loadDiaries, this path has no login check, no local branch and no type-3 filter.
        addSubscription(ApiClient.getInstance().getSharedDiaryList(welraRex.getWelraRexId()).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexDiaryModel>>>() {
            @Override
            public void onNext(BaseResponse<List<WelraRexDiaryModel>> baseResponse) {
                if (baseResponse == null || baseResponse.getData() == null) {
                    mCallback.onDataFailed(-1);
                    return;
                }

                List<WelraRexDiaryModel> todayList = baseResponse.getData();
                groupDiariesByDate(todayList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCallback.onDataFailed(-1);
            }
        }));
    }

    public void setWelraRex(WelraRexModel welraRex) {
        this.welraRex = welraRex;
    }

    public boolean isSpaceEnabled() {
        return spaceEnabled;
    }

    public void setSpaceEnabled(boolean spaceEnabled) {
        this.spaceEnabled = spaceEnabled;
    }
}
