/*
 * Saves and publishes the diary open in the editor, and restores one into it. Saving writes the
 * stage JSON and captures a screenshot or thumbnail, then copies the auto-save folder into a
 * zipped upload package or into the user's draft folder. Restoring reads a diary from a local JSON
 * file or a downloaded JSON body. The class also routes element selections and photo-pick and crop
 * results to the right panel or page. Rx work runs on new or io threads, and results are observed
 * on the main thread; most chains go into one shared CompositeSubscription. Every folder path
 * comes from elementController's uuid, and prepareDiaryIds may replace it, so the source folder is
 * read before that call and the destination after.
 */
package app.audio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UploadDiaryModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.StageModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;
import com.elrebex.note.DiaryApplication;
import com.elrebex.note.R;
import com.elrebex.note.activity.PhotoCropActivity;
import com.elrebex.note.activity.PurePhotoCropActivity;
import com.elrebex.note.progressmanager.body.ProgressInfo;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.dialog.UploadDialog;
import com.umeng.analytics.MobclickAgent;

import app.AppConfig;
import app.common.CacheHolder;
import app.common.DefaultHolder;
import app.common.DraftPaths;
import app.common.UrlBuilder;
import app.diary.WelraRexManager;
import app.diary.DiaryFiles;
import app.diary.StageEditor;
import app.diary.TagIdCache;
import app.diary.TypefaceStore;
import app.dialog.LoadingDialog;
import app.dialog.VipTipDialog;
import app.editor.element.BaseElement;
import app.editor.element.PhotoStickerView;
import app.editor.element.StickerView;
import app.editor.element.TextElementView;
import app.editor.panel.EditPanel;
import app.editor.panel.PhotoPickPanel;
import app.undo.ImageUrlCommand;
import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.prefs.Preferences;
import app.progress.DiaryEditContract;
import app.progress.UploadProgressRegistry;
import app.report.Analytics;
import app.ui.contract.EditView;
import app.user.UserManager;
import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.DateFormatUtil;
import app.util.FileCopyUtils;
import app.util.FileUtils;
import app.util.StoragePaths;
import app.util.ToastUtils2;

import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import retrofit2.HttpException;

import rx.Emitter;
import rx.schedulers.Schedulers;

/**
 * 日记编辑、发表的Presenter
 */
public class DiaryPublishPresenter extends EditorBase implements DiaryEditContract {
    /**
     * Panel for photo elements, created lazily by the first photo selection or photo-button tap
     * and reused afterwards; onActivityResult offers every OK result to it before its own
     * request-code checks.
     */
    public EditPanel elementPresenter;
    /**
     * Created once in showUploadDialog; its dismiss listener clears all subscriptions, so
     * cancelling it also stops any pack-or-upload chain still running.
     */
    public UploadDialog uploadDialog;
    /**
     * Saving spinner used by the draft-save paths; created lazily and made impossible to close by
     * back press or outside touch.
     */
    public LoadingDialog progressDialog;
    /**
     * Created by the first addSubscription call; unsubscribeAll only clears it, so it keeps
     * accepting new subscriptions afterwards.
     */
    public CompositeSubscription subscriptions;
    /**
     * Key under which this presenter listens for upload progress; onResume removes the listener
     * using the same string.
     */
    public String uploadUrl;
    /**
     * Wall-clock milliseconds at which the latest pack-and-upload chain was subscribed.
     */
    public long lastSaveTime;
    /**
     * Uuid captured in onModelAttached before prepareDiaryIds can replace it, so clearDiaryFiles
     * can still delete that auto-save folder.
     */
    public String diaryDirPath;
    /**
     * Background save started by onModelAttached; any previous one still running is unsubscribed
     * before it is replaced.
     */
    public Subscription saveSubscription;
    /**
     * Set by applyRestoredDiary; while true, prepareDiaryIds zeroes the diary id so the diary
     * publishes as a new one.
     */
    public boolean isRestoredDiary = false; //是否是从草稿恢复
    /**
     * Counts failed uploads for the presenter's lifetime and is never reset; from the third
     * failure on, each failure is also sent to Analytics.
     */
    public int uploadFailCount = 0;

    /**
     * The progress listener is registered at construction, so onProgress can move the upload
     * dialog as soon as an upload starts.
     */
    public DiaryPublishPresenter(EditView editView) {
        super(editView);
        initUploadUrl();
    }

    /**
     * Builds the upload endpoint from the API base URL and registers this presenter as that URL's
     * progress listener.
     */
    public final void initUploadUrl() {
        uploadUrl = UrlBuilder.getApiBaseUrl() + "user/v1/uploadUserDiaryV2.api";
        UploadProgressRegistry.getInstance().addListener(uploadUrl, this);
    }

