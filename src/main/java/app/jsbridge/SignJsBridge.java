/*
 * Connects a web page's signature flow to native code: the page calls onSignSave with a saved
 * signature path, which goes to the SignCallback. Share events are forwarded as start and done
 * events, and cancel, error and success each show a toast first.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ToastUtils2;

public class SignJsBridge extends JsBridge {

    public SignCallback signCallback;

    public SignJsBridge(Activity activity, SignCallback signCallback) {
        super(activity);
        this.signCallback = signCallback;
        SHARE_MEDIA mediaClass = SHARE_MEDIA.WEIXIN;
        mediaClass.getName();
    }

    /**
     * Called from page JavaScript, not on the UI thread; the path is handed to the callback
     * unchanged.
     */
    @JavascriptInterface
    public void onSignSave(String signPath) {
        signCallback.saveSign(signPath);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils2.show("取消分享");
        signCallback.onShareDone();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils2.show(throwable.getMessage());
        signCallback.onShareDone();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils2.show("分享成功");
        signCallback.onShareDone();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        signCallback.onShareStart();
    }

    public interface SignCallback {
        void onShareStart();
        void saveSign(String signPath);
        void onShareDone();
    }
}
