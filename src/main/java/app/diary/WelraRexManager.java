/*
 * Process-wide store of the signed-in user's diary books, with three built-in local books kept
 * separately. loadBooks replaces userBooks from the server and notifies every WelraRexListener
 * with the caller's useLocalData code and bundle. saveWelraRex and deleteWelraRex call the API,
 * then reload or trim the list and notify the listeners. Each kind of request has one Subscription
 * slot, and each cancel method unsubscribes a live request before clearing its slot.
 */
package app.diary;

import android.os.Bundle;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;

import app.report.Analytics;
import app.material.pager.PagerListener;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.user.UserManager;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.StoragePaths;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import rx.Emitter;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelraRexManager {
    /**
     * Built once in the static block; getDefaultBooks returns this same mutable list.
     */
    public static List<WelraRexModel> defaultBooks = new ArrayList<>();

    //系统默认的三本
    static {
        // Reading titles here needs BaseApplication.getInstance() to be usable when the class
        // first loads. Ids and types run 0, 1, 2 for draft, save and secret, and isLocalBook makes
        // filterBooks leave these books out.
        WelraRexModel defaultBook1 = new WelraRexModel();
        defaultBook1.setWelraRexTitle(BaseApplication.getInstance().getString(R.string.diary_book_draft));
        defaultBook1.setIsSystem(1);
        defaultBook1.setWelraRexId(0);
        defaultBook1.setWelraRexType(0);
        defaultBook1.setLocalWelraRexCoverId(R.drawable.cover_draft);
        defaultBook1.isLocalBook = true;

        WelraRexModel defaultBook2 = new WelraRexModel();
        defaultBook2.setLocalWelraRexCoverId(R.drawable.cover_save);
        defaultBook2.setIsSystem(1);
        defaultBook2.setWelraRexTitle(BaseApplication.getInstance().getString(R.string.diary_book_save));
        defaultBook2.setWelraRexId(1);
        defaultBook2.setWelraRexType(1);
        defaultBook2.isLocalBook = true;

        WelraRexModel defaultBook3 = new WelraRexModel();
        defaultBook3.setLocalWelraRexCoverId(R.drawable.cover_secret);
        defaultBook3.setIsSystem(1);
        defaultBook3.setWelraRexTitle(BaseApplication.getInstance().getString(R.string.diary_book_secret));
        defaultBook3.setWelraRexId(2);
        defaultBook3.setWelraRexType(2);
        defaultBook3.isLocalBook = true;

        defaultBooks.add(defaultBook1);
        defaultBooks.add(defaultBook2);
        defaultBooks.add(defaultBook3);
    }

    /**
     * Holder's static field creates the single instance on first use, through class
     * initialization.
     */
    public static WelraRexManager getInstance() {
        return Holder.getInstance();
    }

    public void addListener(WelraRexListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Unsubscribes only a request that is still live, then always drops the reference.
     */
    public void cancelDeleteRequest() {
        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed()) {
            deleteSubscription.unsubscribe();
        }
        deleteSubscription = null;
    }

    public void cancelLoadRequest() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
    }

    public void cancelSaveRequest() {
        if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
            saveSubscription.unsubscribe();
        }
        saveSubscription = null;
    }

    public final void cancelAllRequests() {
        cancelSaveRequest();
        cancelDeleteRequest();
        cancelLoadRequest();
    }

    /**
     * Does nothing when no user is signed in, and cancels any earlier delete first. listener gets
     * trackEvent on subscribe, sendEvent on success and reportEvent on failure or error, each
     * tagged "DELETE_DIARY_BOOK".
     */
    public void deleteWelraRex(final long welraRexId, final PagerListener listener) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        cancelDeleteRequest();

        deleteSubscription = ApiClient.getInstance().deleteComment(userInfo.getId(), welraRexId).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                listener.trackEvent("DELETE_DIARY_BOOK");
            }
        }).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                // Success means the body's "status" field reads 200; a null body, another status,
                // or a JSON or read error leaves result false.
                boolean result = false;
                if (responseBody != null) {
                    try {
                        String response = responseBody.string();
                        JSONObject jsonObject = new JSONObject(response);
                        int status = Integer.parseInt(jsonObject.optString("status"));
                        if (status == 200) {
                            result = true;
                        }
                    } catch (JSONException e) {
                        result = false;
                        e.printStackTrace();
                    } catch (IOException e) {
                        result = false;
                        e.printStackTrace();
                    }
                }

                if (result) {
                    // Removes only the first book with a matching id, then notifies the listeners
                    // with code 1 and no bundle.
                    for (int i = 0; i < userBooks.size(); i++) {
                        WelraRexModel item = userBooks.get(i);
                        if (welraRexId == item.getWelraRexId()) {
                            userBooks.remove(i);
                            break;
                        }
                    }
                    listener.sendEvent("DELETE_DIARY_BOOK");
                    for (WelraRexListener welraRexListener : listeners) {
                        welraRexListener.onDiaryBooksChanged(1, null);
                    }
                } else {
                    listener.reportEvent("DELETE_DIARY_BOOK");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.reportEvent("DELETE_DIARY_BOOK");
            }
        });
    }

    /**
     * 获取系统自带的三个日志本数据
     */
    public List<WelraRexModel> getDefaultBooks() {
        return defaultBooks;
    }

    public List<WelraRexModel> getAllBooks() {
        return filterBooks(false, false);
    }

    /**
     * Builds a new list from userBooks and always skips local books. isIgnoreDefault drops type 2
     * and isIgnorePublic drops type 3. For example, types [0,2,3] with (true,false) give [0,3].
     */
    public List<WelraRexModel> filterBooks(boolean isIgnoreDefault, boolean isIgnorePublic) {
        List<WelraRexModel> diaryBooks = new ArrayList<>();
        for (WelraRexModel item : userBooks) {
            if (item.isLocalBook) {
                continue;
            }

            if (isIgnoreDefault && item.getWelraRexType() == 2) {
                continue;
            }

            if (isIgnorePublic && item.getWelraRexType() == 3) {
                continue;
            }

            diaryBooks.add(item);
        }

        return diaryBooks;
    }

    /**
     * Unlike clear, this keeps the loaded books but drops every listener.
     */
    public void reset() {
        clearListeners();
        cancelAllRequests();
    }

    public void refreshBooks() {
        loadBooks(1, null);
    }

    public void refresh(int useLocalData, Bundle passdata) {
        loadBooks(useLocalData, passdata);
    }

    /**
     * 注销帐号: 清空我的日记本
     */
    public void clear() {
        cancelAllRequests();
        userBooks.clear();
    }

    /**
     * Cancels any earlier load first. When signed in, it fetches the list with up to 5 retries; a
     * non-null response replaces userBooks, attaching the current user to each book. A null
     * response leaves both the list and the listeners untouched. When signed out, it clears the
     * list and notifies at once. useLocalData and passdata reach the listeners unchanged.
     */
    public void loadBooks(final int useLocalData, final Bundle passdata) {
        cancelLoadRequest();
        if (UserManager.getInstance().isLogin()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            loadSubscription = ApiClient.getInstance().getWelraRexList(userInfo.getId()).retry(5L).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexModel>>>() {

                @Override
                public void onNext(BaseResponse<List<WelraRexModel>> baseResponse) {
                    if (baseResponse == null || baseResponse.getData() == null) {
                        return;
                    }
                    userBooks.clear();
                    for (WelraRexModel item : baseResponse.getData()) {
                        item.setUser(UserManager.getInstance().getUserInfo());
                        userBooks.add(item);
                    }
                    for (WelraRexListener listener : listeners) {
                        listener.onDiaryBooksChanged(useLocalData, passdata);
                    }
                }
            });
        } else {
            userBooks.clear();
            for (WelraRexListener listener : listeners) {
                listener.onDiaryBooksChanged(useLocalData, passdata);
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(WelraRexListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * On a new thread, sets the cover file id and, if there is a custom cover bitmap, saves it to
     * the cover path and records that path on the book. Then, on the main thread, it sends the
     * book with updateWelraRex. On success it reloads books with code 2 for a new book (id 0) or 1
     * for an edit, and passes the title under "EXTRA_DIARY_BOOK_NAME".
     */
    public void saveWelraRex(final WelraRexModel welraRex, final WelraRexCoverModel cover, final PagerListener listener) {
        cancelSaveRequest();
        listener.trackEvent("SAVE_DIARY_BOOK");

        Observable.create(new Action1<Emitter<WelraRexModel>>() {
            @Override
            public void call(Emitter<WelraRexModel> welraRexModelEmitter) {
                // 设置封面id
                welraRex.setWelraRexCoverFileId(cover.getFileId());
                if (cover.getCustomizeCover() != null) {
                    // 如果有自定义封面
                    BitmapUtils.saveBitmap(cover.getCustomizeCover(), StoragePaths.getCoverPath(), false, 90);
                    welraRex.setLocalCoverPath(StoragePaths.getCoverPath());
                }

                welraRexModelEmitter.onNext(welraRex);
                welraRexModelEmitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
            @Override
            public void call() {

            }
        }).flatMap(new Func1<WelraRexModel, Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call(WelraRexModel welraRexModel) {
                return ApiClient.getInstance().updateWelraRex(welraRexModel);
            }
        }).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                listener.sendEvent("SAVE_DIARY_BOOK");
                long newWelraRexId = welraRex.getWelraRexId();
                Bundle data = new Bundle();
                data.putString("EXTRA_DIARY_BOOK_NAME", welraRex.getWelraRexTitle());
                // For a new book, analytics gets whether its type is 0.
                if (welraRex.getWelraRexId() == 0) {
                    Analytics.logNewBookType(welraRex.getWelraRexType() == 0);
                }
                loadBooks(newWelraRexId == 0 ? 2 : 1, data);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The saved cover file is deleted only on normal completion; after an error it
                // stays on disk.
                FileUtils.deleteRecursively(StoragePaths.getCoverPath());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.reportEvent("SAVE_DIARY_BOOK");
            }
        });
    }

    public interface WelraRexListener {
        void onDiaryBooksChanged(int useLocalData, Bundle data);
    }

    /**
     * Registered listeners in insertion order; addListener keeps them unique.
     */
    private List<WelraRexListener> listeners = new ArrayList<>();
    /**
     * Books from the last successful load, created in the constructor so it is never null.
     */
    private List<WelraRexModel> userBooks;
    public Subscription saveSubscription;
    public Subscription deleteSubscription;
    public Subscription loadSubscription;

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private WelraRexManager() {
        if (userBooks == null) {
            userBooks = new ArrayList<>();
        }
    }

    public static class Holder {
        public static final WelraRexManager INSTANCE = new WelraRexManager();

        public static WelraRexManager getInstance() {
            return INSTANCE;
        }
    }
}
