/*
 * Lock element that hosts a password layout made of a keypad view and an input indicator. Each
 * keypad press adds a digit to the indicator, and once four or more digits are entered the
 * indicator's password is reported to listener2. The element copies texts, colors, typeface, size
 * ratios, shimmer, background image and stored password between the keypad view and a
 * TextPasswordLockElementModel. It loads the background image off the main thread through Glide.
 * On a first save it can upload the local background image, record the returned URL, and post the
 * model as JSON through ApiClient, sending local broadcasts once the post responds.
 */
package lock.diy.element.text;

import com.elrebex.note.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.PasswordInputIndicator;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.TextPasswordLockLayout;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.TextPasswordLockView;
import com.elrebex.note.lock.diy.model.Model;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.google.gson.Gson;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.EventBusHelper;
import app.bitmap.cache.StoragePaths;
import app.diary.TypefaceStore;
import app.diy.element.ElementBinder;
import app.diy.element.StageView;
import app.http.util.StringUtils;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;
import app.util.BitmapCache;
import diy.theme.apply.ElementLoader;

import java.io.File;
import java.util.Set;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 功 能: 文字和九键密码按钮元素View
 */
public class TextPasswordElementLayout extends ActionButtonLayout {
    /**
     * Created on the first exportModel call and reused after that. uploadBackground and saveModel
     * read it.
     */
    public TextPasswordLockElementModel model;
    public int index = 0;
    /**
     * Holds both the keypad view and the input indicator. Most getters and setters here pass
     * values straight to its keypad view.
     */
    public TextPasswordLockLayout layout;

