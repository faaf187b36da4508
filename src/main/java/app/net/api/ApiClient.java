/*
 * Wraps the app's backend calls in RxJava Observables built on three OkHttp/Retrofit stacks. The
 * main stack's AuthInterceptor refuses to send while nobody is logged in. The common stack needs
 * no login, and the update stack points at the upgrade base URL. The constructor builds clients
 * before service proxies, and getInstance hands out one shared ApiClient until resetInstance
 * clears it. Most public methods forward their arguments to one ApiService method and compose
 * ioMainTransformer, so the request runs on the io scheduler and results arrive on the Android
 * main thread. Upload, download and order methods also build multipart bodies, derive per-call
 * clients or sign parameters with MD5.
 */
package app.net.api;

import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.BaseResultModel;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.apiModel.SearchDiaryResponse;
import com.elrebex.m_model.apiModel.StickyApiResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperTypeModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceCategoryModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.BindMessageModel;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.DiaryMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.LoginUserInfo;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.PushConfigModel;
import com.elrebex.m_model.model.PushMessageModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.ShareUrlModel;
import com.elrebex.m_model.model.TemplateCategoryModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UnreadPushCountModel;
import com.elrebex.m_model.model.UploadDiaryModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.pay.AliOrderResultModel;
import com.elrebex.m_model.pay.PayStatusModel;
import com.elrebex.m_model.pay.WxOrderResultModel;
import com.elrebex.note.exception.WithoutLoginException;
import com.elrebex.note.lock.com.yy.only.base.model.LockInfoModel;
import com.elrebex.note.model.AppUpdateModel;
import com.elrebex.note.model.BaseResponseAppUpdate;
import com.elrebex.note.model.DynamicModel;
import com.elrebex.note.model.InviteUserInfo;
import com.elrebex.note.model.StatusModel;
import com.elrebex.note.model.UserCoinInfo;
import com.elrebex.note.model.VipPriceModel;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskProgressModel;
import com.elrebex.note.model.WelfareTaskStateModel;
import com.google.gson.Gson;

import app.util.ChannelUtils;
import app.util.DeviceUtils;
import app.util.Md5Utils;
import app.util.ToastUtils2;
import app.common.ModelUtils;
import app.common.UrlBuilder;

import app.prefs.Preferences;
import app.progress.UploadProgressRegistry;
import app.report.Analytics;
import app.user.UserManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Query;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds the three client stacks in public mutable fields; callers can reach mainService,
 * commonService and updateService directly or through the getters, and the alias methods near the
 * end forward to the same service calls as the earlier methods.
 */
public class ApiClient {

    // appended to the order parameters before the MD5 signature is computed
    private static final String GOOD_ORDER_SUFFIX = "<SIGN_SALT>";

    /**
     * Proxy over mainRetrofit, whose client carries AuthInterceptor(true); each call made through
     * it fails with WithoutLoginException before reaching the network while UserManager reports no
     * login.
     */
    public ApiService mainService;
    /**
     * Proxy over commonRetrofit, which shares the API base URL with the main stack but whose
     * interceptor never checks login; login, registration, feedback and public lists go through
     * it.
     */
    public ApiService commonService;
    /**
     * Proxy over updateRetrofit, the only stack whose base URL comes from
     * UrlBuilder.getApiUpgradeUrl; only checkAppUpdate and checkUpdateByType use it.
     */
    public ApiService updateService;

    /**
     * Created lazily by getInstance; public and non-final, so resetInstance or any other code can
     * replace it.
     */
    public static ApiClient sInstance;

    /**
     * Kept after initClients so uploadDiary can derive a Retrofit with the same base URL and
     * converters but a different client.
     */
    public Retrofit mainRetrofit;
    /**
     * Source for the per-call Retrofit that downloadFile derives with its own download client.
     */
    public Retrofit commonRetrofit;
    public Retrofit updateRetrofit;

    /**
     * Base for the per-upload client in uploadDiary, which keeps its interceptor and adds longer
     * timeouts and a progress hook.
     */
    public OkHttpClient mainClient;
    /**
     * Base for the per-download client in downloadFile, so downloads carry the usual headers but
     * need no login.
     */
    public OkHttpClient commonClient;
    public OkHttpClient updateClient;

    /**
     * Filled lazily by AuthInterceptor on the first request and reused afterwards by all three
     * clients, since every interceptor belongs to this outer instance.
     */
    public String userAgent;
    /**
     * Cached the same way as userAgent and sent as the ua header; checkAppUpdate,
     * checkUpdateByType and getUserProfile ask DeviceUtils again instead of reading this field.
     */
    public String deviceId;

    /**
     * Clients must be built before services, because initServices creates a proxy only for a
     * Retrofit that already exists.
     */
    public ApiClient () {
        initClients();
        initServices();
    }

