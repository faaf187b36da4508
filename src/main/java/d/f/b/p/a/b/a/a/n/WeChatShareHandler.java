/*
 * Renders and uploads a theme's share image, reporting progress through an optional ShareCallback.
 * It also implements the WeChat SDK event handler interface, whose onReq and onResp do nothing.
 * shareImage runs only when both ConfigManager URLs are non-empty, then calls onStart. On an
 * RxJava io thread it reuses an existing case-flag image for the theme or renders the theme's
 * stage into that file. The outcome comes back on the main thread, where a path goes to
 * uploadImageFile and an error message goes to onFailure. Started uploads are kept in requests so
 * cancelRequests can cancel them together.
 */
package d.f.b.p.a.b.a.a.n;

import android.content.Context;
import android.graphics.Bitmap;

import com.elrebex.note.lock.com.duowan.mobile.netroid.Request;
import com.elrebex.note.lock.diy.model.StageModel;
import com.elrebex.note.lock.diy.model.ThemeModel;
import com.elrebex.note.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.lock.common.library.core.net.client.transport.ResponseListener;
import app.config.ConfigManager;
import app.diy.element.StageView;
import diy.theme.apply.ThemeManager;
import app.api.LockApi;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.ImageUtil;
import app.bitmap.cache.StoragePaths;
import app.http.util.StringUtils;

import rx.Subscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理微信分享问题
 */
public class WeChatShareHandler implements IWXAPIEventHandler {

    public Context context;

    public String rootDir;
    public String cacheDir;

    public ShareCallback callback;

    /**
     * Holds each upload request started by uploadImageFile until cancelRequests cancels and clears
     * them.
     */
    public List<Request> requests = new ArrayList<>();

    public WeChatShareHandler(Context context) {
        this.context = context;
        // 当前的url配置
        this.rootDir = ConfigManager.getInstance().getPrimaryUrl();
        this.cacheDir = ConfigManager.getInstance().getSecondaryUrl();
    }

    public final boolean isConfigured() {
        // True only when both URLs are non-empty. If either is missing, shareImage returns without
        // calling any callback.
        return !(StringUtils.isEmpty(rootDir) || StringUtils.isEmpty(cacheDir));
    }

    public void shareImage(String path) {
        if (!isConfigured()) {
            return;
        }

        // onStart fires before the background work begins, so it always comes before any onFailure
        // from this share.
        notifyStart();

        // 使用rxjava管理一波
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String outPath = StoragePaths.getCaseFlagPath(path);
                // An existing case-flag file for this theme is reused as-is, which skips loading
                // and rendering the theme.
                if (new File(outPath).exists()) {
                    subscriber.onNext(outPath);
                } else {
                    BitmapLoader loader = new BitmapLoader(StoragePaths.getThemeFolderFor(path));
                    // 获取主题model
                    ThemeModel model = ThemeManager.getInstance().loadTheme(path);
                    if (model == null) {
                        // 主题model为空 - 请求错误
                        subscriber.onError(new Throwable(getContext(WeChatShareHandler.this).getResources().getString(R.string.request_error)));
                        return;
                    }
                    StageModel stageModel = model.getStageModel();
                    // The stage is rendered with a BitmapLoader rooted at the theme's own folder,
                    // and the result is saved to the case-flag path for reuse by later shares.
                    Bitmap b = StageView.renderBitmap(getContext(WeChatShareHandler.this), stageModel, loader, true);
                    if (ImageUtil.saveBitmap(b, outPath, true)) {
                        subscriber.onNext(outPath);
                    } else {
                        subscriber.onError(new Throwable("图片生成失败"));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // nothing to do
            }

            @Override
            public void onError(Throwable throwable) {
                // The Throwable's message is passed to the callback as the failure text.
                reportFailure(WeChatShareHandler.this, throwable.getMessage());
            }

            @Override
            public void onNext(String path) {
                onImageReady(WeChatShareHandler.this, path);// 图片渲染OK，上传文件
            }
        });
    }

    /**
     * Static helper used by the anonymous RxJava classes to reach the handler's context.
     */
    public static Context getContext(WeChatShareHandler data) {
        return data.context;
    }

    /**
     * Forwards a ready image path to the upload step of the given handler.
     */
    public static void onImageReady(WeChatShareHandler data, String path) {
        data.uploadImageFile(path);
    }

    /**
     * Cancels every tracked upload and then empties the list, so a second call does nothing.
     */
    public void cancelRequests() {
        for (Request request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * With no callback set, start and failure notifications are silently skipped.
     */
    public final void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    public final void notifyFailure(String message) {
        if (callback != null) {
            callback.onFailure(message);
        }
    }

    public static void reportFailure(WeChatShareHandler data, String message) {
        data.notifyFailure(message);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    /**
     * Only start and failure are reported. Callers get no success notification through this
     * interface.
     */
    public interface ShareCallback {
        void onStart();
        void onFailure(String message);
    }

    /**
     * 上传图片文件
     */
    public final void uploadImageFile(String path) {
        // A null or empty path and a missing file both produce the same failure message, and
        // nothing is uploaded.
        if (StringUtils.isEmpty(path)) {
            notifyFailure("错误: 文件不存在");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            notifyFailure("错误: 文件不存在");
            return;
        }
        // The listener overrides nothing, and the request is kept only so cancelRequests can
        // cancel it.
        Request request = LockApi.uploadFile(path, new ResponseListener<String>() {
        });
        requests.add(request);
    }
}
