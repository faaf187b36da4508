/*
 * Loads paged lists of diaries, template materials, topics, diary books and other models from
 * ApiClient and reports them to the one LoaderCallback given at construction. The paged load
 * methods each subscribe through addSubscription from BasePresenter and end in onDataLoaded, with
 * the list, page, page size and the server's total, or in onLoadFailed with the same page and page
 * size, so the callback can tell which page a result belongs to. A null response counts as a
 * failure. Raw JSON can also be fetched by type and parsed with Gson into template or wallpaper
 * lists, reported with -1 for page, page size and total.
 */
package app.material;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.google.gson.Gson;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.presenter.BasePresenter;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MaterialLoader extends BasePresenter {
    /**
     * Receives the results of every load; fixed at construction.
     */
    public final LoaderCallback listener;

    public MaterialLoader(@NotNull LoaderCallback loaderListener) {
        this.listener = loaderListener;
    }

    /**
     * Passes 0 as the third argument to getDiaries; a null response or an error reports
     * onLoadFailed for this page.
     */
    public final void loadDiaryPage(int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getDiaries(page, pageSize, 0).subscribe(new ApiSubscriber<BaseResponse<List<DiaryModel>>>() {
            @Override
            public void onNext(@Nullable BaseResponse<List<DiaryModel>> response) {
                if (response == null) {
                    listener.onLoadFailed(page, pageSize);
                    return;
                }
                listener.onDataLoaded(response.getData(), page, pageSize, response.getTotalNum());
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(page, pageSize);
            }
        }));
    }

    /**
     * Used by loadWelraRexDiaries: a null response becomes onLoadFailed, otherwise getData is
     * passed as is, with getTotalNum, to onDataLoaded.
     */
    public final <T extends IModel> void handleListResponse(BaseResponse<List<T>> baseResponse, int page, int pageSize) {
        if (baseResponse == null) {
            this.listener.onLoadFailed(page, pageSize);
            return;
        }
        this.listener.onDataLoaded(baseResponse.getData(), page, pageSize, baseResponse.getTotalNum());
    }

    /**
     * Templates of one category, page by page; a null response or an error reports failure for
     * that page.
     */
    public final void loadTemplatesByCategory(long categoryId, int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getTemplateMaterials(categoryId, page, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<TemplateMaterialModel>>>() {
            @Override
            public void onNext(@Nullable BaseResponse<List<TemplateMaterialModel>> response) {
                if (response == null) {
                    listener.onLoadFailed(page, pageSize);
                    return;
                }
                listener.onDataLoaded(response.getData(), page, pageSize, response.getTotalNum());
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(page, pageSize);
            }
        }));
    }

    /**
     * A null response goes through onError, so it reaches onLoadFailed by the same path as a
     * network error, including the base onError handling.
     */
    public final void loadUserDiarySorted(long userId, @NotNull String sortType, int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getDiaryList(userId, sortType, page, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<DiaryModel>>>() {
            @Override
            public void onNext(@Nullable BaseResponse<List<DiaryModel>> response) {
                if (response == null) {
                    onError(new NullPointerException());
                    return;
                }
                listener.onDataLoaded(response.getData(), page, pageSize, response.getTotalNum());
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(page, pageSize);
            }
        }));
    }

    /**
     * Topics arrive in a CommonMaterialResponse, whose data field is read directly.
     */
    public final void loadTopics(int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getTopics(page, pageSize).subscribe(new ApiSubscriber<CommonMaterialResponse<TopicModel>>() {
            @Override
            public void onNext(@Nullable CommonMaterialResponse<TopicModel> response) {
                if (response == null) {
                    listener.onLoadFailed(page, pageSize);
                    return;
                }
                listener.onDataLoaded(response.data, page, pageSize, response.getTotalNum());
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(page, pageSize);
            }
        }));
    }

    /**
     * str is the type and str2 the JSON text; the parsed list goes to onDataLoaded with -1 for
     * page, page size and total.
     */
    public final void parseJsonByType(String str, String str2) {
        // The hash only narrows the choice; the equals check in each case decides, so an unknown
        // type, or another string with a matching hash, returns with no callback at all.
        switch (str.hashCode()) {
            case -1321546630:
                if (str.equals("template")) {
                    // The TypeToken subclass keeps the generic type, so Gson builds a BaseResponse
                    // holding a list of template models; malformed JSON makes fromJson throw.
                    Object fromJson = new Gson().fromJson(str2, new TemplateTypeToken().getType());
                    BaseResponse baseResponse = (BaseResponse) fromJson;
                    this.listener.onDataLoaded((List) baseResponse.getData(), -1, -1, -1);
                    return;
                }
                return;
            case 1474694658:
                if (str.equals("wallpaper")) {
                    Object fromJson2 = new Gson().fromJson(str2, new WallpaperTypeToken().getType());
                    BaseResponse baseResponse2 = (BaseResponse) fromJson2;
                    this.listener.onDataLoaded((List) baseResponse2.getData(), -1, -1, -1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Uses handleListResponse and notifyFailed instead of calling the listener inline; the outcome
     * matches the other loaders.
     */
    public final void loadWelraRexDiaries(int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getWelraRexDiaries(page, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexDiaryModel>>>() {
            @Override
            public void onNext(@Nullable BaseResponse<List<WelraRexDiaryModel>> response) {
                handleListResponse(response, page, pageSize);
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                notifyFailed(page, pageSize);
            }
        }));
    }

    public final void notifyFailed(int page, int pageSize) {
        this.listener.onLoadFailed(page, pageSize);
    }

    /**
     * Loads DiaryModelV2 pages; a null response or an error reports failure for that page.
     */
    public final void loadUserDiaryV2(int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getDiaryModels(page, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<DiaryModelV2>>>() {
            @Override
            public void onNext(@Nullable BaseResponse<List<DiaryModelV2>> response) {
                if (response == null) {
                    listener.onLoadFailed(page, pageSize);
                    return;
                }
                listener.onDataLoaded(response.getData(), page, pageSize, response.getTotalNum());
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(page, pageSize);
            }
        }));
    }

    /**
     * Fetches the raw body for the given type and hands its text to parseJsonByType; a null body
     * or a request error reports onLoadFailed(-1, -1).
     */
    public final void loadJsonByType(@NotNull String type) {
        addSubscription(ApiClient.getInstance().deleteFile(type).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(@Nullable ResponseBody responseBody) {
                try {
                    if (responseBody == null) {
                        onError(new NullPointerException());
                        return;
                    }
                    String json = responseBody.string();
                    parseJsonByType(type, json);
                } catch (IOException e) {
                    // An IOException from reading the body leaves onNext unchecked through
                    // sneakyThrow instead of reporting a failure here.
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(-1, -1);
            }

            // 不包装地重新抛出受检异常
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }));
    }

    /**
     * Sorted DiaryModelV2 list for one user; the sortType string goes to the API unchanged.
     */
    public final void loadDiariesV2Sorted(long userId, @NotNull String sortType, int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getDiaryModelsByType(userId, sortType, page, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<DiaryModelV2>>>() {
            @Override
            public void onNext(@Nullable BaseResponse<List<DiaryModelV2>> response) {
                if (response == null) {
                    listener.onLoadFailed(page, pageSize);
                    return;
                }
                listener.onDataLoaded(response.getData(), page, pageSize, response.getTotalNum());
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(page, pageSize);
            }
        }));
    }

    /**
     * Diary books arrive as WelraRexModel lists.
     */
    public final void loadDiaryBooks(int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getDiaryBooks(page, pageSize).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexModel>>>() {
            @Override
            public void onNext(@Nullable BaseResponse<List<WelraRexModel>> response) {
                if (response == null) {
                    listener.onLoadFailed(page, pageSize);
                    return;
                }
                listener.onDataLoaded(response.getData(), page, pageSize, response.getTotalNum());
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                listener.onLoadFailed(page, pageSize);
            }
        }));
    }

    /**
     * page and pageSize echo the request, while parsed JSON uses -1 for page, pageSize and total.
     */
    public interface LoaderCallback {
        <T extends IModel> void onDataLoaded(@Nullable List<? extends T> models, int page, int pageSize, int total);

        void onLoadFailed(int page, int pageSize);
    }
}
