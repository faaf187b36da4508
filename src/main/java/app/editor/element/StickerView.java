/*
 * Image sticker element for the stage editor: an ImageView child inside the base element's view
 * group, sized through setSize and positioned from a StickyModel. onModelBound restores a sticker
 * from a saved model. It scales the transform by the editor scale and loads the bitmap with Glide,
 * from a local file when one exists or from the URL otherwise. loadFromModel builds a copy from
 * another sticker's model and bitmap. createModelAtDepth writes the state back into a StickyModel,
 * and captureCurrentTransform and applyTransform carry alpha and flip for undo. contentWidth and
 * contentHeight are the shared size that getWidth, getHeight, hitTest scaling and serialization
 * all read.
 */
package app.editor.element;

import com.elrebex.note.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.StickyModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;

import app.core.common.ImageLoader;
import app.common.CacheHolder;
import app.common.KeyHolder;
import app.diary.StageEditor;
import app.diary.StageStore;
import app.core.note.widget.image.ImageLoadListener;
import app.undo.TransformCommand;
import app.util.ColorUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Set;

public class StickerView extends BaseElement {

    /**
     * Size snapshot taken by saveSize; fitToBitmap uses it as the box a replacement bitmap must
     * fit inside.
     */
    public float savedWidth;
    public float savedHeight;

    /**
     * Lower bound in pixels for each side of the content, enforced by setSize.
     */
    public static final int MIN_SIZE = ScreenUtils.dpToPx(10f);
    public ImageView imageView;
    public Bitmap bitmap;
    public long resId;
    public long stickyGroupId;
    /**
     * Tint used as the ImageView color filter only while blend is true; 0 is not written to the
     * model.
     */
    public int blendColor = 0;
    public boolean blend = false;
    /**
     * Current content size in pixels; 0 or less means the sticker has not been sized yet, which
     * lets setBitmap size it from the bitmap.
     */
    public float contentWidth;
    public float contentHeight;
    public String imageUrl;
    public float alpha = 1.0f;
    /**
     * Mirror state, shown through the ImageView scaleX and stored as flip 1 or 0 in the transform.
     */
    public boolean flipped;

