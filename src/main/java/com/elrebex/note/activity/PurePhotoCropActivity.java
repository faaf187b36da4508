/*
 * Crops one photo to a shape outline. After the crop view is laid out, it resolves the image from
 * a file path or URI extra, decodes it into ShapeImageCropView, and sets the crop path from an SVG
 * shape chosen by the crop-type extra, taking the SVG from ShapeCache or downloading it first.
 * Confirming stores the cropped bitmap in BitmapCache under a random UUID and returns only that id
 * in the result, so the caller must read the bitmap from the cache. Any failure to find or decode
 * the image shows a toast and finishes with RESULT_CANCELED.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.SVG;
import com.elrebex.note.R;
import com.elrebex.note.ui.edit.ShapeImageCropView;

import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.ToastUtils2;
import app.diary.LoadCallback;
import app.diary.ShapeCache;
import app.bitmap.cache.SvgPathUtils;

import java.io.File;
import java.util.UUID;

public class PurePhotoCropActivity extends BaseActivity {
    @BindView(R.id.shape_image_crop_view)
    public ShapeImageCropView mShapeImageCropView;

    /**
     * 1 selects the book-cover shape; any other value, including the default 0, selects the
     * wallpaper shape.
     */
    public int mCropType;

    @Override
    public void initData() {
        setContentView(R.layout.activity_pure_photo_crop);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        // Posting defers the work until after layout, so the width and height used as visible
        // bounds are the view's real size rather than 0.
        mShapeImageCropView.post(new Runnable() {
            @Override
            public void run() {
                int width = mShapeImageCropView.getWidth();
                int height = mShapeImageCropView.getHeight();
                mShapeImageCropView.setVisibleBounds(new Rect(0, 0, width, height));

                Intent intent = getIntent();
                mCropType = intent.getIntExtra("EXTRA_CROP_TYPE", 0);
                String photoPath = intent.getStringExtra("EXTRA_PHOTO_PATH");
                Uri imageUri = null;
                // A non-empty path wins even when its file is missing; the URI extra is then not
                // consulted, and the activity closes with the load error.
                if (!TextUtils.isEmpty(photoPath)) {
                    File file = new File(photoPath);
                    if (file.exists()) {
                        imageUri = Uri.fromFile(file);
                    }
                } else {
                    String photoUri = intent.getStringExtra("EXTRA_PHOTO_URI");
                    if (!TextUtils.isEmpty(photoUri)) {
                        imageUri = Uri.parse(photoUri);
                    }
                }

                // 没图片, 退出
                if (imageUri == null) {
                    finishWithLoadError();
                    return;
                }

                // 载入图片
                loadBitmap(imageUri);
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @OnClick(R.id.ib_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_complete)
    public void clickConfirm() {
        // A null crop result returns RESULT_CANCELED without the toast used for load errors.
        Bitmap bitmap = mShapeImageCropView.getCroppedBitmap(false);
        if (bitmap != null) {
            String bitmapId = UUID.randomUUID().toString();
            BitmapCache.getInstance().put(bitmapId, bitmap);
            Intent data = new Intent();
            data.putExtra("EXTRA_CROP_IMAGE_ID", bitmapId);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public final void finishWithLoadError() {
        ToastUtils2.show("获取图片失败, 请重新选择");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public final void setCropPathFromSvg(String svgPathString) {
        Path cropPath = SvgPathUtils.parsePath(svgPathString, new RectF());
        mShapeImageCropView.setCropPath(cropPath);
    }

    public final void loadShapeSvg(final ShapeModel shapeModel) {
        if (shapeModel == null) {
            return;
        }

        // A cache hit sets the path at once. Otherwise the SVG is downloaded and read again from
        // the cache in onComplete, where a second miss leaves the crop path unset.
        SVG svg = ShapeCache.getInstance().loadSvg(shapeModel);
        if (svg != null) {
            setCropPathFromSvg(svg.getPathString());
        } else {
            LoadCallback loadCallback = new LoadCallback() {
                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    ToastUtils2.show(errorMsg);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    SVG svg = ShapeCache.getInstance().loadSvg(shapeModel);
                    if (svg != null) {
                        setCropPathFromSvg(svg.getPathString());
                    }
                }
            };
            ShapeCache.getInstance().download(shapeModel.getSvgDownloadUrl(), loadCallback);
        }
    }

    public final void loadBitmap(Uri photoUri) {
        // Any exception while decoding or applying the image is reported the same way as a null
        // bitmap.
        try {
            ContentResolver cr = getContentResolver();
            Bitmap bitmap = null;
            if (photoUri != null) {
                bitmap = BitmapUtils.decodeUri(cr, photoUri, false, true);
            }

            if (bitmap != null) {
                mShapeImageCropView.setImage(bitmap);
                // The shape is applied only after setImage.
                if (mCropType == 1) {
                    loadShapeSvg(ShapeModel.createDiyBookCoverShapeModel());
                } else {
                    loadShapeSvg(ShapeModel.createDiyWallpaperShapeModel());
                }
            } else {
                finishWithLoadError();
            }
        } catch (Exception e) {
            finishWithLoadError();
            e.printStackTrace();
        }
    }
}
