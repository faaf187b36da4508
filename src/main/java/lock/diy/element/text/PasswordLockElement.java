/*
 * Shows a lock-screen image password grid and keeps it in step with a saved element model. The
 * constructor inflates an ImagePasswordLockLayout, and most setters and getters below pass
 * straight through to its ImagePasswordLockView. Taps on grid items add digits to the layout's
 * PasswordInputIndicator and notify the inherited listeners. loadModel copies a model into the
 * view and fetches the background and ten item bitmaps with Glide on AsyncTasks, while exportModel
 * reads the view back into the shared elementModel. When the element gains focus, the stored
 * images are uploaded or resolved to preference URLs, and after eleven reports the model is
 * serialized with Gson and posted.
 */
package lock.diy.element.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.ImagePasswordLockLayout;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.ImagePasswordLockView;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.PasswordInputIndicator;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.elrebex.note.lock.diy.model.Model;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import app.diy.element.ElementBinder;
import app.diy.element.StageView;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.StoragePaths;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.http.util.StringUtils;
import app.prefs.Preferences;
import app.util.BitmapCache;
import diy.theme.apply.ElementLoader;

import java.io.File;
import java.util.Set;

public class PasswordLockElement extends LockElement {

    /**
     * The inflated content of this element, created once in the constructor. Every styling call
     * below works on its password lock view, and input state lives in its indicator.
     */
    private ImagePasswordLockLayout passwordLayout;

    /**
     * Stays null until exportModel first runs, then is reused by later exports. The focus-time
     * upload in loadBackground and loadItem reads it, so exportModel must have run before focus is
     * gained.
     */
    private ImagePasswordLockElementModel elementModel;

    /**
     * Counts image reports in uploadModel. It is reset to zero only when focus is gained, and the
     * model is posted when it reaches 11: one background plus ITEM_COUNT items.
     */
    private int uploadCounter = 0;

    /**
     * Number of grid items, so loops cover indices 0 to 9. This count, plus the background, gives
     * the 11 that uploadModel waits for.
     */
    private final int ITEM_COUNT = 10;

    /**
     * Page index stored by setPageIndex and read by getMode. It is separate from the parameter of
     * onModeChanged, which shadows this field.
     */
    private int mode = 0;

    /**
     * Passes the fixed value 37 to the superclass along with layoutType, and the view defaults are
     * loaded for that layoutType.
     */
    public PasswordLockElement(Context context, int layoutType){
        super(context, 37, layoutType);

        // Inflating with a null root drops the XML root's layout params, so they are set
        // explicitly on the next line as full width and wrapped height.
        passwordLayout = (ImagePasswordLockLayout) LayoutInflater.from(context).inflate(R.layout.view_diy_element_image_password_lock, null);
        passwordLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addContent(passwordLayout);

        passwordLayout.getPasswordLockView().loadDefaults(layoutType);
        setDeleteButtonShown(true);
        setSelectable(true);
        setVerticalTranslatable(true);
        setRotatable(false);
    }

    /**
     * Static accessors let the anonymous listeners and API subscribers below reach the private
     * fields of the enclosing element.
     */
    public static ImagePasswordLockElementModel modelOf(PasswordLockElement element) {
        return element.elementModel;
    }

    public static ImagePasswordLockLayout layoutOf(PasswordLockElement element) {
        return element.passwordLayout;
    }

    @Override
    public void onStateChanged(int state, int lastState) {
        // Each state change installs a new listener, and that listener captures the indicator
        // again when it is created.
        passwordLayout.getPasswordLockView().setListener(createPasswordListener());
    }

    @Override
    public boolean bindModel(Model m, BitmapLoader loader){
        // Input is cleared before binding, so digits already typed never survive a rebind.
        resetInput();

        boolean ret = super.bindModel(m, loader);
        // If the superclass bind fails, the indicator is reset and layout defaults are reloaded,
        // so the view shows defaults rather than partial state. The method returns true in both
        // cases.
        if(!ret){
            getPasswordLayout().getInputIndicator().reset();
            passwordLayout.getPasswordLockView().loadDefaults(layoutType);
        }
        return true;
    }

