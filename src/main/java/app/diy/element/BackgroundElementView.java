/*
 * A fixed background element that fills its view with an image view and ignores selection,
 * scaling, rotation, deletion and moving. loadModel reads the model's image scaled to the screen
 * size, or falls back to solid black when the bitmap cannot be loaded. setBackgroundColor and both
 * setBackgroundBitmap overloads go through applyBackgroundBitmap, which stores the bitmap,
 * rebuilds the drawable, shows it, marks the element changed and notifies the stage. exportModel
 * writes back the type, resource index, a registry-assigned image path and the tile flag.
 */
package app.diy.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.elrebex.note.ui.edit.BackgroundImageView;
import com.elrebex.note.lock.diy.model.BackgroundElementModel;
import com.elrebex.note.lock.diy.model.Model;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.StoragePaths;
import diy.theme.apply.ElementLoader;
import app.util.BitmapUtils;
import app.util.ScreenUtils;

import java.util.Set;

public class BackgroundElementView extends BaseElementView {

    /**
     * Reset to 0 by the constructor and by every applyBackgroundBitmap call; a loaded model can
     * set another value.
     */
    public int backgroundType;
    /**
     * Set to -1 whenever a bitmap or colour is applied, and exported as is.
     */
    public int resourceIndex = 0;
    public boolean tileMode = false;
    /**
     * Set true at the end of applyBackgroundBitmap and passed to the registry when the image path
     * is named on export.
     */
    public boolean loaded = false;

    public Bitmap bitmap;
    public BitmapDrawable drawable;
    public BackgroundImageView imageView;

    public BackgroundElementView(Context context) {
        // Type code 8, which ElementClassResolver maps back to this class.
        super(context, 8);
        imageView = new BackgroundImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        addContent(imageView);

        setSelectable(false);
        setScalable(false);
        setRotatable2(false);
        setDeleteButtonShown(false);
        setHorizontalTranslatable(false);
        setVerticalTranslatable(false);

        backgroundType = 0;
    }

    @Override
    public void loadModel(Model model, BitmapLoader loader, StageView listener) {
        if (model == null) {
            return;
        }
        BackgroundElementModel elementModel = (BackgroundElementModel) model;
        backgroundType = elementModel.getBackgroundType();
        boolean tileMode = elementModel.getTileMode();
        // The bitmap is requested at the full screen width and height, whatever the stage size.
        Bitmap bitmap = loader.loadBitmap(elementModel.getImagePath(), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        if (bitmap != null) {
            setBackgroundBitmap(bitmap, tileMode);
            // applyBackgroundBitmap has just set this to true; clearing it marks a bitmap read
            // from the model's own path as not loaded. The black fallback leaves it true.
            this.loaded = false;
        } else {
            setBackgroundColor(Color.BLACK);
        }
        // Runs last so the changed flag set while applying the bitmap is cleared again.
        loadModelFields(model);
    }

    @Override
    public void exportModel(BitmapRegistry registry, Set<Long> sizeHashReceiver, int version, boolean passwordDiy, ElementLoader.ResultCallback callback) {
        BackgroundElementModel elementModel = new BackgroundElementModel();
        ElementBinder.viewToModel(getView(), elementModel, getListener().getWidth(), getListener().getHeight());
        elementModel.setBackgroundType(backgroundType);
        elementModel.setResourceIndex(resourceIndex);
        // The registry turns the current bitmap into a stored path under the default background
        // folder.
        elementModel.setImagePath(registry.nameBitmapInternal(bitmap, StoragePaths.getDefaultBkgPath(), false, loaded));
        elementModel.setTileMode(tileMode);
        saveElementId(elementModel);
        callback.onResult(elementModel);
    }

    /**
     * Fills a 100x100 ARGB bitmap with one colour. setBackgroundColor tiles it, so it repeats to
     * cover any size.
     */
    public final Bitmap createColorBitmap(int color) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        // Detaches the bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);

        return bitmap;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Stretches or tiles the current drawable over the given area, and draws nothing before any
     * bitmap or colour has been applied.
     */
    public void drawBackground(Canvas canvas, int viewWidth, int viewHeight) {
        if (drawable != null) {
            drawable.setBounds(0, 0, viewWidth, viewHeight);
            drawable.draw(canvas);
        }
    }

    public void setBackgroundColor(int bkColor) {
        applyBackgroundBitmap(createColorBitmap(bkColor), true);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        setBackgroundBitmap(bitmap, false);
    }

    public void setBackgroundBitmap(Bitmap bitmap, boolean tileBitmap) {
        applyBackgroundBitmap(bitmap, tileBitmap);
    }

    public final void applyBackgroundBitmap(Bitmap bitmap, boolean tileBitmap) {
        this.backgroundType = 0;
        this.resourceIndex = -1;
        // A bitmap that BitmapUtils.isValid rejects is stored as null, but a drawable is still
        // built and shown for it.
        this.bitmap = bitmap;
        this.tileMode = tileBitmap;
        this.bitmap = BitmapUtils.isValid(bitmap) ? this.bitmap : null;
        updateDrawable();
        imageView.setImageDrawable(drawable);

        // The stage is notified only when one is attached, so this also works during construction
        // or before attach.
        setChanged(true);
        if (getListener() != null) {
            getListener().notifyChanged();
        }
        loaded = true;
    }

    public final void updateDrawable() {
        // Tiled drawables repeat the bitmap in both directions at its own size; otherwise FILL
        // gravity stretches it over the bounds.
        if (tileMode) {
            drawable = new BitmapDrawable(bitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            drawable = new BitmapDrawable(bitmap);
            drawable.setGravity(Gravity.FILL);
        }
        drawable.setDither(true);
        drawable.setFilterBitmap(true);
    }

    @Override
    public int getLayerType() {
        return 0;
    }
}
