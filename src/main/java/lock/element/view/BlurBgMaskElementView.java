/*
 * Draws a full-size ImageView whose image is a flat mask colour and whose background is a blurred
 * copy of a given bitmap. The whole view is faded by setMaskAlpha: the alpha is a base of 0.12
 * when hasDefaultAlpha is set, or 0 otherwise, plus the state alpha. Only the hasDefaultAlpha
 * flag, the view fields and the element id are exported and loaded.
 */
package lock.element.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.diy.element.BaseElementView;
import app.diy.element.ElementBinder;
import app.diy.element.StageView;
import app.util.BitmapUtils;
import com.elrebex.note.lock.diy.model.BlurBgWithMaskElementModel;
import com.elrebex.note.lock.diy.model.Model;
import diy.theme.apply.ElementLoader;

import java.util.Set;

public class BlurBgMaskElementView extends BaseElementView {
    /**
     * Black at alpha 0x99, that is 153 of 255 or about 60% opaque.
     */
    public static final int DEFAULT_MASK_COLOR = Color.argb(0x99, 0x00, 0x00, 0x00);

    public ImageView imageView;
    public boolean hasDefaultAlpha;

    public BlurBgMaskElementView(Context context) {
        this(context, true);
    }

    /**
     * hasDefaultAlpha is stored before setMaskAlpha runs, so the starting alpha is 0.12 with it
     * and 0 without it. Passing null to setBackgroundBitmap installs only the mask colour.
     */
    public BlurBgMaskElementView(Context context, boolean hasDefaultAlpha) {
        super(context, 259);
        this.hasDefaultAlpha = hasDefaultAlpha;

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        addContent(imageView);

        setMaskAlpha(0);
        setBackgroundBitmap(null);
    }

    @Override
    public void loadModel(Model model, BitmapLoader bitmapLoader, StageView stageView) {
        if (model == null) {
            return;
        }

        BlurBgWithMaskElementModel blurBgWithMaskElementModel = (BlurBgWithMaskElementModel) model;
        hasDefaultAlpha = blurBgWithMaskElementModel.getHasDefaultAlpha();
        loadModelFields(model);
    }

    @Override
    public int getLayerType() {
        return 2;
    }

    @Override
    public void exportModel(BitmapRegistry bitmapRegistry, Set<Long> set, int i, boolean b, ElementLoader.ResultCallback resultCallback) {
        BlurBgWithMaskElementModel blurBgWithMaskElementModel = new BlurBgWithMaskElementModel();
        ElementBinder.viewToModel(getView(), blurBgWithMaskElementModel, getListener().getWidth(), getListener().getHeight());
        blurBgWithMaskElementModel.setHasDefaultAlpha(hasDefaultAlpha);
        saveElementId(blurBgWithMaskElementModel);
        resultCallback.onResult(blurBgWithMaskElementModel);
    }

    /**
     * The state alpha is added on top of the base. For example, 0.5 with the default base gives
     * 0.62, and without it gives 0.5.
     */
    public void setMaskAlpha(float stateAlpha) {
        float alpha = 0.0f;
        if (hasDefaultAlpha) {
            alpha = 0.12f;
        }
        alpha += stateAlpha;
        imageView.setAlpha(alpha);
    }

    public void setBackgroundBitmap(Bitmap sourceBitmap) {
        setBackgroundBitmapWithColor(sourceBitmap, DEFAULT_MASK_COLOR);
    }

    /**
     * The colour is set first, so a null or recycled bitmap still gets a fresh mask. In that case
     * no new background is set, and any blurred background from an earlier call stays. Otherwise
     * the blurred copy becomes the view background and is drawn behind the colour.
     */
    public void setBackgroundBitmapWithColor(Bitmap sourceBitmap, int maskColor) {
        Drawable colorDrawable = new ColorDrawable(maskColor);
        imageView.setImageDrawable(colorDrawable);

        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }

        Context context = getContext2();
        Bitmap bitmap = BitmapUtils.blur(context, sourceBitmap);

        Resources resources = getResources2();
        Drawable drawable = new BitmapDrawable(resources, bitmap);
        imageView.setBackgroundDrawable(drawable);
    }
}
