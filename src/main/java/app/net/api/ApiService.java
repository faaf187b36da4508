/*
 * Declares the app's HTTP API as a Retrofit interface, where each method's annotations fix the
 * HTTP verb, the relative path and where every argument travels: query string, url-encoded form
 * field, multipart part or a raw request body. Retrofit builds the implementation at runtime, so
 * calling a method only describes a request. The rx.Observable methods send nothing until
 * subscribed, and each subscription issues its own request. The single Call method runs only when
 * executed or enqueued. Many replies are decoded into BaseResponse, CommonMaterialResponse or
 * another wrapper, while methods typed ResponseBody leave parsing to the caller. Several paths are
 * declared by more than one method, and the interface keeps no state and imposes no call order.
 */
package app.net.api;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.BaseResultModel;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.apiModel.SearchDiaryResponse;
import com.elrebex.m_model.apiModel.StickyApiResponse;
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
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.pay.AliOrderResultModel;
import com.elrebex.m_model.pay.PayStatusModel;
import com.elrebex.m_model.pay.WxOrderResultModel;
import com.elrebex.note.lock.com.yy.only.base.model.LockInfoModel;
import com.elrebex.note.model.AppUpdateModel;
import com.elrebex.note.model.BaseResponseAppUpdate;
import com.elrebex.note.model.CutImageResultModel;
import com.elrebex.note.model.DynamicModel;
import com.elrebex.note.model.FilterListModel;
import com.elrebex.note.model.InviteStatusResponse;
import com.elrebex.note.model.InviteUserInfo;
import com.elrebex.note.model.QuotaModel;
import com.elrebex.note.model.RecommendMaterialModel;
import com.elrebex.note.model.StatusModel;
import com.elrebex.note.model.UserCoinInfo;
import com.elrebex.note.model.VipAdModel;
import com.elrebex.note.model.VipPriceModel;
import com.elrebex.note.model.WelfareTaskInfoModel;
import com.elrebex.note.model.WelfareTaskProgressModel;
import com.elrebex.note.model.WelfareTaskStateModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit.create() implements this interface with a dynamic proxy and parses a method's
 * annotations the first time that method is invoked, unless eager validation is enabled. An
 * invalid annotation combination therefore fails at that first call rather than at startup.
 * Relative paths here are appended to the Retrofit base URL, which must end in a slash. Primitive
 * int, long, float and boolean arguments are always sent, with zero going out as "0". A String or
 * boxed argument passed as null is left out of the query or form entirely.
 */
