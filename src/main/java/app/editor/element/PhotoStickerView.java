/*
 * Shows a photo as a movable, rotatable and scalable editor element, and converts it to and from a
 * PhotoModel. Binding runs through onModelBound or applyModel, which copy the model's transform
 * onto the view and then load the bitmap. The bitmap comes from the draft's auto-save directory
 * when that file exists, otherwise from a URL built from the base resource URL and the editor's
 * display name. Saving runs the other way: createModelAtDepth may write the bitmap to disk and
 * then calls buildModel to snapshot the current state. The width, height, bitmap, photoModel,
 * flipped and wallpaper fields are shared by all of these paths, and the paths that load images
 * need getEditor() to be non-null.
 */
package app.editor.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrebex.note.R;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.common.ImageLoader;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.util.StoragePaths;
import app.util.ToastUtils2;
import app.AppConfig;
import app.common.CacheHolder;
import app.common.DraftPaths;
import app.common.KeyHolder;
import app.undo.TransformCommand;
import app.prefs.UserDataCache;
import app.diary.StageEditor;
import app.core.note.widget.image.ImageLoadListener;

import java.io.File;
import java.util.Set;

public class PhotoStickerView extends BaseElement {
    /**
     * Smallest side length in pixels; setSize enlarges any smaller size to this while keeping the
     * aspect ratio.
     */
    public static final int MIN_SIZE = ScreenUtils.dpToPx(10.0F);

    public ImageView imageView;
    public PhotoModel photoModel;
    public Bitmap bitmap;

    public int alphaPercent = 100;
    /**
     * Logical size of the image; getWidth and getHeight return these fields instead of the
     * measured view size.
     */
    public float width;
    public float height;

    /**
     * When true, the image view is mirrored horizontally through scaleX -1; the value is stored as
     * flip 1 or 0 in a Transform.
     */
    public boolean flipped;
    /**
     * Wallpaper stickers report priority 2, cannot be stretched, and snap to the guide lines when
     * bound.
     */
    public boolean wallpaper = false;

