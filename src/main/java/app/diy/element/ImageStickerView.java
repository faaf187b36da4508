/*
 * Shows a sticker image on the stage, either a plain bitmap that may be tinted as one colour or a
 * bitmap clipped by a mask path with a border, drawn through a MaskedBitmapDrawable inside a
 * padded ImageView. setBitmapImage and setMaskImage choose the mode and size the image to the
 * stage, setImageSize caps and stores width and height, and the colour, border and opacity setters
 * push changes into the current drawable and mark the element changed. loadModel rebuilds this
 * state from a StickyElementModel and exportModel writes it back, scaling sizes between the stage
 * and the screen or a 1080 by 1920 reference.
 */
package app.diy.element;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.diy.model.Model;
import com.elrebex.note.lock.diy.model.StickyElementModel;

import app.config.ConfigManager;
import app.util.ScreenUtils;
import app.util.BitmapCache;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.ImageUtil;
import app.bitmap.cache.StoragePaths;
import diy.theme.apply.ElementLoader;
import diy.theme.apply.ToastHelper;
import app.drawable.MaskedBitmapDrawable;

import java.util.Set;

/**
 * 贴纸图片元素：普通图片（单色或彩色）或带形状蒙版的图片
 */
public class ImageStickerView extends BaseElementView {
    /**
     * Holds the drawable; its layout size is the image size plus the padding on each side.
     */
    public ImageView imageView;
    /**
     * Image size in stage pixels without padding, last stored by setImageSize and written to the
     * model on export.
     */
    public float width;
    public float height;
    public Bitmap bitmap;
    /**
     * Tint that reaches the drawable only while mono is true; setBitmapImage resets it to 0 for a
     * colour bitmap.
     */
    public int colorShader = 0;
    /**
     * mono and masked never hold together after a mode setter: setMaskImage clears mono and
     * setBitmapImage clears masked.
     */
    public boolean mono = false;
    public boolean masked = false;
    /**
     * Border settings and multiColor only reach the drawable in masked mode, but exportModel
     * writes them in every mode.
     */
    public float borderWidth = 0;
    public int borderColor = Color.WHITE;
    public int multiColor;
    /**
     * Set to an empty string in bitmap mode; getImageType treats a non-empty path as a masked
     * image.
     */
    public String maskPath;
    /**
     * Inner margin in pixels, added on every side in the layout size and subtracted again by the
     * position dialog.
     */
    public int padding = 15;
    /**
     * Opacity in percent, divided by 100 before it reaches the drawable, so 100 gives a factor of
     * 1.0.
     */
    public int opacity = 100;

    /**
     * Builds a selectable, movable, rotatable and scalable sticker with a delete button; the
     * adjust button is added only when the config manager reports promoted mode.
     */
    public ImageStickerView(Context context) {
        super(context, 16);
        imageView = new ImageView(context);
        imageView.setPadding(padding, padding, padding, padding);//图片距离贴纸四边的内边距
        // FIT_XY stretches the bitmap to the layout size, so the width and height given to
        // setImageSize decide the drawn aspect.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setDrawingCacheEnabled(false);
        addContent(imageView);
        ImageUtil.setViewLayer(true, false, getView());
        setDeleteButtonShown(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable2(true);
        setScalable(true);
        if (ConfigManager.getInstance().isPromoted()) {
            getView().addConfigButton(R.drawable.ly_diy_icon_adjust, Gravity.CENTER | Gravity.TOP, createPositionDialog(context));
        }
    }

    // 供内部类读取内边距
    public static int getPadding(ImageStickerView view) {
        return view.padding;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setBorderColor(int color) {
        // Border colour, border width and multiColor are ignored unless masked; when masked the
        // field is stored even if the current drawable is not a MaskedBitmapDrawable.
        if (masked) {
            borderColor = color;
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setBorderColor(color);
            }
            setChanged(true);
        }
    }

    public void setBorderWidth(float width) {
        if (masked) {
            borderWidth = width;
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setBorderWidth(width);
            }
            setChanged(true);
        }
    }