    public StickerView(Context context) {
        super(context, 16);

        savedWidth = 0.0f;
        savedHeight = 0.0f;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setDrawingCacheEnabled(false);
        addChildView(imageView);

        setTipsButtonVisible(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);
        setTipsMessage(context.getString(R.string.double_click_to_change_photo));

        // Flip button: captures the transform before and after toggling, so the recorded
        // TransformCommand can undo or redo the mirror.
        getView().addTipsButton(2131231172, Gravity.TOP | Gravity.RIGHT, new Runnable() {
            @Override
            public void run() {
                Transform oldTransform = captureCurrentTransform();
                flipped = !flipped;
                applyFlip();
                Transform newTransform = captureCurrentTransform();
                TransformCommand command = new TransformCommand(StickerView.this, oldTransform, newTransform);
                StickerView.this.getEditor().recordCommand(command);
            }
        });

        // Duplicate button: serializes this sticker, adds a new sticker to the editor, fills it
        // from that model and the same bitmap, selects it and posts a toast to the main thread.
        getView().addTipsButton(2131231165, Gravity.BOTTOM | Gravity.LEFT, new Runnable() {
            @Override
            public void run() {
                StageEditor editor = StickerView.this.getEditor();
                if (editor == null) {
                    return;
                }

                StickerView view = new StickerView(StickerView.this.getContext3());
                BaseModel model = StickerView.this.createModel(null, null);
                // The copy is added to the editor before loadFromModel runs, so the load happens
                // on an element the editor already holds.
                StickerView.this.getEditor().addElement(view);
                view.loadFromModel(model, StickerView.this.bitmap);
                StickerView.this.getEditor().setSelected(view);
                BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show("复制成功");
                    }
                });
            }
        });

        getView().setRotationAndScaleButtonGravity(Gravity.BOTTOM | Gravity.RIGHT);
    }

    /**
     * Mirrors only the image child through scaleX -1; the element's own view group is not flipped.
     */
    public final void applyFlip() {
        if (flipped) {
            imageView.setScaleX(-1.0f);
        } else {
            imageView.setScaleX(1.0f);
        }
    }

    /**
     * Offsets the given top by 50 dp; the left position is not changed here.
     */
    @Override
    public void layoutCenteredHorizontally(int top) {
        top += ScreenUtils.dpToPx(50.0f);
        getView().setTop(top);
        getView().requestLayout();
    }

    /**
     * Fills a copy from another sticker's model, as the duplicate button does. Unlike onModelBound
     * it does not apply the editor scale, and it shifts left and top by 25 dp so the copy appears
     * beside its source; e.g. a source at left 100 px lands at 100 + dpToPx(25). A null model
     * leaves the view untouched.
     */
    public void loadFromModel(BaseModel baseModel, Bitmap bitmap) {
        StickyModel stickyModel = (StickyModel)baseModel;
        if (stickyModel != null) {
            setImageUrl(stickyModel.getImageURL());
            // setBitmap sizes from the bitmap only if no size exists yet; the setSize below then
            // replaces that with the model size.
            setBitmap(bitmap);
            String blendColor = stickyModel.getBlendColor();
            if (!TextUtils.isEmpty(blendColor)) {
                setBlendColor(Color.parseColor(blendColor));
            }
            setBlend(stickyModel.isBlend());
            Transform transform = stickyModel.getTransform();
            flipped = (transform.getFlip() == 1);
            applyFlip();
            setSize(transform.getWidth(), transform.getHeight());
            rotateBy(transform.getRotate());
            setLeft2((int) (transform.getLeft() + ScreenUtils.dpToPx(25.0f)));
            setTop2((int) (transform.getTop() + ScreenUtils.dpToPx(25.0f)));
            setAlpha(transform.getAlpha());

            setStickyGroupId(stickyModel.getStickyGroupId());
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public int getBlendColor() {
        return blendColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getResId() {
        return resId;
    }

    public long getStickyGroupId() {
        return stickyGroupId;
    }

    public boolean isBlend() {
        return blend;
    }

    public boolean needsCentering;

    /**
     * One-shot horizontal centering, armed by onEditorAttached and used up by the next setSize.
     * The image is centered on the screen width, then moved left by the half-button padding that
     * fitToBitmap and hitTest also use; e.g. screen 1080 and image 400 give 340 minus that
     * padding.
     */
    public final void centerOnFirstLayout() {
        if (!needsCentering) {
            return;
        }
        // Cleared before the layout check, so a missing LayoutParams still uses up the request.
        needsCentering = false;

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            return;
        }

        int leftPadding = getResources3().getDimensionPixelSize(R.dimen.element_view_button_half_size);
        int centeredLeft = (ScreenUtils.getScreenWidth() - params.width) / 2;
        centeredLeft = centeredLeft - leftPadding;
        ViewGroup view = getView();
        view.setLeft(centeredLeft);
        view.requestLayout();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        imageView.setAlpha(alpha);
        setDirty(true);
    }

    /**
     * Returns early when unchanged; otherwise applies blendColor as the filter or clears it with
     * color 0.
     */
    public void setBlend(boolean blend) {
        if (this.blend == blend) return;
        this.blend = blend;

        if (blend) {
            imageView.setColorFilter(blendColor);
        } else {
            imageView.setColorFilter(0);
        }
    }

    /**
     * The color is always stored, but it is applied, and the element marked dirty, only while
     * blend is on. A color set earlier is applied later by setBlend(true).
     */
    public void setBlendColor(int blendColor) {
        this.blendColor = blendColor;

        if (blend) {
            imageView.setColorFilter(blendColor);
            setDirty(true);
        }
    }

    @Override
    public void onEditorAttached(StageEditor editor) {
        // Arms centerOnFirstLayout for the next setSize.
        needsCentering = true;
    }

    /**
     * A null bitmap is stored but nothing else changes. When unsized, the size comes from the
     * bitmap scaled by screen width over 1080; e.g. a 540 x 300 bitmap on a 1440 px wide screen
     * becomes 720 x 400.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            return;
        }

        if (contentWidth <= 0f || contentHeight <= 0f) {
            float ratio = ScreenUtils.getScreenWidth() / 1080f;
            setSize(bitmap.getWidth() * ratio, bitmap.getHeight() * ratio);
        }

        imageView.setImageBitmap(bitmap);
        setDirty(true);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        imageView.clearAnimation();
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        setDirty(true);
    }

    public void setResId(long resId) {
        this.resId = resId;
        setDirty(true);
    }

    public void setStickyGroupId(long stickyGroupId) {
        this.stickyGroupId = stickyGroupId;
        setDirty(true);
    }

    public void saveSize() {
        savedWidth = contentWidth;
        savedHeight = contentHeight;
    }

    /**
     * Swaps in a new bitmap that fits inside the current box and keeps the sticker's center. E.g.
     * a 400 x 400 box and an 800 x 400 bitmap give scale min(0.5, 1) = 0.5 and content 400 x 200.
     * The group's X and Y are then set so the center stays at centerX, centerY, allowing for the
     * half-button padding.
     */
    public void fitToBitmap(Bitmap bitmap) {
        // A zero center coordinate is treated as not yet computed.
        if (centerX == 0 || centerY == 0) {
            updateCenter();
        }

        // Must run before setSize below changes contentWidth and contentHeight.
        saveSize();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaleToFit = Math.min(savedWidth / bitmapWidth, savedHeight / bitmapHeight);

        setBitmap(bitmap);
        setSize(bitmapWidth * scaleToFit, bitmapHeight * scaleToFit);

        int leftPadding = getResources3().getDimensionPixelSize(R.dimen.element_view_button_half_size);
        getView().setX((int) (centerX - (contentWidth / 2 + leftPadding)));
        getView().setY((int) (centerY - (contentHeight / 2 + leftPadding)));
    }

    /**
     * Restores the sticker from a saved model when the editor binds it. Transform width, height,
     * left and top are multiplied by the editor scale, a NaN rotation becomes 0, and the bitmap
     * loads asynchronously. The dirty flag read at entry is put back after the setters and again
     * when the bitmap arrives, so binding alone does not mark the sticker as edited. A null editor
     * argument falls back to getEditor().
     */
    @Override
    public void onModelBound(BaseModel baseModel, KeyHolder keyHolder, StageEditor editor) {
        boolean editFlag = isDirty();
        StickyModel stickyModel = (StickyModel)baseModel;
        if (editor == null) {
            editor = getEditor();
        }
        if (stickyModel != null) {
            Object imageSource = null;
            RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).encodeQuality(100);

            // A local copy of the image is preferred; override(Integer.MIN_VALUE) asks Glide for
            // the original size (its SIZE_ORIGINAL value), while a remote URL loads with default
            // sizing.
            File localFile = new File(StageStore.getInstance().getLocalPath(stickyModel.getImageURL()));
            if (localFile.exists()) {
                imageSource = localFile;
                requestOptions = requestOptions.override(Integer.MIN_VALUE);
            } else {
                imageSource = stickyModel.getImageURL();
            }

            // Assigned directly rather than through setBlend, so no filter is applied here;
            // setBlendColor below applies it when blend is true.
            blend = stickyModel.isBlend();
            setResId(stickyModel.getResId());
            setStickyGroupId(stickyModel.getStickyGroupId());
            setImageUrl(stickyModel.getImageURL());
            Transform transform = stickyModel.getTransform();
            float scale = editor.getScale();
            setSize(transform.getWidth() * scale, transform.getHeight() * scale);
            float matrixValue = transform.getRotate();
            if (Float.isNaN(matrixValue)) {
                matrixValue = 0f;
            }
            rotateBy(matrixValue);
            setLeft2((int) (transform.getLeft() * scale));
            setTop2((int) (transform.getTop() * scale));
            setAlpha(transform.getAlpha());
            flipped = (transform.getFlip() == 1);
            applyFlip();
            // Without blend, the blendColor already on the view is kept but not applied.
            if (stickyModel.isBlend()) {
                String blendColor = stickyModel.getBlendColor();
                if (!TextUtils.isEmpty(blendColor)) {
                    setBlendColor(ColorUtils.parseColor(blendColor));
                } else {
                    setBlendColor(0);
                }
            }

            // restore the dirty flag that the setters above changed
            setDirty(editFlag);

            ImageLoadListener imageLoadListener = new ImageLoadListener(getContext3());
            ImageLoader.with(getContext3())
                    .asBitmap()
                    .load(imageSource)
                    .apply(requestOptions)
                    .placeholder(imageLoadListener)
                    .error(imageLoadListener)
                    .priority(getTop() <= ScreenUtils.getScreenHeight() ? Priority.HIGH : Priority.NORMAL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            applyBitmap(bitmap);
                        }

                        public final void applyBitmap(Bitmap bitmap) {
                            if (bitmap != null) {
                                // setBitmap marks the element dirty, so the flag from before the
                                // call is restored.
                                boolean editFlag = isDirty();
                                setBitmap(bitmap);
                                setDirty(editFlag);
                            }
                        }
                    });
        }
    }

    /**
     * Serializes the sticker into a StickyModel of type sticky. Width and height come from
     * contentWidth and contentHeight through the overridden getters. A NaN rotation is stored as
     * 0, and blendColor is written as hex only when it is not 0.
     */
    @Override
    public BaseModel createModelAtDepth(CacheHolder outResources, Set<Integer> outLayers, int depth) {
        Transform transform = new Transform();
        transform.setAlpha(getAlpha());
        transform.setWidth(getWidth());
        transform.setHeight(getHeight());
        transform.setLeft(getLeft());
        transform.setTop(getTop());
        float matrixValue = getRotation();
        if (Float.isNaN(matrixValue)) {
            matrixValue = 0f;
        }
        transform.setRotate(matrixValue);
        transform.setFlip(flipped ? 1 : 0);

        StickyModel model = new StickyModel();
        model.setBlend(isBlend());
        model.setTransform(transform);
        model.setImageURL(getImageUrl());
        model.setResId(getResId());
        model.setStickyGroupId(getStickyGroupId());
        if (getBlendColor() != 0) {
            model.setBlendColor(ColorUtils.toHex(getBlendColor()));
        }
        model.setType("sticky");

        return model;
    }

    /**
     * Sizes the content, rounds the ImageView layout size up, marks the element dirty and then
     * tries the pending first-layout centering.
     */
    @Override
    public void setSize(float width, float height) {
        // keep both sides at least MIN_SIZE while preserving the aspect ratio
        if (width < MIN_SIZE || height < MIN_SIZE) {
            // The shorter side is raised to MIN_SIZE and the other side is scaled by the same
            // factor. E.g. with MIN_SIZE 30, 60 x 15 becomes 120 x 30 and 10 x 40 becomes 30 x
            // 120.
            if (width > height) {
                width = (width * MIN_SIZE) / height;
                height = MIN_SIZE;
            } else {
                height = (height * MIN_SIZE) / width;
                width = MIN_SIZE;
            }
        }

        contentWidth = width;
        contentHeight = height;

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            // Rounding up keeps the ImageView from ending up smaller than the content size.
            layoutParams = new ViewGroup.LayoutParams((int) Math.ceil(contentWidth), (int)Math.ceil(contentHeight));
        } else {
            layoutParams.width = (int) Math.ceil(contentWidth);
            layoutParams.height = (int)Math.ceil(contentHeight);
        }
        imageView.setLayoutParams(layoutParams);

        setDirty(true);

        // Centering runs after the new size is in the layout params, which it reads.
        centerOnFirstLayout();
    }

    /**
     * Scales the content by the corner factor, keeps the stored center fixed and returns true.
     * E.g. content 200 x 100 with corner 1.5 becomes 300 x 150, and the group moves so its center
     * stays put. Placement reads the layout params after setSize, so MIN_SIZE clamping and
     * rounding are taken into account.
     */
    @Override
    public boolean hitTest(float corner, float scale) {
        if (centerX == 0 || centerY == 0) {
            updateCenter();
        }

        float width = contentWidth * corner;
        float height = contentHeight * corner;

        int leftPadding = getResources3().getDimensionPixelSize(R.dimen.element_view_button_half_size);
        ViewGroup view = getView();
        setSize(width, height);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        view.setX(centerX - (layoutParams.width / 2 + leftPadding));
        view.setY(centerY - (layoutParams.height / 2 + leftPadding));
        view.requestLayout();

        setDirty(true);

        return true;
    }

    /**
     * Reports the content size rather than the view's own size.
     */
    @Override
    public float getHeight() {
        return contentHeight;
    }

    /**
     * Alpha and flip are kept in this class, so they are restored here before the base class
     * applies the remaining transform fields.
     */
    @Override
    public void applyTransform(Transform transform) {
        setAlpha(transform.getAlpha());
        flipped = (transform.getFlip() == 1);
        applyFlip();
        super.applyTransform(transform);
    }

    /**
     * Extends the base snapshot with alpha and flip so undo commands, such as the flip button's,
     * restore them.
     */
    @Override
    public Transform captureCurrentTransform() {
        Transform transform = super.captureCurrentTransform();
        transform.setAlpha(getAlpha());
        transform.setFlip(flipped ? 1 : 0);
        return transform;
    }

    @Override
    public float getWidth() {
        return contentWidth;
    }
}
