/*
 * JavaScript bridge for a signature page. onSignSave hands the page's value to
 * SignCallback.saveSign. The Umeng share callbacks report start and end to the same callback,
 * toasting success, the error message or cancellation.
 */
package com.elrebex.note.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.elrebex.m_common.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SignJsInterface extends BaseJsInterface
{
    public interface SignCallback
    {
        void onShareStart();

        void onShareDone();

        void saveSign(String placeholder);
    }

    /**
     * Stored as given and used without a null check, so it must not be null.
     */
    private SignCallback callback;

    public SignJsInterface(Activity activity, SignCallback callback)
    {
        super(activity);
        this.callback = callback;
        String Weixin = SHARE_MEDIA.WEIXIN.getName();
    }

    @JavascriptInterface
    public void onSignSave(String placeholder)
    {
        callback.saveSign(placeholder);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media)
    {
        // onResult, onError and onCancel all end with onShareDone, so the host can close anything
        // it opened here.
        callback.onShareStart();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media)
    {
        ToastUtils.show("分享成功");
        callback.onShareDone();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable)
    {
        ToastUtils.show(throwable.getMessage());
        callback.onShareDone();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media)
    {
        ToastUtils.show("取消分享");
        callback.onShareDone();
    }
}
