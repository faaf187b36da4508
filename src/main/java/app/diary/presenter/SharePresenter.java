/*
 * Shares diaries and WelraRex books to social platforms through the UMeng share SDK, and copies
 * their links to the clipboard. A caller picks a platform by menu index through getShareMedia. The
 * share methods then run an Rx chain: it drops WeChat or QQ when that client is not installed,
 * fetches the share link from ApiClient, and builds either a web-link share or an image share.
 * This presenter is the UMShareListener for each ShareAction it starts. The "分享中..." message shown
 * on shareView is therefore dismissed when the chain completes or fails, and again when the SDK
 * reports a result, an error or a cancel. activity is passed to ShareAction and to the install
 * checks; appContext is used for strings and the clipboard.
 */
package app.diary.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.ShareUrlModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.elrebex.note.R;
import app.common.ClipboardUtil;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.SimpleMessageView;
import app.user.UserManager;
import app.util.ToastUtils2;
import okhttp3.ResponseBody;

import java.io.IOException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 和分享功能相关的Presenter
 */
public class SharePresenter extends BasePresenter implements UMShareListener {
    /**
     * Taken from the activity in the constructor.
     */
    private Context appContext;
    private Activity activity;
    /**
     * Public; receives showMessage and dismissMessage calls while a share is being prepared and
     * finished.
     */
    public SimpleMessageView shareView;

    public SharePresenter(Activity activity, SimpleMessageView shareView) {
        this.activity = activity;
        this.shareView = shareView;
        appContext = activity.getApplicationContext();
    }

    /**
     * An index outside 0 to 4 maps to null, and shareWelraRex then does nothing.
     */
    public void shareWelraRexByIndex(int index, WelraRexModel bookModel) {
        SHARE_MEDIA shareMedia = getShareMedia(index);
        shareWelraRex(shareMedia, bookModel);
    }


