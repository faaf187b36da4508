/*
 * Runs an RxJava Observable for an activity and reports the outcome through an ApiCallback. The
 * subscriber it builds dismisses the optional tip dialog before calling either callback method.
 */
package com.elrebex.note.activity.common;

import androidx.annotation.NonNull;

import com.elrebex.note.activity.BaseActivity;

import app.net.api.ApiCallback;
import app.net.api.ApiSubscriber2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public abstract class HttpBaseActivity extends BaseActivity
{
    public <T> void requestWithLoading(Observable<T> observable, @NonNull ApiCallback callback) {
        this.requestWithOptionalLoading(observable, callback, true);
    }

    public <T> void requestWithOptionalLoading(final Observable<T> observable, @NonNull final ApiCallback callback, final boolean showLoading) {
        if(showLoading) {
            // The dialog opens with empty text before subscribing, so it is already up when any
            // result arrives.
            this.showTipDialog("");
        }

        // Subscribing on the io scheduler and observing on the main thread lets callbacks update
        // views; addSubscription hands the subscription to BaseActivity.
        this.addSubscription(observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber2<T>(observable) {
            @Override
            public void onError(Throwable e) {
                if(showLoading) {
                    HttpBaseActivity.this.dismissLoadingDialog();
                }

                callback.onRequestFailed(this.getObservable(), e);
            }

            @Override
            public void onNext(T result) {
                try {
                    if(showLoading) {
                        HttpBaseActivity.this.dismissLoadingDialog();
                    }

                    callback.onRequestSuccess(this.getObservable(), result);
                }
                catch(Exception e) {
                    // An exception thrown by onRequestSuccess is routed to onError, so the caller
                    // sees it through onRequestFailed with the same observable.
                    this.onError(((Throwable)e));
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }
}