    /** Clears the input indicator and reattaches the item listener. */
    public void resetInput() {
        // Unlike clearInput, which removes only the last digit, this empties the whole indicator.
        passwordLayout.getInputIndicator().clear();
        passwordLayout.getPasswordLockView().setListener(createPasswordListener());
    }

    /**
     * Show wrong tip when input wrong password.
     */
    public void showWrongTip() {
        setTipContent(R.string.tip_text_lock_enter_wrong);
    }

    /**
     * Builds the grid's item listener. The indicator reference is taken once, when the listener is
     * created, so a new listener is made whenever the layout's indicator state must be
     * re-captured.
     */
    private ImagePasswordLockView.OnItemEventListener createPasswordListener() {
        return new ImagePasswordLockView.OnItemEventListener() {
            PasswordInputIndicator inputIndicator = layoutOf(PasswordLockElement.this).getInputIndicator();

            @Override
            public void onItemClick(int index) {
                PasswordLockElement.this.setChanged(true);
                // The tapped item index is the digit. For example, taps on items 3, 1, 4 and 1
                // give a count of 4 on the fourth tap, and onPasswordComplete receives the
                // indicator's password.
                inputIndicator.addDigit(index);
                // The check is >= 4, not == 4, so a fifth or later tap reports the password again
                // when listener2 is set.
                if (inputIndicator.getInputCount() >= 4 && listener2 != null) {
                    listener2.onPasswordComplete(inputIndicator.getPassword());
                }
                // This runs after the completion check, so the change listener sees the updated
                // count together with the tapped index.
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChanged(inputIndicator.getInputCount(), index);
                }
            }

            // Background clicks and item image changes are ignored by this element.
            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onItemImageChanged(int index) {

            }
        };
    }

    public ImagePasswordLockLayout getPasswordLayout() {
        return passwordLayout;
    }

    /**
     * @return true if editable, otherwise false. Should override in sub-class
     *         which actually be editable.
     */
    public boolean isPasswordEditable() {
        return true;
    }

    /**
     * Clears the last input char.
     */
    public void clearInput() {
        // Removes only the most recent digit. getInputCount then drops by one, which decides when
        // the next tap reaches the four-digit threshold.
        getPasswordLayout().getInputIndicator().deleteLast();
    }

    protected int getInputCount() {
        return getPasswordLayout().getInputIndicator().getInputCount();
    }

    /**
     * Shows the setup password tip.
     */
    public void showSetTip() {
        setTipContent(R.string.tip_text_lock_enter_new);
    }

    /**
     * Shows the input password tip.
     */
    public void showInputTip() {
        setTipContent(R.string.tip_text_lock_enter_password2);
    }

    public void updateTip(boolean setupAction, boolean isNewPage) {
        // Picks a tip from two flags. For example, isNewPage=true with setupAction=true gives
        // reset_image_password_tips_paged, while false with false gives the same prompt as
        // showInputTip. The tip is then forced visible.
        setTipContent(isNewPage ? (setupAction ? R.string.reset_image_password_tips_paged : R.string.reset_image_password_tips) : (setupAction ? R.string.set_image_password_tips_paged : R.string.tip_text_lock_enter_password2));
        setTipVisibility(View.VISIBLE);
    }

    //input key
    public boolean onInputKey(int keyCode, int event) {
        // Returns the lock view's answer for the two values as passed. No input is changed here.
        return passwordLayout.getPasswordLockView().isInDeleteArea(keyCode,event);
    }

    @Override
    public void enablePasswordInput(){
        // Activation and empty-item icons are always switched together, both on here and both off
        // in disablePasswordInput.
        getPasswordLayout().getPasswordLockView().setItemsActivated(true);
        getPasswordLayout().getPasswordLockView().setEmptyItemIcons(true);
    }

    @Override
    public void disablePasswordInput(){
        getPasswordLayout().getPasswordLockView().setItemsActivated(false);
        getPasswordLayout().getPasswordLockView().setEmptyItemIcons(false);
    }

    @Override
    public View getContentView(){
        // Returns the grid view itself, not the wrapping layout, so the input indicator sits
        // outside the reported content view.
        return getPasswordLayout().getPasswordLockView();
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // This and the other setters below forward to the lock view and then call
        // setChanged(true), so any styling change, including one made while loading a model, marks
        // the element modified.
        passwordLayout.getPasswordLockView().setmBackgroundImage(bitmap);
        setChanged(true);
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor2(int alpha){
        passwordLayout.getPasswordLockView().setBorderColor(alpha);
        setChanged(true);
    }

    /**
     * 设置边框宽度
     */
    public void setBorderWidth2(float width){
        passwordLayout.getPasswordLockView().setBorderWidth(width);
        setChanged(true);
    }

    /**
     * 设置item颜色
     */
    public void setItemOffset(int index, int offset){
        // The offset value is forwarded as the color of the item at index.
        passwordLayout.getPasswordLockView().setItemColor(index,offset);
        setChanged(true);
    }

    /**
     * 获取边框颜色
     */
    public int getBorderColor2(){
        return passwordLayout.getPasswordLockView().getBorderColor();
    }

    /**
     * 获取边框宽度
     */
    public float getBorderWidth2(){
        return passwordLayout.getPasswordLockView().getBorderWidth();
    }

    public int getColorShader(int index){
        return passwordLayout.getPasswordLockView().getItemColor(index);
    }

    /**
     * 设置item图片
     */
    public void setItemBitmap(int position , Bitmap bmp , boolean isMono){
        passwordLayout.getPasswordLockView().setItemBitmap(position,bmp,isMono);
        setChanged(true);
    }

    /**
     * 设置图片大小
     */
    public void setImageSizeRatio2(float ratio){
        passwordLayout.getPasswordLockView().setImageSizeRatio(ratio);
        setChanged(true);
    }

    /**
     * 设置透明度
     */
    public void setOpacity2(float alpha){
        passwordLayout.getPasswordLockView().setOpacity(alpha);
        setChanged(true);
    }

    public void setPassword(String password){
        passwordLayout.getPasswordLockView().setmPassword(password);
        setChanged(true);
    }

    public Bitmap getBackgroundBitmap() {
        return passwordLayout.getPasswordLockView().getBackgroundImage();
    }

    public String getMaskPath() {
        return passwordLayout.getPasswordLockView().getSvgPathString();
    }

    @Override
    public int getElementId() {
        return super.getElementId();
    }

    public float getImageSizeRatio2(){
        return passwordLayout.getPasswordLockView().getImageSizeRatio();
    }

    public float getOpacity2(){
        return passwordLayout.getPasswordLockView().getOpacity();
    }

    public boolean isMono(int index){
        // An item counts as mono when the lock view reports it as colorable. exportModel saves
        // this flag for each item.
        return passwordLayout.getPasswordLockView().isItemColorable(index);
    }

    public Bitmap getItemBitmap(int index){
        return passwordLayout.getPasswordLockView().getItemPicture(index);
    }

    public void setMultiColor2(int color){
        passwordLayout.getPasswordLockView().setMultiColor(color);
        setChanged(true);
    }

    public int getMultiColor2(){
        return passwordLayout.getPasswordLockView().getMultiColor();
    }

    public int getImageFlag(int index){
        return passwordLayout.getPasswordLockView().getItemType(index);
    }

    public boolean isItemVisible(int index){
        // Visibility is taken from whether the item has a bitmap, and exportModel writes it as the
        // item's visibility.
        return passwordLayout.getPasswordLockView().hasItemBitmap(index);
    }

    //处理页面模式改变
    @Override
    public void onModeChanged(int mode){
        // Mode 0 turns edition mode on and leaves the state alone. Mode 1 turns it off and sets
        // state 2, mode 2 turns it off and sets state 0, and any other value does nothing.
        switch(mode){
            case 0:
                    passwordLayout.getPasswordLockView().setEditionMode(true);
                break;
            case 1:
                    passwordLayout.getPasswordLockView().setEditionMode(false);
                    setState3(2);
                break;
            case 2:
                    passwordLayout.getPasswordLockView().setEditionMode(false);
                    setState3(0);
                break;
        }
    }

    public void setItemImage(int position,Bitmap bmp,String path){
        // The item bitmap is stored together with its mask path string. loadItemImage passes the
        // model's mask for that index.
        passwordLayout.getPasswordLockView().setItemSvgImage(position,bmp,path);
        setChanged(true);
    }

    public void setPageIndex(int mode){
        this.mode = mode;
    }

    public int getMode(){
        return mode;
    }

    /**
     * 模型->View
     */
    @Override
    public void loadModel(Model model,BitmapLoader loader, StageView sv){

        // The cast needs an ImagePasswordLockElementModel; any other Model type throws
        // ClassCastException here.
        ImagePasswordLockElementModel m = (ImagePasswordLockElementModel)model;
        // Position and size are mapped from the model using the stage view's current width and
        // height.
        ElementBinder.modelToView(getView(),
                m,
                sv.getWidth(),sv.getHeight());

        setImageSizeRatio2(m.getImageSizeRatio());
        setOpacity2(m.getOpacity());
        // A failure in this load is only printed, so the rest of the model is still applied.
        try {
            loader.loadBitmap(m.getImagePath(0)
                    ,0
                    ,0
                    );
        }catch (Exception e){
            e.printStackTrace();
        }

        // The background and item bitmaps arrive asynchronously after loadModel returns, while the
        // ratio, opacity, border, colors and password below are applied at once.
        loadBackgroundImage(sv,m,loader);

        // Starts ITEM_COUNT separate tasks. Each one sets its own item when done, in no fixed
        // order.
        for(int i = 0;i<ITEM_COUNT;i++){
            loadItemImage(i, m, loader);
        }
        setBorderWidth2(m.getBorderWidth());
        setBorderColor2(m.getBorderColor());
        setMultiColor2(m.getMultiColor());

        setPassword(m.getmPassword());

        // Common element fields are loaded last, after the image-password specific values.
        loadModelFields(model);
    }

    @Override
    public void exportModel(BitmapRegistry registry
            , Set<Long> resourceMd5
            , int pageIndex
            , boolean isGuid
            , ElementLoader.ResultCallback callback){
        // The model is created lazily and then reused, so the same object is returned on every
        // export and is also what the focus-time upload mutates.
        if(elementModel == null){
            elementModel = new ImagePasswordLockElementModel();
        }

        // Geometry is measured against the listener's width and height, matching the stage size
        // used by loadModel.
        ElementBinder.viewToModel(getView(),elementModel,getListener().getWidth(),getListener().getHeight());
        elementModel.setImageSizeRatio(getImageSizeRatio2());
        elementModel.setOpacity(getOpacity2());
        for(int i = 0;i<ITEM_COUNT;i++){
            elementModel.setItemVisibility(i, isItemVisible(i));
            // Each item bitmap is named through the registry under the shaped-image path for this
            // layoutType and index. The resulting name becomes the model's image path, which
            // loadItem later resolves against the lock element directory.
            elementModel.setImagePath(i, registry.nameBitmap(getItemBitmap(i), StoragePaths.getShapedImagePath(layoutType, i)));
            elementModel.setMono(i, isMono(i));
            elementModel.setColorShader(i,getColorShader(i));

            int _type = getImageFlag(i);
            elementModel.setImageFlag(i, _type);
        }
        elementModel.setMaskPathString(getMaskPath());
        elementModel.setBorderWidth(getBorderWidth2());
        elementModel.setBorderColor(getBorderColor2());
        elementModel.setMultiColor(getMultiColor2());
        // The background is named the same way under the background path for layoutType.
        elementModel.setmBackgroundImagePath(registry.nameBitmap(getBackgroundBitmap(), StoragePaths.getBgImagePath(layoutType)));
        elementModel.setmPassword(passwordLayout.getPasswordLockView().getmPassword());

        saveElementId(elementModel);

        // The callback runs synchronously with the shared model instance, not a copy made here.
        callback.onResult(elementModel);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // Only gaining focus triggers work: the counter restarts at zero so the next eleven
        // reports post once. Losing focus does nothing.
        if(hasFocus){
            uploadCounter = 0;
            loadImages();
        }
    }

    @Override
    public void onDetached() {

    }

    /**
     * 加载url里的图片
     */
    private void loadBackgroundImage(StageView sv,ImagePasswordLockElementModel model,BitmapLoader loader){
        // Fetches the background from the model's URL on a worker thread with a blocking Glide get
        // at 360 by 480. Any exception yields a null bitmap.
        new AsyncTask<Void,Void,Bitmap>(){
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    FutureTarget<Bitmap> futureTarget = Glide.with(getContext2())
                            .asBitmap()
                            .load(model.getmBackgroundImageUrl())
                            .submit(360,480);
                    bitmap = futureTarget.get();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap){
                // Runs on the main thread. The result, even if null, is cached under the model's
                // background path and applied to both this element and the stage view.
                BitmapCache.getInstance().put(model.getmBackgroundImagePath(), bitmap);
                setBackgroundBitmap(bitmap);
                sv.setBackground(bitmap);
            }
        }.execute();
    }

    private void loadItemImage(final int index, ImagePasswordLockElementModel model, BitmapLoader loader){
        // Same pattern as the background, but at 100 by 100 with disk and memory caching enabled
        // for each item URL.
        new AsyncTask<Void,Void,Bitmap>(){
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    FutureTarget<Bitmap> futureTarget = Glide.with(getContext2())
                            .asBitmap()
                            .load(model.getImageUrl(index))
                            .apply(options)
                            .submit(100,100);
                    bitmap = futureTarget.get();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap){
                // A failed fetch falls back to the default picture drawable, so every item gets a
                // non-null bitmap before it is cached and shown.
                if(bitmap == null){
                    if(bitmap == null){
                        bitmap = BitmapFactory.decodeResource(getResources2(), R.drawable.picture_default);
                    }
                }
                BitmapCache.getInstance().put(model.getImagePath(index), bitmap);
                // The mask for this index is applied together with the bitmap.
                setItemImage(index,bitmap,model.getMaskPathString(index));
            }
        }.execute();
    }

    /**
     * Makes one background call and ITEM_COUNT item calls, which is where the threshold of 11 in
     * uploadModel comes from.
     */
    private void loadImages(){
        loadBackground();
        for(int i = 0;i<ITEM_COUNT;i++){
            loadItem(i);
        }
    }

    private void loadBackground(){
        // With no stored background path, the URL comes from preferences, defaulting to an empty
        // string, and is reported at once without any upload.
        if(StringUtils.isEmpty(elementModel.getmBackgroundImagePath())){
            String url = Preferences.getString("PREF_KEY_BACKGROUND_IMAGE_URL_IMAGE","");
            elementModel.setmBackgroundImageUrl(url);
            uploadModel(elementModel);
        }else {
            // Stored paths are relative, so the lock element directory for layoutType is prefixed
            // to form the file location.
            String path = StoragePaths.getLockElementDir(layoutType) + elementModel.getmBackgroundImagePath();
            if(!StringUtils.isEmpty(path)){
                File file = new File(path);
                if(file.exists()){
                    // The upload result only replaces the URL on a succeeded response. uploadModel
                    // is still called on success, on an unsuccessful response and on error, so the
                    // count always advances.
                    ApiClient.getInstance().uploadFile(file).subscribe(new ApiSubscriber<BaseResponse<String>>() {
                        @Override
                        public void onNext(BaseResponse<String> baseResponse) {
                            if(baseResponse != null && baseResponse.isSucceed()){
                                modelOf(PasswordLockElement.this).setmBackgroundImageUrl(baseResponse.getData());
                            }
                            uploadModel(modelOf(PasswordLockElement.this));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            uploadModel(modelOf(PasswordLockElement.this));
                        }
                    });
                }else {
                    // A missing file is reported without changing the URL.
                    uploadModel(elementModel);
                }
            }
        }
    }

    private void loadItem(int index){
        if(StringUtils.isEmpty(elementModel.getImagePath(index))){
            // The preference key is built from the index plus one. For example, index 0 reads
            // PREF_KEY_IMAGE_LOCK_URL1 and index 9 reads PREF_KEY_IMAGE_LOCK_URL10.
            StringBuffer sb = new StringBuffer("PREF_KEY_IMAGE_LOCK_URL");
            sb.append(index + 1);
            String url = Preferences.getString(sb.toString(),"");
            elementModel.setImageUrl(index,url);
            uploadModel(elementModel);
        }else {
            // Same resolution as the background, using this item's relative image path.
            String path = StoragePaths.getLockElementDir(layoutType) + elementModel.getImagePath(index);
            if(!StringUtils.isEmpty(path)){
                File file = new File(path);
                if(file.exists()){
                    ApiClient.getInstance().uploadFile(file).subscribe(new ApiSubscriber<BaseResponse<String>>() {
                        @Override
                        public void onNext(BaseResponse<String> baseResponse) {
                            if(baseResponse != null && baseResponse.isSucceed()){
                                // Only this index's URL is replaced, so concurrent uploads for
                                // other items each write their own slot of the shared model.
                                modelOf(PasswordLockElement.this).setImageUrl(index,baseResponse.getData());
                            }
                            uploadModel(modelOf(PasswordLockElement.this));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            uploadModel(modelOf(PasswordLockElement.this));
                        }
                    });
                }else {
                    uploadModel(elementModel);
                }
            }else {
                // An empty resolved path still reports, so this item is not left out of the count
                // of 11.
                uploadModel(elementModel);
            }
        }
    }

    /**
     * Every image report ends here, whatever its order. The model passed in is always the shared
     * elementModel, so when the count reaches 11 it holds every URL set by earlier callbacks.
     */
    private void uploadModel(ImagePasswordLockElementModel model){
        // Posts only once the background and all ten item images have reported back
        uploadCounter++;
        // The counter keeps rising after 11, so any later report skips posting until the next
        // focus gain resets it.
        if(uploadCounter != 11){
            return;
        }
        // The whole model is serialized with Gson as the post content, including every URL, path,
        // color and the password field.
        String content = new Gson().toJson(model);
        // The first two createPost arguments depend on the current lock element type: 36 gives 1
        // and 1, 37 gives 1 and 2, and any other type gives 0 and 0. The three response handlers
        // are otherwise identical.
        if(ElementLauncher.getCurrentLockElementType() == 36){
            ApiClient.getInstance().createPost(1,1,null,content,null,null)
                    .subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // The hide-HUD broadcast is sent on every response, whether or not it
                            // succeeded.
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                            // The success broadcast is sent only when the response is non-null and
                            // reports success.
                            if(baseResponse != null && baseResponse.isSucceed()){
                                Intent intent2 = new Intent();
                                intent2.setAction("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS");
                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent2);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On error only the hide-HUD broadcast is sent, so listeners never
                            // receive the success action.
                            super.onError(throwable);
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                        }
                    });

        }else if(ElementLauncher.getCurrentLockElementType() == 37){
            ApiClient.getInstance().createPost(1,2,null,content,null,null)
                    .subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Same handling as the type 36 branch: hide the HUD first, then
                            // announce success only on a succeeded response.
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                            if(baseResponse != null && baseResponse.isSucceed()){
                                Intent intent2 = new Intent();
                                intent2.setAction("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS");
                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent2);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                        }
                    });

        }else{
            // All other element types post with both leading arguments set to zero.
            ApiClient.getInstance().createPost(0,0,null,content,null,null)
                    .subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                            if(baseResponse != null && baseResponse.isSucceed()){
                                Intent intent2 = new Intent();
                                intent2.setAction("com.yy.only.ACTION_UPDATE_LOCK_INFO_SUCCESS");
                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent2);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // The error path again only hides the HUD.
                            Intent intent = new Intent();
                            intent.setAction("com.yy.only.ACTION_HIDE_HUD");
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                        }
                    });
        }
    }
}
