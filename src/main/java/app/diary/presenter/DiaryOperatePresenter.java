/*
 * Runs actions on a single diary for a DiaryPickView: toggling favourite, copying, syncing its
 * favourite state, saving its long image or full image to the device, saving it as a template, and
 * a scale pulse animation. Network calls go through ApiClient and are registered with
 * addSubscription from BasePresenter. Several of them show a progress message through the view and
 * dismiss it when the result or error arrives. Image saves first fetch a bitmap with ImageLoader
 * and then write it through BitmapUtils. Results are reported with toasts rather than return
 * values.
 */
package app.diary.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.R;

import app.ResultCallback;
import app.core.common.ImageLoader;
import app.diary.WelraRexManager;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.DiaryPickView;
import app.user.UserManager;
import app.util.BitmapUtils;
import app.util.ToastUtils2;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import rx.Emitter;
import rx.schedulers.Schedulers;

public class DiaryOperatePresenter extends BasePresenter {

    /**
     * Resolves string resources, drives ImageLoader and supplies LocalBroadcastManager. The view
     * is called back from the request callbacks.
     */
    public Context context;
    public DiaryPickView view;

    public DiaryOperatePresenter(Context context, DiaryPickView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 收藏
     */
    public void collectDiary(DiaryModel diary) {
        if (diary == null) {
            return;
        }

        // A response data value of 1 marks the diary as favourited, and any other value marks it
        // as not. That one response drives the view state, the book refresh, the broadcast and
        // which toast is shown.
        addSubscription(ApiClient.getInstance().getSearchCount(diary.getDiaryId(), UserManager.getInstance().getUserId()).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                boolean selected = baseResponse.getData() == 1;
                view.setDiarySelected(diary, selected);

                /* 接口调用成功 */
                WelraRexManager.getInstance().refreshBooks();
                // Receivers registered locally for ACTION_COLLECT_DIARY are notified after both
                // adding and removing.
                Intent intent2 = new Intent();
                intent2.setAction("ACTION_COLLECT_DIARY");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                if (selected) {
                    ToastUtils2.showToast("收藏成功");
                } else {
                    ToastUtils2.showToast("取消收藏成功");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any request error shows the fixed failure toast after ApiSubscriber's own
                // handling.
                ToastUtils2.showToast("收藏失败");
            }
        }));
    }

    /**
     * 复制手账
     */
    public void copyDiary(DiaryModel diary, ResultCallback<Boolean> callback) {
        // doOnSubscribe puts up the progress message before the request runs, so each result
        // branch below has to dismiss it.
        addSubscription(ApiClient.getInstance().deleteRecord(diary.getDiaryId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showMessage("复制中..");
            }
        }).subscribe(new ApiSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                view.dismissMessage();
                // callback gets true only for a succeeded response, and false for an unsuccessful
                // one or an error. A null response dismisses the message without calling it.
                // callback may be null.
                if (baseResponse != null) {
                    if (baseResponse.isSucceed()) {
                        ToastUtils2.showToast("已复制手账~");
                        if (callback != null) {
                            callback.onComplete(true);
                        }
                    } else {
                        ToastUtils2.showToast(baseResponse.getMessage());
                        if (callback != null) {
                            callback.onComplete(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissMessage();
                if (callback != null) {
                    callback.onComplete(false);
                }
            }
        }));
    }

    /**
     * 保存长图到本地
     */
    public void saveLongImage(DiaryModel diary) {
        // The wait message is shown before the image load starts. onCompleted or onLoadFailed
        // takes it down.
        view.showMessage(context.getResources().getString(R.string.wait));
        ImageLoader.with(context).asBitmap().load(diary.getLongImgUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // Writing the bitmap runs on the io scheduler and the result comes back on the
                // main thread, so the toast and dismissMessage run on the UI thread.
                Subscription subscription = Observable.create(new Action1<Emitter<Boolean>>() {
                    @Override
                    public void call(Emitter<Boolean> emitter) {
                        // The third argument is true for users who are not VIP. What it changes is
                        // decided inside BitmapUtils.saveBitmap.
                        emitter.onNext(BitmapUtils.saveBitmap(context, resource, !UserManager.getInstance().isVip()));
                        emitter.onCompleted();
                    }
                }, Emitter.BackpressureMode.NONE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean result) {
                                if (result) {
                                    ToastUtils2.showToast("保存成功");
                                } else {
                                    ToastUtils2.showToast("保存失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onCompleted() {
                                view.dismissMessage();
                            }
                        });
                // Registered only here, because the Observable is built inside this callback once
                // the bitmap has arrived.
                addSubscription(subscription);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.dismissMessage();
                ToastUtils2.showToast("保存失败");
            }


        });
    }

    /**
     * 同步手账状态信息
     */
    public void updateDiaryState(DiaryModel diary) {
        if (diary == null) {
            return;
        }

        addSubscription(ApiClient.getInstance().getFollowCount(diary.getDiaryId()).subscribe(new ApiSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> baseResponse) {
                // Same convention as collectDiary: data of 1 means favourited, anything else means
                // not.
                boolean collected = baseResponse.getData() == 1;
                view.setDiaryFavorite(diary, collected);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils2.showToast("操作失败");
            }
        }));
    }


    /**
     * 下载图片到本地
     */
    public void saveImage(DiaryModel diary) {
        if (diary == null) {
            return;
        }

        // The response carries an image URL as a string in data. The bitmap is then loaded from
        // that URL and saved.
        addSubscription(ApiClient.getInstance().getUserToken(diary.getDiaryId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showMessage(context.getResources().getString(R.string.wait));
            }
        }).subscribe(new ApiSubscriber<BaseResponse<String>>() {
            @Override
            public void onNext(final BaseResponse<String> baseResponse) {
                // Every branch dismisses the message shown at subscribe time. Failures are
                // explained with the server message, a fixed text or a string resource.
                if (baseResponse != null) {
                    if (baseResponse.isSucceed()) {
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            ImageLoader.with(context).asBitmap().load(baseResponse.getData()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    view.dismissMessage();
                                    // The format flag comes from the URL suffix. A URL ending in
                                    // png passes true, and one ending in .jpg passes false. The
                                    // last argument is always false here.
                                    if (BitmapUtils.saveBitmapWithFormat(context, resource, baseResponse.getData().endsWith("png"), false)) {
                                        ToastUtils2.show("保存成功");
                                    } else {
                                        ToastUtils2.show("保存失败");
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    view.dismissMessage();
                                    ToastUtils2.show("保存失败");
                                }
                            });
                        } else {
                            view.dismissMessage();
                            ToastUtils2.showToast("图像地址获取失败");
                        }

                    } else {
                        view.dismissMessage();
                        ToastUtils2.showToast(baseResponse.getMessage());
                    }
                } else {
                    view.dismissMessage();
                    ToastUtils2.showToastRes(R.string.loaded_error);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissMessage();
            }
        }));
    }

    /**
     * 保存为模版
     */
    public void saveAsTemplate(DiaryModel diary) {
        addSubscription(ApiClient.getInstance().getDiaryDetail(diary.getDiaryId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showMessage("保存中..");
            }
        }).subscribe(new ApiSubscriber<ResponseBody>() {
            // The body is not read, so any emitted response counts as saved. Errors only dismiss
            // the message after the base handling.
            @Override
            public void onNext(ResponseBody baseResponse) {
                view.dismissMessage();
                ToastUtils2.showToast("已存为模版~");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissMessage();
            }
        }));
    }


    /**
     * 使视图放大缩小
     */
    public void playScaleAnimation(final View view) {
        // Keyframes 1, 1.3, 1.0 over 1000 ms: the view grows by 30% around the 500 ms midpoint and
        // then returns to normal size.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, 1.3f, 1.0f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float number = (Float) animation.getAnimatedValue();
                // The parameter shadows the view field, so the passed View is scaled, not the
                // DiaryPickView.
                view.setScaleX(number);
                view.setScaleY(number);
            }
        });
        scaleAnimator.setDuration(1000);
        scaleAnimator.start();
    }
}