    /**
     * Opens the UI that fits the selected element: the photo panel for photos, the text edit page
     * (page 1) for text, and the sticker page (page 2) for other stickers. The photo check comes
     * first, so PhotoStickerView never falls into the StickerView branch.
     */
    @Override
    public void bindTo(BaseElement element) {
        super.bindTo(element);
        if (element instanceof PhotoStickerView) {
            if (elementPresenter == null) {
                elementPresenter = new PhotoPickPanel(editFragment);
            }

            //切换到照片面板菜单
            editFragment.clearStage();
            editFragment.setSaving(false);
            editFragment.showElementMenu(elementPresenter.createView(), elementPresenter.getHeightMode(), true);
            editFragment.setStageColor(1);

            PhotoPickPanel photoPickPanel = (PhotoPickPanel) elementPresenter;
            PhotoStickerView targetElement = (PhotoStickerView) element;
            photoPickPanel.setEditor(targetElement);
            // Remembered so buildCropBundle sends this photo model to the crop page and the
            // cropped result replaces this photo instead of creating a new one.
            currentPhoto = targetElement.getPhotoModel();
        } else if (element instanceof TextElementView) {
            //打开文字编辑界面
            Bundle bundle = new Bundle();
            bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 0);
            bundle.putBoolean("navigation_show", editFragment.isLocked());
            // Builds a detached copy of the element's model at depth 2, with a fresh holder and an
            // empty visited set, and sends it serialized to the text page on tab 0.
            TextModel textModel = (TextModel) element.createModelAtDepth(new CacheHolder(new DefaultHolder()), new HashSet<>(), 2);
            bundle.putSerializable("EXTRA_MODEL_TEXT_ELEMENT", textModel);
            editFragment.setPageResult(1, bundle);

            // The stage stays non-editable while the text page is open.
            editFragment.setEditable(false);
        } else if (element instanceof StickerView) {
            //切换到贴纸菜单
            editFragment.clearStage();
            editFragment.setSaving(false);
            editFragment.setStageColor(2);
            //打开贴纸菜单
            Bundle bundle = new Bundle();
            // The sticker page receives the element's group id, so it can open on that group.
            bundle.putLong("EXTRA_STICKYGROUP_ID", ((StickerView) element).getStickyGroupId());
            editFragment.setPageResult(2, bundle);
        }
    }

    /**
     * Photo being re-edited; null tells handleCropResult to build a new photo element.
     */
    public PhotoModel currentPhoto = null;

    @Override
    public void onViewCreated(View view) {
        // The paint-photo button clears the remembered photo and the panel's target, so the next
        // pick adds a new element rather than replacing one.
        if (view.getId() == R.id.btn_paint_photo) {
            if (elementPresenter == null) {
                elementPresenter = new PhotoPickPanel(editFragment);
            }
            currentPhoto = null;
            ((PhotoPickPanel) elementPresenter).setEditor(null);
            editFragment.showElementMenu(elementPresenter.createView(), elementPresenter.getHeightMode(), true);
        }
    }

    /**
     * 保存日记并打包上传，草稿箱日记直接保存到草稿
     *
     * @param model
     */
    @Override
    public void onDiaryLoaded(final DiaryModel model) {
        // Book type 3 is the type onDraftSaved looks up as the draft book, so such a diary is only
        // saved to drafts and never uploaded.
        if (model.getWelraRexType() == 3) {
            onModelChanged(model);
            return;
        }

        // Zip waits for both the stage JSON (progress 0, which skips diary_model.json) and the
        // screenshot step. The screenshot step is capped at 15 seconds. The combining function
        // then copies and zips on the background thread; it returns null on any copy or zip
        // failure.
        addSubscription(Observable.zip(createStageObservable(model, 0), createSaveTimeoutObservable(0), new Func2<StageModel, Boolean, StageModel>() {
            @Override
            public StageModel call(final StageModel stageModel, Boolean success) {
                // Read before prepareDiaryIds because that call may swap in the diary's own uuid.
                // Files are then copied from the old uuid's auto-save folder into the package
                // folder of the new uuid.
                final String diaryDir = elementController.getUuid();
                prepareDiaryIds(model);
                final String destDir = elementController.getUuid();  //这里文件夹名字要重新赋值
                final String zipDestDir = StoragePaths.getDiarySubDir(destDir);
                // Lists image files of photo elements still on the stage, built with the same
                // prefix the filter sees, so images of deleted photos are left out of the package.
                final ArrayList<String> photoPathList = new ArrayList<String>();
                List<BaseElement> elementList = elementController.getElementList();
                for (BaseElement element : elementList) {
                    if (element instanceof PhotoStickerView) {
                        photoPathList.add(DraftPaths.getAutoSaveDir(diaryDir) + ((PhotoStickerView) element).getPhotoModel().getImageURL());
                    }
                }
                try {
                    // Folders are always entered. diary_model.json is kept out of the upload
                    // package. Files whose path contains "image" go in only if listed. All other
                    // files are copied.
                    FileUtils.copyDirectoryFiltered(DraftPaths.getAutoSaveDir(diaryDir), zipDestDir, new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname.isDirectory()) {
                                return true;
                            }
                            String path = pathname.getPath();
                            if (path.endsWith("diary_model.json")) {
                                return false;
                            }
                            if (path.contains("image")) {
                                return photoPathList.contains(path);
                            } else {
                                return true;
                            }
                        }
                    });
                } catch (IOException e1) {
                    e1.printStackTrace();
                    ToastUtils2.showText(e1.getMessage());
                    // Returning null makes onNext dismiss the upload dialog and show the
                    // save-failure message.
                    return null;
                }

                String zipFilePath = StoragePaths.getDiaryZipPath(destDir);
                File zipFile = new File(zipFilePath);
                // uploadDiary only checks that the zip path exists, so an archive left from an
                // earlier attempt is removed before zipping.
                if (zipFile.exists()) {
                    zipFile.delete();
                }

                try {
                    FileCopyUtils.zip(zipDestDir, zipFilePath, true);
                } catch (Exception e) {
                    //压缩失败
                    e.printStackTrace();
                    Analytics.report("压缩失败: " + e.getMessage(), zipFilePath);
                    ToastUtils2.showText("压缩失败：" + e.getMessage());
                    return null;
                }
                return stageModel;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                FileUtils.deleteRecursively(StoragePaths.getDiarySubDir(elementController.getUuid()));
                lastSaveTime = System.currentTimeMillis();
                showUploadDialog();
            }
        }).subscribe(new Subscriber<StageModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A timeout means the screenshot step took over 15 seconds; the dialog offers to
                // retry by saving to drafts, and the upload dialog stays open.
                if (e instanceof TimeoutException) {
                    Analytics.report("生成缩略图失败", StoragePaths.getDiaryZipPath(elementController.getUuid()));
                    showSaveFailTip(model);
                } else {
                    // For other errors the dialog closes, the error is reported, and the zip and
                    // package folder are deleted on an io thread.
                    ToastUtils2.showText("保存失败：" + e.getMessage());
                    dismissUploadDialog();
                    MobclickAgent.reportError(DiaryApplication.getInstance(), e);
                    Analytics.report(e.getMessage(), StoragePaths.getDiaryZipPath(elementController.getUuid()));
                    deleteTempFiles(StoragePaths.getDiaryZipPath(elementController.getUuid()), elementController.getUuid());
                }
            }

            @Override
            public void onNext(StageModel model1) {
                // The zip path is rebuilt from the current uuid, which after prepareDiaryIds
                // matches the folder the package was written to.
                if (model1 != null) {
                    uploadDiary(model, StoragePaths.getDiaryZipPath(elementController.getUuid()));
                } else {
                    dismissUploadDialog();
                    ToastUtils2.showRes(R.string.save_fail);
                }
            }
        }));
    }

    /**
     * Returns true once a restore has started, from the local JSON file or from the JSON URL, and
     * false only when neither exists. The restored stage reaches the editor later through
     * applyRestoredDiary.
     */
    @Override
    public boolean loadModel(final DiaryModel model, final boolean resotreFromDraft) {
        editFragment.showTip(getContext().getString(R.string.rendering), false);
        String localJsonPath = model.getLocalJsonPath();
        File jsonFile = null;
        if (!TextUtils.isEmpty(localJsonPath)) {
            jsonFile = new File(localJsonPath);
        }

        if (jsonFile != null && jsonFile.exists()) {
            //从本地json文件中还原
            Observable.create(new Action1<Emitter<StageModel>>() {
                @Override
                public void call(Emitter<StageModel> e) {
                    // For restoreType 1 the draft folder is copied into the auto-save folder
                    // first, so later saves write only the copy; the draft folder changes only
                    // through moveToDraftFiles.
                    if (model.restoreType == 1) {
                        //如果是草稿箱日记进行编辑发表，先把草稿箱文件全部拷贝一份出来
                        try {
                            FileUtils.copyDirectory(DraftPaths.getUserDraftDir(model.getDiaryUuid()), DraftPaths.getAutoSaveDir(model.getDiaryUuid()));
                        } catch (IOException e1) {
                            //拷贝文件失败直接抛出异常
                            e1.printStackTrace();
                            e.onError(e1);
                            e.onCompleted();
                            return;
                        }
                    }
                    // restoreFromJsonFile can give null, which onNext treats as a read failure and
                    // closes the editor.
                    e.onNext(StageModel.restoreFromJsonFile(model.getLocalJsonPath()));
                    e.onCompleted();
                }
            }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StageModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any failure while copying or restoring closes the editor activity after
                    // showing the message.
                    editFragment.dismissLoadingDialog();
                    ToastUtils2.showText(e.getMessage());
                    editFragment.getActivity().finish();
                }

                @Override
                public void onNext(StageModel stageModel) {
                    if (stageModel != null) {
                        applyRestoredDiary(model, stageModel, resotreFromDraft);
                    } else {
                        ToastUtils2.showText("读取JSON数据失败");
                        editFragment.getActivity().finish();
                    }
                }
            });

            return true;
        } else {
            // With no local file and no URL the caller decides what to do, so false is returned
            // without touching the UI beyond the tip.
            if (TextUtils.isEmpty(model.getJsonUrl())) {
                return false;
            }

            //从网络下载json还原
            Subscription restoreSubscription = ApiClient.getInstance().deleteAccount(model.getJsonUrl()).subscribe(new ApiSubscriber<ResponseBody>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    editFragment.dismissLoadingDialog();
                    editFragment.getActivity().finish();
                }

                @Override
                public void onNext(ResponseBody resp) {
                    try {
                        StageModel stageModel = StageModel.restoreFromString(resp.string());
                        applyRestoredDiary(model, stageModel, resotreFromDraft);
                    } catch (IOException e) {
                        e.printStackTrace();
                        editFragment.dismissLoadingDialog();
                    }
                }
            });
            addSubscription(restoreSubscription);

            return true;
        }
    }

    /**
     * Saves to drafts: the stage JSON and diary_model.json are written (progress 1) and a
     * thumbnail is captured within 15 seconds. moveToDraftFiles then runs on the background
     * thread, and onDraftSaved runs on success.
     */
    @Override
    public void onModelChanged(final DiaryModel model) {
        Observable.zip(createStageObservable(model, 1), createSaveTimeoutObservable(1),
                new Func2<StageModel, Boolean, Boolean>() {
                    @Override
                    public Boolean call(StageModel stageModel, Boolean success) {
                        // The folder moves only when the stage JSON was written and the thumbnail
                        // step reported true.
                        if (stageModel != null && success) {
                            return moveToDraftFiles(model);
                        }
                        return false;

                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        DiaryPublishPresenter.this.showProgressDialog();
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // After a timeout the saving spinner is left up; the retry dialog's
                        // saveDiaryWithRetry reuses it and hides it when done.
                        if (e instanceof TimeoutException) {
                            showSaveFailTipDraft(model);
                        } else {
                            DiaryPublishPresenter.this.hideProgressDialog();
                            MobclickAgent.reportError(DiaryApplication.getInstance(), e);
                            ToastUtils2.showText("保存失败: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Boolean stageModel) {
                        if (stageModel) {
                            onDraftSaved();
                        } else {
                            ToastUtils2.showText("保存失败");
                        }
                        DiaryPublishPresenter.this.hideProgressDialog();
                    }
                });
    }

    /**
     * Copies the auto-save folder of the uuid as it was before prepareDiaryIds into the draft
     * folder of the uuid after it. The destination is wiped first. Unlike the upload package,
     * diary_model.json is kept. Returns false, and deletes the partial copy, if copying fails or
     * throws.
     */
    public final boolean moveToDraftFiles(DiaryModel model) {
        final String diaryDir = elementController.getUuid();
        prepareDiaryIds(model);
        final String destDir = DraftPaths.getUserDraftDir(elementController.getUuid());

        //先删除目标文件夹
        FileUtils.deleteRecursively(destDir);
        boolean success = false;
        final ArrayList<String> photoPathList = new ArrayList<String>();
        List<BaseElement> elementList = elementController.getElementList();
        for (BaseElement element : elementList) {
            if (element instanceof PhotoStickerView) {
                photoPathList.add(DraftPaths.getAutoSaveDir(diaryDir) + ((PhotoStickerView) element).getPhotoModel().getImageURL());
            }
        }
        try {
            // success stays false when IOException is thrown, so the failure branch below also
            // cleans up in that case.
            success = FileUtils.copyDirectoryFiltered(DraftPaths.getAutoSaveDir(diaryDir), destDir, new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory()) {
                        return true;
                    }

                    String path = pathname.getPath();
                    if (path.contains("image")) {
                        return photoPathList.contains(path);
                    } else {
                        return true;
                    }
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
            ToastUtils2.showText(e1.getMessage());
        }

        if (!success) {
            //如果保存不成功删除多余文件
            FileUtils.deleteRecursively(destDir);
        }
        return success;
    }

    /**
     * Rebuilds the editor from a parsed stage. A null argument closes the editor. Otherwise all
     * elements are cleared, the flags and ids are set, and the wallpaper is applied before
     * restore2, whose result is returned.
     */
    public boolean applyRestoredDiary(DiaryModel diaryModel, StageModel stageModel, boolean fromDraft) {
        if (diaryModel == null || stageModel == null) {
            editFragment.dismissLoadingDialog();
            ToastUtils2.showText("参数错误");
            editFragment.getActivity().finish();
            return false;
        }
        elementController.deleteAllElements();
        isRestoredDiary = fromDraft;
        // Display name keeps the diary uuid even if prepareDiaryIds later changes the uuid, which
        // lets clearDiaryFiles delete that auto-save folder as well.
        elementController.setDisplayName(diaryModel.getDiaryUuid());
        // Copied before prepareDiaryIds, which may zero the diary id. For example, diary 42
        // restored with type 0 keeps root id 42 even after its id becomes 0.
        if (diaryModel.restoreType == 0) {
            diaryModel.setRootDiaryId(diaryModel.getDiaryId());
        }
        prepareDiaryIds(diaryModel);
        editFragment.setWallpaper(stageModel.getData().getWallpaper(), false);
        boolean success = elementController.restore2(stageModel, diaryModel);
        editFragment.dismissLoadingDialog();
        return success;
    }

    /**
     * Finds the first book of type 3 and uses its id, or 0 if none exists, in the new-diary
     * broadcast. It then deletes the auto-save folders, sets the draft-tip flag and closes the
     * editor.
     */
    public final void onDraftSaved() {
        ToastUtils2.showText("已保存到草稿");
        long draftId = 0;
        List<WelraRexModel> bookModelList = WelraRexManager.getInstance().getAllBooks();
        for (WelraRexModel model : bookModelList) {
            if (model.getWelraRexType() == 3) {
                draftId = model.getWelraRexId();
                break;
            }
        }
        clearDiaryFiles();
        Intent intent = new Intent();
        intent.setAction("ACTION_NEW_DIARY");
        intent.putExtra("EXTRA_DIARY_BOOK_ID", draftId);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        Preferences.putBoolean("PREF_NEED_DRAFT_TIP", true);
        editFragment.getActivity().finish();
    }

    /**
     * Retry path after a thumbnail timeout: it writes the JSON files (progress 1) with no
     * thumbnail step and no timeout. moveToDraftFiles runs in onNext, on the main thread.
     */
    public final void saveDiaryWithRetry(final DiaryModel model) {
        createStageObservable(model, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        DiaryPublishPresenter.this.showProgressDialog();
                    }
                })
                .subscribe(new Subscriber<StageModel>() {
                    @Override
                    public void onCompleted() {
                        DiaryPublishPresenter.this.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DiaryPublishPresenter.this.hideProgressDialog();
                    }

                    @Override
                    public void onNext(StageModel stageModel) {
                        if (stageModel != null && moveToDraftFiles(model)) {
                            onDraftSaved();
                        } else {
                            ToastUtils2.showText("保存失败");
                        }
                        DiaryPublishPresenter.this.hideProgressDialog();
                    }
                });
    }

    /**
     * createElementMenu gives a panel for the element or null. A panel is attached, shown and set
     * as the element's listener. Null means editing is over and the stage is reset.
     */
    public final void applyElement(BaseElement element) {
        EditPanel newPresenter = createElementMenu(element);

        if (newPresenter != null) {
            newPresenter.attach(element, false);
            editFragment.showElementMenu(newPresenter.createView(), newPresenter.getHeightMode(), false);
            element.setElementListener(newPresenter);
            editFragment.setEditable(true);
        } else {
            //编辑结束
            //重设面板
            editFragment.clearStage();
            editFragment.setSaving(true);
        }
    }

    @Override
    public void onElementAdded(BaseElement element) {
        super.onElementAdded(element);

        // Only a stage with index 1 stays open after an element is added; any other stage is
        // reset.
        if (editFragment.getStageIndex() != 1) {
            editFragment.clearStage();
            editFragment.setSaving(true);
        }
    }

    /**
     * Shown after the upload path times out; it cannot be dismissed and offers only the confirm
     * button, which saves to drafts through saveDiaryWithRetry.
     */
    public final void showSaveFailTip(final DiaryModel model) {
        final BaseTipDialog tipDialog = new BaseTipDialog(getContext());
        tipDialog.setTexts("生成缩略图失败，将暂时保存到草稿本中，请尝试重新保存", null, "确定");
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                saveDiaryWithRetry(model);
            }

            @Override
            public void onLeftClick() {
            }
        });
        tipDialog.show();
    }

    /**
     * Shown after the draft path times out; its only button retries through saveDiaryWithRetry,
     * the same as showSaveFailTip.
     */
    public final void showSaveFailTipDraft(final DiaryModel model) {
        final BaseTipDialog tipDialog = new BaseTipDialog(getContext());
        tipDialog.setTexts("生成缩略图失败，将暂时保存到草稿本中，请尝试重新保存", null, "确定");
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                saveDiaryWithRetry(model);
            }

            @Override
            public void onLeftClick() {
            }
        });
        tipDialog.show();
    }

    /**
     * The spinner is created once with the saving text, and shown only when not already visible,
     * so repeated calls never stack dialogs.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(editFragment.getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getContext().getResources().getString(R.string.saving));
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * 显示发表进度条组件
     */
    public final void showUploadDialog() {
        // The dismiss listener is attached only when the dialog is created; progress is reset to 0
        // on every show.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(editFragment.getActivity());
            uploadDialog.setOnDismissListener(dialog -> onUploadDialogDismissed(dialog));
        }
        uploadDialog.setProgress(0);
        uploadDialog.show();
    }

    /**
     * Closing the upload dialog by any means cancels every chain in the composite, including a
     * running upload.
     */
    private void onUploadDialogDismissed(DialogInterface dialog) {
        unsubscribeAll();
    }

    /**
     * Uploads the zip if it exists. On a response with data it refreshes books, broadcasts the
     * book id, updates preferences, deletes local files and finishes. The zip and package folder
     * are deleted after either kind of response.
     */
    public final void uploadDiary(final DiaryModel diaryModel, final String filePath) {
        if (!new File(filePath).exists()) {
            dismissUploadDialog();
            Analytics.report("文件不存在 ", filePath);
            ToastUtils2.showText("上传失败：文件不存在");
            return;
        }

        Subscription uploadSubscription = Observable.just(diaryModel).flatMap(new Func1<DiaryModel, Observable<BaseResponse<UploadDiaryResultModel>>>() {
            @Override
            public Observable<BaseResponse<UploadDiaryResultModel>> call(DiaryModel model) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                UploadDiaryModel info = new UploadDiaryModel.Builder()
                        .createTime(DateFormatUtil.currentDateTime())
                        .welraRexId(diaryModel.getWelraRexId())
                        .userId(userInfo.getId())
                        .diaryTitle(diaryModel.getDiaryTitle())
                        .language("中文")
                        .description("") //描述
                        .diaryTag(diaryModel.getTagListStr())
                        .diaryTopic(diaryModel.getTopicListStr())
                        .diaryId(diaryModel.getDiaryId())
                        .rootDiaryId(diaryModel.getRootDiaryId())
                        .diaryPackage(filePath)
                        .diaryPublishDateTime(diaryModel.getPublishDatetime()) //日记发表时间
                        .type(diaryModel.getType())
                        .build();

                return ApiClient.getInstance().uploadDiary(info);
            }
        }).subscribe(new ApiSubscriber<BaseResponse<UploadDiaryResultModel>>() {
            @Override
            public void onNext(BaseResponse<UploadDiaryResultModel> response) {
                if (response != null && response.getData() != null) {
                    UploadDiaryResultModel resultModel = response.getData();
                    WelraRexManager.getInstance().refreshBooks();
                    Intent intent = new Intent();
                    intent.setAction("ACTION_NEW_DIARY");
                    long welraRexId = diaryModel.getWelraRexId();
                    intent.putExtra("EXTRA_DIARY_BOOK_ID", welraRexId);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                    Preferences.putLong("LAST_EDIT_DIARY_BOOK_ID", welraRexId);

                    //统计发表日记的数量
                    int count = Preferences.getInt2("PREF_SAVE_DIARY_COUNT", 0);
                    // Counts published diaries in preferences; for example a stored 4 becomes 5.
                    Preferences.putInt("PREF_SAVE_DIARY_COUNT", ++count);

                    // A diary opened from the draft folder (restoreType 1) is deleted locally once
                    // published.
                    if (diaryModel.restoreType == 1) {
                        //删除本地日记
                        DiaryFiles.deleteDiary(diaryModel);
                    }

                    clearDiaryFiles();
                    //提交成功后删除草稿提示标志
                    Preferences.putBoolean("PREF_NEED_DRAFT_TIP", false);
                    finishUpload(resultModel, welraRexId);
                } else {
                    Analytics.report("response为空", filePath);
                    ToastUtils2.showText(getContext().getResources().getString(R.string.save_fail));
                    dismissUploadDialog();
                }
                deleteTempFiles(StoragePaths.getDiaryZipPath(elementController.getUuid()), elementController.getUuid());
            }

            @Override
            public void onError(Throwable e) {
                dismissUploadDialog();
                // HTTP status 614 only shows the VIP notifier, without counting a failure or
                // deleting temp files; any other error goes to the base handler, is counted, and
                // the temp files are deleted.
                if (e instanceof HttpException && ((HttpException) e).code() == 614) {
                    VipTipDialog.VipAdNotifier.show(DiaryPublishPresenter.this.getContext());
                } else {
                    super.onError(e);
                    uploadFailCount += 1;
                    if (uploadFailCount >= 3) {
                        Analytics.report(e.getMessage(), filePath);
                    }
                    deleteTempFiles(StoragePaths.getDiaryZipPath(elementController.getUuid()), elementController.getUuid());
                }
            }

            @Override
            public void onCompleted() {
            }
        });
        addSubscription(uploadSubscription);
    }

    public final void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.cancel();
        }
    }

    /**
     * The emitter runs setDiaryStatus when subscribed; if its single item is not emitted within 15
     * seconds, subscribers get TimeoutException.
     */
    public final Observable<Boolean> createSaveTimeoutObservable(int progress) {
        return Observable.<Boolean>create(emitter -> setDiaryStatus(progress, emitter), Emitter.BackpressureMode.NONE)
                .timeout(15L, TimeUnit.SECONDS);
    }

    /**
     * Progress 1 captures a thumbnail and 0 a screenshot; any other value, such as 2, captures
     * nothing. Each case emits true and completes.
     */
    private void setDiaryStatus(int progress, Emitter<Boolean> e) {
        if (progress == 1) {
            //生成缩略图
            elementController.saveThumbnail(editFragment.getBackgroundView());
        } else if (progress == 0) {
            //生成截图
            elementController.captureScreenshot(editFragment.getBackgroundView());
        }

        e.onNext(true);
        e.onCompleted();
    }

    /**
     * Nothing is written until subscription; each subscriber triggers its own save.
     */
    public final Observable<StageModel> createStageObservable(DiaryModel diaryModel, int progress) {
        return Observable.create(emit -> saveDiaryFiles(progress, diaryModel, emit), Emitter.BackpressureMode.NONE);
    }

    /**
     * Writes diary_model.json only for progress 1 and 2, then the stage data JSON. It emits the
     * stage only if the save reported success and the file exists, otherwise IOException. The type
     * is 2 for a square canvas, for example 1080 by 1080, and 1 for any other canvas.
     */
    private void saveDiaryFiles(final int progress, DiaryModel diaryModel, Emitter<StageModel> e) {
        //保存json
        String filePath = null;
        String uuid = elementController.getUuid();
        if (progress == 1 || progress == 2) {
            filePath = DraftPaths.getDiaryModelJsonPath(uuid);
        }
        if (filePath != null) {
            diaryModel.saveToFile(filePath);
        }

        StageEditor editor = getDataSource();
        int type = editor.getCanvasHeight() == editor.getCanvasWidth() ? 2 : 1;
        diaryModel.setType(type);
        StageModel stageModel = elementController.buildStageModel(progress, type);
        String filePath2 = DraftPaths.getDataJsonPath(elementController.getUuid());
        boolean jsonSuccess = stageModel.saveToJsonFile(filePath2);

        if (new File(filePath2).exists() && jsonSuccess) {
            e.onNext(stageModel);
            e.onCompleted();
        } else {
            e.onError(new IOException("json 保存失败"));
        }
    }

    /**
     * Applies a crop result. The bitmap is fetched from BitmapCache by id and removed from it at
     * once. The selected photo is updated, or a new element is made. The image is saved to the
     * auto-save folder on a background thread, and the element then loads it.
     */
    public final void handleCropResult(final Intent data) {
        if (data == null) {
            return;
        }

        PhotoModel photoModel = (PhotoModel) data.getSerializableExtra("EXTRA_PHOTO_MODEL");
        final String imageId = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
        final Bitmap bitmap = BitmapCache.getInstance().get(imageId);
        if (bitmap == null) {
            return;
        } else {
            BitmapCache.getInstance().remove(imageId);
        }

        BaseElement element = editFragment.getSelector();
        float width = 0;
        float height = 0;
        float oldWidth = 0;
        float oldHeight = 0;
        boolean isClipMode = false;
        boolean isImmersive = false;
        final PhotoStickerView target;
        if (element instanceof PhotoStickerView) {
            target = (PhotoStickerView) element;
            oldWidth = target.getWidth();
            oldHeight = target.getHeight();
            // A selected photo whose clip type is "none" takes its new size from the crop; any
            // other selected photo keeps its current size.
            if (target.getPhotoModel() != null && "none".equals(target.getPhotoModel().getClipType())) {
                isClipMode = true;
                width = 0;
                height = 0;
            } else {
                width = target.getWidth();
                height = target.getHeight();
            }
        } else {
            // A new element is taken from detachSelector here and given back through
            // attachSelector below, with immersive sizing.
            target = new PhotoStickerView(editFragment.getActivity());
            editFragment.detachSelector(target);
            isClipMode = true;
            isImmersive = true;
        }

        // With no model, or clip "none", the bitmap size is used; for example an 800 by 600 bitmap
        // gives 800 by 600. Otherwise the crop rect is used; if it is missing, both stay 0 and
        // setSize is skipped.
        if (isClipMode) {
            if (photoModel == null || photoModel.getClipType().equals("none")) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            } else {
                RectF rectF = data.getExtras().getParcelable("EXTRA_CROP_RECT");
                if (rectF != null) {
                    width = rectF.width();
                    height = rectF.height();
                }
            }
        }

        if (width > 0 && height > 0) {
            target.setSize(width, height, isImmersive);
        }

        if (photoModel == null) {
            photoModel = new PhotoModel();
        }
        String imagePath = StoragePaths.createImageFilePath(bitmap.hasAlpha());
        photoModel.setImageURL(imagePath);
        // An undo command is recorded only when the target already had a photo; a brand-new
        // element records none.
        if (target.getPhotoModel() != null) {
            String oldImagePath = target.getPhotoModel().getImageURL();
            ImageUrlCommand command = new ImageUrlCommand(target, oldImagePath, imagePath, oldWidth, oldHeight, width, height);
            elementController.recordCommand(command);
        }
        target.setPhotoModel(photoModel);
        editFragment.attachSelector(target);

        PhotoModel finalPhotoModel = photoModel;
        Observable.just(finalPhotoModel).flatMap(new Func1<PhotoModel, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final PhotoModel photoModel) {
                // Saved under the current uuid's auto-save folder, where packaging and the draft
                // copy read images from.
                String path = DraftPaths.getAutoSaveDir(editFragment.getElementController().getUuid()) + photoModel.getImageURL();
                BitmapUtils.saveBitmap(bitmap, path, bitmap.hasAlpha());
                File file = new File(path);
                return Observable.just(file.exists());
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils2.showText(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The image is loaded only after the file is confirmed on disk.
                        if (aBoolean) {
                            target.loadImage();
                            editFragment.undoAction();
                        } else {
                            ToastUtils2.showText("图片添加失败~");
                            // After a failed save, the element is removed only if it shows no
                            // bitmap, so an existing photo stays on the stage.
                            if (target.getBitmap() == null) {
                                getDataSource().removeElement(target, false);
                            }
                        }
                    }
                });
    }

    /**
     * Ignores any result that is not OK, and lets the photo panel consume results first. 1017
     * takes a picked image to the crop page as 1001, and 1001 applies the crop. 1020 opens the
     * plain crop page with type 2 as 1021. 1021 places the crop on a page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (elementPresenter != null && elementPresenter.onActivityResult(requestCode, resultCode, data)) {
            editFragment.showPaintMenu();
            return;
        }

        if (requestCode == 1001) {
            handleCropResult(data);
        } else if (requestCode == 1017) {
            editFragment.clearStage();
            editFragment.showPaintMenu();
            Bundle bundle = buildCropBundle(data);
            if (bundle != null) {
                editFragment.openPageForResult(PhotoCropActivity.class, bundle, 1001);
            }
        } else if (requestCode == 1020) {
            Bundle bundle = buildCropBundle(data);
            if (bundle != null) {
                bundle.putInt("EXTRA_CROP_TYPE", 2);
                editFragment.openPageForResult(PurePhotoCropActivity.class, bundle, 1021);
            }
        } else if (requestCode == 1021) {
            String hashCode = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
            Bitmap cropBitmap = BitmapCache.getInstance().get(hashCode);
            if (cropBitmap == null) {
                return;
            }
            BitmapCache.getInstance().remove(hashCode);
            FrameLayout stage = editFragment.getStageView();
            // Page index from the stage's visible bottom. For example, height 1600, scrollY 2000,
            // top offset 100 and page height 1500 give offset 3500, and integer division gives
            // index 2.
            int relativeOffset = stage.getHeight() + stage.getScrollY() - AppConfig.getStageTopOffset();
            int index = relativeOffset / AppConfig.getPageHeight();
            getDataSource().setPhotoAt(index, cropBitmap);
        }
    }

    /**
     * Returns null silently when data is null, and with a toast when the Uri is missing; callers
     * open no page on null.
     */
    public final Bundle buildCropBundle(Intent data) {
        if (data == null) {
            return null;
        }

        Uri uri = data.getData();
        if (uri == null) {
            ToastUtils2.showText("获取图片失败");
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_PHOTO_URI", uri.toString());
        // currentPhoto may be null, which leads handleCropResult to create a new photo.
        bundle.putSerializable("EXTRA_PHOTO_MODEL", currentPhoto);
        return bundle;
    }

    /**
     * For a diary with a nonzero id, loads its materials together with the two typeface id lists.
     * It stores the sticker groups on the model and marks each typeface from the first list as
     * bought and from the second as mine. It drops typefaces that are mine and already stored
     * locally, and passes any that remain to the fragment.
     */
    @Override
    public void onModelBound(final DiaryModel diaryModel) {
        if (diaryModel == null) {
            return;
        }
        final long diaryId = diaryModel.getDiaryId();
        if (diaryId == 0) {
            return;
        }
        addSubscription(Observable.zip(ApiClient.getInstance().getDiaryMaterial(diaryId),
                TagIdCache.getInstance().fetchPrimaryIds("typeface"),
                TagIdCache.getInstance().fetchSecondaryIds("typeface"),
                new Func3<BaseResponse<DiaryMaterialModel>, List<Long>, List<Long>, List<TypefaceMaterialModel>>() {
                    @Override
                    public List<TypefaceMaterialModel> call(BaseResponse<DiaryMaterialModel> resp, List<Long> buyIds, List<Long> collectedIds) {
                        // The sticker groups are stored even when the typeface list is empty and
                        // null is returned.
                        diaryModel.setIncludeStickyGroupList(resp.getData().getStickyGroupList());
                        List<TypefaceMaterialModel> typefaceMaterialModelList = resp.getData().getTypefaceList();
                        if (typefaceMaterialModelList == null || typefaceMaterialModelList.isEmpty()) {
                            return null;
                        }

                        //先根据购买和收藏关系更新字片model的数据
                        for (TypefaceMaterialModel typefaceMaterialModel : typefaceMaterialModelList) {
                            if (buyIds != null) {
                                typefaceMaterialModel.setBuy(buyIds.contains(typefaceMaterialModel.getTypefaceId()));
                            }
                            if (collectedIds != null) {
                                typefaceMaterialModel.setMine(collectedIds.contains(typefaceMaterialModel.getTypefaceId()));
                            }
                        }

                        //已收藏且本地已有记录的字片过滤掉
                        for (int idx = typefaceMaterialModelList.size() - 1; idx >= 0; --idx) {
                            TypefaceMaterialModel model = typefaceMaterialModelList.get(idx);
                            if (model.isMine() && TypefaceStore.getInstance().exists2(model.getTypefaceId())) {
                                typefaceMaterialModelList.remove(idx);
                            }
                        }
                        return typefaceMaterialModelList;
                    }
                }).subscribe(new ApiSubscriber<List<TypefaceMaterialModel>>() {
            @Override
            public void onNext(List<TypefaceMaterialModel> resp) {
                if (resp != null && !resp.isEmpty()) {
                    //给编辑页设置新的字片
                    editFragment.setTypefaces(resp);
                }
            }
        }));
    }

    /**
     * Cancelling hands off to the fragment's draft save.
     */
    public void cancelEdit() {
        editFragment.saveDraft();
    }

    /**
     * Records the starting uuid and restarts the background save at progress 2, which writes both
     * JSON files and captures nothing; its results and errors are ignored.
     */
    @Override
    public void onModelAttached(DiaryModel diaryModel) {
        diaryDirPath = elementController.getUuid();
        if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
            saveSubscription.unsubscribe();
        }
        saveSubscription = createStageObservable(diaryModel, 2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StageModel>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(StageModel stageModel) {

                    }
                });
    }

    @Override
    public void onElementUpdate(BaseElement element) {
        // Updates during an active edit are ignored; otherwise a null element resets the stage.
        if (isEditing()) {
            return;
        }
        if (element != null) {
            applyElement(element);
        } else {
            editFragment.clearStage();
            editFragment.setSaving(true);
        }
    }

    /**
     * Clearing unsubscribes the chains but leaves the composite usable for addSubscription.
     */
    public final void unsubscribeAll() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * On resume, the data source's photo bitmaps are freed, all chains are cancelled and the
     * upload-progress listener is removed, so onProgress gets no updates afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        //清理数据源中保存的Photo Bitmap
        if (getDataSource() != null) {
            getDataSource().destroy();
        }
        unsubscribeAll();
        UploadProgressRegistry.getInstance().removeListener(uploadUrl);
    }

    @Override
    public WallpaperModel getWallpaper() {
        return editFragment.getWallpaperModel();
    }

    /**
     * A diary owned by the current user and not restored from a draft keeps its id and takes its
     * own uuid. Otherwise its id becomes 0 and it publishes as new. restoreType 1 or 2 always
     * takes the diary's uuid; for example, another user's diary with type 0 gets id 0 and keeps
     * the editor's uuid.
     */
    public final void prepareDiaryIds(DiaryModel diaryModel) {
        //草稿恢复的日记或不属于当前用户的日记，diaryId置为0，相当于一个新日记来发表
        if (!isRestoredDiary && UserManager.getInstance().isCurrentUser(diaryModel.getUser())) {
            elementController.setUuid(diaryModel.getDiaryUuid());
        } else {
            diaryModel.setDiaryId(0);
        }

        if (diaryModel.restoreType == 2 || diaryModel.restoreType == 1) {
            elementController.setUuid(diaryModel.getDiaryUuid());
        }
    }

    /**
     * Deletes three auto-save folders: current uuid, display name and the uuid captured at attach,
     * covering any uuid change made by prepareDiaryIds.
     */
    public void clearDiaryFiles() {
        FileUtils.deleteRecursively(DraftPaths.getAutoSaveDir(elementController.getUuid()));
        FileUtils.deleteRecursively(DraftPaths.getAutoSaveDir(elementController.getDisplayName()));
        FileUtils.deleteRecursively(DraftPaths.getAutoSaveDir(diaryDirPath));
    }

    /**
     * The upload's percentage is shown directly in the dialog, if it exists.
     */
    @Override
    public void onProgress(ProgressInfo pProgressInfo) {
        int progress = pProgressInfo.getPercent();
        if (uploadDialog != null) {
            uploadDialog.setProgress(progress);
        }
    }

    /**
     * Progress errors are only logged; upload failure is handled by uploadDiary's subscriber.
     */
    @Override
    public void onError(long id, Exception e) {
        e.printStackTrace();
    }

    /**
     * Runs on an io thread: it deletes the zip, then the package folder named by the second
     * argument; errors are ignored.
     */
    public final void deleteTempFiles(final String zipDestPath, final String diaryId) {
        Observable.create(new Action1<Emitter<Object>>() {

            @Override
            public void call(Emitter<Object> e) {
                e.onNext(null);
                e.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                File file = new File(zipDestPath);
                if (file.exists()) {
                    file.delete();
                }
                FileUtils.deleteRecursively(StoragePaths.getDiarySubDir(diaryId)); //删除暂时保存的日记文件夹
            }
        });
    }

    /**
     * Cancelling the dialog fires its dismiss listener, which clears the composite; the fragment
     * is told of success only with a result and a nonzero book id.
     */
    public final void finishUpload(UploadDiaryResultModel diary, long welraRexId) {

        if (uploadDialog != null) {
            uploadDialog.cancel();
        }

        if (diary != null && welraRexId != 0) {
            editFragment.onUploadSuccess(diary, welraRexId);
        }
    }
}
