/*
 * Lets the user mark a photo with keep, discard and erase strokes in a MattingView, then uploads
 * the photo and polls a server for the cut-out result. initView binds the views, passes
 * mattingListener to the view, loads the photo from the arguments, selects the keep stroke and
 * starts the first-run guide. Because of this, setMattingListener must be called before initView.
 * uploadImage sends the image. The upload's onSuccess stores the task id and schedules
 * PollRunnable on a main-thread handler. Each poll calls requestMattingResult and either
 * reschedules itself or loads the result bitmap into the view. Both requests report to the same
 * callbacks and are told apart by comparing the task against uploadTask and mattingTask.
 */
package com.elrebex.note.fragment;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.note.R;
import com.elrebex.note.model.CutImageResultModel;
import com.elrebex.note.ui.edit.MattingView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.net.api.ApiCallback;
import app.net.api.ApiClient;
import app.prefs.Preferences;
import app.fragment.base.BaseRxFragment;
import app.note.guide.MattingGuidePopup;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageMattingFragment extends BaseRxFragment implements ApiCallback<Object>, MattingView.OnRevokeStateChangeListener, MattingView.OnScrollEndListener {
    @BindView(R.id.common_matting_ctrl)
    public MattingView mCommonMattingCtrl = null;

    @BindView(R.id.txt_matting_keep)
    public TextView mKeepTxtView = null;

    @BindView(R.id.txt_matting_discard)
    public TextView mDiscardTxtView = null;

    @BindView(R.id.txt_matting_erase)
    public TextView mEraseTxtView = null;

    @BindView(R.id.txt_matting_thickness)
    public TextView mThicknessTxtView;

    @BindView(R.id.txt_matting_cancel)
    public TextView mCancelTxtView = null;


    /**
     * Selected stroke level, from 1 to 5, matching the five level frames. The default of 2 gives
     * the same 5dp line that updateThicknessSelection uses for unknown levels.
     */
    public int thicknessLevel = 2;

    @BindView(R.id.layout_matting_level_1)
    public FrameLayout mLevel1FrameLayout;
    @BindView(R.id.layout_matting_level_2)
    public FrameLayout mLevel2FrameLayout;
    @BindView(R.id.layout_matting_level_3)
    public FrameLayout mLevel3FrameLayout;
    @BindView(R.id.layout_matting_level_4)
    public FrameLayout mLevel4FrameLayout;
    @BindView(R.id.layout_matting_level_5)
    public FrameLayout mLevel5FrameLayout;

    @BindView(R.id.linear_thickness)
    public LinearLayout linearThickness;
    @BindView(R.id.linear_menu)
    public LinearLayout linearMenu;
    @BindView(R.id.view_seat)
    public View viewSeat;
    @BindView(R.id.shadow)
    public View shadow;

    /**
     * Argument keys. When both are given, loadPhotoFromArguments uses the path before the URI.
     */
    private static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";
    private static final String EXTRA_PHOTO_URI = "EXTRA_PHOTO_URI";
    public Uri photoUri = null;

    /**
     * Kept so that onSuccess and onError can tell, by object identity, which request is reporting.
     */
    public rx.Observable uploadTask;

    /**
     * Server id returned by the upload; every result poll sends it.
     */
    public String taskId;

    public rx.Observable mattingTask;

    public MattingView.OnMattingListener mattingListener;

    /**
     * Runs poll callbacks on the UI thread. onDestroy clears its queue so no poll fires after the
     * fragment is gone.
     */
    public Handler handler = new Handler(Looper.getMainLooper());//轮询Handler

    /**
     * Current poll runnable. Each upload replaces it, so only one poll chain is queued at a time.
     */
    public PollRunnable ollRunnable;

    /**
     * Delay in ms before the next poll. The first poll waits 5000. Each empty result then lowers
     * the delay by 1000, down to a floor of 2000, giving waits of 5000, 4000, 3000, 2000, 2000 and
     * so on.
     */
    public long pollDelay = 5000;

    public class PollRunnable implements Runnable {

        @Override
        public void run() {
            requestMattingResult();
        }
    }

    public static ImageMattingFragment newInstance(String path, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHOTO_PATH, path);
        bundle.putString(EXTRA_PHOTO_URI, uri);

        ImageMattingFragment fragment = new ImageMattingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public MattingGuidePopup popupWindow;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_matting;
    }

    /**
     * Only sets flags and never clears them. It runs when a guide popup closes, to restore the
     * stroke highlight that onScrollEnd cleared.
     */
    private void updateScribbleSelection() {
        if (mCommonMattingCtrl.getScribbleType() == MattingView.SCRIBBLE_KEEP)
        {
            mKeepTxtView.setSelected(true);
        }

        if (mCommonMattingCtrl.getScribbleType() == MattingView.SCRIBBLE_DISCARD)
        {
            mDiscardTxtView.setSelected(true);
        }

        if (mCommonMattingCtrl.getScribbleType() == MattingView.SCRIBBLE_ERASE)
        {
            mEraseTxtView.setSelected(true);
        }

    }

    @Override
    public void initView() {
        ButterKnife.bind(this, rootView);

        mCommonMattingCtrl.setOnMattingListener(mattingListener);
        mCommonMattingCtrl.setOnRevokeStateChangeListener(this);

        // The guide check is posted to the view, so the popup is anchored after layout and not
        // during it.
        showMattingGuide();

        loadPhotoFromArguments();
        setScribbleType(MattingView.SCRIBBLE_KEEP);

        ThicknessClickListener thicknessClickListener = new ThicknessClickListener();

        mLevel1FrameLayout.setOnClickListener(thicknessClickListener);
        mLevel2FrameLayout.setOnClickListener(thicknessClickListener);
        mLevel3FrameLayout.setOnClickListener(thicknessClickListener);
        mLevel4FrameLayout.setOnClickListener(thicknessClickListener);
        mLevel5FrameLayout.setOnClickListener(thicknessClickListener);


        mCommonMattingCtrl.setOnScrollEndListener(this);

        // Any touch on the canvas hides the thickness panel. Returning false lets the view still
        // receive the touch for drawing.
        mCommonMattingCtrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                linearThickness.setVisibility(View.GONE);
                return false;
            }
        });
        // Mode 0 shows the marking menu, its spacer and the shadow.
        setMode2(0);
    }


    // 引导流程状态：首次引导后依次显示第 2、3 步提示
    public boolean guideRequested = false;
    /**
     * Guide chain state. guideRequested is set when step 1 is shown; guideShown is set once step 2
     * has been shown.
     */
    public boolean guideShown = false;

    /**
     * Advances the guide on each scroll end. The guideShown block must run before the
     * guideRequested block: that block sets guideShown, so in the reverse order steps 2 and 3
     * would both pop up on the same scroll end.
     */
    @Override
    public void onScrollEnd() {
        if (guideShown) {
            showGuidePopup(3);
            guideShown = false;
            mKeepTxtView.setSelected(false);
            mDiscardTxtView.setSelected(false);
            mEraseTxtView.setSelected(false);

        }

        if (guideRequested) {
            showGuidePopup(2);
            guideRequested = false;
            guideShown = true;
            mKeepTxtView.setSelected(false);
            mDiscardTxtView.setSelected(false);
            mEraseTxtView.setSelected(false);
        }
    }

    /**
     * When both kinds of marks exist, it asks the view to start matting. Otherwise it shows guide
     * step 1 if the first state entry is zero, or step 2 if only the second entry is zero. If
     * neither entry is zero, nothing is shown.
     */
    public void handleBack() {
        if (mCommonMattingCtrl.hasKeepAndDiscard()) {
            mCommonMattingCtrl.requestMatting();
        } else {
            // 检查标记的状态，提示用户标记
            int[] states = mCommonMattingCtrl.getDrawKeepAndDiscardState();
            if (states[0] == 0) {
                showGuidePopup(1);
            } else if (states[1] == 0) {
                showGuidePopup(2);
            }
        }
    }


    /**
     * Keeps the undo button enabled only while the view reports something it can undo.
     */
    @Override
    public void onRevokeStateChanged(boolean isEnable) {
        mCancelTxtView.setEnabled(isEnable);
    }

    /**
     * 加载传递的图片信息
     */
    public final void loadPhotoFromArguments() {
        // Without arguments, nothing is loaded and photoUri stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String photoPath = bundle.getString(EXTRA_PHOTO_PATH);
            String photoUriStr = bundle.getString(EXTRA_PHOTO_URI);
            // A non-empty path takes precedence. If that file does not exist, photoUri stays null,
            // the URI argument is not checked, and loadImage(null) does nothing.
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    photoUri = Uri.fromFile(file);
                }
            } else if (!TextUtils.isEmpty(photoUriStr)) {
                photoUri = Uri.parse(photoUriStr);
            }

            loadImage(photoUri);
        }
    }

    /**
     * Returns the field, which is set only when a matting result arrives. loadImage writes to a
     * local variable of the same name, so before any result this returns null.
     */
    public Bitmap getCurrentBitmap(){
        return bitmap;
    }

    public Bitmap bitmap;

    /**
     * On a null URI or a failed load, the view keeps whatever image it already had.
     */
    public void loadImage(Uri url) {
        Bitmap bitmap = null;
        if (url != null) {
            ContentResolver contentResolver = getContext().getContentResolver();
            try {
                bitmap = BitmapUtils.loadBitmap(contentResolver, url, false, true);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }

        if (bitmap != null) {
            mCommonMattingCtrl.setImage(bitmap);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending poll on this handler.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @OnClick(R.id.txt_matting_cancel)
    public void onMattingCancelClick() {
        mCommonMattingCtrl.undo();
    }

    @OnClick(R.id.txt_matting_discard)
    public void onMattingDiscardClick() {
        setScribbleType(MattingView.SCRIBBLE_DISCARD);
    }

    @OnClick(R.id.txt_matting_erase)
    public void onMattingEraseClick() {
        setScribbleType(MattingView.SCRIBBLE_ERASE);
    }

    @OnClick(R.id.txt_matting_keep)
    public void onMattingKeepClick() {
        setScribbleType(MattingView.SCRIBBLE_KEEP);
    }

    @OnClick(R.id.txt_matting_thickness)
    public void onMattingThicknessClick() {
        // Re-applies the current level to the view and the frames before the panel toggles open or
        // closed.
        updateThicknessSelection(thicknessLevel);
        linearThickness.setVisibility(linearThickness.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Each poll creates a new request and stores it in mattingTask, so the identity check in
     * onSuccess matches only the latest poll.
     */
    public final void requestMattingResult() {
        mattingTask = ApiClient.getInstance().getCommonService().getMattingResult(taskId);
        subscribeWithLoading(mattingTask, this, false);
    }

    /**
     * Shared by all five level frames. It maps the clicked frame to its level by reference
     * comparison.
     */
    public class ThicknessClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == mLevel1FrameLayout) {
                thicknessLevel = 1;
            }

            if (v == mLevel2FrameLayout) {
                thicknessLevel = 2;
            }

            if (v == mLevel3FrameLayout) {
                thicknessLevel = 3;
            }

            if (v == mLevel4FrameLayout) {
                thicknessLevel = 4;
            }

            if (v == mLevel5FrameLayout) {
                thicknessLevel = 5;
            }

            updateThicknessSelection(thicknessLevel);
        }
    }

    /**
     * Clears every frame and then selects one. Levels 1 to 5 map to 3, 5, 8, 16 and 22 dp; level
     * 4, for example, gives a 16dp line. Any other level shows level 2 with 5dp but leaves
     * thicknessLevel unchanged.
     */
    public final void updateThicknessSelection(int level) {
        mLevel1FrameLayout.setSelected(false);
        mLevel2FrameLayout.setSelected(false);
        mLevel3FrameLayout.setSelected(false);
        mLevel4FrameLayout.setSelected(false);
        mLevel5FrameLayout.setSelected(false);

        switch (level) {
            case 1:
                mLevel1FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(3));
                break;
            case 2:
                mLevel2FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(5));
                break;
            case 3:
                mLevel3FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(8));
                break;
            case 4:
                mLevel4FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(16));
                break;
            case 5:
                mLevel5FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(22));
                break;
            default:
                mLevel2FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(5));
                break;
        }
    }

    /**
     * Any mode is passed to the view, but only 0 and 1 change the menu's visibility. Calls made
     * before the views are bound return without effect.
     */
    public void setMode2(int mode) {
        if (mCommonMattingCtrl == null) {
            return;
        }

        // 0:显示标记菜单 1:隐藏标记菜单
        mCommonMattingCtrl.setMode(mode);
        if (mode == 0) {
            linearMenu.setVisibility(View.VISIBLE);
            viewSeat.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            linearMenu.setVisibility(View.GONE);
            viewSeat.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights exactly the matching button and passes the type to the view.
     */
    public final void setScribbleType(int type) {
        mKeepTxtView.setSelected(MattingView.SCRIBBLE_KEEP == type);
        mDiscardTxtView.setSelected(MattingView.SCRIBBLE_DISCARD == type);
        mEraseTxtView.setSelected(MattingView.SCRIBBLE_ERASE == type);
        mCommonMattingCtrl.setScribbleType(type);
    }

    /**
     * Shows a message for the matching task. For any task, it then closes the loading dialog.
     */
    @Override
    public void onError(rx.Observable task, Throwable e) {
        if (task == uploadTask) {
            ToastUtils2.show("上传图片失败了┭┮﹏┭┮");
        }

        if (task == mattingTask) {
            ToastUtils2.show("抠图失败了┭┮﹏┭┮");
        }

        dismissLoading();
    }

    public void setMattingListener(MattingView.OnMattingListener listener) {
        mattingListener = listener;
    }

    /**
     * Creates a new popup each time; the field keeps only the latest one, which is the one
     * onDestroy dismisses.
     */
    public final void showGuidePopup(int num) {
        popupWindow = new MattingGuidePopup(getActivity());
        popupWindow.showAtPosition(mCommonMattingCtrl, num);
        popupWindow.setOnDismissListener(() -> {
            updateScribbleSelection();
        });


    }

    @Override
    public void onSuccess(rx.Observable task, Object object) throws Exception {
        if (task == uploadTask) {
            // Assumes the upload response data is the task id string.
            String retData = (String) ((BaseResponse) object).getData();
            taskId = retData;


            //开始轮询
            if (ollRunnable != null){
                handler.removeCallbacks(ollRunnable);
                ollRunnable = null;
            }

            ollRunnable = new PollRunnable();

            pollDelay = 5000;
            handler.postDelayed(ollRunnable, pollDelay);
        }

        if (task == mattingTask) {
            CutImageResultModel cutImageResultModel = (CutImageResultModel) ((BaseResponse) object).getData();
            // A null result means the task is not ready yet. The same runnable is posted again
            // with a shorter delay.
            if (cutImageResultModel == null){
                pollDelay -=1000;
                if (pollDelay <=2000){
                    pollDelay =2000;
                }
                handler.postDelayed(ollRunnable, pollDelay);
            }else {
                // Code 0 means success. Any other code shows the server's message and closes the
                // loading dialog.
                if (cutImageResultModel.getCode() == 0) {
                    Glide.with(this).asBitmap().load(cutImageResultModel.getImageUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            dismissLoading();
                            // Saves the bitmap currently in the view as the restore bitmap before
                            // the result replaces it.
                            mCommonMattingCtrl.setRestoreBitmap(mCommonMattingCtrl.getBitmap());
                            // The converted result is stored in the field, which getCurrentBitmap
                            // returns and the listener receives.
                            bitmap = BitmapUtils.convertBitmap(resource);
                            mCommonMattingCtrl.setImage(bitmap);
                            mCommonMattingCtrl.setChange(true);
                            if (mattingListener != null) {
                                mattingListener.onMaskReady(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils2.show("抠图失败了┭┮﹏┭┮");
                            dismissLoading();
                        }
                    });
                    cutImageResultModel.getImageUrl();
                } else if (cutImageResultModel.getCode() == 1) {
                    ToastUtils2.show(cutImageResultModel.getMessage());
                    dismissLoading();

                } else {
                    ToastUtils2.show(cutImageResultModel.getMessage());
                    dismissLoading();
                }
            }

        }
    }

    public final void showMattingGuide() {
        if (mCommonMattingCtrl != null) {
            mCommonMattingCtrl.post(new Runnable() {
                @Override
                public void run() {
                    // 检查是否需要显示引导界面
                    boolean isShowGuide = Preferences.getBoolean("PREF_SHOW_MATTING_GUIDE", true);
                    if (isShowGuide) {
                        // Starts the chain that onScrollEnd continues with steps 2 and 3.
                        guideRequested = true;
                        showGuidePopup(1);
                        Preferences.putBoolean("PREF_SHOW_MATTING_GUIDE", false);
                    }
                }
            });
        }
    }

    public void uploadImage() {
        // Dialog size: screen width minus 80dp, by 120dp high.
        showLoadingDialog("图片正在处理，预计需时间10秒。", ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(120));

        //1.上传图片

        File file = new File(photoUri.getPath());
        String fileName = file.getName();
        try {
            // The file name is URL-encoded for the form part. If encoding fails, a timestamp name
            // with a .png extension is used instead.
            fileName = URLEncoder.encode(fileName, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            fileName = System.currentTimeMillis() + ".png";
        }
        //构建body
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        //追加参数
        RequestBody imageBody = RequestBody.create(MultipartBody.FORM, file);
        // For a content URI, the body is replaced with bytes read through the ContentResolver. If
        // that read fails, the file-based body is kept.
        if ("content".equals(photoUri.getScheme())) {
            // 相册给的 content 地址不是文件, 经 ContentResolver 读出
            try (InputStream in = getContext().getContentResolver().openInputStream(photoUri)) {
                imageBody = RequestBody.create(MultipartBody.FORM, Okio.buffer(Okio.source(in)).readByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        builder.addFormDataPart("imageFile", fileName, imageBody);

        //建立请求

        MultipartBody body = builder.build();
        file.getPath();

        // Storing the task lets onSuccess start polling when this upload returns.
        uploadTask = ApiClient.getInstance().getCommonService().uploadMattingImage(body);
        subscribeWithLoading(uploadTask, this, false);

    }
}
