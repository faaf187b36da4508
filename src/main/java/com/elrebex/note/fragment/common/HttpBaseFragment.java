/*
 * Runs RxJava requests for fragments. Each observable is chained through w, J and G with an
 * HttpSubscriber and added to BaseFragment's subscriptions. Its value or error goes to the
 * HttpCallback together with getRequest(), after the loading dialog is dismissed if one was shown.
 */
package com.elrebex.note.fragment.common;

import com.elrebex.note.api.HttpCallback;
import com.elrebex.note.api.HttpSubscriber;

import rx.d_2;
import rx.l.b.a_2;
import rx.schedulers.Schedulers;

/**
 * 网络请求fragment基类
 */

public abstract class HttpBaseFragment extends BaseFragment
{
    public <T> void request(d_2<T> observable, HttpCallback callback)
    {
        // Always shows the loading dialog, with an empty message.
        requestWithLoading(observable, callback,true);
    }

    protected <T> void requestWithLoading(d_2<T> observable, HttpCallback callback, boolean showLoading)
    {
        if (showLoading)
            showLoading("");

        addSubscription(observable
                .w(a_2.b())
                .J(Schedulers.io())
                .G(new HttpSubscriber<T>(observable)
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (showLoading) {
                            HttpBaseFragment.this.dismissLoadingDialog();
                        }
                        callback.onFailure(getRequest(), e);
                    }

                    @Override
                    public void onNext(T t)
                    {
                        try
                        {
                            if (showLoading) {
                                HttpBaseFragment.this.dismissLoadingDialog();
                            }
                            callback.onSuccess(getRequest(), t);
                        } catch (Exception e)
                        {
                            // An exception from onSuccess is routed into onError, so onFailure
                            // also runs. The second dismiss is ignored because
                            // dismissLoadingDialog checks isShowing.
                            onError(e);
                        }
                    }
                }));
    }

}