    //初始化Client
    public final void initClients(){
        // Returns early only when all three Retrofit instances exist; if any one is missing, all
        // three clients and Retrofits are rebuilt and replace those already held.
        if(mainRetrofit != null && commonRetrofit != null && updateRetrofit != null){
            return;
        }

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if(!TextUtils.isEmpty(message)){
                    if(message.contains("http/1.1")){
                        String resultstr = message.replace("-->", "接口");
                        resultstr = resultstr.replace("http/1.1", "");
                        ToastUtils2.logInfo(resultstr);
                    }
                    if(message.contains("{") || message.contains("}")){
                        ToastUtils2.logJson(message);
                    }
                }
            }
        };
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The three builders get identical timeouts and retry settings and differ only in the
        // login flag of their AuthInterceptor and, for the update stack, the base URL.
        OkHttpClient.Builder mainClientBuilder = new OkHttpClient.Builder();
        OkHttpClient.Builder commonClientBuilder = new OkHttpClient.Builder();//其它连接
        OkHttpClient.Builder updateClientBuilder = new OkHttpClient.Builder();//版本更新的连接

        //自动重连
        mainClientBuilder.retryOnConnectionFailure(true);
        // Thirty-second connect, read and write limits; uploadDiary raises read and write to 600
        // seconds on its own derived client only.
        mainClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        mainClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        mainClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Login is enforced only on this client: with the flag true, the interceptor throws
        // WithoutLoginException before the request is sent.
        mainClientBuilder.addInterceptor(new AuthInterceptor(true)); // 加token的拦截器
        mainClient = mainClientBuilder.build();

        commonClientBuilder.retryOnConnectionFailure(true);
        commonClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        commonClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        commonClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Passing false skips the login check but still attaches the token header, which is empty
        // while nobody is logged in.
        commonClientBuilder.addInterceptor(new AuthInterceptor(false));
        commonClient = commonClientBuilder.build();

        updateClientBuilder.retryOnConnectionFailure(true);
        updateClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        updateClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        updateClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Upgrade requests get the same header set as the other two clients.
        updateClientBuilder.addInterceptor(new AuthInterceptor(false));
        updateClient = updateClientBuilder.build();

        // Read once per initClients call, so a changed base URL reaches requests only after the
        // clients are rebuilt, for example after resetInstance followed by getInstance.
        String apiBaseUrl = UrlBuilder.getApiBaseUrl();

        Retrofit.Builder mainRetrofitBuilder = new Retrofit.Builder();
        mainRetrofitBuilder.baseUrl(apiBaseUrl);
        mainRetrofitBuilder.client(mainClient);
        // Gson maps JSON bodies onto the declared model types, and the RxJava adapter turns each
        // ApiService method into an Observable that runs the HTTP call synchronously when
        // subscribed.
        mainRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        mainRetrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        mainRetrofit = mainRetrofitBuilder.build();

        Retrofit.Builder commonRetrofitBuilder = new Retrofit.Builder();
        commonRetrofitBuilder.baseUrl(apiBaseUrl);
        commonRetrofitBuilder.client(commonClient);
        commonRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        commonRetrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        commonRetrofit = commonRetrofitBuilder.build();

        Retrofit.Builder updateRetrofitBuilder = new Retrofit.Builder();
        // Only this stack resolves its relative paths against the upgrade host rather than the API
        // host.
        updateRetrofitBuilder.baseUrl(UrlBuilder.getApiUpgradeUrl());
        updateRetrofitBuilder.client(updateClient);
        updateRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        updateRetrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        updateRetrofit = updateRetrofitBuilder.build();
    }

    //初始化服务
    public final void initServices(){
        // Each proxy is created only if its Retrofit exists, so a service field stays null when
        // the matching Retrofit was never built.
        if(mainRetrofit != null){
            mainService = mainRetrofit.create(ApiService.class);
        }
        if(commonRetrofit != null){
            commonService = commonRetrofit.create(ApiService.class);
        }
        if(updateRetrofit != null){
            updateService = updateRetrofit.create(ApiService.class);
        }
    }

    //重置实例
    public void resetInstance(){
        // Drops only the static reference; the old ApiClient and any services already handed out
        // keep working, and the next getInstance builds fresh clients and reads the base URLs
        // again.
        sInstance = null;
    }

    public ApiService getMainService() {
        return mainService;
    }

    public ApiService getCommonService() {
        return commonService;
    }

    public ApiService getUpdateService() {
        return updateService;
    }

    /**
     * Double-checked locking: the outer test skips the lock once an instance exists, and the inner
     * test stops two threads that both saw null from each constructing a client.
     */
    public static ApiClient getInstance(){
        if(sInstance == null){
            synchronized(ApiClient.class){
                if(sInstance == null){
                    sInstance = new ApiClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a raw-typed transformer that subscribes upstream on Schedulers.io, where the
     * synchronous Retrofit call runs, and delivers emissions on the Android main thread; a new
     * transformer object is made on every call.
     */
    public static Observable.Transformer ioMainTransformer(){
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Goes through the common service, so the recommended books load without a login.
     */
    public Observable<BaseResponse<List<WelraRexModel>>> getDiaryBooks(int pageIndex, int pageSize){
        return commonService.getRecommendDiaryBooks(pageIndex, pageSize)
                .compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<BannerModel>>> getBanners(){
        return commonService.getBannerList().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<StickyGroupModel>>> getStickyGroups(int pageIndex, int pageSize){
        return commonService.getStickyGroupsPage(pageIndex, pageSize)
                .compose(ioMainTransformer());
    }

    /**
     * Fetches one book by id without a login check, unlike getWelraRexList, which lists a user's
     * books through the login-checked main service.
     */
    public Observable<BaseResponse<WelraRexModel>> getWelraRex(long id){
        return commonService.getWelraRexById(id)
                .compose(ioMainTransformer());
    }

    /**
     * Returns the dedicated StickyApiResponse wrapper instead of BaseResponse, so its fields
     * differ from those of getStickyGroup.
     */
    public Observable<StickyApiResponse> getStickyById(long id){
        return commonService.getStickyGroupStickies(id).compose(ioMainTransformer());
    }

    /**
     * Reuses the generic material-detail endpoint with the fixed type "stickyGroup", the key
     * saveUserMaterial also uses for sticky groups, and lets Retrofit parse straight into
     * StickyGroupModel.
     */
    public Observable<BaseResponse<StickyGroupModel>> getStickyGroup(long groupId){
        return commonService.getMaterialDetail(groupId, "stickyGroup").compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<PaintMaterialModel>> getPaintMaterials(String paintType, int pageIndex, int pageSize){
        return commonService.getPaintListPage(paintType, pageIndex, pageSize).compose(ioMainTransformer());
    }

    /**
     * Single typefaces go through mainService and need a login, whereas the category and paged
     * typeface lists below use the common service.
     */
    public Observable<BaseResponse<TypefaceMaterialModel>> getTypefaceMaterial(long typeFaceId){
        return mainService.getTypefaceById(typeFaceId).compose(ioMainTransformer());
    }

    /**
     * The paintType argument becomes the first value sent to the photo-frame list, and the list
     * requires a login because it uses mainService.
     */
    public Observable<BaseResponse<List<FrameModel>>> getFrames(String paintType, int pageIndex, int pageSize){
        return mainService.getPhotoFrameList(paintType, pageIndex, pageSize).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<TypefaceCategoryModel>>> getTypefaceCategories(){
        return commonService.getTypefaceGroups().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<TypefaceMaterialModel>>> getTypefaceMaterials(long groupId, int pageIndex, int pageSize){
        return commonService.getTypefaceByGroup(groupId, pageIndex, pageSize).compose(ioMainTransformer());
    }

    public Observable<SearchDiaryResponse> searchDiaries(String key, int pageIndex, int pageSize){
        return commonService.searchDiary(key, pageIndex, pageSize).compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<WallpaperTypeModel>> getWallpaperTypes(){
        return commonService.getWallpaperTypes().compose(ioMainTransformer());
    }

    /**
     * The default wallpaper needs a login, unlike the wallpaper type and paged wallpaper calls on
     * the common service.
     */
    public Observable<BaseResponse<WallpaperMaterialModel>> getWallpaperMaterial(){
        return mainService.getDefaultWallpaper().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<PaintTypeModel>>> getPaintTypes(){
        return commonService.getPaintTypes().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<TemplateMaterialModel>>> getTemplateMaterials(long typeId, int pageIndex, int pageSize){
        return commonService.getTemplateCategoryDiary(typeId, pageIndex, pageSize).compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<TemplateCategoryModel>> getTemplateCategories(int diarySort){
        return commonService.getTemplateCategories(diarySort).compose(ioMainTransformer());
    }

    // the raw body is parsed with the model type registered for the material type
    public Observable<BaseResponse<BaseMaterialModel>> getMaterialDetail(long materialId, String materialType){
        // Parsing happens inside flatMap, upstream of observeOn, so it runs on the io thread
        // together with the request.
        return mainService.getMaterialDetailRaw(materialId, materialType).flatMap(responseBody -> {
            try {
                Gson gson = new Gson();
                // ModelUtils picks the model type for the type string; an unregistered type yields
                // null, and the Observable then emits one null item instead of failing.
                Type type = ModelUtils.getTypeForMaterial(materialType);
                if (type == null) {
                    return Observable.just(null);
                }
                // string() reads the whole body; a JSON syntax error thrown by Gson is not caught
                // here and reaches the subscriber as onError.
                return Observable.just(gson.fromJson(responseBody.string(), type));
            } catch (IOException e) {
                // A read failure is printed and also becomes one null item, so subscribers must
                // handle null both for unknown types and for I/O errors.
                e.printStackTrace();
                return Observable.just(null);
            }
        }).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<ShapeModel>>> getShapes(){
        return mainService.getShapeList().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<BgmModel>>> getBgms() {
        return mainService.listWelraRexMusic().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<BgmModel>> getBgm(long musicId) {
        return mainService.getWelraRexMusic(musicId).compose(ioMainTransformer());
    }

    /**
     * Returns the raw ResponseBody undecoded; the subscriber has to read and close it itself.
     */
    public Observable<ResponseBody> getWelraRexDetail(long id){
        return mainService.shareWelraRexUrl(id).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> getDiaryDetail(long id){
        return mainService.saveDiaryAsTemplate(id).compose(ioMainTransformer());
    }

    /**
     * Uses the login-checked main service, while getSharedDiaryList sends the same book id through
     * the common service and works without a login.
     */
    public Observable<BaseResponse<List<WelraRexDiaryModel>>> getWelraRexDiaryList(long welraRexId){
        return mainService.getUserDiaries(welraRexId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<WelraRexDiaryModel>>> getSharedDiaryList(long welraRexId){
        return commonService.getOthersDiaries(welraRexId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<ReplyCommentModel>>> getReplyList(int index, int count, long diaryId, long parentId){
        return commonService.getShareReplyList(index, count, diaryId, parentId).compose(ioMainTransformer());
    }

    /**
     * Sends refreshDiaryStamp through mainService; the Integer inside BaseResponse is whatever
     * that endpoint returns.
     */
    public Observable<BaseResponse<Integer>> getLikeCount(long diaryId){
        return  mainService.refreshDiaryStamp(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getFollowCount(long diaryId){
        return mainService.likeDiary(diaryId).compose(ioMainTransformer());
    }

    /**
     * Paginates by index and count like getCommentsByPage and getComments, but each of the three
     * reads a different discussion list.
     */
    public Observable<BaseResponse<List<CommentModel>>> getCommentsOfDiary(int index, int count, long diaryId){
        return commonService.getDiaryDiscussList(index, count, diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<CommentModel>> getComment(long discussId){
        return commonService.getDiscuss(discussId).compose(ioMainTransformer());
    }

    /**
     * Returns the shareDiary body raw, without a model, through the common service.
     */
    public Observable<ResponseBody> getUserDiaries(long userId){
        return commonService.shareDiary(userId).compose(ioMainTransformer());
    }

    /**
     * Takes the sort or filter type as a string between user id and paging; the V2 variant below
     * takes the same arguments and returns DiaryModelV2 items.
     */
    public Observable<BaseResponse<List<DiaryModel>>> getUserDiaryList(long userId, String type, int pageIndex, int pageSize){
        return commonService.getUserDiaryList(userId, type, pageIndex, pageSize).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<DiaryModelV2>>> getUserDiaryListV2(long userId, String type, int pageIndex, int pageSize){
        return commonService.getOthersDiaryList(userId, type, pageIndex, pageSize).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<WelraRexCoverModel>>> getWelraRexCovers(long userId){
        return mainService.getWelraRexCovers(userId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<WelraRexModel>>> getWelraRexList(long userId){
        return mainService.getUserDiaryBooks(userId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<DiaryMaterialModel>> getDiaryMaterial(long diaryId){
        return mainService.getDiaryMaterial(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<DiaryModel>> getDiaryDetailById(long diaryId) {
        return commonService.getOneDiary(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<CommentModel>>> getComments(int index, int count, long topicId){
        return commonService.getWelraRexDiscussList(index, count, topicId).compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<TopicModel>> getHotTopics(int pageIndex, int pageSize){
        return commonService.getTopicList(pageIndex, pageSize).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<TopicModel>>> getUserTopics(){
        return mainService.getHotTopicList().compose(ioMainTransformer());
    }

    /**
     * Follow-feed diaries come from the common service with offset and count passed through
     * unchanged.
     */
    public Observable<BaseResponse<List<DiaryModelV2>>> getDiaryModels(int offset, int count){
        return commonService.getFollowDiaries(offset, count).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<DiaryModel>>> getDiaries(int index, int count, int sorted){
        return commonService.getRecommendDiaryList(index, count, sorted).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<TopicModel>> getTopic(long topicId){
        return commonService.getOneTopic(topicId).compose(ioMainTransformer());
    }

    //分享
    public Observable<BaseResponse<ShareUrlModel>> getShareUrl(long diaryId){
        return commonService.getShareDiary(diaryId).compose(ioMainTransformer());
    }

    /**
     * Lists the user's fans through the common service, paged by offset and count.
     */
    public Observable<BaseResponse<List<UserInfo>>> getRecommendUsers(long userId, int offset, int count){
        return commonService.getFans(userId, offset, count).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<UserInfo>>> getFollowUsers(long userId, int offset, int count){
        return commonService.getFollowUsers(userId, offset, count).compose(ioMainTransformer());
    }

    /**
     * Returns a list of material ids of the given type through the main service; getFollowIds
     * below does the same with getUserBuyMaterialIds.
     */
    public Observable<BaseResponse<List<Long>>> getTagIds(String materialType){
        return mainService.getUserMyMaterialIds(materialType).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<Long>>> getFollowIds(String materialType){
        return mainService.getUserBuyMaterialIds(materialType).compose(ioMainTransformer());
    }

    /**
     * Sends cancelContributeWelraRex for the material id through the main service, which requires
     * a login.
     */
    public Observable<BaseResponse<Integer>> getStickyCount(long materialId){
        return mainService.cancelContributeWelraRex(materialId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getFollowerCount(long userId){
        return mainService.saveFollow(userId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getLikeStatus(long welraRexId){
        return mainService.likeWelraRex(welraRexId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> removeItem(long userId){
        return mainService.deleteFollow(userId).compose(ioMainTransformer());
    }

    /**
     * The followState int goes out as the second argument of reportUserShare, and the raw body
     * comes back unparsed.
     */
    public Observable<ResponseBody> setFollowState(long userId, int followState){
        return mainService.reportUserShare(userId, followState).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getSearchCount(long userId, long welraRexId){
        return mainService.collectDiary(userId, welraRexId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getCountById(long diaryId){
        return mainService.deleteDiscuss(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getCollectCount(long welraRexId){
        return mainService.contributeWelraRex(welraRexId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getCommentCount(long diaryId){
        return mainService.getDiaryCommentCount(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getCountByKey(String key){
        return mainService.batchUnCollection(key).compose(ioMainTransformer());
    }

    /**
     * Forwards diary id and likeState to reportDiscuss through the main service.
     */
    public Observable<BaseResponse<Integer>> updateLikeState(long diaryId, int likeState){
        return mainService.reportDiscuss(diaryId, likeState).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> deleteComment(long discussId, long fid){
        return mainService.deleteWelraRex(discussId, fid).compose(ioMainTransformer());
    }

    //提交评论
    public Observable<ResponseBody> submitTopicReply(long fid, String discuss, long diaryId, Long userId, int diaryType) {
        return mainService.saveWelraRexDiscuss(fid, discuss, diaryId, userId, diaryType).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> submitReply(long fid, String discuss, long diaryId, Long userId, int diaryType){
        return mainService.saveShareDiscuss(fid, discuss, diaryId, userId, diaryType).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> submitDiaryReply(long fid, String discuss, long diaryId, Long userId, int diaryType){
        return mainService.saveDiaryDiscuss(fid, discuss, diaryId, userId, diaryType).compose(ioMainTransformer());
    }

    /**
     * Diary replies here and WelraRex replies in getReplyCommentsPage take the same index, count,
     * discussId and diaryId arguments but query different lists.
     */
    public Observable<BaseResponse<List<ReplyCommentModel>>> getReplyComments(int index, int count, long discussId, long diaryId){
        return commonService.getDiaryReplyList(index, count, discussId, diaryId).compose(ioMainTransformer());
    }

    /**
     * Three methods return DiaryAttrModel for a diary id through the common service: this one with
     * getShareCount, and getDiaryAttrByDiary and getDiaryAttr further down.
     */
    public Observable<BaseResponse<DiaryAttrModel>> getDiaryExtra(long diaryId){
        return commonService.getShareCount(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<CommentModel>>> getCommentsByPage(int diaryIndex, int diaryCount, long diaryId){
        return commonService.getShareDiscussList(diaryIndex, diaryCount, diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<ReplyCommentModel>>> getReplyCommentsPage(int index, int count, long discussId, long diaryId){
        return commonService.getWelraRexReplyList(index, count, discussId, diaryId).compose(ioMainTransformer());
    }

    /**
     * Sends the diary package and its metadata as one multipart form through a one-off client with
     * the main client's headers and login check, 600-second read and write timeouts, and the
     * UploadProgressRegistry hook.
     */
    public Observable<BaseResponse<UploadDiaryResultModel>> uploadDiary(UploadDiaryModel uploadDiary){

        String logMessage = "上传手帐：" + uploadDiary.toString();

        // The package path is sent as the diaryPackage field and also opened as the file part; the
        // file is read only when the body is written, so a missing file fails during the upload.
        File packageFile = new File(uploadDiary.getDiaryPackage());

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Each of these parts is added unconditionally, and addFormDataPart needs a non-null
        // string value, so each getter here must return one.
        builder.addFormDataPart("createTime", uploadDiary.getCreateTime());
        builder.addFormDataPart("welraRexId", String.valueOf(uploadDiary.getWelraRexId()));
        builder.addFormDataPart("diaryId", String.valueOf(uploadDiary.getDiaryId()));
        builder.addFormDataPart("diaryPackage", uploadDiary.getDiaryPackage());
        builder.addFormDataPart("tagListStr", uploadDiary.getDiaryTag());
        builder.addFormDataPart("diaryTitle", uploadDiary.getDiaryTitle());
        builder.addFormDataPart("language", uploadDiary.getLanguage());
        builder.addFormDataPart("userId", String.valueOf(uploadDiary.getUserId()));
        builder.addFormDataPart("version", uploadDiary.getVersion());
        builder.addFormDataPart("platform", uploadDiary.getPlatform());
        builder.addFormDataPart("description", uploadDiary.getDescription());
        builder.addFormDataPart("topicListStr", uploadDiary.getDiaryTopic());
        builder.addFormDataPart("publishDatetime", uploadDiary.getPublishDatetime());
        builder.addFormDataPart("type", String.valueOf(uploadDiary.getType()));
        builder.addFormDataPart("file", packageFile.getName(), RequestBody.create(MultipartBody.FORM, packageFile));
        // The thumbnail URL is optional and left out entirely when null or empty.
        if(!TextUtils.isEmpty(uploadDiary.getSmallThumbUrl())) {
            builder.addFormDataPart("smallThumbUrl", uploadDiary.getSmallThumbUrl());
        }
        long rootDiaryId = uploadDiary.getRootDiaryId();
        // rootDiaryId goes out only when set and different from diaryId: root 0, or root 42 with
        // diaryId 42, sends nothing; root 7 with diaryId 42 sends "7".
        if(rootDiaryId != 0 && rootDiaryId != uploadDiary.getDiaryId()) {
            builder.addFormDataPart("rootDiaryId", String.valueOf(rootDiaryId));
        }
        MultipartBody multipartBody = builder.build();

        // newBuilder copies the main client, including its AuthInterceptor, and shares its
        // connection pool, so only the timeouts change for this upload.
        OkHttpClient.Builder clientBuilder = mainClient.newBuilder();
        clientBuilder.writeTimeout(600, TimeUnit.SECONDS);
        clientBuilder.readTimeout(600, TimeUnit.SECONDS);
        OkHttpClient uploadClient = clientBuilder.build();

        // 上传文件监听进度
        UploadProgressRegistry progressRegistry = UploadProgressRegistry.getInstance();
        OkHttpClient.Builder progressBuilder = uploadClient.newBuilder();
        // attach installs the registry's progress hook on the builder; the resulting client serves
        // this one request only.
        progressRegistry.attach(progressBuilder);
        OkHttpClient testClient = progressBuilder.build();

        // A Retrofit derived from mainRetrofit keeps base URL and converters while swapping in the
        // progress client, so every upload builds its own client and service proxy.
        Retrofit uploadRetrofit = mainRetrofit.newBuilder().client(testClient).build();
        ApiService apiService = uploadRetrofit.create(ApiService.class);

        return apiService.uploadUserDiary(multipartBody).compose(ioMainTransformer());
    }

    //上传文件
    public Observable<BaseResponse<String>> uploadFile(File file){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The part's media type is guessed from the file name, while the other uploads label every
        // file part as multipart/form-data.
        String contentType = guessContentType(file.getName());
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(contentType), file));
        MultipartBody multipartBody = builder.build();
        // Sent through the main service, so the upload fails with WithoutLoginException when no
        // user is logged in.
        return mainService.uploadAppLockImage(multipartBody).compose(ioMainTransformer());
    }

    /**
     * Looks the name up in the JDK file-name map; a name it does not recognise, such as one
     * without an extension, falls back to application/octet-stream.
     */
    public static String guessContentType(String filename) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(filename);
        return (contentType == null) ? "application/octet-stream" : contentType;
    }

    /**
     * Same single-file form as uploadFile, but sent through the common service without a login,
     * and the file part is labelled multipart/form-data.
     */
    public Observable<BaseResponse<String>> uploadFileByPath(String filePath){
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        MultipartBody multipartBody = builder.build();

        return commonService.uploadFile(multipartBody).compose(ioMainTransformer());
    }

    /**
     * Passes diary id, title and tag in that order to commonService.resetPassword.
     */
    public Observable<ResponseBody> updateDiaryTitle(long diaryId, String diaryTitle, String diaryTag){
        return commonService.resetPassword(diaryId, diaryTitle, diaryTag).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> updateDiaryTag(long diaryId, long userId, String diaryTitle, String diaryTag,
                                                   String localCover, String onlineCover){
        return mainService.saveDiaryInfo(diaryId, userId, diaryTitle, diaryTag, localCover, onlineCover).compose(ioMainTransformer());
    }

    /**
     * Adds userId as a text part and the picture under the part name userImg; the file is read
     * only when the body is written.
     */
    public Observable<ResponseBody> uploadUserImage(long userId, String filePath){
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("userId", String.valueOf(userId));
        builder.addFormDataPart("userImg", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        MultipartBody multipartBody = builder.build();
        return mainService.uploadUserHeadImage(multipartBody).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> submitTopicPost(long topicId, String sentence, String imagePath){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("topicId", String.valueOf(topicId));
        builder.addFormDataPart("sentence", sentence);
        // The image is optional: an empty path or a path to a missing file sends the post with
        // only topicId and sentence.
        if(!TextUtils.isEmpty(imagePath)){
            File file = new File(imagePath);
            if(file.exists()) {
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));
            }
        }
        return mainService.saveUserShare(builder.build()).compose(ioMainTransformer());
    }

    //下载文件
    public Call<ResponseBody> downloadFile(final String fileUrl, final DownloadCallback downloadCallback) {
        // A network interceptor sits next to the wire, so it runs for every network response,
        // including each redirect hop, and swaps that response's body for the callback.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                ResponseBody body = originalResponse.body();

                // The callback gets the real body before the substitution, so it can read the
                // bytes while also standing in as the body Retrofit delivers.
                downloadCallback.onBodyStart(body);
                Response.Builder builder = originalResponse.newBuilder();
                // downloadCallback serves here as the ResponseBody and below as the Retrofit
                // Callback passed to enqueue, so one object sees both the bytes and the outcome.
                builder.body(downloadCallback);
                return builder.build();
            }
        };
        // Derived from the common client, so downloads need no login but still carry the usual
        // headers; every download builds a new client and Retrofit.
        OkHttpClient.Builder clientBuilder = commonClient.newBuilder();
        clientBuilder.addNetworkInterceptor(interceptor);
        OkHttpClient downloadClient = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = commonRetrofit.newBuilder();
        retrofitBuilder.client(downloadClient);
        Retrofit downloadRetrofit = retrofitBuilder.build();

        ApiService downloadService = downloadRetrofit.create(ApiService.class);
        Call<ResponseBody> call = downloadService.getRawByUrl(fileUrl);
        // The request starts at once and asynchronously; the returned Call lets the caller cancel
        // it.
        call.enqueue(downloadCallback);
        return call;
    }

    /**
     * Wraps downloadFile in an Observable that starts a new download on each subscription, emits
     * true once and completes on success, or errors with the failure's Throwable.
     */
    public Observable<Boolean> downloadFileAsync(final String urlPath, final String savePath){
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                // No scheduler transformer is applied, so items are emitted on whatever thread
                // runs the callback's onSuccess and onFailure.
                downloadFile(urlPath, new DownloadCallback(savePath){
                    @Override
                    public void onProgress(float progress, long total, boolean isDownSuccess) {
                        super.onProgress(progress, total, isDownSuccess);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        emitter.onError(t);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.NONE);
    }

    public Observable<ResponseBody> deleteFile(String filePath){
        return mainService.getAllMyMaterial(filePath).compose(ioMainTransformer());
    }

    /**
     * Fetches an arbitrary URL through the login-checked main service; deleteAccount and
     * loadTemplateContentFromUrl do the same through the common service without a login.
     */
    public Observable<ResponseBody> requestByUrl(String url){
        return mainService.getByUrl(url).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<UserInfo>> registerUser(String account, String password, String shareId){
        return commonService.loginByPassword(account, password, shareId).compose(ioMainTransformer());
    }

    /**
     * Adds the device id from DeviceUtils and the fixed platform "android" to the three caller
     * arguments before calling registerByPhone.
     */
    public Observable<BaseResponse<UserInfo>> getUserProfile(long userId, String source, String shareId){
        return commonService.registerByPhone(userId, source, shareId,
                DeviceUtils.getDeviceId(), "android").compose(ioMainTransformer());
    }

    public Observable<BaseResponse<UserInfo>> getUserByAccount(long userId, String source, String account){
        return commonService.loginByValidateCode(userId, source, account).compose(ioMainTransformer());
    }

    /**
     * The user's own profile goes through the main service, while getUserInfoById below reads any
     * user's profile through the common service.
     */
    public Observable<BaseResponse<UserInfo>> getUserInfo(long userId){
        return mainService.getUserInfo(userId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<UserInfo>> getUserInfoById(long userId){
        return commonService.getOthersUserInfo(userId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<DiaryAttrModel>> getDiaryAttrByDiary(long diaryId){
        return commonService.getDiaryAllCount(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<DiaryAttrModel>> getDiaryAttr(long diaryId){
        return commonService.getWelraRexCount(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<DynamicModel>> getDynamic(long userId){
        return commonService.getUserShare(userId).compose(ioMainTransformer());
    }

    /**
     * Forwards versionCode and platform to saveAppLockInfo on the main service and returns an
     * untyped BaseResponse.
     */
    public Observable<BaseResponse> checkVersion(int versionCode, int platform){
        return mainService.saveAppLockInfo(versionCode, platform).compose(ioMainTransformer());
    }

    /**
     * Both upgrade calls go through updateService and read the device id from DeviceUtils on each
     * call.
     */
    public Observable<BaseResponseAppUpdate<AppUpdateModel>> checkAppUpdate(String appName, String appPackageName,
                                                                            int versionCode, int platform){
        String deviceId = DeviceUtils.getDeviceId();
        return updateService.checkAppUpgrade(appName, appPackageName, versionCode, platform, deviceId).compose(ioMainTransformer());
    }

    public Observable<BaseResponseAppUpdate<Integer>> checkUpdateByType(String appName, String appPackageName,
                                                                            int platform){
        String deviceId = DeviceUtils.getDeviceId();
        return updateService.confirmAppUpgrade(appName, appPackageName, platform, deviceId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<UnreadPushCountModel>> getUnreadPushCount(){
        return mainService.getUnreadPushCount().compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<CourseArticleModel>> getCourseArticles(){
        return commonService.getUniversityHallList().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<PrintEndPageModel>> getPrintEndPage(long diaryId){
        return mainService.getPrintEndPageMessage(diaryId).compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<InviteUserInfo>> getInviteUsers(){
        return commonService.getInviteRollList().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<UserCoinInfo>> getCoinInfo(){
        return mainService.getUserCoin().compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<HotTagModel>> searchHotTags(String keyword){
        return commonService.getHotSearchTags(keyword).compose(ioMainTransformer());
    }

    /**
     * Builds the book form and posts it to saveWelraRex; createWelraRex builds the same form and
     * posts it to saveWelraRexV2.
     */
    public Observable<ResponseBody> updateWelraRex(WelraRexModel welraRexModel){
        // Negative types are clamped to zero, so -1 is sent as "0" while 3 stays "3".
        int welraRexType = Math.max(welraRexModel.getWelraRexType(), 0);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("welraRexTitle", welraRexModel.getWelraRexTitle());
        builder.addFormDataPart("welraRexType", String.valueOf(welraRexType));
        // The description part is skipped only for null; an empty string is still sent.
        if(welraRexModel.getWelraRexDesc() != null) {
            builder.addFormDataPart("welraRexDesc", welraRexModel.getWelraRexDesc());
        }
        // An id of 0 leaves out the welraRexId part entirely.
        if(welraRexModel.getWelraRexId() != 0) {
            builder.addFormDataPart("welraRexId", welraRexModel.getWelraRexId() + "");
        }

        File file = null;
        String localCoverPath = welraRexModel.getLocalCoverPath();
        if(!TextUtils.isEmpty(localCoverPath)){
            file = new File(localCoverPath);
        }
        // Cover precedence: an existing local cover file wins; otherwise a nonzero cover file id
        // is sent; with neither, no cover part is added.
        if(file != null && file.exists()){
            builder.addFormDataPart("userCover", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        }else if (welraRexModel.getWelraRexCoverFileId() != 0){
            builder.addFormDataPart("welraRexCoverFileId", welraRexModel.getWelraRexCoverFileId() + "");
        }

        BgmModel bgmModel = welraRexModel.getMusic();
        // A missing music model maps to -1, which is nonzero and so goes out as musicId "-1"; any
        // other nonzero id is sent unchanged.
        long musicId = bgmModel != null ? bgmModel.getMusicId() : -1;
        if(musicId != 0){
            builder.addFormDataPart("musicId", String.valueOf(musicId));
        }else {
            // Music id 0 means a local track: the file at the music URL is uploaded when it
            // exists, together with its name if that is non-empty; if the file is missing, no
            // music part is sent.
            String musicPath = bgmModel.getMusicUrl();
            File bgmFile = new File(musicPath);
            if (bgmFile.exists()) {
                builder.addFormDataPart("musicFile", bgmFile.getName(),
                        RequestBody.create(MultipartBody.FORM, bgmFile));

                String musicName = bgmModel.getMusicName();
                if(!TextUtils.isEmpty(musicName)){
                    builder.addFormDataPart("musicName", musicName);
                }
            }
        }
        MultipartBody multipartBody = builder.build();
        return mainService.saveWelraRex(multipartBody).compose(ioMainTransformer());
    }

    /**
     * Identical form to updateWelraRex; only the endpoint, saveWelraRexV2, differs.
     */
    public Observable<ResponseBody> createWelraRex(WelraRexModel welraRexModel){
        // Clamped to zero or above exactly as in updateWelraRex.
        int welraRexType = Math.max(welraRexModel.getWelraRexType(), 0);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("welraRexTitle", welraRexModel.getWelraRexTitle());
        builder.addFormDataPart("welraRexType", String.valueOf(welraRexType));
        if(welraRexModel.getWelraRexDesc() != null) {
            builder.addFormDataPart("welraRexDesc", welraRexModel.getWelraRexDesc());
        }
        if(welraRexModel.getWelraRexId() != 0) {
            builder.addFormDataPart("welraRexId", welraRexModel.getWelraRexId() + "");
        }

        File file = null;
        String localCoverPath = welraRexModel.getLocalCoverPath();
        if(!TextUtils.isEmpty(localCoverPath)){
            file = new File(localCoverPath);
        }
        // Cover choice follows the same order: local file first, then a nonzero cover file id,
        // else nothing.
        if(file != null && file.exists()){
            builder.addFormDataPart("userCover", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        }else if(welraRexModel.getWelraRexCoverFileId() != 0){
            builder.addFormDataPart("welraRexCoverFileId", welraRexModel.getWelraRexCoverFileId() + "");
        }

        BgmModel bgmModel = welraRexModel.getMusic();
        // A null music model again becomes "-1"; music id 0 selects the local-file branch below.
        long musicId = bgmModel != null ? bgmModel.getMusicId() : -1;
        if(musicId != 0){
            builder.addFormDataPart("musicId", String.valueOf(musicId));
        }else {
            // Uploads the local track only if its file exists, adding musicName when non-empty.
            String musicPath = bgmModel.getMusicUrl();
            File bgmFile = new File(musicPath);
            if (bgmFile.exists()) {
                builder.addFormDataPart("musicFile", bgmFile.getName(),
                        RequestBody.create(MultipartBody.FORM, bgmFile));

                String musicName = bgmModel.getMusicName();
                if(!TextUtils.isEmpty(musicName)){
                    builder.addFormDataPart("musicName", musicName);
                }
            }
        }
        MultipartBody multipartBody = builder.build();
        return mainService.saveWelraRexV2(multipartBody).compose(ioMainTransformer());
    }

    /**
     * Content and contact are always sent, and a screenshot is attached only when the path is
     * non-empty and the file exists; the common service lets feedback go out without a login.
     */
    public Observable<ResponseBody> submitFeedback(String feedBackContent, String feedBackContact, String imagePath) {
        MultipartBody.Builder params = new MultipartBody.Builder().setType(MultipartBody.FORM);
        params.addFormDataPart("feedBackContent", feedBackContent);
        params.addFormDataPart("feedBackContact", feedBackContact);

        if(!TextUtils.isEmpty(imagePath)){
            File file = new File(imagePath);
            if(file.exists()) {
                params.addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));
            }
        }

        return commonService.submitFeedback(params.build()).compose(ioMainTransformer());
    }

    /**
     * Passes user id, user type and bind id to reportDiary through the main service.
     */
    public Observable<BaseResponse<Integer>> updateStatus(long userId, int userType, String bindId){
        return mainService.reportDiary(userId, userType, bindId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> unbindThirdParty(long userId, String account){
        return mainService.deleteDiary(userId, account).compose(ioMainTransformer());
    }

    /**
     * Passes seven UserInfo fields, starting with image and id, as separate arguments to
     * updateUserInfo; userInfo must be non-null.
     */
    public Observable<BaseResponse<Object>> updateProfile(UserInfo userInfo) {
        String data = "update:" + userInfo.toString() + "!!!!";
        return mainService.updateUserInfo(userInfo.getUserImg(),userInfo.getId(),userInfo.getName(),
                userInfo.getDesc(),userInfo.getAge(),userInfo.getEmail(),userInfo.getSex())
                .compose(ioMainTransformer());
    }

    // sends {materialType: [id]} for the given material
    public Observable<BaseResponse<Boolean>> saveUserMaterial(IModel model) {
        // Builds one key named after the material kind with a one-element id array: a
        // PaintMaterialModel with paintId 12 gives {"paint":[12]}, and a TemplateMaterialModel
        // with diaryId 5 gives {"template":[5]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray idArray = new JSONArray();
        String materialType;
        if (model instanceof PaintMaterialModel) {
            idArray.put(((PaintMaterialModel) model).getPaintId());
            materialType = "paint";
        } else if (model instanceof StickyGroupModel) {
            idArray.put(((StickyGroupModel) model).getStickyGroupId());
            materialType = "stickyGroup";
        } else if (model instanceof WallpaperMaterialModel) {
            idArray.put(((WallpaperMaterialModel) model).getWallpaperId());
            materialType = "wallpaper";
        } else if (model instanceof TypefaceMaterialModel) {
            idArray.put(((TypefaceMaterialModel) model).getTypefaceId());
            materialType = "typeface";
        } else if (model instanceof TemplateMaterialModel) {
            idArray.put(((TemplateMaterialModel) model).getDiaryId());
            materialType = "template";
        } else {
            // Any other model leaves the object empty, so the body is "{}" and an error report
            // would carry a null type.
            materialType = null;
        }
        if (materialType != null) {
            try {
                jsonObject.put(materialType, idArray);
            } catch (JSONException e) {
                // A put failure is only printed, and the object is sent without the entry.
                e.printStackTrace();
            }
        }
        String materialJson = jsonObject.toString();
        String failedType = materialType;
        // doOnError comes after compose, so the report runs on the main thread; only HTTP error
        // statuses are reported, not network failures or WithoutLoginException.
        return mainService.buyUserMaterial(materialJson).compose(ioMainTransformer()).doOnError(throwable -> {
            if (throwable instanceof HttpException) {
                Analytics.reportMaterialError(failedType);
            }
        });
    }

    public Observable<BaseResponse<List<VipPriceModel>>> getVipPrices() {
        return commonService.getVipPrices().compose(ioMainTransformer());
    }

    /**
     * Signs goodOrderId, materialType and a seconds timestamp: goodOrderId 5, type "paint" and
     * timestamp T sign "goodOrderId=5&materialType=paint&timestamp=T" followed by
     * GOOD_ORDER_SUFFIX, lowercased after MD5.
     */
    public Observable<BaseResponse<WxOrderResultModel>> createWxOrder(long goodOrderId, String materialType) {
        // Dividing by 1000 turns milliseconds into whole seconds; the same string is both signed
        // and sent, so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String originSign = "goodOrderId=" + goodOrderId + "&materialType=" + materialType + "&timestamp=" + timestamp + GOOD_ORDER_SUFFIX;
        String signMd5 = Md5Utils.md5(originSign).toLowerCase();
        return mainService.createWxGoodOrder(goodOrderId, materialType, timestamp, signMd5).compose(ioMainTransformer());
    }

    /**
     * Same signing scheme as createWxOrder but keyed by materialId instead of goodOrderId, and
     * sent to the material-order endpoint.
     */
    public Observable<BaseResponse<WxOrderResultModel>> createWxOrderV2(long materialId, String materialType){
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String originSign = "materialId=" + materialId + "&materialType=" + materialType + "&timestamp=" + timestamp + GOOD_ORDER_SUFFIX;
        String signMd5 = Md5Utils.md5(originSign).toLowerCase();
        return mainService.createWxMaterialOrder(materialId, materialType, timestamp, signMd5).compose(ioMainTransformer());
    }

    /**
     * Uses the same signing string as createWxOrder; only the endpoint and the result model,
     * AliOrderResultModel, differ.
     */
    public Observable<BaseResponse<AliOrderResultModel>> createAliOrder(long goodOrderId, String materialType) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String originSign = "goodOrderId=" + goodOrderId + "&materialType=" + materialType + "&timestamp=" + timestamp + GOOD_ORDER_SUFFIX;
        String signMd5 = Md5Utils.md5(originSign).toLowerCase();
        return mainService.createAliGoodOrder(goodOrderId, materialType, timestamp, signMd5).compose(ioMainTransformer());
    }

    /**
     * Uses the materialId signing string of createWxOrderV2, posted to the Ali material-order
     * endpoint.
     */
    public Observable<BaseResponse<AliOrderResultModel>> createAliOrderV2(long materialId, String materialType) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String originSign = "materialId=" + materialId + "&materialType=" + materialType + "&timestamp=" + timestamp + GOOD_ORDER_SUFFIX;
        String signMd5 = Md5Utils.md5(originSign).toLowerCase();
        return mainService.createAliMaterialOrder(materialId, materialType, timestamp, signMd5).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<PayStatusModel>> getPayStatusByOrder(String orderId, long userId) {
        return mainService.queryOrderStatus(orderId, userId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse> submitReport(String toUserId, String reportTypeStr) {
        return mainService.checkEmailValidateCode(toUserId, reportTypeStr).compose(ioMainTransformer());
    }

    /**
     * Passes the caller's type with a fixed second argument of 6.0F to selectCouponByUser.
     */
    public Observable<BaseResponse<Float>> getRewardAmount(int type) {
        return mainService.selectCouponByUser(type, 6.0F).compose(ioMainTransformer());
    }

    /**
     * Text fields go through toTextBody, so empty ones become null parts, which Retrofit leaves
     * out of the request; the image string is passed as is.
     */
    public Observable<BaseResponse> createPost(int type, int privacy, String title, String content, String tag, String image) {
        return mainService.saveAppLockInfoWithPasswords(type, privacy, toTextBody(title), toTextBody(content), toTextBody(tag), image)
                .compose(ioMainTransformer());
    }

    /**
     * Returns null for null or empty text, otherwise a body labelled multipart/form-data holding
     * the text; "" gives null, and "hi" gives a two-byte body.
     */
    public final RequestBody toTextBody(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        return RequestBody.create(MultipartBody.FORM, title);
    }

    public Observable<BaseResponse<LockInfoModel>> getLockInfo() {
        return mainService.getAppLockInfo().compose(ioMainTransformer());
    }

    public Observable<BaseResponse> submitEmptyForm() {
        // A body with no content type that writes nothing; one instance can serve all three parts
        // because it holds no state.
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
            }
        };
        // Zero for both ints and an empty image string accompany the three empty bodies.
        return mainService.saveAppLockInfoWithPasswords(0, 0, requestBody, requestBody, requestBody, "").compose(ioMainTransformer());
    }

    public Observable<BaseResponse> deleteMaterial(String materialType, long materialId) {
        return mainService.buyWelfareMaterial(materialType, materialId).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> reportMaterial(String materialType, long materialId) {
        return commonService.recordClick(materialType, materialId).compose(ioMainTransformer());
    }

    /**
     * Sends the config id and the on/off flag to savePushConfig; the raw body is returned.
     */
    public Observable<ResponseBody> setNotifyEnabled(int id, boolean isOpen) {
        return mainService.savePushConfig(id, isOpen).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> logoutCurrent() {
        return mainService.logout().compose(ioMainTransformer());
    }

    /**
     * Validation codes come from the common service, so they can be requested before login.
     */
    public Observable<BaseResponse<ValidateCodeModel>> verifyCode(String validateType, String phoneNumber, String countryNum) {
        return commonService.getValidateCode(validateType, phoneNumber, countryNum).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<WelraRexDiaryModel>>> getDeletedDiaryList(int index, int count) {
        return mainService.getDeletedDiaryList(index, count).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<String>> getToken() {
        return commonService.getInviteCode().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<DiaryModel>> getDiaryByPackage(String diaryPackage) {
        return commonService.getTodayRecommendDiary(diaryPackage).compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<WallpaperMaterialModel>> getWallpapers(long id, int index, int count) {
        return commonService.getWallpaperList(id, index, count).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> checkUsername(String userName) {
        return mainService.checkUsername(userName).compose(ioMainTransformer());
    }

    /**
     * Forwards diary id, type and params to reportUser on the main service.
     */
    public Observable<ResponseBody> updateDiaryFile(long diaryId, int type, String params) {
        return mainService.reportUser(diaryId, type, params).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> deleteTempFile(String path) {
        return mainService.unbindThirdPlatform(path).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<PushMessageModel>>> getPushMessages(int pageIndex,
                                                                            int pageSize, int paramType) {
        return mainService.getPushList(pageIndex, pageSize, paramType).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<PushConfigModel>> getPushConfig() {
        return mainService.getPushConfig().compose(ioMainTransformer());
    }

    public Observable<ResponseBody> cancelOrder(long orderId) {
        return mainService.cancelOrder(orderId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<BindMessageModel>> getBindMessage() {
        return mainService.getBindMessage().compose(ioMainTransformer());
    }

    /**
     * Passes the old and new password in that order to saveMaterialSort.
     */
    public Observable<ResponseBody> changePassword(String originPassword, String password) {
        return mainService.saveMaterialSort(originPassword, password).compose(ioMainTransformer());
    }

    public Observable<CommonMaterialResponse<WelfareTaskInfoModel>> getWelfareTaskInfo() {
        return mainService.getWelfareTaskMessage().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<StatusModel>> canCompleteWelfareTask(int actionId, long topicId) {
        return mainService.canCompleteWelfareTask(actionId, topicId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<WelfareTaskProgressModel>> getWelfareTaskMessage() {
        return mainService.getWelfareTaskInfo().compose(ioMainTransformer());
    }

    /**
     * The boolean wxShare and the int isShare are forwarded side by side to completeWelfareTask
     * with the action and topic ids.
     */
    public Observable<BaseResponse<WelfareTaskStateModel>> completeWelfareTask(int actionId, int isShare, boolean wxShare, long topicId) {
        return mainService.completeWelfareTask(actionId, isShare, wxShare, topicId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<String>> getUserToken(long userId) {
        return mainService.screenshotNote(userId).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> unregisterAccount() {
        return mainService.unregister().compose(ioMainTransformer());
    }

    public Observable<ResponseBody> bindPhone(String countryCode, String phoneNum, String validateCode) {
        return mainService.bindThirdPlatform(countryCode, phoneNum, validateCode).compose(ioMainTransformer());
    }

    public Observable<BaseResponse> checkAccount(String phoneNum) {
        return mainService.recoverDeletedDiary(phoneNum).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<BaseResultModel>> checkDiaryResult(long diaryId) {
        return mainService.followTopic(diaryId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse> deleteRecord(long id) {
        return mainService.copyDiary(id).compose(ioMainTransformer());
    }

    // the result is not observed by the caller
    public void submitEvent(String event) {
        // Subscribes at once with a DefaultSubscriber, so the request is sent as soon as this is
        // called and nothing is returned to the caller.
        mainService.savePushToken(event).compose(ioMainTransformer()).subscribe(new DefaultSubscriber<>());
    }

    public Observable<BaseResponse<BaseResultModel>> getOthersUserDiary(long diaryId, long userId, String source) {
        return mainService.postDiaryToTopic(diaryId, userId, source).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Integer>> getUnreadCount(long otherUid) {
        return mainService.getShareCount(otherUid).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<LoginUserInfo>> loginByPassword(String account, String password, String countryStr,
                                                                   String deviceId, String shareId) {
        // Appends the fixed platform "android" to the five caller arguments, through the common
        // service.
        return commonService.loginByThirdParty(account, password, countryStr, deviceId, shareId, "android").compose(ioMainTransformer());
    }

    public Observable<BaseResponse<LoginUserInfo>> loginByFlash(@Query("flashToken") String flashToken) {
        return commonService.localPhoneLogin(flashToken).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<NewAppConfigModel>> getAppConfig(String appName, String appId, String type) {
        // Sends a fixed fourth argument "zh-cn-v1" with the three caller values, without a login.
        return commonService.getAppConfig(appName, appId, type, "zh-cn-v1").compose(ioMainTransformer());
    }

    public Observable<ResponseBody> sendSmsCode(String countryStr) {
        return mainService.sendEmailValidateCode(countryStr).compose(ioMainTransformer());
    }

    /**
     * Sends user id and nickname to commonService.bindPhone.
     */
    public Observable<ResponseBody> updateNickname(long userId, String nickName) {
        return commonService.bindPhone(userId, nickName).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<UserInfo>>> searchUsers(String content, int index, int count) {
        return commonService.searchUser(content, index, count).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<WelraRexModel>>> getBookDiaryPage(long userId) {
        return commonService.getOthersDiaryBooks(userId).compose(ioMainTransformer());
    }

    // 以下方法按调用方写出, 请求同已有的同一接口

    public ApiService getApiService() {
        return commonService;
    }

    /**
     * Also returns the common service; this getter and getApiService return the same proxy.
     */
    public ApiService getmServiceNeedlessLogin() {
        return commonService;
    }

    /**
     * Pure alias with the same request and error reporting as saveUserMaterial.
     */
    public Observable<BaseResponse<Boolean>> addMaterialFavorite(IModel model) {
        return saveUserMaterial(model);
    }

    /**
     * Forwards to unbindThirdParty, passing diaryIdList as its account argument, so both send the
     * same deleteDiary request.
     */
    public Observable<BaseResponse<Integer>> bindThirdParty(long userId, String diaryIdList) {
        return unbindThirdParty(userId, diaryIdList);
    }

    /**
     * Sends the same batchUnCollection request as getCountByKey.
     */
    public Observable<BaseResponse<Integer>> countUnread(String diaryIdList) {
        return mainService.batchUnCollection(diaryIdList).compose(ioMainTransformer());
    }

    /**
     * Same common-service GET by URL as loadTemplateContentFromUrl, unlike requestByUrl, which
     * uses the login-checked main service.
     */
    public Observable<ResponseBody> deleteAccount(String url) {
        return commonService.getByUrl(url).compose(ioMainTransformer());
    }

    public Observable<ResponseBody> loadTemplateContentFromUrl(String url) {
        return commonService.getByUrl(url).compose(ioMainTransformer());
    }

    /**
     * Forwards to reportMaterial, the recordClick call on the common service.
     */
    public Observable<ResponseBody> followUser(String type, long id) {
        return reportMaterial(type, id);
    }

    public Observable<BaseResponse<List<DiaryModel>>> getDiaryList(long userId, String sortType, int pageIndex, int pageSize) {
        return getUserDiaryList(userId, sortType, pageIndex, pageSize);
    }

    public Observable<BaseResponse<List<DiaryModelV2>>> getDiaryModelsByType(long userId, String sortType, int pageIndex, int pageSize) {
        return getUserDiaryListV2(userId, sortType, pageIndex, pageSize);
    }

    public Observable<CommonMaterialResponse<HotTagModel>> getHotTags(String keyword) {
        return searchHotTags(keyword);
    }

    /**
     * No-argument overload: the same getHotTopicList method as getUserTopics, but through the
     * common service, so no login is required.
     */
    public Observable<BaseResponse<List<TopicModel>>> getHotTopics() {
        return commonService.getHotTopicList().compose(ioMainTransformer());
    }

    public Observable<BaseResponse<TypefaceMaterialModel>> getMaterialModelTypeface(long typefaceId) {
        return getTypefaceMaterial(typefaceId);
    }

    public Observable<BaseResponse<Integer>> getMessageCount(long userShareId) {
        return getUnreadCount(userShareId);
    }

    public Observable<BaseResponse<List<DiaryModel>>> getMyWelraRexDiaries(long welraRexId) {
        return mainService.getUserDiaries(welraRexId).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<List<DiaryModel>>> getWelraRexDiaries(long welraRexId) {
        return commonService.getOthersDiaries(welraRexId).compose(ioMainTransformer());
    }

    /**
     * Overloaded by parameter types: the (int, int) form returns the deleted-diary list, while the
     * (long) form above queries a book's diaries.
     */
    public Observable<BaseResponse<List<WelraRexDiaryModel>>> getWelraRexDiaries(int pageIndex, int pageSize) {
        return getDeletedDiaryList(pageIndex, pageSize);
    }

    public Observable<BaseResponse<StickyGroupModel>> getStickyGroupDetail(long groupId) {
        return getStickyGroup(groupId);
    }

    public Observable<CommonMaterialResponse<TopicModel>> getTopics(int pageIndex, int pageSize) {
        return getHotTopics(pageIndex, pageSize);
    }

    public Observable<BaseResponse<List<UserInfo>>> getUserList(long userId, int pageIndex, int pageSize) {
        return getFollowUsers(userId, pageIndex, pageSize);
    }

    public Observable<BaseResponse<List<UserInfo>>> getUsers(long userId, int pageIndex, int pageSize) {
        return getRecommendUsers(userId, pageIndex, pageSize);
    }

    /**
     * The duration goes out as the topicId argument of canCompleteWelfareTask.
     */
    public Observable<BaseResponse<StatusModel>> getUserStatus(int actionId, long duration) {
        return canCompleteWelfareTask(actionId, duration);
    }

    public Observable<BaseResponse<WelfareTaskProgressModel>> getWelfareProgress() {
        return getWelfareTaskMessage();
    }

    public Observable<BaseResponse<WelfareTaskProgressModel>> getWelfareTaskProgress() {
        return getWelfareTaskMessage();
    }

    public Observable<CommonMaterialResponse<WelfareTaskInfoModel>> getWelfareTasks() {
        return getWelfareTaskInfo();
    }

    /**
     * Forwards its four arguments in order to completeWelfareTask, with duration as the topicId.
     */
    public Observable<BaseResponse<WelfareTaskStateModel>> getWelfareTaskState(int actionId, int isShare, boolean wxShare, long duration) {
        return completeWelfareTask(actionId, isShare, wxShare, duration);
    }

    /**
     * Forwards its three arguments in order to getOthersUserDiary.
     */
    public Observable<BaseResponse<BaseResultModel>> getWelraRexByIds(long userId, long topicId, String diaryIdList) {
        return getOthersUserDiary(userId, topicId, diaryIdList);
    }

    public Observable<BaseResponse<List<WelraRexModel>>> getWelraRexChapters(long userId) {
        return getBookDiaryPage(userId);
    }

    public Observable<ResponseBody> submitTopicDiary(long topicId, String sentence, String imagePath) {
        return submitTopicPost(topicId, sentence, imagePath);
    }

    /**
     * Sends the email through sendEmailValidateCode on the main service, the same service method
     * sendSmsCode uses.
     */
    public Observable<BaseResponse> unbindAccount(String email) {
        return mainService.sendEmailValidateCode(email).compose(ioMainTransformer());
    }

    public Observable<BaseResponse<Object>> updateUserInfo(UserInfo userInfo) {
        return updateProfile(userInfo);
    }

    public Observable<BaseResponse<String>> uploadImage(File file) {
        return uploadFile(file);
    }

    /**
     * Delegates to submitEvent, so the call is fire-and-forget and returns no result.
     */
    public void uploadPushRegistrationId(String registrationId) {
        submitEvent(registrationId);
    }

    /**
     * An inner, non-static class, so each instance reads and fills the outer ApiClient's userAgent
     * and deviceId caches shared by all three clients.
     */
    public class AuthInterceptor implements Interceptor {
        /**
         * True only for the main client; it is checked before anything else on every request.
         */
        public boolean needLogin;

        public AuthInterceptor(boolean needLogin) {
            this.needLogin = needLogin;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Without a login on the main client, the chain stops here by throwing, so no request
            // goes out and the subscriber receives the exception.
            if (needLogin && !UserManager.getInstance().isLogin()) {
                throw new WithoutLoginException();
            }
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // A missing user or token becomes an empty token header instead of dropping the
            // header.
            String token = userInfo != null && userInfo.getAppToken() != null ? userInfo.getAppToken() : "";
            // User agent and device id are computed once per ApiClient and cached; the empty check
            // also looks them up again if an earlier lookup returned empty.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = DeviceUtils.getUserAgent();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils.getDeviceId();
            }
            // Version code and channel are read on every request, not cached; a null or empty
            // channel is sent as an empty string.
            int versionCode = DeviceUtils.getVersionCode();
            String channel = ChannelUtils.getChannel();
            String channelValue = TextUtils.isEmpty(channel) ? "" : channel;
            String packageName = BaseApplication.getInstance().getPackageName();
            Request.Builder builder = chain.request().newBuilder();
            // header replaces any value of the same name already on the request, so token, ua, dt
            // and channel set by a caller are overwritten, while the addHeader calls below append.
            builder.header("token", token);
            builder.header("ua", deviceId);
            // The dt value comes from preferences under push_device_token and stays empty until
            // something stores one.
            builder.header("dt", Preferences.getString("push_device_token", ""));
            builder.header("channel", channelValue);
            builder.addHeader("packageName", packageName);
            builder.addHeader("platform", "android");
            builder.addHeader("version", "" + versionCode);
            // Removing it first leaves the cached userAgent as the only User-Agent; OkHttp adds
            // its own only when none is present.
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", userAgent);
            return chain.proceed(builder.build());
        }
    }
}
