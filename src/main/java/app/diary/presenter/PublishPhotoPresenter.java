/*
 * Backs a photo-posting screen. It keeps a list of photo models that ends with an add-photo tile,
 * fills that list from picker results, and handles delete and tap actions on its items. Publishing
 * reads the current photo paths and compresses each existing file on an IO thread into a directory
 * for that task. It then copies that directory to an upload path and sends it with the topic and
 * text. Both temporary paths are deleted after the request, whether it succeeds or fails.
 */
package app.diary.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.activity.DynamicPublishPhotoViewActivity;
import com.elrebex.note.model.DynamicPublishPhotoModel;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.ExportView;
import app.util.BitmapUtils;
import app.util.FileCopyUtils;
import app.util.FileUtils;
import app.util.StoragePaths;
import app.util.ToastUtils2;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * 动态发布
 */
public class PublishPhotoPresenter extends BasePresenter {
    /**
     * A value of -1 sends posts to the feedback endpoint; any other value posts to that book.
     */
    public long bookId;
    /**
     * Numbers the compressed files. Each publish resets it to 0, and each compressed photo
     * increments it.
     */
    public int photoIndex;
    public ExportView view;
    /**
     * The constructor adds the add-photo tile as the only item, and picked photos are inserted in
     * front of it.
     */
    public List<IModel> photoModels = new ArrayList<>();

    public PublishPhotoPresenter(ExportView view, long bookId) {
        this.view = view;
        this.bookId = bookId;

        DynamicPublishPhotoModel photoModel = new DynamicPublishPhotoModel();
        photoModel.isAddPhotoItem = true;
        photoModels.add(photoModel);
    }

    /**
     * filePath is null when no photo survived filtering, so the request then carries only the text
     * fields. The text argument is passed only on the feedback branch.
     */
    private Observable<ResponseBody> publishRequest(String topic, String text, String filePath) {
        if (bookId == -1) {
            return ApiClient.getInstance().submitFeedback(topic, text, filePath);
        } else {
            return ApiClient.getInstance().submitTopicDiary(bookId, topic, filePath);
        }
    }

    public static ExportView getView(PublishPhotoPresenter presenter) {
        return presenter.view;
    }

    /**
     * For example, saveDir "/d/", photoIndex 0 and "a.png" give "/d/0.png". "b.jpeg" would then
     * give "/d/1.jpg", and the check is case-sensitive, so ".PNG" also maps to ".jpg".
     */
    private void compressPhoto(String srcPath, String saveDir, Emitter<String> emitter) {
        String saveExtension = srcPath.endsWith(".png") ? ".png" : ".jpg";
        String savePath = saveDir + photoIndex + saveExtension;
        photoIndex++;
        BitmapUtils.compressImage(srcPath, savePath, 1080);

        emitter.onNext(savePath);
        emitter.onCompleted();
    }

