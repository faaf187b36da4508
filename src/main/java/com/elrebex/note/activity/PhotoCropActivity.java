/*
 * Lets the user choose how an incoming photo is clipped: by an SVG shape, by a photo frame, by
 * matting (cutting out the subject), or left as the original. The flow starts in initData, which
 * binds the views. initViews then reads any PhotoModel from the intent and picks which panels to
 * show. After layout, a posted runnable sizes the crop view, loads the image from a file path or
 * URI, preloads the matting fragment and restores the earlier clip type. The next button either
 * returns an edited bitmap directly through processCropAsync, or caches the crop and opens
 * PhotoEditActivity, whose OK result is forwarded back to the caller. The fields shapeModel,
 * frameModel, svgPath and tabIndex are shared by the selectors, the crop view and the finishing
 * paths. Choosing a shape clears the frame selection, and loading a frame clears the shape
 * selection.
 */
package com.elrebex.note.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.SVG;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.note.R;
import com.elrebex.note.fragment.ImageMattingFragment;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.edit.MattingView;
import com.elrebex.note.ui.edit.ShapeImageCropView;

import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.StoragePaths;
import app.util.ToastUtils2;
import app.note.adapter.ModelListAdapter;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.diary.LoadCallback;
import app.diary.PhotoFrameCache;
import app.diary.ShapeCache;
import app.common.SvgParser;
import app.bitmap.cache.SvgPathUtils;
import app.drawable.MaskedBitmapDrawable;
import app.ui.selector.LayoutModeSwitcher;
import app.ui.selector.ShapePanelView;
import app.user.UserManager;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the matting fragment's listener, so the matting callbacks below drive the next button
 * and the progress bar. Also handles clicks on the portrait and general matting sub-tabs.
 */
public class PhotoCropActivity extends BaseActivity implements MattingView.OnMattingListener, View.OnClickListener {
    /**
     * Last shape picked or restored. applyShapeToCrop reads it, and onNextClick stores it in a new
     * PhotoModel when the clip type is "shape".
     */
    private ShapeModel shapeModel;
    /**
     * Last frame picked or restored. It stays set even after a "none" frame is chosen, so
     * onNextClick also checks that the crop view still holds a frame.
     */
    private FrameModel frameModel;
    /**
     * Path string of the current clip outline. It is set by applySvgPath or loadFrameIntoCrop and
     * cleared when a "none" frame is picked. It is sent to PhotoEditActivity and used to mask
     * shape crops in processCropAsync.
     */
    private String svgPath;

    private LinearLayout bottomLayout;
    private LinearLayout optionLayout;
    private LinearLayout mattingPanel;

    private ShapeImageCropView cropView;
    private TextView shapeButton;
    private TextView frameButton;
    private TextView mattingButton;

    private TextView generalTab;
    private TextView portraitTab;

    private ImageView backButton;
    private TextView nextButton;

    private ShapePanelView shapeSelector;
    private LayoutModeSwitcher frameSelector;
    private FrameLayout selectorContainer;

    /**
     * 抠图控件栏
     */
    private FrameLayout mattingContainer;
    private ProgressBar progressBar;
    /**
     * Holds TAB_SHAPE, TAB_FRAME or TAB_MATTING once selectTab runs. It stays 0 in avatar mode or
     * when an existing clip model hides the tabs, so matting checks never match there.
     */
    private int tabIndex = 0;
    /**
     * Created lazily and only on API 21 or later, so every use checks for null first.
     */
    private ImageMattingFragment mattingFragment = null;
    /**
     * Holds the avatar upload so onDestroy can unsubscribe it if it is still running.
     */
    private Subscription subscription;
    /**
     * Model passed in by the caller. When its clip type is anything other than "none", the tab UI
     * is hidden and the next button takes the processCropAsync path.
     */
    private PhotoModel photoModel;