    public TextPasswordElementLayout(Context context, int layoutType) {
        super(context, 36, layoutType);
        layout = (TextPasswordLockLayout) LayoutInflater.from(context).inflate(2131493459, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // Gives the indicator the keypad's button color so the two match from the start.
        // setButtonColor2 keeps them in step later.
        layout.getInputIndicator().setColor(layout.getPasswordLockView().getButtonColor());
        addContent(layout);
        setSelectable(true);
        setSelected(true);
        setVerticalTranslatable(true);
        setRotatable(false);
        // Hides the config button that the superclass added.
        refreshButton();
    }

    @Override
    public int getInputCount2() {
        return getLayout().getInputIndicator().getInputCount();
    }

    @Override
    public void updateTip(boolean unlocked, boolean hasKey) {
        if (hasKey) {
            // Four tips are chosen from the two flags. For example, hasKey true and unlocked false
            // gives reset_image_password_tips, and hasKey false and unlocked true gives
            // set_image_password_tips_paged.
            setTipContent(unlocked ? R.string.reset_image_password_tips_paged : R.string.reset_image_password_tips);
        } else {
            setTipContent(unlocked ? R.string.set_image_password_tips_paged : R.string.set_image_password_tips);
        }
        setTipVisibility(View.VISIBLE);
    }

    @Override
    public void resetInput() {
        // Clears the entered digits and installs a new key listener, which captures the indicator
        // as it is at that moment.
        layout.getInputIndicator().clear();
        layout.getPasswordLockView().setListener(createInputListener());
    }

    @Override
    public void clearInput() {
        // Removes only the last entered digit, not the whole input.
        getLayout().getInputIndicator().deleteLast();
    }

    @Override
    public boolean isInsideArea(int x, int y) {
        // A touch counts as inside only when it hits one of the keypad's buttons.
        return layout.getPasswordLockView().hitTestButtons(x, y);
    }

    @Override
    public boolean isPasswordEditable() {
        return true;
    }

    @Override
    public void onDetached(StageView stageView) {
        // Pairs with the registration in onAttached, so the element stops receiving bus events
        // once it is detached.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public View getContentView() {
        // The keypad view stands for the element's content, not the layout that also holds the
        // indicator.
        return getLayout().getPasswordLockView();
    }

    @Override
    public void onAttached(StageView stageView) {
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void showWrongTip() {
        setTipContent(R.string.confirm_password_fail);
    }

    @Override
    public void showInputTip() {
        setTipContent(R.string.confirm_password);
    }

    @Override
    public void showSetTip() {
        setTipContent(R.string.setting_password_success);
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 0 turns on the keypad's edit mode. Modes 1 and 2 turn it off and move the element
        // to state 2 or state 0.
        switch (mode) {
            case 0:
                layout.getPasswordLockView().setEditionMode(true);
                break;
            case 1:
                layout.getPasswordLockView().setEditionMode(false);
                setState3(2);
                break;
            case 2:
                layout.getPasswordLockView().setEditionMode(false);
                setState3(0);
                break;
            default:
                break;
        }
    }

    public final TextPasswordLockView.LockListener createInputListener() {
        return new TextPasswordLockView.LockListener() {
            // Read once when the listener is built. Each key press then adds to this same
            // indicator.
            public PasswordInputIndicator indicator = getLayout().getInputIndicator();

            @Override
            public void onButtonClicked(int id) {
                // Every press marks the element changed, whether or not the input is complete yet.
                setChanged(true);
                indicator.addDigit(id);
                // The check is >= 4, not == 4. The fourth digit reports the password, and every
                // later digit reports the longer password again.
                if (indicator.getInputCount() >= 4) {
                    // password input succeed, validate password
                    if (listener2 != null) {
                        listener2.onPasswordComplete(indicator.getPassword());
                    }
                }
                // The input-change listener is told the new count and the pressed id after the
                // completion check, on every press.
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged(indicator.getInputCount(), id);
                }
            }

            @Override
            public void onTextEntered(int count) {
            }

            @Override
            public void onBackgroundClicked() {
            }
        };
    }

    public Bitmap getBackgroundImage2() {
        return layout.getPasswordLockView().getBackgroundImage();
    }

    public int getButtonColor2() {
        return layout.getPasswordLockView().getButtonColor();
    }

    @Override
    public void onStateChanged(int newState, int oldState) {
        // Every state change installs a new key listener, but the indicator keeps the digits
        // already entered.
        layout.getPasswordLockView().setListener(createInputListener());
    }

    @Override
    public boolean bindModel(Model model, BitmapLoader loader) {
        // Input is cleared before binding. When the superclass binds nothing, the indicator is
        // reset and the keypad loads its saved settings.
        resetInput();
        if (!super.bindModel(model, loader)) {
            getLayout().getInputIndicator().reset();
            getLayout().getPasswordLockView().loadSavedSettings();
        }
        return true;
    }

    @Override
    public void loadModel(Model model, BitmapLoader loader, StageView stageView) {
        final TextPasswordLockElementModel textPasswordLockElementModel = (TextPasswordLockElementModel) model;
        // Placement comes first, then the keypad's appearance, and the password and the remaining
        // model fields come last.
        ElementBinder.modelToView(getView(), textPasswordLockElementModel, stageView.getWidth(), stageView.getHeight());

        setTexts2(textPasswordLockElementModel.getTexts());
        setTextColor2(textPasswordLockElementModel.getTextColor());

        long typefaceId = textPasswordLockElementModel.getTypefaceId();
        // An unknown typeface id falls back to 0, so the keypad does not point at a font that is
        // not in the store.
        if (!TypefaceStore.getInstance().exists2(typefaceId)) {
            typefaceId = 0;
        }
        setTypefaceId2(typefaceId);
        setBackgroundSizeRatio2(textPasswordLockElementModel.getBackgroundSizeRatio());
        setTextSizeRatio2(textPasswordLockElementModel.getTextSizeRatio());
        // A failure to load the shimmer image is logged and skips only the shimmer. Loading goes
        // on with the button color.
        try {
            setShimmerImage(loader.loadBitmap(textPasswordLockElementModel.getShimmerImagePath(), 0, 0), textPasswordLockElementModel.getShimmerResourceIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setButtonColor2(textPasswordLockElementModel.getButtonColor());

        // The background is fetched on a worker thread and applied later, so setPassword and
        // loadModelFields below run before the image arrives.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            public Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = null;
                try {
                    RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
                    // get() blocks the worker thread until Glide delivers a bitmap of at most
                    // 360×480. Any failure leaves the result null.
                    bitmap = Glide.with(getContext2()).asBitmap().load(textPasswordLockElementModel.getmBackgroundImageUrl()).submit(360, 480).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                // The fetched bitmap is cached under the model's local background path, then set
                // on both the keypad and the stage.
                BitmapCache.getInstance().put(textPasswordLockElementModel.getmBackgroundImagePath(), bitmap);
                setBackgroundImage(bitmap);
                stageView.setBackground(bitmap);
            }
        }.execute();
        setPassword(textPasswordLockElementModel.getmPassword());
        loadModelFields(model);
    }

    public int getIndex() {
        return index;
    }

    public TextPasswordLockLayout getLayout() {
        return layout;
    }


    @Override
    public void exportModel(BitmapRegistry registry, Set<Long> usedTypefaces, int rotate, boolean linear, ElementLoader.ResultCallback callback) {
        if (model == null) {
            model = new TextPasswordLockElementModel();
        }
        // The stage size is passed so the placement is recorded relative to the stage.
        ElementBinder.viewToModel(getView(), model, getStageView().getWidth(), getStageView().getHeight());
        model.setTexts(layout.getPasswordLockView().getTexts());
        model.setTextColor(layout.getPasswordLockView().getTextColor());
        model.setTypefaceId(layout.getPasswordLockView().getTypefaceId());
        model.setBackgroundSizeRatio(layout.getPasswordLockView().getBackgroundSizeRatio());
        model.setTextSizeRatio(layout.getPasswordLockView().getTextSizeRatio());
        model.setShimmerResourceIndex(layout.getPasswordLockView().getShimmerResourceIndex());
        // The registry takes the shimmer bitmap under the layout type's shimmer directory, and the
        // name it returns is stored as the path.
        model.setShimmerImagePath(registry.nameBitmap(layout.getPasswordLockView().getShimmerImage(), StoragePaths.shimmerImageDir(layoutType)));
        model.setButtonColor(getButtonColor2());
        // The background bitmap is named the same way, under the background directory.
        model.setmBackgroundImagePath(registry.nameBitmap(getBackgroundImage2(), StoragePaths.backgroundImageDir(layoutType)));
        model.setmPassword(layout.getPasswordLockView().getmPassword());

        // The typeface id is added to the caller's set, so the caller can see which fonts the
        // exported elements use.
        usedTypefaces.add(layout.getPasswordLockView().getTypefaceId());

        saveElementId(model);
        // The element id is saved into the model before the callback receives it.
        callback.onResult(model);
    }

    public long getTypefaceId2() {
        return layout.getPasswordLockView().getTypefaceId();
    }

    @Override
    public void onSave(boolean isNew) {
        // Only a new element triggers the upload and post. Saving an existing one does nothing
        // here.
        if (isNew) {
            uploadBackground(true);
        }
    }

    public void uploadBackground(boolean success) {
        if (success) {
            // With no local background path, the URL comes from preferences, defaulting to an
            // empty string, and is saved at once.
            if (StringUtils.isEmpty(model.getmBackgroundImagePath())) {
                model.setmBackgroundImageUrl(Preferences.getString2("PREF_KEY_BACKGROUND_IMAGE_URL_TEXT", ""));
                saveModel(model);
            } else {
                // The stored path is relative, so the layout type's root directory is prefixed to
                // reach the file.
                String imgPath = StoragePaths.rootDir(layoutType) + model.getmBackgroundImagePath();
                if (!StringUtils.isEmpty(imgPath)) {
                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        ApiClient.getInstance().uploadImage(imgFile).subscribe(new ApiSubscriber<BaseResponse<String>>() {
                            @Override
                            public void onNext(BaseResponse<String> baseResponse) {
                                // A successful response's data becomes the model's background URL.
                                // Failed and errored uploads still save the model, without a new
                                // URL.
                                if (baseResponse != null && baseResponse.isSucceed()) {
                                    // modelOf reads the field when the response arrives, so it
                                    // sees whatever model the element holds at that time.
                                    modelOf(TextPasswordElementLayout.this).setmBackgroundImageUrl(baseResponse.getData());
                                    saveModel(modelOf(TextPasswordElementLayout.this));
                                } else {
                                    saveModel(modelOf(TextPasswordElementLayout.this));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                saveModel(modelOf(TextPasswordElementLayout.this));
                            }
                        });
                    } else {
                        saveModel(model);
                    }
                } else {
                    saveModel(model);
                }
            }
        } else {
            saveModel(model);
        }
    }

    /**
     * 设置背景图
     */
    public void setBackgroundImage(Bitmap image) {
        layout.getPasswordLockView().setmBackgroundImage(image);
        setChanged(true);
    }

    public void setBackgroundSizeRatio2(float arg1) {
        layout.getPasswordLockView().setBackgroundSizeRatio(arg1);
        setChanged(true);
    }

    public void setButtonColor2(int color) {
        layout.getInputIndicator().setColor(color);
        // The indicator and the keypad get the same color so they stay matched.
        layout.getPasswordLockView().setButtonColor(color);
        setChanged(true);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPassword(String password) {
        layout.getPasswordLockView().setmPassword(password);
        setChanged(true);
    }

    public void setShimmerImage(Bitmap shimmerImage, int resourceIndex) {
        layout.getPasswordLockView().setShimmer(shimmerImage, resourceIndex);
        setChanged(true);
    }

    public void setTextColor2(int color) {
        layout.getPasswordLockView().setTextColor(color);
        setChanged(true);
    }

    public void setTextSizeRatio2(float arg1) {
        layout.getPasswordLockView().setTextSizeRatio(arg1);
        setChanged(true);
    }

    public void setTexts2(String[] text) {
        layout.getPasswordLockView().setTexts(text);
        setChanged(true);
    }

    public void setTypefaceId2(long typefaceId) {
        layout.getPasswordLockView().setTypefaceId(typefaceId);
        setChanged(true);
    }

    public void saveModel(TextPasswordLockElementModel model) {
        // The whole model is serialized to JSON with Gson and sent as the post's parameters.
        String params = new Gson().toJson(model);
        // The first two createPost arguments are chosen by the current lock element type: one pair
        // for 36, another for 37, and a third for any other type.
        if (ElementLauncher.getCurrentLockElementType() == 36) {
            ApiClient.getInstance().createPost(1, 1, params, null, null, null)
                    .subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // After any response the hide-HUD action is broadcast. The
                            // update-success action follows only when the response is non-null and
                            // reports success.
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                            if (baseResponse != null && baseResponse.isSucceed()) {
                                Intent intent1 = new Intent();
                                intent1.setAction("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS");
                                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent1);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On error only the hide-HUD action is broadcast.
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                        }
                    });
        } else if (ElementLauncher.getCurrentLockElementType() == 37) {
            ApiClient.getInstance().createPost(1, 2, params, null, null, null)
                    .subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                            if (baseResponse != null && baseResponse.isSucceed()) {
                                Intent intent1 = new Intent();
                                intent1.setAction("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS");
                                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent1);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                        }

                    });
        } else {
            ApiClient.getInstance().createPost(0, 0, params, null, null, null)
                    .subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                            if (baseResponse != null && baseResponse.isSucceed()) {
                                Intent intent1 = new Intent();
                                intent1.setAction("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS");
                                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent1);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                        }

                    });

        }
    }

    /**
     * Static accessors that read the field at the moment they are called. The upload callbacks use
     * modelOf to reach the current model.
     */
    public static TextPasswordLockLayout layoutOf(TextPasswordElementLayout obj) {
        return obj.layout;
    }

    public static TextPasswordLockElementModel modelOf(TextPasswordElementLayout obj) {
        return obj.model;
    }
}