    public PhotoStickerView(Context context) {
        super(context, 64);

        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the layout params that setSize assigns, so the displayed
        // shape follows width and height, not the bitmap's own ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setDrawingCacheEnabled(false);
        addChildView(imageView);

        // 提示
        setTipsButtonVisible(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);
        setTipsMessage(context.getString(R.string.tool_drag));

        // 左翻转
        getView().addActionButton(R.drawable.editor_ic_flip_h_24dp, Gravity.TOP | Gravity.RIGHT, new Runnable() {
            @Override
            public void run() {
                // The transform is captured before and after the toggle so the undo command can
                // restore either state; captureCurrentTransform includes the flip flag, so the two
                // snapshots differ by that flag.
                final Transform originTransform = captureCurrentTransform();
                flipped = !flipped;
                refreshFlipOf(PhotoStickerView.this);
                final Transform nowTransform = captureCurrentTransform();
                final TransformCommand command = new TransformCommand(PhotoStickerView.this, originTransform, nowTransform);
                getEditor().recordCommand(command);
            }
        });

        // 复制
        getView().addActionButton(R.drawable.editor_ic_copy, Gravity.BOTTOM | Gravity.LEFT, new Runnable() {
            @Override
            public void run() {
                if (getEditor() != null) {
                    // The copy gets its own image file only when the source file exists in this
                    // draft's auto-save directory; otherwise both stickers keep the same image
                    // URL.
                    File oldImageFile = new File(DraftPaths.getAutoSaveDir(getEditor().getUuid()) + getPhotoModelOf(PhotoStickerView.this).getImageURL());
                    String newURL = getPhotoModelOf(PhotoStickerView.this).getImageURL();
                    if (oldImageFile.exists()) {
                        Bitmap srcBitmap = getBitmapOf(PhotoStickerView.this);
                        // The flag passed here is true when no bitmap is loaded or the loaded
                        // bitmap has an alpha channel.
                        newURL = StoragePaths.createImageFilePath(srcBitmap == null || srcBitmap.hasAlpha());
                        String newFilePath = DraftPaths.getAutoSaveDir(getEditor().getUuid()) + newURL;
                        FileUtils.copyFile(oldImageFile.getAbsolutePath(), newFilePath);
                    }

                    // 构建模型
                    PhotoStickerView copyPhotoStickerView = new PhotoStickerView(getContext3());
                    // The copy's model is a snapshot of this sticker. applyModel then adds 25 dp
                    // to left and top, so the copy appears offset down and to the right of the
                    // original.
                    PhotoModel newPhotoModel = createPhotoModelOf(PhotoStickerView.this, newURL);

                    // 添加
                    getEditor().addElement(copyPhotoStickerView);
                    // applyModel ends in loadImage, which dereferences getEditor(), so the model
                    // is applied only after the copy has been handed to the editor.
                    copyPhotoStickerView.applyModel(newPhotoModel);
                    getEditor().setSelected(copyPhotoStickerView);

                    // Posted to the main handler so the toast is shown from the main thread.
                    BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show("复制成功");
                        }
                    });
                }
            }
        });

        getView().setRotationAndScaleButtonGravity(Gravity.BOTTOM | Gravity.RIGHT);
    }

    @Override
    public int getPriority() {
        if (wallpaper) {
            return 2;
        } else {
            return super.getPriority();
        }
    }


    public static PhotoModel createPhotoModelOf(PhotoStickerView sticker, String newURL) {
        return sticker.buildModel(newURL);
    }

    public static Bitmap getBitmapOf(PhotoStickerView sticker) {
        return sticker.bitmap;
    }

    public static PhotoModel getPhotoModelOf(PhotoStickerView sticker) {
        return sticker.photoModel;
    }

    public static void refreshFlipOf(PhotoStickerView sticker) {
        sticker.updateFlipScale();
    }

    @Override
    public void layoutCenteredHorizontally(int centerYonCanvas) {
        // Sets the view's top, not its left, to the argument plus 50 dp; for example, 200 plus 150
        // px gives 350.
        int viewLeft = centerYonCanvas + ScreenUtils.dpToPx(50.0F);
        getView().setTop(viewLeft);
        getView().requestLayout();
    }

    public final void updateFlipScale() {
        // Only the inner image view is mirrored, so the element's frame and action buttons keep
        // their orientation.
        if (flipped) {
            imageView.setScaleX(-1);
        } else {
            imageView.setScaleX(1);
        }
    }

    /**
     * path为源 path
     */
    public final void saveBitmap(String path) {
        try {
            // Scale is the element width relative to the screen width, and the output width maps
            // it onto a 1080-wide canvas. For example, width 540 on a 1080 screen gives scale 0.5
            // and w 540.
            float scale = getWidth() / ScreenUtils.getScreenWidth();
            // 画布宽度固定为 1080
            int w = (int) (1080 * scale);

            // When a bitmap is loaded, the file at path is replaced with that bitmap; otherwise
            // the image file already on disk is resized in place.
            if (bitmap != null && !bitmap.isRecycled()) {
                FileUtils.deleteRecursively(path);
                float h = (float) bitmap.getHeight();
                float ow = (float) bitmap.getWidth();
                // The bitmap is downscaled only when the element is narrower than the screen and
                // the bitmap is wider than w, keeping its aspect ratio. For example, 2000x1000
                // with w 540 gives a height of 1000/2000*540 = 270.
                if (scale < 1 && w < ow) {
                    h = h / ow * w;
                    // The field is replaced by the scaled bitmap, so later saves start from this
                    // smaller copy.
                    bitmap = Bitmap.createScaledBitmap(bitmap, w, (int) h, true);
                }

                BitmapUtils.saveToFile(bitmap, path, bitmap.hasAlpha());
            } else {
                BitmapUtils.resizeImageFile(path, path, w);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A null model is ignored. The transform is restored with 25 dp added to left and top, and the
     * model is set before loadImage reads its image URL.
     */
    public void applyModel(PhotoModel photoModel) {
        if (photoModel == null) {
            return;
        }

        Transform transform = photoModel.getTransform();
        flipped = transform.getFlip() == 1;
        updateFlipScale();
        // Uses the two-argument setSize, so the sticker is not re-centred here.
        setSize(transform.getWidth(), transform.getHeight());
        rotateBy(transform.getRotate());
        setLeft2((int) (transform.getLeft() + ScreenUtils.dpToPx(25.0F)));
        setTop2((int) (transform.getTop() + ScreenUtils.dpToPx(25.0F)));
        setAlphaFraction(transform.getAlpha());
        setPhotoModel(photoModel);
        loadImage();
    }

    @Override
    public boolean isStretchable() {
        // 如果是壁纸
        // 则不能被伸缩
        return super.isStretchable() && !this.wallpaper;
    }

    /**
     * Builds a new model from the live view state, copying the clip, filter, blur, frame and SVG
     * shape from the current model when one exists. The image URL is taken from the argument, not
     * from the current model.
     */
    public final PhotoModel buildModel(String newURL) {
        Transform transform = new Transform();
        transform.setAlpha(getAlphaFraction());
        transform.setWidth(getWidth());
        transform.setHeight(getHeight());

        transform.setLeft(getLeft());
        transform.setTop(getTop());
        transform.setRotate(getRotation());
        transform.setFlip(flipped ? 1 : 0);

        PhotoModel photoModel = new PhotoModel();
        if (this.photoModel != null) {
            photoModel.setClipType(this.photoModel.getClipType());
            photoModel.setFilterType(this.photoModel.getFilterType());
            photoModel.setBlurType(this.photoModel.getBlurType());
            photoModel.setFrame(this.photoModel.getFrame());
            photoModel.setSvgShape(this.photoModel.getSvgShape());
        }

        photoModel.setImageURL(newURL);
        photoModel.setTransform(transform);
        photoModel.setType("photo");
        photoModel.setWallpaper(isWallpaper());

        return photoModel;
    }

    @Override
    public boolean isStretched() {
        // Returns true for wallpaper stickers whatever the base class reports.
        return super.isStretchable() || wallpaper;
    }

    public void setAlphaFraction(float alpha) {
        // The cast truncates, so 0.555 becomes 55 percent.
        setAlphaPercent((int) (alpha * 100));
    }

    public float getAlphaFraction() {
        // Turns the stored percentage back into a fraction, so 55 gives 0.55.
        return getAlphaPercent() / 100.f;
    }

    /**
     * 透明度百分比0~100
     * @return 透明度百分比0~100
     */
    public int getAlphaPercent() {
        return alphaPercent;
    }

    public void setAlphaPercent(int alphaPercent) {
        this.alphaPercent = alphaPercent;
        // Applies the new alpha to the image view at once and marks the element dirty.
        imageView.setAlpha(this.alphaPercent / 100.f);
        setDirty(true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PhotoModel getPhotoModel() {
        return photoModel;
    }

    @Override
    public void onModelBound(BaseModel model, KeyHolder keyHolder, StageEditor editor) {
        // Stored transform values are multiplied by the editor scale, so a width of 400 at scale
        // 1.5 becomes 600. The wallpaper flag is set before snapToGuide runs, because snapping
        // applies only to wallpaper.
        photoModel = (PhotoModel) model;

        String path = DraftPaths.getAutoSaveDir(getEditor().getUuid()) + photoModel.getImageURL();
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(true)
                .encodeQuality(100);
        Object loadModel;
        File file = new File(path);
        if (file.exists()) {
            // Integer.MIN_VALUE is Glide's original-size marker, so local files decode at full
            // resolution.
            options = options.override(Integer.MIN_VALUE);
            loadModel = file;
        } else {
            // Remote source: the base resource URL followed by the editor's display name and the
            // image URL, separated by a slash.
            loadModel = String.format(UserDataCache.getInstance().getBaseResUrl() + "%s/%s", editor.getDisplayName(), photoModel.getImageURL());
        }

        final Transform transform = photoModel.getTransform();


        float matrix = editor.getScale();
        setSize(transform.getWidth() * matrix, transform.getHeight() * matrix);
        rotateBy(transform.getRotate());

        setWallpaper(photoModel.isWallpaper());

        setLeft2(transform.getLeft() * matrix);
        setTop2((int) (transform.getTop() * matrix));

        setAlphaFraction(transform.getAlpha());
        flipped = transform.getFlip() == 1;
        updateFlipScale();
        // Runs after left and top are set, so a wallpaper near a guide line replaces that position
        // with the snapped one.
        snapToGuide();

        RequestOptions finalOptions;
        // Elements whose top lies within the first screen height are loaded at high priority.
        if (getTop() <= ScreenUtils.getScreenHeight()) {
            finalOptions = options.priority(Priority.HIGH);
        } else {
            finalOptions = options;
        }
        // 加载完成前先清除 dirty
        setDirty(false);

        ImageLoadListener imageLoadListener = new ImageLoadListener(getContext3());
        ImageLoader.with(getContext3())
                .asBitmap()
                .apply(finalOptions)
                .load(loadModel)
                .error(imageLoadListener)
                .placeholder(imageLoadListener)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        // Shows the drawable Glide passes on failure, which is the
                        // ImageLoadListener given to error().
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable errorDrawable) {
                        super.onLoadStarted(errorDrawable);
                        // Shows the drawable Glide passes when loading starts, which is the
                        // ImageLoadListener given to placeholder().
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        applyBitmap(resource);
                    }

                    private void applyBitmap(Bitmap resource) {
                        if (resource != null) {
                            // showBitmap always sets dirty, so the earlier flag is saved and
                            // restored; a bitmap arriving after binding then does not count as a
                            // user edit.
                            boolean oldDirty = isDirty();
                            showBitmap(resource);

                            // 恢复加载前的 dirty 状态
                            setDirty(oldDirty);
                        }
                    }
                });
    }


    /**
     * A null resource clears the field but leaves the previous image displayed. The element is
     * marked dirty in either case.
     */
    public final void showBitmap(Bitmap resource) {
        bitmap = resource;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        setDirty(true);
    }

    public void setPhotoModel(PhotoModel photoModel) {
        this.photoModel = photoModel;
    }

    @Override
    public BaseModel createModelAtDepth(CacheHolder cacheHolder, Set<Integer> allKeyframeIds, final int depth) {
        // Returns null when the element has no positive size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }

        final String editorUUID = getEditor().getUuid();
        String newImageURL = photoModel.getImageURL();
        String newFilePath = DraftPaths.getAutoSaveDir(editorUUID) + newImageURL;
        File newFile = new File(newFilePath);
        // Depth 0 counts as a final save, and any other depth counts as editing.
        boolean isEditing = depth != 0;

        if (newFile.exists()) {

            // On a final save, an existing file is rewritten through saveBitmap, which may
            // downscale it.
            if (!isEditing) {
                saveBitmap(newFilePath);
            }

        } else {

            // 显示名与 uuid 不同且已有位图时, 在自动保存目录下另存一份图片
            if (!TextUtils.equals(getEditor().getDisplayName(), getEditor().getUuid())
                    && bitmap != null) {

                // The model's URL is switched to a freshly created path, so the returned model
                // points at the new copy.
                newImageURL = StoragePaths.createImageFilePath(bitmap.hasAlpha());
                String newBitmapPath = DraftPaths.getAutoSaveDir(editorUUID) + newImageURL;
                photoModel.setImageURL(newImageURL);

                if (!isEditing) {
                    // A final save goes through saveBitmap, which may shrink the image; during
                    // editing the bitmap is written at full size.
                    saveBitmap(newBitmapPath);
                } else {
                    if (bitmap != null) {
                        BitmapUtils.saveToFile(bitmap, newBitmapPath, bitmap.hasAlpha());
                    }
                }
            }
        }

        // When neither branch writes a file, the model keeps the existing URL.
        return buildModel(newImageURL);
    }

    public boolean isWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(boolean wallpaper) {
        this.wallpaper = wallpaper;
    }

    /**
     * Resolves the source the same way as onModelBound, but with no priority, placeholder or dirty
     * restore, so the arriving bitmap marks the element dirty.
     */
    public void loadImage() {
        final String path = DraftPaths.getAutoSaveDir(getEditor().getUuid()) + photoModel.getImageURL();
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(true)
                .encodeQuality(100);
        Object loadModel;
        File file = new File(path);
        if (file.exists()) {
            options = options.override(Integer.MIN_VALUE);
            loadModel = file;
        } else {
            loadModel = String.format(UserDataCache.getInstance().getBaseResUrl() + "%s/%s", getEditor().getDisplayName(), photoModel.getImageURL());
        }

        ImageLoader.with(getContext3())
                .asBitmap()
                .load(loadModel)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setBitmapOf(PhotoStickerView.this, resource);
                    }
                });
    }

    public static void setBitmapOf(PhotoStickerView stickerView, Bitmap bitmap) {
        stickerView.showBitmap(bitmap);
    }

    public static ImageView getImageViewOf(PhotoStickerView imgStickerView) {
        return imgStickerView.imageView;
    }


    /**
     * 伸缩 (宽高按同一比例缩放)
     */
    @Override
    public boolean hitTest(float width, float height) {
        // A zero centre coordinate is taken as not yet computed and triggers updateCenter.
        if (centerX == 0 || centerY == 0) {
            updateCenter();
        }

        // Both sides are multiplied by the first argument, so 1.2 turns 200x100 into 240x120.
        // Because the fields then hold the new size, two calls with 1.2 compound to 1.44.
        float newWidth = width * this.width;
        float newHeight = width * this.height;

        // 操作View
        int viewOffset = getResources3().getDimensionPixelSize(R.dimen.size_padding);
        ViewGroup viewGroup = getView();
        setSize(newWidth, newHeight);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Positions the view so the image's centre stays at centerX and centerY, allowing for the
        // padding around the image.
        viewGroup.setX(centerX - (viewOffset + params.width / 2));
        viewGroup.setY(centerY - (viewOffset + params.height / 2));
        viewGroup.requestLayout();

        setDirty(true);
        return true;
    }


    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setSize(float width, float height) {
        setSize(width, height, false);
    }

    /**
     * 宽高不足最小尺寸时按比例放大
     */
    public void setSize(float w, float h, boolean isEditing) {
        // Non-positive sizes are ignored and leave the current size unchanged.
        if (w <= 0 || h <= 0) {
            return;
        }

        // The shorter side is raised to MIN_SIZE and the longer side is scaled by the same ratio.
        // For example, if MIN_SIZE were 30, 60x15 would become 120x30.
        if (w < MIN_SIZE || h < MIN_SIZE) {
            if (w > h) {
                this.height = MIN_SIZE;
                this.width = MIN_SIZE * w / h;
            } else {
                this.width = MIN_SIZE;
                this.height = MIN_SIZE * h / w;
            }
        } else {
            this.width = w;
            this.height = h;
        }

        // Layout params are created when the image view has none yet.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams((int) width, (int) height);
        } else {
            lp.width = (int) width;
            lp.height = (int) height;
        }

        imageView.setLayoutParams(lp);
        setDirty(true);

        // Only callers that pass true get horizontal centring after the resize.
        if (isEditing) {
            centerHorizontally();
        }
    }


    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public Transform captureCurrentTransform() {
        // Alpha and flip are added to the base snapshot so undo and redo also restore them.
        Transform transform = super.captureCurrentTransform();
        transform.setAlpha(getAlphaFraction());
        transform.setFlip(flipped ? 1 : 0);
        return transform;
    }

    @Override
    public void applyTransform(Transform transform) {
        // Alpha and flip are applied before the base transform, which handles the remaining
        // fields.
        setAlphaFraction(transform.getAlpha());
        flipped = transform.getFlip() == 1;
        updateFlipScale();
        super.applyTransform(transform);
    }

    /**
     * 查看是否有在 高宽误差允许范围内 对齐的 guideLine
     * 返回 -1 如果不存在
     */
    public final int findNearestGuideIndex() {
        // Guide lines sit at i times the guide spacing for i from 0 to 3, and the tolerance is 20
        // dp on each side, exclusive. The first line the top falls within wins. For example, with
        // spacing 500 and tolerance 60, a top of 540 gives index 1, and a top of 570 matches no
        // line.
        int diff = ScreenUtils.dpToPx(20.0F);

        float viewTop = getTop();
        int lineCount = 4;
        int width = AppConfig.getGuideSpacing();

        for (int i = 0; i < lineCount; i++) {
            int yOfGuideLine = i * width;
            if (viewTop > yOfGuideLine - diff
                    && viewTop < yOfGuideLine + diff) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 将视图在屏幕宽度内水平居中
     */
    public final void centerHorizontally() {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        if (lp == null) {
            return;
        }

        final int viewOffset = getResources3().getDimensionPixelSize(R.dimen.size_padding);
        int dfWidth = ScreenUtils.getScreenWidth();
        // Centres the image inside the screen width and subtracts the padding around it. For
        // example, screen 1080, image 600 and padding 20 give 240 - 20 = 220.
        int newViewLeft = (dfWidth - lp.width) / 2 - viewOffset;
        getView().setLeft(newViewLeft);
        getView().requestLayout();
    }

    /**
     * 如果是壁纸
     * 自动对齐基准线
     */
    public final void snapToGuide() {
        if (!isWallpaper()) {
            return;
        }

        final int index = findNearestGuideIndex();
        if (index < 0) {
            return;
        }

        final int viewOffset = getContext3().getResources().getDimensionPixelSize(R.dimen.size_padding);
        final int baseLineWidth = AppConfig.getGuideSpacing();
        // Subtracting the padding puts the image edge, not the view edge, on the guide line; a
        // left of minus the padding puts the image at x 0.
        final int y = index * baseLineWidth - viewOffset;

        setLeft2(-viewOffset);
        setTop2(y);
    }

    @Override
    public void onLoad() {
        super.onLoad();

        // Clears any animation left on the image view after the base class has loaded.
        imageView.clearAnimation();
    }
}
