/*
 * Panel that brings photos into the page from three sources: a horizontal strip of images, an
 * album button and a camera button. Each source ends in an activity result, which onActivityResult
 * routes by request code. A single photo goes to a crop page opened with code 1001. A multi-photo
 * pick is saved to the draft's autosave folder on a background thread, and each photo is added as
 * a new PhotoStickerView. Whether imageEditor is set switches between editing an existing sticker,
 * where one photo is picked and its model goes to the crop page, and adding new ones, up to six.
 */
package app.editor.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.lock.com.yy.only.base.activity.PermissionActivity;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.elrebex.note.R;
import com.elrebex.note.activity.EditPhotoPickerActivity;
import com.elrebex.note.activity.MultiPhotoEditActivity;
import com.elrebex.note.activity.PhotoCropActivity;

import app.common.DraftPaths;
import app.editor.element.BaseElement;
import app.editor.element.PhotoStickerView;
import app.note.adapter.ImageListAdapter;
import app.ui.contract.EditView;
import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.FileAuthority;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.StoragePaths;
import app.util.ToastUtils2;

import me.iwf.photopicker.PhotoPicker;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class PhotoPickPanel extends EditPanel {
    private EditView pageHost;
    /**
     * Photo sticker being edited, or null when new photos are being added; it is set only through
     * setEditor.
     */
    private PhotoStickerView imageEditor;
    /**
     * URI handed to the camera as its output target; it is read back when result 1003 arrives.
     */
    private Uri mCropPhotoUri;

    private View rootView;

    public PhotoPickPanel(EditView host) {
        super(host);
        pageHost = host;
    }

    /**
     * Turns one picked photo into a PhotoModel ready to add. The bitmap is taken from BitmapCache
     * by the photo's path and removed from the cache, saved in the draft's autosave folder under a
     * newly created relative image path, and given a size. When the cached bitmap is missing or
     * the saved file does not exist, it emits a single null instead of a model.
     */
    private Observable<PhotoModel> buildPhotoModel(MultiPhotoEditActivity.MultiPhotoModel model) {
        Bitmap bitmap = BitmapCache.getInstance().get(model.getPath());
        if (bitmap == null) {
            return Observable.just(null);
        }
        // Because the entry is removed here, a second call for the same path finds no bitmap and
        // yields null.
        BitmapCache.getInstance().remove(model.getPath());

        PhotoModel photoModel = model.getPhotoModel();
        // The model stores a relative image name; the full file path puts the current draft's
        // autosave folder in front of it. The bitmap's alpha flag is passed both when the name is
        // created and when the file is saved.
        photoModel.setImageURL(StoragePaths.createImageFilePath(bitmap.hasAlpha()));
        String filePath = DraftPaths.getAutoSaveDir(pageHost.getWorkspace().getDraftName()) + photoModel.getImageURL();
        BitmapUtils.saveBitmap(bitmap, filePath, bitmap.hasAlpha());
        File file = new File(filePath);
        if (!file.exists()) {
            return Observable.just(null);
        }

        //设置图片大小信息
        float width = 0.0f;
        float height = 0.0f;
        // Clip type "none" takes the saved bitmap's own dimensions. Any other clip type uses the
        // picked model's width and height only when both are positive; otherwise both stay 0.
        boolean isClipAll = photoModel.getClipType().equals("none");
        if (isClipAll) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            if (model.getWidth() > 0 && model.getHeight() > 0) {
                width = model.getWidth();
                height = model.getHeight();
            }
        }
        // Makes sure a transform exists before width and height are written into it.
        if (photoModel.getTransform() == null) {
            photoModel.setTransform(new Transform());
        }
        photoModel.getTransform().setWidth(width);
        photoModel.getTransform().setHeight(height);
        return Observable.just(photoModel);
    }

    @Override
    public View createView() {
        // The view is built once and reused on later calls, so listeners and the loaded image list
        // stay in place when the panel is shown again.
        if (rootView == null) {
            rootView = View.inflate(host.getActivity(), R.layout.popup_image_horizontal_panel, null);
            RecyclerView recyclerView = rootView.findViewById(R.id.rv_images);
            TextView addFromAlbum = rootView.findViewById(R.id.tv_choose_from_album);
            TextView addFromCamera = rootView.findViewById(R.id.tv_take_photo);
            ImageListAdapter adapter = new ImageListAdapter(host.getActivity());
            adapter.setListener(new ImageListAdapter.OnImageClickListener() {
                @Override
                public void onPathSelected(String cropPath) {
                    // A tapped strip image goes straight to the crop page under code 1001,
                    // carrying the edited sticker's model when there is one.
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PHOTO_PATH", cropPath);
                    if (imageEditor != null) {
                        bundle.putSerializable("EXTRA_PHOTO_MODEL", imageEditor.getPhotoModel());
                    }
                    host.clearStage();
                    host.showPaintMenu();
                    host.openPageForResult(PhotoCropActivity.class, bundle, 1001);
                }
            });
            adapter.setCornerRadius(ScreenUtils.dp(4.0f));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(ScreenUtils.dp(4.0f), 0, ScreenUtils.dp(4.0f), 0);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(host.getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            //加载图片列表
            adapter.loadImages((FragmentActivity) host.getActivity(), () -> {
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }
            });

            addFromAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.clearStage();
                    pageHost.showPaintMenu();
                    // Editing an existing sticker picks a single photo with code 1032; otherwise
                    // up to six photos are picked through EditPhotoPickerActivity with code 1031.
                    if (imageEditor != null) {
                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        builder.setMaxCount(1);
                        builder.setShowCamera(true);
                        builder.setShowVideo(false);
                        builder.setShowGif(false);
                        builder.start(pageHost.getActivity(), 1032);
                    } else {
                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        builder.setMaxCount(6);
                        builder.setShowCamera(true);
                        builder.setShowVideo(false);
                        builder.setShowGif(false);
                        builder.setTargetActivity(EditPhotoPickerActivity.class);
                        builder.start(pageHost.getActivity(), 1031);
                    }
                }
            });
            addFromCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera permission the click only requests it and returns, so the
                    // user has to tap again once permission is granted.
                    if (PermissionUtils.lacksPermission(android.Manifest.permission.CAMERA)) {
                        PermissionActivity.requestPermission(pageHost.getActivity(), "请您授予软件“拍照”权限", -1, android.Manifest.permission.CAMERA);
                        return;
                    }
                    host.clearStage();
                    host.showPaintMenu();
                    //打开系统相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a fixed temp.png in the image cache, so each capture
                    // overwrites the one before.
                    File cropOutputFile = new File(StoragePaths.getImageCacheDir() + "temp.png");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        mCropPhotoUri = FileProvider.getUriForFile(host.getActivity(), FileAuthority.getAuthority(), cropOutputFile);
                    } else {
                        mCropPhotoUri = Uri.fromFile(cropOutputFile);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropPhotoUri);
                    host.getActivity().startActivityForResult(intent, 1003);
                }
            });
        }
        return rootView;
    }

    @Override
    public int getHeightMode() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for each request code this panel handles, even when the result was not
        // usable, so the caller knows the result was consumed.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK && mCropPhotoUri != null) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_PHOTO_URI", mCropPhotoUri.toString());
                if (imageEditor != null) {
                    bundle.putSerializable("EXTRA_PHOTO_MODEL", imageEditor.getPhotoModel());
                }
                host.openPageForResult(PhotoCropActivity.class, bundle, 1001);
            }
            return true;
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri photoUri = data.getData();
                if(photoUri != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PHOTO_URI", photoUri.toString());
                    host.openPageForResult(PhotoCropActivity.class, bundle, 1001);
                }
            }
            return true;
        } else if (requestCode == 1031 && data != null){
            ArrayList<MultiPhotoEditActivity.MultiPhotoModel> photos = (ArrayList<MultiPhotoEditActivity.MultiPhotoModel>) data.getSerializableExtra("SELECTED_PHOTOS");
            pageHost.showTip("正在导入中...", false);
            // flatMap runs buildPhotoModel on the new thread chosen by subscribeOn, so bitmaps are
            // saved off the main thread. onNext, onCompleted and onError run on the main thread,
            // where the views are created.
            Observable.from(photos)
                    .flatMap(multiPhotoModel -> buildPhotoModel(multiPhotoModel))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PhotoModel>() {
                        @Override
                        public void onNext(PhotoModel photoModel) {
                            // Null marks a photo whose bitmap or saved file was missing; it is
                            // skipped and the other photos continue.
                            if (photoModel == null) {
                                return;
                            }
                            float width = photoModel.getTransform().getWidth();
                            float height = photoModel.getTransform().getHeight();
                            PhotoStickerView newEditor = new PhotoStickerView(pageHost.getActivity());
                            newEditor.setPhotoModel(photoModel);
                            // The size is applied only when buildPhotoModel found positive
                            // dimensions; otherwise the new sticker keeps its own default size.
                            if (width > 0 && height > 0) {
                                newEditor.setSize(width, height, true);
                            }
                            pageHost.addElement(newEditor);
                            newEditor.loadImage();
                        }

                        @Override
                        public void onCompleted() {
                            pageHost.dismissLoadingDialog();
                            // On completion and on error alike, the host's loading dialog is
                            // closed and undoAction is called on the host; an error also shows a
                            // failure toast.
                            pageHost.undoAction();
                        }

                        @Override
                        public void onError(Throwable e) {
                            pageHost.dismissLoadingDialog();
                            pageHost.undoAction();
                            ToastUtils2.show("图片添加失败~");
                        }
                    });
            return true;
        } else if (requestCode == 1032) {
            // FIRST_PHOTO is read only when data is present. An empty or missing path opens
            // nothing, but the code still counts as handled.
            String path = data != null ? data.getStringExtra("FIRST_PHOTO") : null;
            if (!TextUtils.isEmpty(path)) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_PHOTO_PATH", path);
                if (imageEditor != null) {
                    bundle.putSerializable("EXTRA_PHOTO_MODEL", imageEditor.getPhotoModel());
                }
                host.openPageForResult(PhotoCropActivity.class, bundle, 1001);
            }
            return true;
        }
        return false;
    }

    public void setEditor(PhotoStickerView editor) {
        imageEditor = editor;
    }

    /**
     * The element passed in is ignored, because the sticker this panel edits comes from setEditor.
     */
    @Override
    public void attach(BaseElement element, boolean selected) {
    }
}