    public void setColorShader(int color) {
        // The tint applies only in mono mode; for a colour bitmap the call does nothing, not even
        // marking the element changed.
        if (mono) {
            colorShader = color;
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setColor(colorShader);
            }
            setChanged(true);
        }
    }

    /**
     * Caps the image so that w*h*4 fits the maximum drawing cache size scaled by stage area over
     * screen area, then keeps each side at least 10 pixels.
     */
    public void setImageSize(float w, float h) {
        float maxSize = ViewConfiguration.get(getContext2()).getScaledMaximumDrawingCacheSize();
        StageView listener = getListener();
        if (listener != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            // A stage half the screen's width and half its height gets a quarter of the system
            // limit.
            maxSize = maxSize * listener.getWidth() * listener.getHeight() / screenWidth / screenHeight;
        }
        if (w * h * 4 > maxSize) {
            // With w 2000, h 1000 and a limit of 4,000,000, the product 8,000,000 gives a scale of
            // sqrt(0.5), about 0.707, so w becomes 1414 and h 707, keeping the aspect.
            float scale = (float) Math.sqrt(maxSize / (w * h * 4));
            w = (int) (w * scale + 0.5f);
            h = (int) (h * scale + 0.5f);
        }
        // Below 10 pixels the shorter side is pinned to 10 and the other keeps the ratio, e.g. 5
        // by 20 becomes 10 by 40.
        if (w < 10 || h < 10) {
            if (w > h) {
                height = 10;
                width = 10 * w / h;
            } else {
                width = 10;
                height = 10 * h / w;
            }
        } else {
            width = w;
            height = h;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams((int) w, (int) h);
        } else {
            // Padding is added on both sides, e.g. 200 by 100 with padding 15 becomes a 230 by 130
            // view.
            params.width = (int) w + padding * 2;//贴纸要加上上下左右距离边框的宽度
            params.height = (int) h + padding * 2;//贴纸要加上上下左右距离边框的宽度
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Switches to plain bitmap mode and clears the mask state; in mono mode the existing tint is
     * kept, otherwise it is reset to 0.
     */
    public void setBitmapImage(Bitmap bitmap, boolean mono) {
        this.bitmap = bitmap;
        this.masked = false;
        this.maskPath = "";
        this.mono = mono;
        if (!mono) {
            colorShader = 0;
        }
        // A null bitmap only resets the mode fields; otherwise getListener() must return the
        // stage, whose size relative to the screen scales the bitmap.
        if (bitmap != null) {
            float widthRatio = (float) getListener().getWidth() / ScreenUtils.getScreenWidth();
            float heightRatio = (float) getListener().getHeight() / ScreenUtils.getScreenHeight();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            float ratio = width / height;
            // The larger stage-to-screen ratio scales one side and the other follows the bitmap's
            // aspect; e.g. a 540 by 960 stage on a 1080 by 1920 screen gives 0.5 for both, so a
            // 400 by 200 bitmap becomes 200 by 100.
            if (widthRatio >= heightRatio) {
                width = widthRatio * width;
                height = width / ratio;
            } else {
                height = heightRatio * height;
                width = height * ratio;
            }
            setImageSize(width, height);
            // The drawable gets the tint only in mono mode, no mask path and the current opacity
            // as a factor.
            imageView.setImageDrawable(new MaskedBitmapDrawable(this.bitmap, 0, this.mono ? colorShader : 0, null, null, 0, 0, true, 1.0f, opacity / 100.0F));
        }
        setChanged(true);
    }

    public float getHeight2() {
        return height;
    }

    public float getWidth2() {
        return width;
    }

    public void setMultiColor(int multiColor) {
        // In masked mode the drawable's colour carries multiColor, while in mono mode the same
        // setColor call carries colorShader.
        if (masked) {
            this.multiColor = multiColor;
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setColor(multiColor);
            }
            setChanged(true);
        }
    }

    public void setOpacity(int opacity) {
        // Unlike the colour and border setters, opacity is applied in every mode.
        this.opacity = opacity;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof MaskedBitmapDrawable) {
            ((MaskedBitmapDrawable) drawable).setOpacity(opacity / 100.0F);
        }
        setChanged(true);
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * Switches to masked mode and clears mono; sizing matches setBitmapImage, and the drawable is
     * built from the current multiColor, border and opacity, which loadModel then sets through the
     * setters that update the drawable in place.
     */
    public void setMaskImage(Bitmap bitmap, String maskPath) {
        this.bitmap = bitmap;
        this.masked = true;
        this.mono = false;
        this.maskPath = maskPath;
        if (bitmap != null) {
            float widthRatio = (float) getListener().getWidth() / ScreenUtils.getScreenWidth();
            float heightRatio = (float) getListener().getHeight() / ScreenUtils.getScreenHeight();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            float ratio = width / height;
            if (widthRatio >= heightRatio) {
                width = widthRatio * width;
                height = width / ratio;
            } else {
                height = heightRatio * height;
                width = height * ratio;
            }
            setImageSize(width, height);
            imageView.setImageDrawable(new MaskedBitmapDrawable(this.bitmap, 0, this.multiColor, this.maskPath, borderWidth, borderColor, true, 1.0f, opacity / 100.0F));
        }
        setChanged(true);
    }

    @Override
    public void loadModel(Model model, BitmapLoader loader, StageView view) {
        // The cast requires the StickyElementModel form that exportModel produces.
        StickyElementModel elementModel = (StickyElementModel) model;
        ElementBinder.modelToView(getView(), elementModel, view.getWidth(), view.getHeight());

        //model to View
        String filePath = elementModel.getImagePath();
        // Uses the shared cache first and decodes the file only on a miss, at the sticker's size
        // relative to the screen.
        Bitmap bitmap = BitmapCache.getInstance().get(filePath);
        if (bitmap == null) {
            bitmap = loader.loadBitmap(filePath, elementModel.getStickyWidth(ScreenUtils.getScreenWidth()),
                    elementModel.getStickyHeight(ScreenUtils.getScreenHeight()));
        }
        // Bit 0 of the image flag marks a masked image, matching the 1 or 0 that exportModel
        // writes.
        this.masked = (elementModel.getImageFlag() & 1) != 0;
        // Models of version 1 or higher store the mono flag; for older ones it is worked out from
        // the bitmap's pixels.
        boolean mono = elementModel.getVersion() >= 1 ? elementModel.isMono() : ImageUtil.isMonochrome(bitmap);
        // The mode setter runs first because it rebuilds the drawable and sets masked or mono; the
        // colour and border setters after it only take effect because of that mode.
        if (masked) {
            setMaskImage(bitmap, elementModel.getMaskPathString());
            setBorderWidth(elementModel.getBorderWidth());
            setBorderColor(elementModel.getBorderColor());
            setMultiColor(elementModel.getMultiColor());
        } else {
            setBitmapImage(bitmap, mono);
            setColorShader(elementModel.getColorShader());
        }
        // The stored size is converted to stage pixels and applied last, overriding the size the
        // mode setter derived from the bitmap.
        int stickyWidth = elementModel.getStickyWidth(getListener().getWidth());
        int stickyHeight = elementModel.getStickyHeight(getListener().getHeight());
        setOpacity(elementModel.getOpacity());
        setImageSize(stickyWidth, stickyHeight);
        loadModelFields(model);
    }

    @Override
    public void exportModel(BitmapRegistry binder, Set<Long> filesToRefresh, int layer, boolean subMask, ElementLoader.ResultCallback callback) {
        // Builds a fresh model from the view's transform and this element's state, then hands it
        // to the callback before returning.
        StickyElementModel model = new StickyElementModel();
        ElementBinder.viewToModel(getView(), model, getListener().getWidth(), getListener().getHeight());
        //setter
        model.setStickyWidth(width, getListener().getWidth());
        model.setStickyHeight(height, getListener().getHeight());

        // The bitmap is downscaled to the sticker's share of a 1080 by 1920 reference, e.g. width
        // 200 on a 540 wide stage gives a limit of 400; the field is replaced by the scaled
        // result.
        int maxSize = (int) (width / getListener().getWidth() * 1080.0F);
        int mxSizeHeight = (int) (height / getListener().getHeight() * 1920.0F);
        bitmap = ImageUtil.scaleToFit(bitmap, maxSize, mxSizeHeight);
        // The bitmap is registered under a new name that becomes the image path loadModel reads;
        // it must be non-null here, since hasAlpha is called on it.
        model.setImagePath(binder.nameBitmapFlagged(bitmap, StoragePaths.newShapedImageName(), bitmap.hasAlpha()));
        model.setOpacity(getOpacity());
        model.setMono(mono);
        model.setColorShader(colorShader);
        model.setImageFlag(masked ? 1 : 0);
        model.setBorderWidth(borderWidth);
        model.setBorderColor(borderColor);
        model.setMultiColor(multiColor);
        model.setMaskPathString(maskPath);
        saveElementId(model);
        callback.onResult(model);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getColorShader() {
        return colorShader;
    }

    public String getMaskPath() {
        return maskPath;
    }

    // 2：蒙版图片，0：单色图片，1：彩色图片
    public int getImageType() {
        // The type depends on the mask path, not the masked flag, so a masked image with an empty
        // path reports as mono or colour.
        return !TextUtils.isEmpty(getMaskPath()) ? 2 :
                isMono() ? 0 : 1;
    }

    public boolean isMono() {
        return mono;
    }

    /**
     * Multiplies the current size by the gesture factors and returns false, leaving the size
     * unchanged, when the result would pass the same scaled cache limit as setImageSize; e.g. 300
     * by 200 doubled needs 600*400*4, that is 960,000.
     */
    @Override
    public boolean onTouch2(float transX, float transY) {
        float maxSize = ViewConfiguration.get(getContext2()).getScaledMaximumDrawingCacheSize();
        StageView listener = getListener();
        if (listener != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            maxSize = maxSize * listener.getWidth() * listener.getHeight() / screenWidth / screenHeight;
        }
        if (maxSize < width * transX * height * transY * 4) {
            return false;
        }
        // Accepted sizes still go through setImageSize, so the 10 pixel minimum still applies.
        setImageSize(width * transX, height * transY);
        setChanged(true);
        return true;
    }

    /**
     * Returns the action for the adjust button: a dialog filled in with the image's left, top and
     * width, which on confirm resizes the element if the width changed and then moves it.
     */
    public Runnable createPositionDialog(Context mainContext) {
        return new Runnable() {
            @Override
            public void run() {
                ElementView view = getView();
                int buttonRadius = view.getConfigButtonRadius();
                View child = view.getChildAt(0);
                final float childWidth = child.getWidth();
                final float childHeight = child.getHeight();
                final float aspectRatio = childHeight / childWidth;
                float ratioScreen = (float) getListener().getWidth() / ScreenUtils.getScreenWidth();

                ViewGroup viewGroup = (ViewGroup) View.inflate(mainContext, R.layout.time_pos_adjust_dialog, null);
                final EditText text1 = viewGroup.findViewById(R.id.time_hor);
                final EditText text2 = viewGroup.findViewById(R.id.time_ver);
                final EditText text3 = viewGroup.findViewById(R.id.time_size);
                // Adding the button radius and padding to the view's left and top gives where the
                // image itself begins on the stage.
                text1.setText("" + (view.getLeft() + buttonRadius + getPadding(ImageStickerView.this)));
                text2.setText("" + (view.getTop() + buttonRadius + getPadding(ImageStickerView.this)));
                // Width is shown in screen units by dividing by the stage-to-screen ratio, e.g.
                // 330 at ratio 0.5 shows 660.
                text3.setText("" + (int) (childWidth / ratioScreen));


                AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
                builder.setView(viewGroup);
                builder.setMessage("时间插件位置调整");
                builder.setView(viewGroup);

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加"Yes"按钮
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String hor = text1.getText().toString();
                        String ver = text2.getText().toString();
                        String wid = text3.getText().toString();
                        // If any field fails the check, a toast is shown and the element is left
                        // unchanged.
                        if (isNumeric(hor) && isNumeric(ver) && isNumeric(wid)) {
                            final int newOffsetH = Integer.valueOf(hor) - getPadding(ImageStickerView.this);
                            final int newOffsetV = Integer.valueOf(ver) - getPadding(ImageStickerView.this);
                            final int centerV = getListener().getHeight() / 2;
                            final int centerH = getListener().getWidth() / 2;
                            int newSizeH = Integer.parseInt(wid);
                            boolean postDelay = false;
                            // Resizes only when the entered width differs from the one shown; the
                            // entry is converted back to stage pixels and the height follows the
                            // child's aspect, e.g. 800 at ratio 0.5 gives 400.
                            if ((int) (childWidth / ratioScreen) != newSizeH) {
                                newSizeH = (int) (ratioScreen * newSizeH);
                                int newSizeV = (int) (newSizeH * aspectRatio);
                                postDelay = true;
                                setImageSize(newSizeH, newSizeV);
                            }

                            // The offsets use the view's centre read inside the posted task, so
                            // after a resize the 500 ms delay lets the new size apply before the
                            // centre is read; without a resize it runs at once.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Turns the entered position into an offset by subtracting the
                                    // gap between the stage centre and the view centre, and the
                                    // button radius.
                                    view.setOffsetH(newOffsetH - (centerH - view.getCenterX()) - buttonRadius);
                                    view.setOffsetV(newOffsetV - (centerV - view.getCenterY()) - buttonRadius);
                                }
                            }, postDelay ? 500 : 0);
                        } else
                            ToastHelper.getInstance().showMessage(mainContext, "请输入正确数字！！！", Toast.LENGTH_SHORT);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only closes the dialog, so no position or size is changed.
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        };
    }
}