    private void shareWelraRex(SHARE_MEDIA shareMedia, WelraRexModel bookModel) {
        if (shareMedia == null || bookModel == null)
            return;

        // Shown before the chain is built. If the filter drops the platform, the stream just
        // completes, and onCompleted dismisses the message.
        shareView.showMessage("分享中...");
        addSubscription(Observable.just(shareMedia)
                .filter(new Func1<SHARE_MEDIA, Boolean>() {
                    @Override
                    public Boolean call(SHARE_MEDIA shareMedia) {
                        // WeChat, WeChat Moments and QQ pass only when their client is installed;
                        // otherwise a toast is shown. QZone and Weibo always pass.
                        boolean isNext = false;
                        if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            if (!UMShareAPI.get(appContext).isInstall(activity, shareMedia)) {
                                ToastUtils2.show(appContext.getString(R.string.share_fail_wechat));
                            } else {
                                isNext = true;
                            }
                        } else if (shareMedia == SHARE_MEDIA.QQ) {
                            if (!UMShareAPI.get(appContext).isInstall(activity, shareMedia)) {
                                ToastUtils2.show(appContext.getString(R.string.share_fail_qq));
                            } else {
                                isNext = true;
                            }
                        } else {
                            isNext = true;
                        }

                        return isNext;
                    }
                }).flatMap(new Func1<SHARE_MEDIA, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(SHARE_MEDIA shareMedia) {
                        // The book's share link is read from the raw body of getWelraRexDetail,
                        // requested with the book id.
                        return ApiClient.getInstance().getWelraRexDetail(bookModel.getWelraRexId());
                    }
                }).map(new Func1<ResponseBody, String>() {
                    @Override
                    public String call(ResponseBody responseBody) {
                        String url = null;
                        try {
                            // An IOException leaves url null, and onNext then shows the failure
                            // toast.
                            url = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return url;
                    }
                })
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String url) {
                        if(TextUtils.isEmpty(url)) {
                            ToastUtils2.show("获取分享链接失败");
                        } else {
                            buildBookShare(shareMedia, bookModel, url);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Dismisses right after onNext has handed the share to the SDK.
                        shareView.dismissMessage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.show("获取分享链接失败");
                        shareView.dismissMessage();
                    }
                }));
    }

    public void copyBookLink(WelraRexModel bookModel) {
        // Uses the same request as the book share. The body text is the link that is copied.
        Observable<ResponseBody> observable = ApiClient.getInstance().getWelraRexDetail(bookModel.getWelraRexId());

        addSubscription(observable.subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    String result = body.string();
                    ClipboardUtil.copyToClipboard(appContext, result, true);
                } catch (Exception e) {
                    // Errors while reading the body or copying are only printed; no toast is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                ToastUtils2.show("获取链接失败");
            }
        }));
    }

    public void copyDiaryLink(final DiaryModel diaryModel) {
        // The diary link is the raw body of getUserDiaries, requested with the diary id.
        Observable<ResponseBody> observable = ApiClient.getInstance().getUserDiaries(diaryModel.getDiaryId());

        addSubscription(observable.subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    String result = body.string();
                    ClipboardUtil.copyToClipboard(appContext, result, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                ToastUtils2.show("获取链接失败");
            }
        }));
    }

    /**
     * An index outside 0 to 4 maps to null, and shareDiary then returns at once.
     */
    public void shareDiaryByIndex(int index, final DiaryModel diaryModel) {
        SHARE_MEDIA shareMedia = getShareMedia(index);
        shareDiary(shareMedia, diaryModel);
    }

    /**
     * 分享日记
     *
     * @param shareMedia
     * @param diaryModel
     */
    private void shareDiary(final SHARE_MEDIA shareMedia, final DiaryModel diaryModel) {
        if (shareMedia == null) {
            return;
        }

        addSubscription(
                Observable.just(shareMedia)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                shareView.showMessage("分享中...");
                            }
                        })
                        .filter(new Func1<SHARE_MEDIA, Boolean>() {
                            @Override
                            public Boolean call(SHARE_MEDIA shareMedia) {
                                boolean isNext = false;
                                if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    if (!UMShareAPI.get(appContext).isInstall(activity, shareMedia)) {
                                        ToastUtils2.show(appContext.getResources().getString(R.string.share_fail_wechat));
                                    } else {
                                        isNext = true;
                                    }
                                } else if (shareMedia == SHARE_MEDIA.QQ) {
                                    if (!UMShareAPI.get(appContext).isInstall(activity, shareMedia)) {
                                        ToastUtils2.show(appContext.getResources().getString(R.string.share_fail_qq));
                                    } else {
                                        isNext = true;
                                    }
                                } else {
                                    isNext = true;
                                }

                                // A dropped platform dismisses the message here. The stream then
                                // completes, and onCompleted dismisses it again.
                                if (!isNext)
                                    shareView.dismissMessage();

                                return isNext;
                            }
                        })
                        .flatMap(new Func1<SHARE_MEDIA, Observable<BaseResponse<ShareUrlModel>>>() {
                            @Override
                            public Observable<BaseResponse<ShareUrlModel>> call(SHARE_MEDIA share_media) {
                                // Weibo, or a diary whose welraRexType is 1, uses getShareUrl,
                                // which returns a full ShareUrlModel. Other diaries take the raw
                                // getUserDiaries body as the link. Both branches emit
                                // BaseResponse<ShareUrlModel>, so one subscriber handles both.
                                if (share_media == SHARE_MEDIA.SINA || diaryModel.getWelraRexType() == 1) {
                                    return ApiClient.getInstance().getShareUrl(diaryModel.getDiaryId());
                                } else {
                                    return ApiClient.getInstance().getUserDiaries(diaryModel.getDiaryId()).flatMap(new Func1<ResponseBody, Observable<BaseResponse<ShareUrlModel>>>() {
                                        @Override
                                        public Observable<BaseResponse<ShareUrlModel>> call(ResponseBody responseBody) {
                                            // The wrapper is built locally and only shareDiaryUrl
                                            // is set. If reading the body fails, that field is not
                                            // assigned, and shareWebLink later returns when the
                                            // link is empty.
                                            BaseResponse<ShareUrlModel> response = new BaseResponse<ShareUrlModel>();
                                            ShareUrlModel shareUrlModel = new ShareUrlModel();
                                            if (responseBody != null) {
                                                try {
                                                    shareUrlModel.shareDiaryUrl = responseBody.string();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            response.setData(shareUrlModel);

                                            return Observable.just(response);
                                        }
                                    });
                                }
                            }
                        })
                        .subscribe(new ApiSubscriber<BaseResponse<ShareUrlModel>>() {
                            @Override
                            public void onNext(BaseResponse<ShareUrlModel> response) {
                                // A null data object makes buildDiaryShare return without sharing.
                                ShareUrlModel shareUrlModel = response.getData();
                                buildDiaryShare(shareMedia, diaryModel, shareUrlModel);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                shareView.dismissMessage();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                shareView.dismissMessage();
                            }
                        }));
    }

    /**
     * 构建分享内容
     *
     * @param diaryModel
     */
    private void buildDiaryShare(SHARE_MEDIA shareMedia, DiaryModel diaryModel, ShareUrlModel shareUrlModel) {
        if (shareMedia == null || diaryModel == null || shareUrlModel == null)
            return;

        String shareTitle = "";
        String description = "";
        // For Weibo, the title is the sina text, a fixed mention and the link on a new line. Other
        // platforms format share_content_default with the diary title.
        if (shareMedia == SHARE_MEDIA.SINA) {
            shareTitle = appContext.getString(R.string.share_content_sina_diary_format) + " @示例账号\n" + shareUrlModel.shareDiaryUrl;
        } else {
            shareTitle = String.format(appContext.getString(R.string.share_content_default), diaryModel.getDiaryTitle());
        }

        String nickName = "";
        UserInfo userInfo = null;
        // A diary with no user falls back to the logged-in user. The nickname stays "" if both are
        // null.
        if (diaryModel.getUser() == null) {
            userInfo = UserManager.getInstance().getUserInfo();
        } else {
            userInfo = diaryModel.getUser();
        }

        if (userInfo != null) {
            nickName = userInfo.getName();
        }
        description = String.format(appContext.getResources().getString(R.string.share_description), nickName);

        // 分享图片
        if (diaryModel.getType() != 3 && (shareMedia == SHARE_MEDIA.SINA
                || diaryModel.getWelraRexType() == 1)) {
            String imagePath = shareUrlModel.waterMarkImgUrl;
            shareImage(shareMedia, imagePath, diaryModel.getSmallThumbUrl(),
                    shareTitle, description);
        } else {
            shareWebLink(shareMedia, shareUrlModel.shareDiaryUrl, diaryModel.getSmallThumbUrl(), shareTitle, description);
        }
    }

    /**
     * 分享手帐本
     *
     * @param shareMedia
     * @param welraRexModel
     */
    private void buildBookShare(SHARE_MEDIA shareMedia, WelraRexModel welraRexModel, String url) {
        // The book cover becomes the web thumbnail.
        String thumb = welraRexModel.getWelraRexCover();

        // The nickname comes from the logged-in user, not from the book model.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        String nickName = "";
        if (userInfo != null) {
            nickName = userInfo.getName();
        }

        String description = String.format(appContext.getString(R.string.share_description_book), nickName);
        // For Weibo, the description is replaced by the sina book text, the mention and the link
        // on a new line.
        if (shareMedia == SHARE_MEDIA.SINA) {
            description = appContext.getString(R.string.share_content_sina_book) + " @示例账号\n" + url;
        }
        // A null book title is formatted as "".
        String title = String.format(appContext.getString(R.string.share_content_default),
                welraRexModel.getWelraRexTitle() != null ? welraRexModel.getWelraRexTitle() : "");
        shareWebLink(shareMedia, url, thumb, title, description);
    }

    /**
     * 根据数组索引获取分享平台
     *
     * @param index
     * @return
     */
    public SHARE_MEDIA getShareMedia(int index) {
        // Index 0 to 4 gives WeChat, WeChat Moments, QZone, QQ and Weibo in that order. Any other
        // index gives null, and every share entry point treats null as do nothing.
        SHARE_MEDIA shareMedia = null;
        switch (index) {
            case 0:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.SINA;
                break;
        }
        return shareMedia;
    }

    /**
     * 通过网页分享
     *
     * @param shareMedia
     * @param url
     * @param thumbPath
     * @param title
     * @param text
     */
    public void shareWebLink(SHARE_MEDIA shareMedia, String url, String thumbPath, String title, String text) {
        // An empty link or a null platform shares nothing. The thumbnail, title and description
        // are set only when they are not empty.
        if (TextUtils.isEmpty(url) || shareMedia == null)
            return;

        UMWeb web = new UMWeb(url);
        if (!TextUtils.isEmpty(thumbPath)) {
            web.setThumb(new UMImage(activity, thumbPath));
        }
        if (!TextUtils.isEmpty(title))
            web.setTitle(title);

        if (!TextUtils.isEmpty(text))
            web.setDescription(text);

        // Passing this as the callback routes the SDK outcome to onResult, onError or onCancel
        // below.
        new ShareAction(activity).withMedia(web).setPlatform(shareMedia).setCallback(this).share();
    }

    /**
     * 通过网页分享
     *
     * @param shareMedia
     * @param url
     * @param thumb
     * @param title
     * @param text
     */
    public void shareWebImage(SHARE_MEDIA shareMedia, String url, UMImage thumb, String title, String text) {
        // Same as shareWebLink, except the thumbnail arrives as a ready UMImage and is set only
        // when not null.
        if (TextUtils.isEmpty(url) || shareMedia == null)
            return;

        UMWeb web = new UMWeb(url);
        if (thumb != null) {
            web.setThumb(thumb);
        }
        if (!TextUtils.isEmpty(title))
            web.setTitle(title);

        if (!TextUtils.isEmpty(text))
            web.setDescription(text);

        new ShareAction(activity).withMedia(web).setPlatform(shareMedia).setCallback(this).share();
    }

    /**
     * 通过网页分享
     *
     * @param index
     * @param url
     * @param thumbPath
     * @param title
     * @param text
     */
    public void shareWebByIndex(int index, String url, String thumbPath, String title, String text) {
        // The index is mapped first; a null platform makes shareWebLink return.
        SHARE_MEDIA shareMedia = getShareMedia(index);

        this.shareWebLink(shareMedia, url, thumbPath, title, text);
    }

    /**
     * 通过网页分享，缩略图为UMImage
     *
     * @param index
     * @param url
     * @param thumb
     * @param title
     * @param text
     */
    public void shareWebImageByIndex(int index, String url, UMImage thumb, String title, String text) {
        SHARE_MEDIA shareMedia = getShareMedia(index);

        this.shareWebImage(shareMedia, url, thumb, title, text);
    }

    /**
     * 分享图片
     *
     * @param shareMedia
     * @param imagePath
     * @param thumbPath
     * @param title
     */
    public void shareImage(SHARE_MEDIA shareMedia, String imagePath, String thumbPath, String title, String text) {
        if (TextUtils.isEmpty(imagePath) || shareMedia == null)
            return;

        // The image and its thumbnail are built from appContext, and the title goes in as the
        // share text. A null title is sent as "".
        UMImage shareImage = new UMImage(appContext, imagePath);
        if (!TextUtils.isEmpty(thumbPath)) {
            shareImage.setThumb(new UMImage(appContext, thumbPath));
        }

        if (title == null)
            title = "";

        new ShareAction(activity).withMedia(shareImage).withText(title).setPlatform(shareMedia).setCallback(this).share();
    }

    /**
     * Nothing is done here, because the progress message is already shown before the SDK starts.
     */
    @Override
    public void onStart(SHARE_MEDIA shareMedia) {

    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        // A finished share closes any progress message that is still showing.
        shareView.dismissMessage();
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        ToastUtils2.show("分享失败");
        shareView.dismissMessage();
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        ToastUtils2.show("取消分享");
        shareView.dismissMessage();
    }
}