    @Override
    public void initListeners() {
        // The shape button goes through onPortraitButtonClick, which opens the shape tab, not the
        // portrait matting sub-tab.
        shapeButton.setOnClickListener(view -> onPortraitButtonClick(view));
        frameButton.setOnClickListener(view -> onFrameButtonClick(view));
        mattingButton.setOnClickListener(view -> onMattingButtonClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));
        nextButton.setOnClickListener(view -> onNextClick(view));
    }

    /**
     * Leaving the matting tab after edits asks for confirmation first, because confirmSwitchTab
     * resets the matting controller and its unsaved result is lost.
     */
    private void onPortraitButtonClick(View view) {
        // 如果在抠图tab有编辑，需要先提示
        if (mattingFragment != null && mattingFragment.mCommonMattingCtrl != null && mattingFragment.mCommonMattingCtrl.isChanged()) {
            confirmSwitchTab(TAB_SHAPE);
        } else {
            selectTab(TAB_SHAPE);
        }
    }

    private void onFrameButtonClick(View view) {
        // 如果在抠图tab有编辑，需要先提示
        if (mattingFragment != null && mattingFragment.mCommonMattingCtrl != null && mattingFragment.mCommonMattingCtrl.isChanged()) {
            confirmSwitchTab(TAB_FRAME);
        } else {
            selectTab(TAB_FRAME);
        }
    }

    /**
     * No confirmation is needed here, since this is the tab that holds the matting edits.
     */
    private void onMattingButtonClick(View view) {
        selectTab(TAB_MATTING);
    }

    private void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Two routes exist. An incoming model with a real clip type, for example "frame", is
     * re-rendered and returned directly. Otherwise a fresh model is described and the crop goes on
     * to PhotoEditActivity.
     */
    private void onNextClick(View view) {
        // 已有裁剪模型时直接处理裁剪结果
        if (photoModel != null && !"none".equals(photoModel.getClipType())) {
            processCropAsync();
            return;
        }

        // This local model shadows the field, so the field stays as received from the intent.
        PhotoModel photoModel = new PhotoModel();
        // The crop is taken before the tab is checked; in the matting case it is discarded.
        Bitmap bitmap = cropView.crop(false, isUserIconMode());
        // The matting result comes from the fragment through saveMattingResult, so this path
        // returns before finishWithBitmap.
        if (tabIndex == TAB_MATTING) {
            saveMattingResult();
            return;
        } else if (cropView.isOriginalMode()) {
            photoModel.setClipType("none");
            photoModel.setFrame(null);
            photoModel.setSvgShape(null);
        } else if (frameModel != null && cropView.getFrame() != null) {
            photoModel.setClipType("frame");
            photoModel.setFrame(frameModel);
            photoModel.setSvgShape(null);
        } else if (shapeModel != null) {
            photoModel.setClipType("shape");
            photoModel.setFrame(null);
            photoModel.setSvgShape(shapeModel);
        }
        // The matting case has already returned, so isFullImage is false here and the crop view's
        // own rectangle is sent.
        finishWithBitmap(bitmap, photoModel, tabIndex == TAB_MATTING);
    }

    @Override
    public void onProcessingStart() {
        // Next stays disabled while the fragment processes; onScribbleChanged, onMattingComplete
        // or a result re-enables it.
        setNextEnabled(false);
        nextButton.setText("下一步");
    }

    @Override
    public void onCountdown(int count) {
        // Shows the countdown on the next button, for example "抠图(3)" when the count is 3.
        nextButton.setText("抠图(" + count + ")");
    }

    @Override
    public void onMaskReady(Bitmap bitmap) {
        nextButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        PhotoModel photoModel = new PhotoModel();
        photoModel.setClipType("none");
        photoModel.setFrame(null);
        photoModel.setSvgShape(null);
        photoModel.setMatting(true);
        finishWithBitmap(bitmap, photoModel, true);
        setNextEnabled(true);
    }

    @Override
    public void onMattingStart() {
        // Swaps the next button for the spinner until onMaskReady or onMattingFinished swaps them
        // back.
        nextButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMattingFinished(Bitmap bitmap) {
        nextButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        PhotoModel photoModel = new PhotoModel();
        photoModel.setClipType("none");
        photoModel.setFrame(null);
        photoModel.setSvgShape(null);
        photoModel.setMatting(true);
        finishWithBitmap(bitmap, photoModel, true);
        setNextEnabled(true);
    }

    @Override
    public void onScribbleChanged(boolean available) {
        // The button returns to its normal label and is enabled only when the scribble result is
        // usable.
        nextButton.setText("下一步");
        setNextEnabled(available);
    }

    @Override
    public void onMattingComplete() {
        setNextEnabled(true);
    }

    /**
     * A null bitmap cancels and closes the activity. Avatar mode saves and uploads instead of
     * editing. Otherwise the bitmap goes to the editor under a random id stored in BitmapCache
     * rather than inside the intent. The editor reads the bitmap by that id, and onActivityResult
     * forwards its result.
     */
    private void finishWithBitmap(Bitmap bitmap, PhotoModel photoModel, boolean isFullImage) {
        if (bitmap != null) {
            // 如果是头像模式，直接保存后上传
            if (isUserIconMode()) {
                saveUserIcon(bitmap);
                return;
            }
            // 裁剪的Bitmap在编辑页面进行
            String bitmapId = UUID.randomUUID().toString();
            BitmapCache.getInstance().put(bitmapId, bitmap);
            Bundle args = new Bundle();
            args.putString("EXTRA_CROP_IMAGE_ID", bitmapId);
            args.putString("EXTRA_CROP_IMAGE_SVG", svgPath);
            // True only when a frame is loaded and the view is not in original mode, so a "none"
            // frame reports false even though the frame bitmap was not cleared.
            args.putBoolean("EXTRA_CROP_FRAME", cropView.getFrame() != null && !cropView.isOriginalMode());
            args.putSerializable("EXTRA_PHOTO_MODEL", photoModel);
            // Full-image results get a rectangle covering the bitmap; for example, an 800×600
            // bitmap gives the rectangle (0, 0, 800, 600).
            if (!isFullImage) {
                args.putParcelable("EXTRA_CROP_RECT", cropView.getCropRectF());
            } else {
                RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                args.putParcelable("EXTRA_CROP_RECT", rectF);
            }
            Intent intent = new Intent();
            intent.setClass(this, PhotoEditActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 1001);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Scaling and saving run on a new thread and the result is delivered on the main thread. A
     * true result starts the avatar upload; false shows a save-failed toast.
     */
    private void saveUserIcon(Bitmap bitmap) {
        Observable.just(bitmap)
                .map(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        bitmap = BitmapUtils.scaleBitmap(bitmap, 300);
                        return BitmapUtils.saveBitmap(bitmap, StoragePaths.getUserImagePath(), false, 90);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        dismissLoadingDialog();
                        if (result) {
                            uploadUserAvatar();
                        } else {
                            showToast("保存失败");
                        }
                    }
                });
    }

    /**
     * Uploads the file that saveUserIcon just wrote, at the same storage path. With no logged-in
     * user it returns without any message.
     */
    private void uploadUserAvatar() {
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        String filePath = StoragePaths.getUserImagePath();
        subscription = ApiClient.getInstance().uploadUserImage(userInfo.getId(), filePath)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The progress dialog opens when the request is subscribed, and
                        // onCompleted or onError closes it.
                        showTipDialog("更新头像···");
                    }
                })
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ResponseBody responseObj) {
                        if (null != responseObj) {
                            try {
                                String userJson = responseObj.string();
                                JSONObject jsonObject = new JSONObject(userJson);
                                // A JSON status of 200 means success. In that case "data" holds
                                // the new image URL, which is returned to the caller in its own
                                // intent under EXTRA_USER_IMG. Any other status shows the server's
                                // message.
                                int status = jsonObject.optInt("status");
                                if (status == 200) {
                                    showToast("更新成功");
                                    String userImgUrl = jsonObject.optString("data");
                                    Intent intent = getIntent();
                                    intent.putExtra("EXTRA_USER_IMG", userImgUrl);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    showToast(jsonObject.optString("message"));
                                }
                            } catch (Exception e) {
                                // Reading or parsing failures go through onError, so the dialog is
                                // still dismissed.
                                this.onError(e);
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // putExtras below copies every extra from the incoming intent into data and overwrites
            // matching keys. Removing the incoming model first keeps the editor's returned model.
            getIntent().removeExtra("EXTRA_PHOTO_MODEL");
            // The caller receives the editor's extras plus its own original extras, such as the
            // photo path.
            data.putExtras(getIntent());
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * True only when EXTRA_PHOTO_FROM equals "UserIcon". The intent is read again on every call.
     */
    private boolean isUserIconMode() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle.containsKey("EXTRA_PHOTO_FROM")) {
            String from = bundle.getString("EXTRA_PHOTO_FROM");
            return "UserIcon".equals(from);
        }
        return false;
    }

    private void readPhotoModelFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            photoModel = (PhotoModel) getIntent().getExtras().getSerializable("EXTRA_PHOTO_MODEL");
        }
    }

    /**
     * Colour shows the state: a resource colour when enabled and a light grey when disabled.
     */
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        if (enabled) {
            nextButton.setTextColor(getResources().getColor(2131100023));
        } else {
            nextButton.setTextColor(Color.parseColor("#DADADA"));
        }
    }

    @Override
    public void initData() {
        setContentView(2131492956);

        backButton = findViewById(R.id.iv_back);
        nextButton = findViewById(R.id.tv_next);
        cropView = findViewById(R.id.image);
        frameButton = findViewById(R.id.tv_frame);
        shapeButton = findViewById(R.id.tv_shape);
        mattingButton = findViewById(R.id.tv_photo_matting);
        selectorContainer = findViewById(R.id.fl_selector_container);
        optionLayout = findViewById(R.id.ll_option);
        mattingPanel = findViewById(R.id.ll_matting_panel);
        bottomLayout = findViewById(R.id.ll_bottom);
        mattingContainer = findViewById(R.id.fl_matting_container);
        progressBar = findViewById(R.id.progress_bar);
        portraitTab = findViewById(R.id.tv_portrait_tab);
        generalTab = findViewById(R.id.tv_general_tab);

        // 低于5.0的不支持抠图
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mattingButton.setVisibility(View.GONE);
        }
        mattingPanel.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        mattingContainer.setVisibility(View.GONE);

        // 非头像模式下文字修改
        if (!isUserIconMode()) {
            nextButton.setText("下一步");
            nextButton.setTextSize(18);
        }

        generalTab.setOnClickListener(this);
        portraitTab.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // 读取传入的照片数据
        readPhotoModelFromIntent();
        // 判断是否是头像裁剪的情况
        boolean isIcon = isUserIconMode();

        // There are three layouts. Avatar mode hides all options. A model with a real clip type
        // also hides them. Anything else builds both selectors and opens a tab.
        if (!isIcon) {
            // 如果已有裁剪模型，那么直接在图片裁剪界面完成流程
            if (photoModel != null && !"none".equals(photoModel.getClipType())) {
                optionLayout.setVisibility(View.GONE);
                selectorContainer.setVisibility(View.GONE);
            } else {
                // Both selectors must exist before selectTab runs, because selectTab reads both of
                // their root views.
                initFrameSelector();
                initShapeSelector();
                String selectMode = getIntent().getStringExtra("EXTRA_SELECT_MODE");
                if (selectMode != null) {
                    switch (selectMode) {
                        case "EXTRA_SELECT_MATTING_TAB":
                            selectTab(TAB_MATTING);
                            // By this point selectTab has created the fragment (on API 21 or
                            // later) and set mode 0. This line switches it to mode 1.
                            if (mattingFragment != null) {
                                mattingFragment.setMode2(1);
                            }
                            break;
                        case "EXTRA_SELECT_SHAPE_TAB":
                            selectTab(TAB_SHAPE);
                            break;
                        case "EXTRA_SELECT_FRAME_TAB":
                            selectTab(TAB_FRAME);
                            break;
                    }
                } else {
                    // With no requested mode, the frame tab opens first.
                    selectTab(TAB_FRAME);
                }
            }
        } else {
            optionLayout.setVisibility(View.GONE);
            selectorContainer.setVisibility(View.GONE);
        }

        // This resets any panels that selectTab showed. The posted runnable shows the matting
        // panels again when tabIndex is the matting tab.
        mattingPanel.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        mattingContainer.setVisibility(View.GONE);
        // Posting delays this work until after layout, so getWidth and getHeight return measured
        // sizes rather than 0.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                int width = cropView.getWidth();
                int height = cropView.getHeight();
                if (tabIndex == TAB_MATTING) {
                    mattingPanel.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    mattingContainer.setVisibility(View.VISIBLE);
                }

                cropView.setVisibleBounds(new Rect(0, 0, width, height));
                Uri uri = null;
                String path[] = getPhotoPathsFromIntent();
                // A file path that exists is preferred. The URI string is read only when no path
                // extra was given.
                if (path[0] != null) {
                    uri = Uri.fromFile(new File(path[0]));
                } else if (path[1] != null) {
                    uri = Uri.parse(path[1]);
                }

                if (uri == null) {
                    ToastUtils2.show("参数错误！");
                    finish();
                }
                // 加载图片
                loadImageFromUri(uri);

                // The fragment is only created here; showMattingFragment adds it when the matting
                // tab is shown.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // 预加载抠图碎片
                    createMattingFragment();
                }
                // 如果是头像裁剪，默认应用头像形状
                if (isIcon) {
                    // Avatar crops always start with the default SVG outline loaded from raw
                    // resources.
                    applySvgPath(loadDefaultSvgPath());
                }
                // 按传入的裁剪模型恢复裁剪方式
                else if (PhotoCropActivity.this.photoModel != null) {
                    String clipType = photoModel.getClipType();
                    // Restores the earlier clip. "frame" downloads the frame if needed, "shape"
                    // loads or downloads its SVG, and "none" shows the whole image.
                    switch (clipType) {
                        case "frame":
                            frameModel = photoModel.getFrame();
                            downloadAndApplyFrame();
                            break;
                        case "shape":
                            shapeModel = photoModel.getSvgShape();
                            applyShapeToCrop();
                            break;
                        case "none":
                            cropView.setOriginalMode(true);
                            break;
                    }
                } else {
                    // With no incoming model, the crop view starts in original mode.
                    cropView.setOriginalMode(true);
                }
                if (shapeSelector != null) {
                    shapeSelector.reload();
                }
            }
        });
    }

    /**
     * Re-renders a previously clipped photo without the editor. On an IO thread it crops, masks
     * with svgPath when the clip type is "shape", blurs and crops to the crop rectangle's size,
     * and applies the model's filter. The result returns directly with RESULT_OK and the unchanged
     * incoming model.
     */
    public void processCropAsync() {
        Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> emitter) {
                Bitmap blurCrop = null;
                RectF cropRect = cropView.getCropRectF();
                Bitmap cropView1 = cropView.getCroppedBitmap(false);
                // A failed crop emits null, which cancels and closes the activity in onNext.
                if (cropView1 == null) {
                    emitter.onNext(null);
                    return;

                }
                if ("shape".equals(photoModel.getClipType()) && !TextUtils.isEmpty(svgPath)) {
                    MaskedBitmapDrawable drawable = new MaskedBitmapDrawable(cropView1, 0.0f, 0, svgPath, 0.0f, Color.WHITE, true, 1.0f, 1.0f);
                    cropView1 = BitmapUtils.drawMaskedBitmap(drawable);
                }
                // Sizes are truncated to int, so a crop rectangle of 412.7 × 300.2 gives a 412 ×
                // 300 target.
                blurCrop = BitmapUtils.applyBlurAndCrop(cropView1, (int) cropRect.width(), (int) cropRect.height(), photoModel.getBlurType());
                blurCrop = BitmapUtils.applyFilter(blurCrop, photoModel.getFilterType());
                emitter.onNext(blurCrop);
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The dialog stays open through the background work until onNext, or
                        // onError on a failure.
                        showTipDialog("处理中..");
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap == null) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }

                        // The emitter never signals completion, so the dialog is dismissed here
                        // instead of in onCompleted.
                        dismissLoadingDialog();
                        String bitmapId = UUID.randomUUID().toString();
                        BitmapCache.getInstance().put(bitmapId, bitmap);

                        Intent intent = new Intent();
                        Bundle args = new Bundle();
                        args.putString("EXTRA_CROP_IMAGE_ID", bitmapId);
                        args.putSerializable("EXTRA_PHOTO_MODEL", photoModel);
                        args.putParcelable("EXTRA_CROP_RECT", cropView.getCropRectF());
                        intent.putExtras(args);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

    }

    /**
     * Slot 0 holds a file path that exists on disk, and slot 1 holds a URI string. At most one
     * slot is set, and both are null when the given path does not exist.
     */
    private String[] getPhotoPathsFromIntent() {
        String[] paths = new String[2];
        Intent intent = getIntent();
        String path = intent.getStringExtra("EXTRA_PHOTO_PATH");
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                paths[0] = path;
            }
        } else {
            String uriStr = intent.getStringExtra("EXTRA_PHOTO_URI");
            if (!TextUtils.isEmpty(uriStr)) {
                paths[1] = uriStr;
            }
        }

        return paths;
    }

    private void initShapeSelector() {
        shapeSelector = new ShapePanelView(this);
        selectorContainer.addView(shapeSelector.getRootView());
        // Every item event from the shape panel applies the shape, whatever its event string.
        shapeSelector.setItemEventListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String eventStr, View view, IModel model, int position) {
                shapeModel = (ShapeModel) model;
                applyShapeToCrop();
            }
        });
    }

    private void initFrameSelector() {
        frameSelector = new LayoutModeSwitcher();
        frameSelector.setItemEventListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String eventStr, View view, IModel model, int position) {
                // Only "click" events change the frame; other events from the switcher are
                // ignored.
                if (TextUtils.equals(eventStr, "click")) {
                    frameModel = (FrameModel) model;
                    // A "none" frame clears the outline and shows the whole image. The frame
                    // bitmap itself stays in the crop view.
                    if ("none".equals(frameModel.getPhotoFrameType())) {
                        svgPath = null;
                        cropView.setOriginalMode(true);
                    } else {
                        downloadAndApplyFrame();
                    }
                }
            }
        });
        frameSelector.createView(this);
        selectorContainer.addView(frameSelector.getRootView());
    }

    /**
     * Any frame is cleared first, so only the shape path defines the crop. svgPath is updated so
     * later masking and the editor use this outline.
     */
    private void applySvgPath(String pathStr) {
        // 先清除相框，再应用形状路径
        cropView.setFrame(null, null);
        cropView.setOriginalMode(false);
        svgPath = pathStr;
        RectF bounds = new RectF();
        Path path = SvgPathUtils.getPath(svgPath, bounds);
        cropView.setCropPath(path);
    }

    private String loadDefaultSvgPath() {
        int resId;
        // Avatar mode selects a different raw SVG from every other caller.
        if (isUserIconMode()) {
            resId = R.raw.svg_for_test01;
        } else {
            resId = R.raw.svg_for_test00;
        }

        SVG svg = SvgParser.parseSvgResource(getResources(), resId);
        return svg.getPathString();
    }

    /**
     * Reads the cached frame SVG and its thumbnail bitmap. The frame is applied only when both
     * load, and applying it clears the shape selection. svgPath becomes the frame outline, so the
     * editor receives it. The file stream is closed in finally on every path.
     */
    private void loadFrameIntoCrop() {
        if (frameModel == null || "none".equals(frameModel.getPhotoFrameType())) {
            return;
        }

        String path = PhotoFrameCache.getInstance().getSvgPath(frameModel);
        String thumbPath = PhotoFrameCache.getInstance().getThumbPath(frameModel);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            SVG svg = SvgParser.parseSvg(fileInputStream);
            Bitmap frameBitmap = BitmapFactory.decodeFile(thumbPath);
            // Original mode is turned off even before the SVG and bitmap are checked.
            cropView.setOriginalMode(false);
            // 如果不为空则设置
            if (frameBitmap != null && svg != null) {
                // 加载相框时清空形状选择
                if (shapeSelector != null) {
                    shapeSelector.bindShape(null);
                }
                cropView.setFrame(frameBitmap, svg.getPath());
                svgPath = svg.getPathString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A cached frame is applied immediately. Otherwise a dialog shows while the frame downloads.
     * On completion the frame is applied and the dialog is dismissed; on error a toast shows the
     * message. onDestroy cancels pending downloads.
     */
    private void downloadAndApplyFrame() {
        if (PhotoFrameCache.getInstance().isFrameCached(frameModel)) {
            loadFrameIntoCrop();
            return;
        }

        showTipDialog("相框下载中...");
        PhotoFrameCache.getInstance().downloadFrame(frameModel, new LoadCallback() {

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                dismissLoadingDialog();
                showToast(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadFrameIntoCrop();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Marks the shape in the panel first. An empty shape means original mode. A cached SVG is
     * applied at once; otherwise it is downloaded and read back from the cache. Either way,
     * applying the shape clears the frame selection.
     */
    private void applyShapeToCrop() {
        if (shapeModel == null) {
            return;
        }

        if (shapeSelector != null) {
            shapeSelector.bindShape(shapeModel);
        }

        // 如果是默认形状，则设为原始模型
        if (shapeModel.isEmpty()) {
            cropView.setOriginalMode(true);
            return;
        }
        // 如果使用形状，初始化裁剪框
        cropView.setOriginalMode(false);

        SVG svg = ShapeCache.getInstance().loadSvg(shapeModel);
        if (svg != null) {
            applySvgPath(svg.getPathString());
            if (frameSelector != null) {
                frameSelector.clearSelection();
            }
        } else {
            // 否则下载
            ShapeCache.getInstance().download(shapeModel.getSvgDownloadUrl(), new LoadCallback() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    SVG newSvg = ShapeCache.getInstance().loadSvg(shapeModel);
                    if (newSvg != null) {
                        applySvgPath(newSvg.getPathString());
                        if (frameSelector != null) {
                            frameSelector.clearSelection();
                        }
                    }
                }
            });

        }
    }

    private void createMattingFragment() {
        // Creates the fragment once, with the same path and URI the crop view loaded. This
        // activity receives its matting callbacks.
        if (mattingFragment == null) {
            String paths[] = getPhotoPathsFromIntent();
            // 创建抠图Fragment
            mattingFragment = ImageMattingFragment.newInstance(paths[0], paths[1]);
            mattingFragment.setMattingListener(this);
        }
    }

    /**
     * Any exception while loading shows a failure toast and cancels, the same outcome as a null
     * bitmap.
     */
    private void loadImageFromUri(Uri uri) {
        try {
            loadBitmapFromUri(uri);
        } catch (Exception e) {
            ToastUtils2.show("获取图片失败");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void loadBitmapFromUri(Uri uri) throws Exception {
        ContentResolver contentResolver = getContentResolver();
        Bitmap bitmap = null;
        if (uri != null) {
            bitmap = BitmapUtils.loadBitmap(contentResolver, uri, false, true);
        }

        if (bitmap != null) {
            cropView.setImage(bitmap);
        } else {
            ToastUtils2.show("获取图片失败");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The selected matting sub-tab is shown in bold and the other in normal weight.
     */
    private void updateTabTypeface() {
        TextView[] views = new TextView[]{portraitTab, generalTab};
        for (TextView v : views) {
            if (v.isSelected()) {
                v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Records the tab, re-enables next, and highlights one of the three tab buttons. The shape and
     * frame cases need both selectors already built. The matting case shows the fragment and
     * defaults to the portrait sub-tab.
     */
    private void selectTab(int index) {
        tabIndex = index;
        setNextEnabled(true);
        frameButton.setSelected(index == TAB_FRAME);
        shapeButton.setSelected(index == TAB_SHAPE);
        mattingButton.setSelected(index == TAB_MATTING);
        switch (index) {
            case TAB_SHAPE:
                mattingPanel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                mattingContainer.setVisibility(View.GONE);
                shapeSelector.getRootView().setVisibility(View.VISIBLE);
                frameSelector.getRootView().setVisibility(View.GONE);
                showMattingFragment(false);
                break;
            case TAB_FRAME:
                mattingPanel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                mattingContainer.setVisibility(View.GONE);
                shapeSelector.getRootView().setVisibility(View.GONE);
                frameSelector.getRootView().setVisibility(View.VISIBLE);
                showMattingFragment(false);
                break;
            case TAB_MATTING:
                mattingPanel.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                mattingContainer.setVisibility(View.VISIBLE);
                showMattingFragment(true);
                selectPortraitTab();
                break;
        }
    }

    /**
     * The general sub-tab sets fragment mode 1, and the portrait sub-tab sets mode 0.
     */
    private void selectGeneralTab() {
        portraitTab.setSelected(false);
        generalTab.setSelected(true);
        if (mattingFragment != null) {
            mattingFragment.setMode2(1);
        }
        updateTabTypeface();
    }

    private void selectPortraitTab() {
        portraitTab.setSelected(true);
        generalTab.setSelected(false);
        if (mattingFragment != null) {
            mattingFragment.setMode2(0);
        }
        updateTabTypeface();
    }

    /**
     * Before switching to general matting, explains that portrait matting only suits photos with
     * people. Confirming switches to the general sub-tab and starts the upload for general
     * matting.
     */
    private void showPortraitMattingTip() {
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTexts("「人像抠图」仅限于抠带人像的图片，如想抠人像以外的物品请用「通用抠图」，确定是抠人像吗？", "取消", "确认");
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                //取消的话就什么都不做
            }

            @Override
            public void onRightClick() {
                selectGeneralTab();
                if (mattingFragment != null) {
                    mattingFragment.uploadImage();
                }
            }
        });
        dialog.show();
    }

    /**
     * Does nothing until the fragment and its controller exist. Controller mode 1 returns the
     * current cut-out bitmap as a full-image matting result, if there is one. Mode 0 passes
     * control to the fragment's handleBack.
     */
    private void saveMattingResult() {
        if (mattingFragment == null || mattingFragment.mCommonMattingCtrl == null) {
            return;
        }

        // 模式1直接取抠图结果Bitmap
        if (mattingFragment.mCommonMattingCtrl.getMode() == 1) {
            Bitmap maskedBitmap = mattingFragment.getCurrentBitmap();
            if (maskedBitmap != null) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setClipType("none");
                photoModel.setFrame(null);
                photoModel.setSvgShape(null);
                photoModel.setMatting(true);
                finishWithBitmap(maskedBitmap, photoModel, true);
            }
        } else if (mattingFragment.mCommonMattingCtrl.getMode() == 0) {
            mattingFragment.handleBack();
        }
    }

    /**
     * Below API 21, matting is unavailable and nothing happens. The fragment is added once under a
     * fixed tag and afterwards only shown or hidden, so its state survives tab switches. Showing
     * it resets mode 0.
     */
    private void showMattingFragment(boolean show) {
        // 低于21则不支持抠图
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // 抠图碎片不存在的话先创建
        if (mattingFragment == null) {
            createMattingFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (show) {
            // 如果没有添加抠图碎片
            if (!mattingFragment.isAdded()) {
                fragmentTransaction.add(R.id.fl_matting_container, mattingFragment, "IMAGE MATTING");
            }

            fragmentTransaction.show(mattingFragment);
            // 重新设置抠图模式
            mattingFragment.setMode2(0);
        } else {
            fragmentTransaction.hide(mattingFragment);
        }

        // Committing while allowing state loss lets this run even after the activity state has
        // been saved; the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Portrait asks for confirmation only when the matting has changed. General always goes
        // through its explanatory dialog instead.
        if (view == portraitTab) {
            if (mattingFragment != null && mattingFragment.mCommonMattingCtrl != null && mattingFragment.mCommonMattingCtrl.isChanged()) {
                confirmSwitchTab(TAB_PORTRAIT);
            } else {
                selectPortraitTab();
            }
        } else if (view == generalTab) {
            showPortraitMattingTip();
        }
    }

    /**
     * Cancelling keeps everything as it is. Confirming switches the tab and then resets the
     * matting controller, which discards the current result.
     */
    private void confirmSwitchTab(final int tab) {
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTexts("切换页面会让当前抠图结果丢失", "取消", "确认");
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                //取消的话就什么都不做
            }

            @Override
            public void onRightClick() {
                switch (tab) {
                    case TAB_SHAPE:
                    case TAB_FRAME:
                    case TAB_MATTING:
                        selectTab(tab);
                        break;
                    case TAB_PORTRAIT:
                        selectPortraitTab();
                        break;
                    case TAB_GENERAL:
                        selectGeneralTab();
                        showPortraitMattingTip();
                        break;
                }
                if (mattingFragment != null && mattingFragment.mCommonMattingCtrl != null) {
                    mattingFragment.mCommonMattingCtrl.reset();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the avatar upload if it is still running and cancels frame and shape downloads,
        // including any started from this screen.
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        PhotoFrameCache.getInstance().cancelAll();
        ShapeCache.getInstance().cancelAll();
    }

    /**
     * tabIndex only ever holds the first three values. TAB_GENERAL and TAB_PORTRAIT name the
     * matting sub-tabs for confirmSwitchTab, and their distinct values keep its switch cases
     * apart.
     */
    private static final int TAB_SHAPE = 1;
    private static final int TAB_FRAME = 2;
    private static final int TAB_MATTING = 3;
    private static final int TAB_PORTRAIT = 5;
    private static final int TAB_GENERAL = 4;
}
