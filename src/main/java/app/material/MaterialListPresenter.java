/*
 * Loads material lists (wallpapers, templates, sticker groups, frames, topics, music and more)
 * from the API or a local cache into one shared item list, then reports through a callback whether
 * loading worked and whether more pages remain. Each load method subscribes to an ApiClient call
 * and registers the subscription, so destroy or unsubscribe can cancel it. Responses go through
 * the handle methods, which use loadType (-1 for a single complete load, 1 for the first page, and
 * any other page number for later pages) to decide whether to clear mItems first. Raw JSON
 * responses are sent by parseByType to a type-specific Gson parser before reaching the same
 * handlers.
 */
package app.material;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.apiModel.StickyApiResponse;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperTypeModel;
import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TemplateCategoryModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.MaterialCache;
import app.common.ModelUtils;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.user.UserManager;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MaterialListPresenter
{
    /**
     * Receives results on whatever thread the subscriber delivers on; loadType echoes the value
     * passed to the handler (-1 or the page number), and noneData true means no further pages
     * should be requested.
     */
    public interface LoadCallback
    {
        void onDataLoaded(int loadType, boolean noneData);
        void onDataFailed(int loadType);
    }

    /**
     * Created lazily by addSubscription, so it stays null until the first request is made.
     */
    public CompositeSubscription mSubscriptions;
    /**
     * Shared result list: first-page, refresh and single-shot loads replace its contents, and
     * later pages append to it.
     */
    public List<IModel> mItems;
    public LoadCallback mCallback;
    /**
     * When true, the next successful response clears the list whatever its page number; the
     * handlers reset it to false only on success, so a failed refresh leaves it set.
     */
    public boolean mRefreshing;

    /**
     * Read once from the current user at construction and stays 0 if nobody is logged in; it does
     * not follow later logins.
     */
    public long mUserId;

    public MaterialListPresenter(LoadCallback callback)
    {
        mUserId = 0;
        mItems = new ArrayList<>();
        mCallback = callback;

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null)
        {
            mUserId = userInfo.getId();
        }
    }

    public void setRefreshing(boolean refreshing)
    {
        mRefreshing = refreshing;
    }

    public void addSubscription(Subscription subscription)
    {
        if (mSubscriptions == null)
        {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    /**
     * clear() cancels all registered requests but keeps the composite usable, so the presenter can
     * start new loads afterward.
     */
    public void unsubscribe()
    {
        if (mSubscriptions != null && mSubscriptions.hasSubscriptions())
        {
            mSubscriptions.clear();
        }
    }

    public List<IModel> getItems()
    {
        return mItems;
    }

    /**
     * A list response with no paging is treated as a complete single-shot load (loadType -1): the
     * list is replaced and noneData is always true.
     */
    public <T extends IModel> void handleListResponse(BaseResponse<List<T>> response)
    {
        handlePagedListResponse(response, -1);
    }

    public <T extends IModel> void handlePagedListResponse(BaseResponse<List<T>> response, int loadType)
    {
        // A null or unsuccessful response leaves mItems untouched and only reports failure.
        if (response == null || !response.isSucceed())
        {
            mCallback.onDataFailed(loadType);
            return;
        }

        // Page 1, a single-shot load, or a pending refresh starts from an empty list; any other
        // page appends.
        if (mRefreshing || loadType == 1 || loadType == -1)
        {
            mItems.clear();
        }

        if (response.getData() != null)
        {
            mItems.addAll(response.getData());
        }

        // Paging ends when the accumulated count reaches the server total. Example: totalNum 25,
        // page 1 brings 10 items (10 ≠ 25, more to come); after page 3 adds the last 5 the count
        // is 25, so noneData becomes true.
        boolean noneData = mItems.size() == response.getTotalNum() || response.getTotalNum() == 0 || loadType == -1;
        mRefreshing = false;
        mCallback.onDataLoaded(loadType, noneData);
    }

    public <T extends IModel> void handleMaterialResponse(CommonMaterialResponse<T> response)
    {
        handlePagedMaterialResponse(response, -1);
    }

    /**
     * Same flow as handlePagedListResponse, but for the response shape that carries its items in
     * getResult() instead of getData().
     */
    public <T extends IModel> void handlePagedMaterialResponse(CommonMaterialResponse<T> response, int loadType)
    {
        if (response == null || !response.isSucceed())
        {
            mCallback.onDataFailed(loadType);
            return;
        }

        if (mRefreshing || loadType == 1 || loadType == -1)
        {
            mItems.clear();
        }

        if (response.getResult() != null)
        {
            mItems.addAll(response.getResult());
        }

        boolean noneData = mItems.size() == response.getTotalNum() || response.getTotalNum() == 0 || loadType == -1;
        mRefreshing = false;
        mCallback.onDataLoaded(loadType, noneData);
    }

    public void notifyDefaultFailure()
    {
        notifyFailure(-1);
    }

    public void notifyFailure(int loadType)
    {
        mCallback.onDataFailed(loadType);
    }

    public boolean isRefreshing()
    {
        return mRefreshing;
    }

    /**
     * The page number doubles as loadType, so page 1 replaces the list and later pages append to
     * it.
     */
    public void loadWallpapers(long typeId, int page, int size)
    {
        addSubscription(ApiClient.getInstance().getWallpapers(typeId, page, size).subscribe(new ApiSubscriber<CommonMaterialResponse<WallpaperMaterialModel>>()
        {
            @Override
            public void onNext(CommonMaterialResponse<WallpaperMaterialModel> materialResponse)
            {
                handlePagedMaterialResponse(materialResponse, page);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyFailure(page);
            }
        }));
    }

    public void loadWallpaperTypes()
    {
        addSubscription(ApiClient.getInstance().getWallpaperTypes().subscribe(new ApiSubscriber<CommonMaterialResponse<WallpaperTypeModel>>()
        {
            @Override
            public void onNext(CommonMaterialResponse<WallpaperTypeModel> materialResponse)
            {
                handleMaterialResponse(materialResponse);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }

    /**
     * Fetches one whole list in a single call, so the result always replaces mItems and reports no
     * more data.
     */
    public void loadDiaryBooks(long typeId)
    {
        addSubscription(ApiClient.getInstance().getWelraRexChapters(typeId).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexModel>>>()
        {
            @Override
            public void onNext(BaseResponse<List<WelraRexModel>> baseResponse)
            {
                handleListResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }

    public void loadDiaryCovers(long chapterId)
    {
        addSubscription(ApiClient.getInstance().getWelraRexCovers(chapterId).subscribe(new ApiSubscriber<BaseResponse<List<WelraRexCoverModel>>>() {
            @Override
            public void onNext(BaseResponse<List<WelraRexCoverModel>> baseResponse) {
                handleListResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }

    public void loadBgms()
    {
        addSubscription(ApiClient.getInstance().getBgms().subscribe(new ApiSubscriber<BaseResponse<List<BgmModel>>>()
        {
            @Override
            public void onNext(BaseResponse<List<BgmModel>> baseResponse)
            {
                handleListResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyFailure(-1);
            }
        }));
    }

    public void loadShapes()
    {
        addSubscription(ApiClient.getInstance().getShapes().subscribe(new ApiSubscriber<BaseResponse<List<ShapeModel>>>()
        {
            @Override
            public void onNext(BaseResponse<List<ShapeModel>> baseResponse)
            {
                handleListResponse(baseResponse);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }

    public void loadFrames(String frameKind, int page, int size)
    {
        addSubscription(ApiClient.getInstance().getFrames(frameKind, page, size).subscribe(new ApiSubscriber<BaseResponse<List<FrameModel>>>() {
            @Override
            public void onNext(BaseResponse<List<FrameModel>> listResponseBody) {
                handlePagedListResponse(listResponseBody, page);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyFailure(page);
            }
        }));
    }

    /**
     * A parsed page is handled with its page number, but a network error is reported with loadType
     * -1 through notifyDefaultFailure.
     */
    public void loadTopics(int page, int size)
    {
        addSubscription(ApiClient.getInstance().getTopics(page, size).subscribe(new ApiSubscriber<CommonMaterialResponse<TopicModel>>()
        {
            @Override
            public void onNext(CommonMaterialResponse<TopicModel> response)
            {
                handlePagedMaterialResponse(response, page);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }

    /**
     * The two "mine" group types request the plain "stickyGroup" endpoint, but the original type
     * is kept for parsing so parseByType picks the mine-specific parser. The whole result is
     * treated as a single-shot load (-1).
     */
    public void loadStickyGroupsByType(final String stickyGroupType)
    {
        String urlType = stickyGroupType;
        if ("STICKYGROUP_MINE".equals(stickyGroupType) || "STICKYGROUP_MINE_INNER".equals(stickyGroupType))
        {
            urlType = "stickyGroup";
        }
        addSubscription(ApiClient.getInstance().deleteFile(urlType).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                try
                {
                    // string() reads the whole body; a read failure is reported as a failed
                    // single-shot load.
                    String jsonStr = responseBody.string();
                    parseByType(stickyGroupType, -1, jsonStr);
                } catch (IOException e)
                {
                    e.printStackTrace();
                    mCallback.onDataFailed(-1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCallback.onDataFailed(-1);
            }
        }));
    }

    /**
     * Parses raw JSON into sticker groups. On a list-resetting load it puts a synthetic
     * frequently-used group at the front, but only if the frequently-used sticker cache is
     * non-empty.
     */
    public final void parseStickyGroupsWithDefault(int loadType, String jsonStr)
    {
        Type type = new TypeToken<BaseResponse<List<StickyGroupModel>>>(){}.getType();
        BaseResponse<List<StickyGroupModel>> response = new Gson().fromJson(jsonStr, type);

        // 添加常用贴纸
        if (!MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getModels().isEmpty() &&
                (mRefreshing || loadType == -1 || loadType == 1) &&
                response != null && response.isSucceed() && response.getData() != null)
        {
            List<StickyGroupModel> groupList = response.getData();
            StickyGroupModel commonGroup = new StickyGroupModel();
            commonGroup.setThumbRes(2131231855);
            commonGroup.setLocalType(3);
            // Group id -1 matches the partId that loadLocalMaterials uses to serve the
            // frequently-used sticker cache.
            commonGroup.setStickyGroupId(-1L);
            commonGroup.setStickyGroupDesc("常用的");
            // Inserted at index 0 before handlePagedListResponse copies the data, so it becomes
            // the first item after the clear.
            groupList.add(0, commonGroup);
        }

        handlePagedListResponse(response, loadType);
    }

    public final void parseStickyGroups(int loadType, String jsonStr)
    {
        Type type = new TypeToken<BaseResponse<List<StickyGroupModel>>>(){}.getType();
        BaseResponse<List<StickyGroupModel>> response = new Gson().fromJson(jsonStr, type);
        handlePagedListResponse(response, loadType);
    }

    /**
     * Like parseStickyGroupsWithDefault, but also drops VIP-only groups the user cannot use; this
     * filtering runs only under the same condition as the frequently-used insertion.
     */
    public final void parseMineStickyGroups(int loadType, String jsonStr)
    {
        Type type = new TypeToken<BaseResponse<List<StickyGroupModel>>>(){}.getType();
        BaseResponse<List<StickyGroupModel>> response = new Gson().fromJson(jsonStr, type);

        // 添加常用贴纸
        if (!MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getModels().isEmpty() &&
                (mRefreshing || loadType == -1 || loadType == 1) &&
                response != null && response.isSucceed() && response.getData() != null)
        {
                List<StickyGroupModel> groupList = response.getData();
            // 移除未解锁的VIP贴纸组
            for (int i = 0; i < groupList.size(); i++) {
                StickyGroupModel model = groupList.get(i);
                // A group is kept if it needs no VIP, if the user is VIP, or if ModelUtils reports
                // it unlocked without ads.
                if (model.getNeedVip() == 1 && !UserManager.getInstance().isVip() && !ModelUtils.isAdFreeUnlocked(model)) {
                    groupList.remove(model);
                    // Stepping back after remove makes the loop look again at the element that
                    // moved into slot i, so consecutive locked groups are all removed.
                    i--;
                }
            }
            StickyGroupModel commonGroup = new StickyGroupModel();
            commonGroup.setThumbRes(2131231855);
            commonGroup.setLocalType(3);
            commonGroup.setStickyGroupId(-1L);
            commonGroup.setStickyGroupDesc("常用的");
            groupList.add(0, commonGroup);
        }

        handlePagedListResponse(response, loadType);
    }

    public final void parseTemplates(int loadType, String jsonStr)
    {
        Type type = new TypeToken<BaseResponse<List<TemplateMaterialModel>>>(){}.getType();
        BaseResponse<List<TemplateMaterialModel>> response = new Gson().fromJson(jsonStr, type);
        handlePagedListResponse(response, loadType);
    }

    public final void parseWallpapers(int loadType, String jsonStr)
    {
        Type type = new TypeToken<BaseResponse<List<WallpaperMaterialModel>>>(){}.getType();
        BaseResponse<List<WallpaperMaterialModel>> response = new Gson().fromJson(jsonStr, type);
        handlePagedListResponse(response, loadType);
    }

    /**
     * Appends the stickers of one group without clearing mItems and always reports a complete load
     * (noneData true).
     */
    public void loadStickyGroupById(long stickyGroupId)
    {
        addSubscription(ApiClient.getInstance().getStickyById(stickyGroupId).subscribe(new ApiSubscriber<StickyApiResponse>() {
            @Override
            public void onNext(StickyApiResponse response) {
                if (response != null && response.isSucceed()) {
                    if(response.getResult() != null){
                        for(StickyMaterialModel model : response.getResult()){
                            // Each sticker takes its VIP and ad-free flags from the group object
                            // in getData(), not from its own fields.
                            model.setNeedVip(response.getData().getNeedVip());
                            model.setIsInAdFree(response.getData().getIsInAdFree());
                            mItems.add(model);
                        }
                    }
                    mCallback.onDataLoaded(-1, true);
                } else {
                    mCallback.onDataFailed(-1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mCallback.onDataFailed(-1);
            }
        }));
    }

    public void loadTemplates(long typeId, int page, int size)
    {
        addSubscription(ApiClient.getInstance().getTemplateMaterials(typeId, page, size).subscribe(new ApiSubscriber<BaseResponse<List<TemplateMaterialModel>>>() {
            @Override
            public void onNext(BaseResponse<List<TemplateMaterialModel>> response) {
                handlePagedListResponse(response, page);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyFailure(page);
            }
        }));
    }

    public void loadTemplateCategories()
    {
        addSubscription(ApiClient.getInstance().getTemplateCategories(1)
                .subscribe(new ApiSubscriber<CommonMaterialResponse<TemplateCategoryModel>>()
        {
            @Override
            public void onNext(CommonMaterialResponse<TemplateCategoryModel> response)
            {
                handleMaterialResponse(response);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                notifyDefaultFailure();
            }
        }));
    }

    /**
     * Serves a list from the local cache with no network call and always replaces mItems. -1
     * selects frequently-used stickers and -2 selects recently used paints, matching the synthetic
     * group and type ids inserted elsewhere.
     */
    public void loadLocalMaterials(long partId)
    {
        // -1: 常用贴纸, -2: 最近使用画笔
        List<? extends IModel> models = null;
        if (partId == -1L)
        {
            models = MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getModels();
        } else if (partId == -2L) {
            models = MaterialCache.getInstance("KEY_COMMON_PAINT_ID").getModels();
        }

        mItems.clear();
        mItems.addAll(models);
        mCallback.onDataLoaded(-1, true);
    }

    public void destroy()
    {
        unsubscribe();
    }

    /**
     * Any type not listed falls into default, where nothing is parsed and no callback is called.
     */
    public void parseByType(String type, int loadType, String jsonStr)
    {
        switch (type)
        {
            case "wallpaper":
                parseWallpapers(loadType, jsonStr);
                break;
            case "template":
                parseTemplates(loadType, jsonStr);
                break;
            case "stickyGroup":
                parseStickyGroupsWithDefault(loadType, jsonStr);
                break;
            case "STICKYGROUP_MINE":
                parseMineStickyGroups(loadType, jsonStr);
                break;
            case "STICKYGROUP_MINE_INNER":
                parseStickyGroups(loadType, jsonStr);
                break;
            default:
                break;
        }
    }
}