public interface
ApiService {
    //删除评论
    @POST("diary/deleteDiscuss.api")
    Observable<BaseResponse<Integer>> deleteDiscuss(@Query("discussId") long discussId);

    //获取已删除日记列表
    @GET("user/getDeletedDiaryList.api")
    Observable<BaseResponse<List<WelraRexDiaryModel>>> getDeletedDiaryList(@Query("pageId") int pageId,
                                                                           @Query("pageSize") int pageSize);

    // 首页推荐
    @GET("common/getRecommendMaterialData")
    Observable<BaseResponse<RecommendMaterialModel>> getRecommendMaterial(@Query("recommendMaterialType") int recommendMaterialType);

    // 本机号码一键登录
    @POST("user/localPhoneLogin")
    Observable<BaseResponse<LoginUserInfo>> localPhoneLogin(@Query("flashToken") String flashToken);

    //获取 日记相关素材
    @GET("user/diaryMaterial.api")
    Observable<BaseResponse<DiaryMaterialModel>> getDiaryMaterial(@Query("diaryId") long diaryId);

    //校验邮箱验证码是否正确
    @POST("user/checkEmailValidateCode")
    Observable<BaseResponse> checkEmailValidateCode(@Query("email") String email,
                                                    @Query("code") String code);
    //绑定邀请人id
    @POST("invite/updateInvite")
    @FormUrlEncoded
    Observable<BaseResponse> updateInvite(@Field("inviteCode") String inviteCode);

    // 获取优惠券
    @GET("coupon/selectCouponByUser.api")
    Observable<BaseResponse<Float>> selectCouponByUser(@Query("couponType") int couponType,
                                                       @Query("productPrice") float productPrice);
    // 获取素材模板预览
    @GET("shop/getTemplateCategoryDiary.api")
    Observable<BaseResponse<List<TemplateMaterialModel>>> getTemplateCategoryDiary(@Query("categoryId") long categoryId,
                                                                                   @Query("pageId") int pageId,
                                                                                   @Query("pageSize") int pageSize);

    //复制日记
    @POST("diary/copyDiary")
    Observable<BaseResponse> copyDiary(@Query("diaryId") long diaryId);

    /**
     * Posts a RequestBody the caller has already built, unchanged. The caller therefore chooses
     * its media type and serialises the share content itself; no converter touches it. The reply
     * comes back as a raw ResponseBody rather than inside BaseResponse, so the caller must read
     * and interpret the payload. With the RxJava adapter, a non-2xx status reaches the
     * subscriber's onError as an HttpException instead of arriving as a body.
     */
    @POST("userShare/saveUserShare.api")
    Observable<ResponseBody> saveUserShare(@Body RequestBody requestBody);

    //上传用户视频 或 音频
    @POST("user/uploadFile")
    Observable<BaseResponse<String>> uploadFile(@Body RequestBody requestBody);

    //获取签到信息
    @GET("welfare/getTaskMessage")
    Observable<CommonMaterialResponse<WelfareTaskInfoModel>> getWelfareTaskMessage();

    //签到素材购买
    @POST("welfare/buyMaterial")
    @FormUrlEncoded
    Observable<BaseResponse> buyWelfareMaterial(@Field("materialType") String type,
                                                @Field("materialId") long materialId);

    //领取会员
    @POST("welfare/receiveVip")
    @FormUrlEncoded
    Observable<BaseResponse> receiveVip(@Field("message") String message);

    //关注用户
    @POST("user/saveFollow.api")
    Observable<BaseResponse<Integer>> saveFollow(@Query("userId") long userId);

    //获取日记本详情
    @GET("welraRex/getWelraRexById.api")
    Observable<BaseResponse<WelraRexModel>> getWelraRexById(@Query("welraRexId") long welraRexId);

    //重置密码
    @POST("user/resetPassword.api")
    Observable<ResponseBody> resetPassword(@Query("validateId") long validateId,
                                           @Query("validateCode") String validateCode,
                                           @Query("password") String password);

    //获取贴纸列表
    @GET("shop/getStickyGroups4Page.api")
    Observable<BaseResponse<List<StickyGroupModel>>> getStickyGroupsPage(@Query("pageId") int pageId,
                                                                         @Query("pageSize") int pageSize);

    //获取日记本计数
    @GET("welraRex/getWelraRexCount.api")
    Observable<BaseResponse<DiaryAttrModel>> getWelraRexCount(@Query("welraRexId") long welraRexId);

    //批量取消收藏
    @POST("user/batchUnCollection.api")
    @FormUrlEncoded
    Observable<BaseResponse<Integer>> batchUnCollection(@Field("diaryIdListString") String diaryIdListString);



    //获取已购买素材
    @GET("user/getUserBuyMaterial.api")
    Observable<BaseResponse<List<Long>>> getUserBuyMaterialIds(@Query("type") String type);

    //查询抠图图片处理结果
    @GET("tools/getCutImageResult")
    Observable<BaseResponse<CutImageResultModel>> getCutImageResult(@Query("taskId") String taskId);

    //投稿
    @POST("welraRex/contributeWelraRex.api")
    Observable<BaseResponse<Integer>> contributeWelraRex(@Query("welraRexId") long welraRexId);

    //获取VIP配置列表
    @GET("common/getVipAdList")
    Observable<BaseResponse<List<VipAdModel>>> getVipAdList();

    //收藏日记本
    @POST("welraRex/welraRexLike.api")
    Observable<BaseResponse<Integer>> likeWelraRex(@Query("welraRexId") long welraRexId);

    ////根据Id获取素材信息
    @GET("user/materialDetail.api")
    Observable<BaseResponse<StickyGroupModel>> getMaterialDetail(@Query("id") long id,
                                                                 @Query("type") String type);

    //保存素材排序
    @POST("shop/saveMaterialSort.api")
    @FormUrlEncoded
    Observable<ResponseBody> saveMaterialSort(@Field("type") String type,
                                              @Field("ids") String ids);


    //获取画笔
    @GET("shop/getPaintType.api")
    Observable<BaseResponse<List<PaintTypeModel>>> getPaintTypes();


    // 获取热门话题列表
    @GET("diary/v0/getHotTopicList.api")
    Observable<BaseResponse<List<TopicModel>>> getHotTopicList();

    //获取验证码
    @GET("user/getValidateCode.api")
    Observable<BaseResponse<ValidateCodeModel>> getValidateCode(@Query("phoneNumber") String phoneNumber,
                                                                @Query("passkey") String passkey,
                                                                @Query("type") String type);

    //分享日记
    @GET("diary/getShareDiary.api")
    Observable<BaseResponse<ShareUrlModel>> getShareDiary(@Query("diaryId") long diaryId);

    //获取其他用户公开日记本中的日记
    @GET("user/getOthersDiaries.api")
    Observable<BaseResponse<List<WelraRexDiaryModel>>> getOthersDiaries(@Query("welraRexId") long welraRexId);

    //获取日记本评论
    @GET("diary/getDiscussList.api")
    Observable<BaseResponse<List<CommentModel>>> getWelraRexDiscussList(@Query("pageId") int pageId,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("welraRexId") long welraRexId);



    // 举报动态
    @POST("userShare/reportUserShare.api")
    Observable<ResponseBody> reportUserShare(@Query("userShareId") long userShareId,
                                             @Query("reportType") int reportType);

    //获取关注页面的日记列表
    @GET("user/getFollowDiaries.api")
    Observable<BaseResponse<List<DiaryModelV2>>> getFollowDiaries(@Query("pageId") int pageId,
                                                                  @Query("pageSize") int pageSize);

    //发送邮箱验证码
    @POST("user/sendEmailValidateCode")
    Observable<BaseResponse> sendEmailValidateCode(@Query("email") String email);

    //根据id获取字体
    @GET("shop/getTypefaceById")
    Observable<BaseResponse<TypefaceMaterialModel>> getTypefaceById(@Query("typefaceId") long typefaceId);


    //关注话题
    @POST("user/followTopic.api")
    Observable<BaseResponse<BaseResultModel>> followTopic(@Query("topicId") long topicId);

    //获取绑定消息
    @GET("user/getBindMessage.api")
    Observable<BaseResponse<BindMessageModel>> getBindMessage();

    //获取贴纸组中的Sticky
    @GET("shop/getStickyGroupStickies.api")
    Observable<StickyApiResponse> getStickyGroupStickies(@Query("groupId") long groupId);

    //举报日记本评论
    @POST("user/reportDiscuss.api")
    Observable<BaseResponse<Integer>> reportDiscuss(@Query("discussId") long discussId,
                                                    @Query("reportType") int reportType);

    /**
     * Sends only the source query value. bindThirdPlatform sends openId, uid and source, and
     * loginByThirdParty posts those identifiers plus accessToken, ua and platform as form fields.
     * This call therefore names the linked platform by source alone. A null source drops the
     * parameter, leaving a bare POST to the path. The raw ResponseBody is handed back undecoded.
     */
    @POST("user/unbindThirdPlatform.api")
    Observable<ResponseBody> unbindThirdPlatform(@Query("source") String source);

    //获取日记本封面
    @GET("diary/getWelraRexCoverFileListNew")
    Observable<BaseResponse<List<WelraRexCoverModel>>> getWelraRexCovers(@Query("welraRexId") long welraRexId);

    //获取单条日记
    @GET("diary/getOneDiary.api")
    Observable<BaseResponse<DiaryModel>> getOneDiary(@Query("diaryId") long diaryId);

    //删除日记
    @POST("diary/deleteDiary")
    Observable<BaseResponse<Integer>> deleteDiary(@Query("userId") long userId,
                                                  @Query("diaryIdList") String diaryIdList);

    //购买用户素材
    @POST("user/userBuy.api")
    @FormUrlEncoded
    Observable<BaseResponse<Boolean>> buyUserMaterial(@Field("jsonString") String data);

    //查询订单状态
    @POST("order/queryOrder.api")
    Observable<BaseResponse<PayStatusModel>> queryOrderStatus(@Query("payType") String type, @Query("payOrderId") long orderId);

    // 获取动态回复列表
    @GET("diary/getReplyList.api")
    Observable<BaseResponse<List<ReplyCommentModel>>> getShareReplyList(@Query("pageId") int pageId,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("userShareId") long userShareId,
                                                                        @Query("discussId") long discussId);

    // 日记印章刷新
    @POST("diary/refreshStamp.api")
    Observable<BaseResponse<Integer>> refreshDiaryStamp(@Query("welraRexId") long welraRexId);

    //完成福利任务
    @POST("welfare/completeTask")
    Observable<BaseResponse<WelfareTaskStateModel>> completeWelfareTask(@Query("type") int type,
                                                                        @Query("num") int num,
                                                                        @Query("doubleCoin") boolean doubleCoin,
                                                                        @Query("duration") long duration);

    // 获取未读消息数量
    @GET("user/getUnReadPushCount.api")
    Observable<BaseResponse<UnreadPushCountModel>> getUnreadPushCount();

    //获取首页轮播图
    @GET("banner/getBannerList.api")
    Observable<BaseResponse<List<BannerModel>>> getBannerList();

    @GET
    Observable<ResponseBody> getByUrl(@Url String url);

    //保存日记信息
    @POST("user/saveDiaryInfo.api")
    @FormUrlEncoded
    Observable<ResponseBody> saveDiaryInfo(@Field("diaryId") long diaryId, @Field("welraRexId") long welraRexId,
                                           @Field("diaryTitle") String diaryTitle, @Field("publishDatetime") String dateStr,
                                           @Field("tagListStr") String tagListStr, @Field("topicListStr") String topicListStr);

    //获取照片边框列表
    @GET("shop/getPhotoFrameList")
    Observable<BaseResponse<List<FrameModel>>> getPhotoFrameList(@Query("photoFrameType") String type,
                                                                 @Query("pageId") int pageId,
                                                                 @Query("pageSize") int pageSize);

    //取消关注用户
    @POST("user/deleteFollow.api")
    Observable<BaseResponse<Integer>> deleteFollow(@Query("userId") long userId);

    /**
     * Sends diaryId, reportType and reportContent as url-encoded form fields; the order of the two
     * annotations does not matter. reportUser targets the same user/report.api path but puts
     * accusedUserId, reportType and reportContent in the query string and returns a raw body. The
     * two requests differ in where the values travel and in how the answer is decoded. A null
     * reportContent leaves that field out of the form, while the two primitive fields are always
     * present.
     */
    @FormUrlEncoded
    @POST("user/report.api")
    Observable<BaseResponse<Integer>> reportDiary(@Field("diaryId") long diaryId,
                                                  @Field("reportType") int reportType,
                                                  @Field("reportContent") String reportContent);

    //获取模板素材分类
    @GET("shop/getTemplateCategory.api")
    Observable<CommonMaterialResponse<TemplateCategoryModel>> getTemplateCategories(@Query("essayType") int essayType);

    //获取首页推荐日记列表
    @GET("diary/getRecommendDiaryList.api")
    Observable<BaseResponse<List<DiaryModel>>> getRecommendDiaryList(@Query("pageId") int pageId,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("first") int first);

    // 收藏日记
    @POST("user/collection.api")
    @FormUrlEncoded
    Observable<BaseResponse<Integer>> collectDiary(@Field("diaryId") long diaryId,
                                                   @Field("userId") long userId);

    //获取分享日记本的URL地址
    @GET("diary/shareWelraRexUrl.api")
    Observable<ResponseBody> shareWelraRexUrl(@Query("id") long id);

    //保存应用加锁信息
    @POST("user/saveAppLockInfo")
    Observable<BaseResponse<String>> saveAppLockInfo(@Query("status") int status,
                                                     @Query("type") int type);

    //获取打印页面消息
    @GET("order/getPrintEndPageMes.api")
    Observable<BaseResponse<PrintEndPageModel>> getPrintEndPageMessage(@Query("welraRexId") long welraRexId);

    /**
     * All seven values go into one url-encoded form. The String fields drop out when null. userId,
     * userAge and sex are primitives, so every call posts them, and passing 0 sends 0 rather than
     * omitting the field. The result is typed BaseResponse<Object>, so no specific model is
     * requested for the payload.
     */
    @POST("user/updateUserInfo.api")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> updateUserInfo(@Field("userImg") String userImg,
                                                    @Field("userId") long userId,
                                                    @Field("userName") String userName,
                                                    @Field("userDesc") String userDesc,
                                                    @Field("userAge") int userAge,
                                                    @Field("userEmail") String userEmail,
                                                    @Field("sex") int sex);

    //获取话题信息
    @GET("diary/getOneTopic.api")
    Observable<BaseResponse<TopicModel>> getOneTopic(@Query("topicId") long topicId);

    //获取用户自制素材Id
    @GET("user/getUserMyMaterialId.api")
    Observable<BaseResponse<List<Long>>> getUserMyMaterialIds(@Query("type") String type);

    //手机号注册
    @POST("user/phoneRegister.api")
    Observable<BaseResponse<UserInfo>> registerByPhone(@Query("validateId") long validateId,
                                                       @Query("validateCode") String validateCode,
                                                       @Query("password") String password,
                                                       @Query("version") String version,
                                                       @Query("platform") String platform);

    //密码登录
    @POST("user/passwordLogin.api")
    Observable<BaseResponse<UserInfo>> loginByPassword(@Query("phoneNumber") String phoneNumber,
                                                       @Query("password") String password,
                                                       @Query("platform") String platform);

    @POST("user/setMusicBookDiariesCustomDiaryIds")
    @Multipart
    Observable<BaseResponse<String>> setMusicBookDiaryIds(@Part("diaryIds") RequestBody welraRexIds);

    //获取推送配置
    @GET("user/getPushConfig.api")
    Observable<BaseResponse<PushConfigModel>> getPushConfig();

    //获取分享日记URL
    @GET("diary/shareDiary.api")
    Observable<ResponseBody> shareDiary(@Query("diaryId") long diaryId);

    //取消订单
    @POST("order/cancelOrder.api")
    Observable<ResponseBody> cancelOrder(@Query("payOrderId") long payOrderId);

    /**
     * Posts the caller's RequestBody to the V2 save path; saveWelraRex sends the same kind of body
     * to saveWelraRexNew.api instead. Both return a raw ResponseBody, so the caller decides how to
     * read the outcome. Because the body passes through untouched, the caller sets its media type
     * and content.
     */
    @POST("diary/saveWelraRexNewV2.api")
    Observable<ResponseBody> saveWelraRexV2(@Body RequestBody requestBody);

    //删除日记本
    @POST("diary/deleteWelraRex")
    Observable<ResponseBody> deleteWelraRex(@Query("userId") long userId,
                                             @Query("welraRexId") long welraRexId);

    //上传用户头像
    @POST("user/uploadUserHeadImg.api")
    Observable<ResponseBody> uploadUserHeadImage(@Body RequestBody requestBody);

    //获取日记计数
    @GET("diary/getDiaryAllCount.api")
    Observable<BaseResponse<DiaryAttrModel>> getDiaryAllCount(@Query("diaryId") long diaryId);

    /**
     * Targets the same user/saveAppLockInfo path as saveAppLockInfo, but as a multipart request.
     * status, type and email stay in the query string, while wordPwdData, imgPwdData and
     * pwdQuestionData each become a named part carrying the caller's media type. A null email
     * drops that query value. The plain saveAppLockInfo sends no body at all, only status and
     * type.
     */
    @POST("user/saveAppLockInfo")
    @Multipart
    Observable<BaseResponse<String>> saveAppLockInfoWithPasswords(@Query("status") int status, @Query("type") int type,
                                                                  @Part("wordPwdData") RequestBody wordPwdData,
                                                                  @Part("imgPwdData") RequestBody imgPwdData,
                                                                  @Part("pwdQuestionData") RequestBody pwdQuestionData,
                                                                  @Query("email") String email);
    //获取日记本关联的音乐
    @GET("welraRex/getUserWelraRexMusic.api")
    Observable<BaseResponse<BgmModel>> getWelraRexMusic(@Query("welraRexId") long welraRexId);

    //获取形状列表
    @GET("shop/getShapeList")
    Observable<BaseResponse<List<ShapeModel>>> getShapeList();

    //获取动态
    @GET("userShare/getUserShare.api")
    Observable<BaseResponse<DynamicModel>> getUserShare(@Query("userShareId") long userShareId);

    //根据Id获取素材信息
    @GET("user/materialDetail.api")
    Observable<ResponseBody> getMaterialDetailRaw(@Query("id") long id,
                                                  @Query("type") String type);

    /**
     * Parameterless GET in the welfare/ family that returns UserCoinInfo inside BaseResponse.
     * getWelfareTaskMessage, getWelfareTaskInfo, canCompleteWelfareTask and completeWelfareTask
     * share the prefix. canCompleteWelfareTask takes type and duration, the same two values that
     * completeWelfareTask sends alongside num and doubleCoin.
     */
    @GET("welfare/getUserCoin")
    Observable<BaseResponse<UserCoinInfo>> getUserCoin();

    //记录点击信息
    @POST("diary/click.api")
    @FormUrlEncoded
    Observable<ResponseBody> recordClick(@Field("type") String type, @Field("id") long id);

    /**
     * Returns the code as a bare String inside BaseResponse. The invite/ prefix is shared with
     * updateInvite, which posts an inviteCode as a form field, and with getInviteStatus.
     * getInviteRollList lives under welfare/ instead.
     */
    @GET("invite/getInviteCode")
    Observable<BaseResponse<String>> getInviteCode();

    //获取热门标签，热门字体
    @GET("diary/v1/getHotSearchTags.api")
    Observable<CommonMaterialResponse<HotTagModel>> getHotSearchTags(@Query("type") String type);

    //获取画笔
    @GET("shop/getPaintList4Page.api")
    Observable<CommonMaterialResponse<PaintMaterialModel>> getPaintListPage(@Query("type") String type,
                                                                            @Query("pageId") int pageId,
                                                                            @Query("pageSize") int pageSize);

    /**
     * Uses BaseResponseAppUpdate rather than BaseResponse. The api/ path is still relative, so it
     * resolves under the base URL like the rest. All five values are query parameters, and
     * versionCode and forceUpgrade are ints, so they are always present. For example, versionCode
     * 57 with forceUpgrade 0 appends versionCode=57&forceUpgrade=0. checkUpdate declares the same
     * request, and confirmAppUpgrade repeats the identifying values without forceUpgrade.
     */
    @GET("api/upgrade/check")
    Observable<BaseResponseAppUpdate<AppUpdateModel>> checkAppUpgrade(@Query("packageName") String packageName,
                                                                      @Query("channel") String channel,
                                                                      @Query("versionCode") int versionCode,
                                                                      @Query("forceUpgrade") int forceUpgrade,
                                                                      @Query("ua") String ua);

    //保存日记书排序
    @POST("diary/sortWelraRex.api")
    @FormUrlEncoded
    Observable<ResponseBody> sortDiaryBooks(@Field("ids") String posStr);


    //保存一级评论
    @POST("diary/saveDiscuss.api")
    Observable<ResponseBody> saveShareDiscuss(@Query("userShareId") long userShareId,
                                              @Query("discussContent") String discussContent,
                                              @Query("replyUserId") long replyUserId,
                                              @Query("parentDiscussId") Long parentDiscussId,
                                              @Query("discussType") int discussType);

    //获取用户信息
    @GET("user/getUserInfo.api")
    Observable<BaseResponse<UserInfo>> getUserInfo(@Query("userId") long userId);

    //删除动态
    @POST("userShare/deleteUserShare.api")
    Observable<BaseResponse<Integer>> deleteUserShare(@Query("userShareId") long userShareId);

    //直接查询是否能完成福利任务。
    @GET("welfare/canComplete")
    Observable<BaseResponse<StatusModel>> canCompleteWelfareTask(@Query("type") int type,
                                                                 @Query("duration") long duration);

    @POST("diary/screenshotNote")
    Observable<BaseResponse<String>> screenshotNote(@Query("diaryId") long diaryId);

    //获取评论列表
    @GET("diary/getDiscussList.api")
    Observable<BaseResponse<List<CommentModel>>> getDiaryDiscussList(@Query("pageId") int pageId,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("diaryId") long diaryId);

    //保存日记本
    @POST("diary/saveWelraRexNew.api")
    Observable<ResponseBody> saveWelraRex(@Body RequestBody requestBody);

    //创建阿里订单
    @POST("order/aliUnifiedOrder.api")
    Observable<BaseResponse<AliOrderResultModel>> createAliGoodOrder(@Query("goodOrderId") long goodOrderId,
                                                                     @Query("materialType") String materialType,
                                                                     @Query("timestamp") String timestamp,
                                                                     @Query("sign") String sign);
    //获取每日推荐日记
    @GET("diary/getTodayRecommendDiary.api")
    Observable<BaseResponse<DiaryModel>> getTodayRecommendDiary(@Query("time") String time);

    //创建微信订单
    @POST("order/wxUnifiedOrder.api")
    Observable<BaseResponse<WxOrderResultModel>> createWxMaterialOrder(@Query("materialId") long materialId,
                                                                       @Query("materialType") String materialType,
                                                                       @Query("timestamp") String timestamp,
                                                                       @Query("sign") String sign);

    // 获取动态评论列表
    @GET("diary/getDiscussList.api")
    Observable<BaseResponse<List<CommentModel>>> getShareDiscussList(@Query("pageId") int pageId,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("userShareId") long userShareId);

    // 获取邀请用户列表
    @GET("welfare/getInviteRollList")
    Observable<CommonMaterialResponse<InviteUserInfo>> getInviteRollList();

    //保存日记本评论
    @POST("diary/saveDiscuss.api")
    Observable<ResponseBody> saveWelraRexDiscuss(@Query("welraRexId") long welraRexId,
                                                  @Query("discussContent") String discussContent,
                                                  @Query("replyUserId") long replyUserId,
                                                  @Query("parentDiscussId") Long parentDiscussId,
                                                  @Query("discussType") int discussType);

    //创建阿里订单
    @POST("order/aliUnifiedOrder.api")
    Observable<BaseResponse<AliOrderResultModel>> createAliMaterialOrder(@Query("materialId") long materialId,
                                                                         @Query("materialType") String materialType,
                                                                         @Query("timestamp") String timestamp,
                                                                         @Query("sign") String sign);

    // 获取动态统计数量
    @GET("userShare/getUserShareCount.api")
    Observable<BaseResponse<DiaryAttrModel>> getShareCount(@Query("userShareId") long userShareId);


    //创建微信订单
    @POST("order/wxUnifiedOrder.api")
    Observable<BaseResponse<WxOrderResultModel>> createWxGoodOrder(@Query("goodOrderId") long goodOrderId,
                                                                   @Query("materialType") String materialType,
                                                                   @Query("timestamp") String timestamp,
                                                                   @Query("sign") String sign);

    //验证码登录
    @POST("user/validateCodeLogin.api")
    Observable<BaseResponse<UserInfo>> loginByValidateCode(@Query("validateId") long validateId,
                                                           @Query("validateCode") String validateCode,
                                                           @Query("platform") String platform);

    //保存推送配置
    @POST("user/savePushConfig.api")
    Observable<ResponseBody> savePushConfig(@Query("type") int type,
                                            @Query("isOpen") boolean isOpen);


    //发布到话题
    @POST("diary/postDiary2Topic.api")
    @FormUrlEncoded
    Observable<BaseResponse<BaseResultModel>> postDiaryToTopic(@Field("userId") long userId,
                                                               @Field("topicId") long topicId,
                                                               @Field("diaryIdList") String diaryIdList);

    /**
     * Takes no arguments, so the request is just an empty-bodied POST to user/loginout.api, and
     * the raw ResponseBody is returned undecoded. unregister has the same shape on
     * user/disableAccount.api.
     */
    @POST("user/loginout.api")
    Observable<ResponseBody> logout();

    /**
     * Posts packageName, channel, versionCode and ua in the query string. These are the same
     * values checkAppUpgrade sends, minus forceUpgrade. The Integer inside BaseResponseAppUpdate
     * is the whole result.
     */
    @POST("api/upgrade/confirm")
    Observable<BaseResponseAppUpdate<Integer>> confirmAppUpgrade(@Query("packageName") String packageName,
                                                                 @Query("channel") String channel,
                                                                 @Query("versionCode") int versionCode,
                                                                 @Query("ua") String ua);

    //上传用户日记数据
    @POST("user/v1/uploadUserDiaryV2.api")
    Observable<BaseResponse<UploadDiaryResultModel>> uploadUserDiary(@Body RequestBody requestBody);

    //恢复删除日记
    @POST("user/recoveryDeletedDiary.api")
    Observable<BaseResponse<Integer>> recoverDeletedDiary(@Query("diaryIdList") String diaryIdList);

    //绑定三方平台
    @POST("user/bindThirdPlatform.api")
    Observable<ResponseBody> bindThirdPlatform(@Query("openId") String openId,
                                               @Query("uid") String uid,
                                               @Query("source") String source);

    // 保存一级评论
    @POST("diary/saveDiscuss.api")
    Observable<ResponseBody> saveDiaryDiscuss(@Query("diaryId") long diaryId,
                                              @Query("discussContent") String discussContent,
                                              @Query("replyUserId") long replyUserId,
                                              @Query("parentDiscussId") Long parentDiscussId,
                                              @Query("discussType") int discussType);

    //获取App配置
    @GET("conf/getAppConfig")
    Observable<BaseResponse<NewAppConfigModel>> getAppConfig(@Query("pkgName") String pkgName,
                                                             @Query("channel") String channel,
                                                             @Query("ver") String ver,
                                                             @Query("lang") String langStr);

    //获取推荐日记本
    @GET("welraRex/getRecommendWelraRex.api")
    Observable<BaseResponse<List<WelraRexModel>>> getRecommendDiaryBooks(@Query("pageId") long pageId,
                                                                          @Query("pageSize") long pageSize);

    //记录pushToken
    @POST("user/savePushToken.api")
    Observable<ResponseBody> savePushToken(@Query("pushToken") String pushToken);

    //第三方登录
    @POST("user/login.api")
    @FormUrlEncoded
    Observable<BaseResponse<LoginUserInfo>> loginByThirdParty(@Field("openId") String openId,
                                                              @Field("uid") String uid,
                                                              @Field("source") String source,
                                                              @Field("accessToken") String accessToken,
                                                              @Field("ua") String ua,
                                                              @Field("platform") String platform);

    // 获取工具使用配额
    @GET("tools/getToolsQuotaConfig")
    Observable<BaseResponse<List<QuotaModel>>> getToolsQuotaConfig();

    /**
     * Parameterless GET returning LockInfoModel inside BaseResponse. It sits beside the two
     * methods that post to user/saveAppLockInfo: the plain one sends only status and type, and the
     * multipart one adds three password parts and an email. uploadAppLockImage posts its image
     * body to a separate path.
     */
    @GET("user/getAppLockInfo")
    Observable<BaseResponse<LockInfoModel>> getAppLockInfo();

    // 获取邀请状态
    @GET("invite/getInviteStatus")
    Observable<BaseResponse<InviteStatusResponse>> getInviteStatus();

    // 获取粉丝列表
    @GET("user/getFans.api")
    Observable<BaseResponse<List<UserInfo>>> getFans(@Query("userId") long userId,
                                                                    @Query("pageId") long pageId,
                                                                    @Query("pageSize") long pageSize);

    // 获取版本福利任务列表信息
    @GET("welfare/getTaskInfo")
    Observable<BaseResponse<WelfareTaskProgressModel>> getWelfareTaskInfo();

    // 获取大学会堂列表
    @GET("diary/getUniversityHallList.api")
    Observable<CommonMaterialResponse<CourseArticleModel>> getUniversityHallList();

    // 搜索用户列表
    @GET("diary/searchUser.api")
    Observable<BaseResponse<List<UserInfo>>> searchUser(@Query("keyword") String keyword,
                                                                       @Query("pageId") int pageId,
                                                                       @Query("pageSize") int pageSize);

    // 获取推送消息列表
    @GET("user/getPushList.api")
    Observable<BaseResponse<List<PushMessageModel>>> getPushList(@Query("pageId") int pageId,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("type") int type);
    //获取字体分组
    @GET("shop/getTypefaceGroups.api")
    Observable<BaseResponse<List<TypefaceCategoryModel>>> getTypefaceGroups();

    // 获取日记本音乐列表
    @GET("diary/listWelraRexMusic.api")
    Observable<BaseResponse<List<BgmModel>>> listWelraRexMusic();
    //保存加锁图片
    @POST("user/uploadAppLockImg")
    Observable<BaseResponse<String>> uploadAppLockImage(@Body RequestBody requestBody);

    //获取话题列表
    @GET("diary/getTopicList.api")
    Observable<CommonMaterialResponse<TopicModel>> getTopicList(@Query("pageId") int pageId,
                                                                @Query("pageSize") int pageSize);

    // 获取他人日记列表
    @GET("user/getOthersDiaryList.api")
    Observable<BaseResponse<List<DiaryModelV2>>> getOthersDiaryList(@Query("userId") long userId,
                                                                    @Query("sortType") String sortType,
                                                                    @Query("pageId") int pageId,
                                                                    @Query("pageSize") int pageSize);

    // 搜索日记
    @GET("diary/searchDiary.api")
    Observable<SearchDiaryResponse> searchDiary(@Query("keyword") String keyword,
                                                @Query("pageId") int pageId,
                                                @Query("pageSize") int pageSize);

    //抠图处理
    @POST("tools/cutImage")
    Observable<BaseResponse<String>> cutImage(@Body RequestBody requestBody);

    // 举报用户
    @POST("user/report.api")
    Observable<ResponseBody> reportUser(@Query("accusedUserId") long accusedUserId, @Query("reportType") int reportType,
                                        @Query("reportContent") String reportContent);

    // 撤销投稿
    @POST("welraRex/cancelContributeWelraRex.api")
    Observable<BaseResponse<Integer>> cancelContributeWelraRex(@Query("welraRexId") long welraRexId);

    /**
     * Multipart counterpart of setMusicBookDiaryIds on the setRealMusicBookDiariesCustomDiaryIds
     * path. It sends a single diaryIds part built by the caller and is answered with a String
     * inside BaseResponse. createOrder declares the identical request.
     */
    @POST("user/setRealMusicBookDiariesCustomDiaryIds")
    @Multipart
    Observable<BaseResponse<String>> setRealMusicBookDiaryIds(@Part("diaryIds") RequestBody diaryIds);

    //获取话题详情
    @GET("diary/getTopicDetail.api")
    Observable<BaseResponse<List<DiaryModel>>> getTopicDetail(@Query("topicId") long topicId,
                                                              @Query("type") String type,
                                                              @Query("pageId") int pageId,
                                                              @Query("pageSize") int pageSize);

    //增加配额
    @GET("tools/increaseToolsQuota")
    Observable<BaseResponse<Object>> increaseToolsQuota(@Query("type") int type);

    /**
     * Loads one comment by discussId. deleteDiscuss and reportDiscuss take the same id.
     * getDiaryReplyList, getShareReplyList and getWelraRexReplyList also pass a discussId to fetch
     * the replies under a comment. Each adds a diaryId, a userShareId or a welraRexId,
     * respectively.
     */
    @GET("diary/getDiscuss.api")
    Observable<BaseResponse<CommentModel>> getDiscuss(@Query("discussId") long discussId);

    //获取回复列表
    @GET("diary/getReplyList.api")
    Observable<BaseResponse<List<ReplyCommentModel>>> getDiaryReplyList(@Query("pageId") int pageId,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("diaryId") long diaryId,
                                                                        @Query("discussId") long discussId);

    //	根据字体分组获取字体素材
    @GET("shop/getTypefaceByGroup.api")
    Observable<BaseResponse<List<TypefaceMaterialModel>>> getTypefaceByGroup(@Query("typefaceGroupId") long groupId,
                                                                             @Query("pageId") int pageId,
                                                                             @Query("pageSize") int pageSize);

    //获取默认壁纸
    @GET("user/getDefaultWallPaper.api")
    Observable<BaseResponse<WallpaperMaterialModel>> getDefaultWallpaper();

    //获取壁纸类型列表
    @GET("shop/getWallpaperTypeList")
    Observable<CommonMaterialResponse<WallpaperTypeModel>> getWallpaperTypes();

    //上传意见反馈Log
    @POST("user/feedBack.api")
    Observable<ResponseBody> submitFeedback(@Body RequestBody requestBody);


    // 注销账号
    @POST("user/disableAccount.api")
    Observable<ResponseBody> unregister();

    //获取用户日记列表
    @GET("user/getUserDiaries.api")
    Observable<BaseResponse<List<WelraRexDiaryModel>>> getUserDiaries(@Query("welraRexId") long welraRexId);

    /**
     * userId, pageId and pageSize are long here, as in getFans; getRecommendDiaryBooks also pages
     * with long values, while the other paged calls use int. Either type is written into the query
     * as a plain decimal number. For example, pageId 2 and pageSize 20 give pageId=2&pageSize=20,
     * so the wider type makes no difference on the wire for such values.
     */
    @GET("user/getFollowUsers.api")
    Observable<BaseResponse<List<UserInfo>>> getFollowUsers(@Query("userId") long userId,
                                                                       @Query("pageId") long pageId,
                                                                       @Query("pageSize") long pageSize);

    //获取他人信息
    @GET("user/getOthersUserInfo.api")
    Observable<BaseResponse<UserInfo>> getOthersUserInfo(@Query("userId") long userId);


    /**
     * Versioned v1 path that returns a user's diary books as a list of WelraRexModel for the given
     * userId. getOthersDiaryBooks returns the same element type from user/getOthersDiaryBooks.api,
     * and getRecommendDiaryBooks pages through recommended books.
     */
    @GET("user/v1/getUserDiaryBooks.api")
    Observable<BaseResponse<List<WelraRexModel>>> getUserDiaryBooks(@Query("userId") long userId);

    /**
     * Parameterless GET whose FilterListModel list arrives inside BaseResponse. Subscribing twice
     * to the returned Observable sends the request twice.
     */
    @GET("common/getFilterList")
    Observable<BaseResponse<List<FilterListModel>>> getFilterList();

    //绑定手机号
    @POST("user/phoneBind.api")
    Observable<ResponseBody> bindPhone(@Query("validateId") long validateId, @Query("validateCode") String validateCode);

    //保存成模板
    @POST("shop/saveDiaryAsTemplate.api")
    @FormUrlEncoded
    Observable<ResponseBody> saveDiaryAsTemplate(@Field("diaryId") long diaryId);

    /**
     * The only method returning Call instead of Observable, so the RxJava adapter is bypassed. The
     * caller runs it with execute() off the main thread or with enqueue(). A Call instance can run
     * only once, so clone() is needed to repeat it. Unlike the Observable methods, a non-2xx
     * status does not raise an error. It arrives as a Response whose body() is null and whose
     * errorBody() holds the payload. URL resolution works as in getByUrl.
     */
    @GET
    Call<ResponseBody> getRawByUrl(@Url String url);


    /**
     * Issues a GET, whereas likeWelraRex and likeUserShare use POST. Only diaryId goes in the
     * query string, and an Integer comes back inside BaseResponse.
     */
    @GET("user/like.api")
    Observable<BaseResponse<Integer>> likeDiary(@Query("diaryId") long diaryId);

    //获取我的所有素材
    @GET("user/getAllMyMaterial.api")
    Observable<ResponseBody> getAllMyMaterial(@Query("type") String type);

    //获取VIP价格信息
    @GET("user/getVipPrice.api")
    Observable<BaseResponse<List<VipPriceModel>>> getVipPrices();

    // 获取他人公开日记本列表
    @GET("user/getOthersDiaryBooks.api")
    Observable<BaseResponse<List<WelraRexModel>>> getOthersDiaryBooks(@Query("userId") long userId);

    //获取回复列表
    @GET("diary/getReplyList.api")
    Observable<BaseResponse<List<ReplyCommentModel>>> getWelraRexReplyList(@Query("pageId") int pageId,
                                                                            @Query("pageSize") int pageSize,
                                                                            @Query("welraRexId") long welraRexId,
                                                                            @Query("discussId") long discussId);
    // 获取壁纸列表
    @GET("shop/getWallpaperListNew.api")
    Observable<CommonMaterialResponse<WallpaperMaterialModel>> getWallpaperList(@Query("typeId") long typeId,
                                                                                @Query("pageId") int pageId,
                                                                                @Query("pageSize") int pageSize);
    //点赞
    @POST("userShare/userShareLike.api")
    Observable<BaseResponse<Integer>> likeUserShare(@Query("userShareId") long userShareId);


    // 以下声明按调用方写出, 路径同已有的同一接口

    //用户手帐列表
    @GET("user/getOthersDiaryList.api")
    Observable<BaseResponse<List<DiaryModel>>> getUserDiaryList(@Query("userId") long userId,
                                                                @Query("sortType") String sortType,
                                                                @Query("pageId") int pageId,
                                                                @Query("pageSize") int pageSize);

    //手帐评论数
    @GET("diary/getDiaryAllCount.api")
    Observable<BaseResponse<Integer>> getDiaryCommentCount(@Query("diaryId") long diaryId);

    //保存日记本排序
    @POST("diary/sortWelraRex.api")
    @FormUrlEncoded
    Observable<BaseResponse<Integer>> checkUsername(@Field("ids") String ids);

    //工具配额
    @GET("tools/getToolsQuotaConfig")
    Observable<BaseResponse<List<QuotaModel>>> getHotTopics();

    //使用一次工具配额
    @GET("tools/increaseToolsQuota")
    Observable<BaseResponse<Object>> getCutImage(@Query("type") int type);

    //抠图: 上传图片
    @POST("tools/cutImage")
    Observable<BaseResponse<String>> uploadMattingImage(@Body RequestBody requestBody);

    //抠图结果
    @GET("tools/getCutImageResult")
    Observable<BaseResponse<CutImageResultModel>> getMattingResult(@Query("taskId") String taskId);

    //版本检查
    @GET("api/upgrade/check")
    Observable<BaseResponseAppUpdate<AppUpdateModel>> checkUpdate(@Query("packageName") String packageName,
                                                                  @Query("channel") String channel,
                                                                  @Query("versionCode") int versionCode,
                                                                  @Query("forceUpgrade") int forceUpgrade,
                                                                  @Query("ua") String ua);

    //首页推荐素材
    @GET("common/getRecommendMaterialData")
    Observable<BaseResponse<RecommendMaterialModel>> checkAccount(@Query("recommendMaterialType") int recommendMaterialType);

    /**
     * Builds the same request as getRecommendMaterial and checkAccount: a GET to
     * common/getRecommendMaterialData with the int recommendMaterialType in the query, decoded as
     * RecommendMaterialModel. Retrofit ignores method names when building requests, so calling any
     * of the three produces identical traffic.
     */
    @GET("common/getRecommendMaterialData")
    Observable<BaseResponse<RecommendMaterialModel>> getRecommendMaterials(@Query("recommendMaterialType") int recommendMaterialType);

    //打印: 预览所选手帐
    @POST("user/setMusicBookDiariesCustomDiaryIds")
    @Multipart
    Observable<BaseResponse<String>> preview(@Part("diaryIds") RequestBody diaryIds);

    //打印: 提交所选手帐
    @POST("user/setRealMusicBookDiariesCustomDiaryIds")
    @Multipart
    Observable<BaseResponse<String>> createOrder(@Part("diaryIds") RequestBody diaryIds);
}