    private Observable<String> compressPhotoObservable(final String saveDir, final String srcPath) {
        // Emits exactly one path, so no backpressure handling is needed. Compression runs on the
        // IO scheduler and the path is delivered on the main thread.
        return Observable.create((Emitter<String> emitter) -> {
            compressPhoto(srcPath, saveDir, emitter);
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker or a missing result intent leaves the list untouched.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return;
        }

        if (requestCode == 233 || requestCode == 1029) {
            // 移除所有选择的图片
            removeSelectedPhotos();

            //添加选择的图片
            ArrayList<String> selectedList = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            // The picker returns the full selection, so the old photo items were cleared above
            // rather than merged.
            if (selectedList != null) {
                for (String path : selectedList) {
                    // Inserts before the trailing add tile, keeping pick order: with [add], the
                    // first path goes to index 0 and the next to index 1.
                    int index = Math.max(0, photoModels.size() - 1);
                    DynamicPublishPhotoModel photoModel = new DynamicPublishPhotoModel();
                    photoModel.photoPath = path;
                    photoModels.add(index, photoModel);
                }
            }

            // A full refresh is used because items were both removed and inserted.
            view.getExportManager().notifyDataSetChanged();
        }
    }

    /**
     * The view parameter shadows the field, hence this.view below.
     */
    public void onItemAction(String actionName, View view, IModel model, int position) {
        if (!(model instanceof DynamicPublishPhotoModel)) {
            return;
        }

        if (TextUtils.equals("delete", actionName)) {
            // 删除动作
            if (position >= 0 && position < photoModels.size() - 1) {
                photoModels.remove(position);
                this.view.getExportManager().notifyItemRemoved(position);
            }
        } else {
            DynamicPublishPhotoModel photoModel = (DynamicPublishPhotoModel) model;
            if (photoModel.isAddPhotoItem) {
                openPhotoPicker();
            } else {
                if (!TextUtils.isEmpty(photoModel.photoPath)) {
                    // Opens the viewer at the tapped photo with every current path as the
                    // browsable list.
                    DynamicPublishPhotoViewActivity.openPhotoViewerWithList(
                            this.view.getActivity(),
                            null, photoModel.photoPath,
                            getPhotoPaths());
                }
            }
        }
    }

    /**
     * Preselects the current paths so the picker opens showing them. Its result returns under
     * request code 233 to onActivityResult.
     */
    public void openPhotoPicker() {
        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
        builder.setPhotoCount(9);
        builder.setShowCamera(false);
        builder.setShowGif(false);
        builder.setPreviewEnabled(true);
        builder.setSelected(getPhotoPaths());
        builder.start(view.getActivity(), 233);
    }

    public void removeSelectedPhotos() {
        // Iterates backwards so removals do not shift items not yet visited. Only the add tile is
        // kept.
        for (int i = photoModels.size() - 1; i >= 0; --i) {
            DynamicPublishPhotoModel photoModel = (DynamicPublishPhotoModel) photoModels.get(i);
            if (!photoModel.isAddPhotoItem) {
                photoModels.remove(photoModel);
            }
        }
    }

    public void publish(String title) {
        publishDynamic(title, "");
    }

    public void publishDynamic(final String topic, final String text) {
        final List<String> photoPaths = getPhotoPaths();

        // Only an empty topic together with no photos is rejected; text is not checked.
        if (TextUtils.isEmpty(topic) && photoPaths.size() == 0) {
            ToastUtils2.show("\u8bf7\u6dfb\u52a0\u6587\u5b57\u6216\u56fe\u7247");
            return;
        }

        view.showMessage("\u4e0a\u4f20\u4e2d...");

        // A random task id gives each publish its own compression directory and upload path.
        final String taskId = UUID.randomUUID().toString();
        final String dynamicDir = StoragePaths.getDynamicDir(taskId);
        photoIndex = 0;

        //压缩图片
        Observable.from(getPhotoPaths())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(path -> {
                    // Empty paths and files that no longer exist are dropped, so the collected
                    // list can be empty.
                    if (TextUtils.isEmpty(path)) {
                        return false;
                    }

                    File file = new File(path);
                    return file.exists();
                })
                .flatMap(path -> compressPhotoObservable(dynamicDir, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .map(paths -> {
                    // Returning null still lets the request go out, with no file path.
                    if (paths == null || paths.isEmpty()) {
                        return null;
                    }

                    //将压缩后的图片目录复制到上传路径
                    String zipFile = StoragePaths.getDynamicZipPath(taskId);

                    try {
                        // Copies the compressed directory to the upload path. A failure is
                        // rethrown below as a stream error, which reaches onError and its cleanup.
                        FileCopyUtils.copyDirectory(dynamicDir, zipFile, true);
                    } catch (IOException e) {
                        try {
                            throw new IOException(e);
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                        e.printStackTrace();
                        throw Exceptions.propagate(e);
                    }

                    return zipFile;
                })
                .flatMap(zipFile -> publishRequest(topic, text, zipFile))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismisses the progress message, deletes both temporary paths, and then
                        // tells the view to continue with startExport.
                        getView(PublishPhotoPresenter.this).dismissMessage();
                        //删除导出缓存路径
                        FileUtils.deleteRecursively(StoragePaths.getDynamicZipPath(taskId));
                        FileUtils.deleteRecursively(dynamicDir);
                        getView(PublishPhotoPresenter.this).startExport();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, then the same cleanup as on success,
                        // without calling startExport.
                        super.onError(e);
                        getView(PublishPhotoPresenter.this).dismissMessage();

                        //删除导出缓存路径
                        FileUtils.deleteRecursively(StoragePaths.getDynamicZipPath(taskId));
                        FileUtils.deleteRecursively(dynamicDir);
                    }
                });
    }


    public List<IModel> getPhotoModels() {
        return photoModels;
    }

    /**
     * Builds a new list on each call, in display order, containing only non-empty paths. Callers
     * can therefore change it without touching photoModels.
     */
    public final ArrayList<String> getPhotoPaths() {
        ArrayList<String> selectionList = new ArrayList<>();
        DynamicPublishPhotoModel photoModel;
        for (IModel model : photoModels) {
            if (!(model instanceof DynamicPublishPhotoModel)) {
                continue;
            }
            photoModel = (DynamicPublishPhotoModel) model;
            if (!TextUtils.isEmpty(photoModel.photoPath)) {
                selectionList.add(photoModel.photoPath);
            }
        }

        return selectionList;
    }

}
