/*
 * Turns a key icon into a drag-to-unlock element, and lets an editor style and save both icons. A
 * touch-down inside the element, seen by shouldIntercept, sets touching and records the pointer,
 * touch point and starting offsets. Later move events slide the element, clamped inside the stage.
 * Once it has moved at least dragThreshold from where it started, the source panel is swapped for
 * the dest panel, and a release then reports completion through listener2. Any other ending
 * animates the element back to the recorded start. loadModel and exportModel copy each icon's
 * mode, bitmap and colours to and from the model, and the setters keep those fields in step with
 * the live drawables.
 */
package lock.diy.element.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.StoragePaths;
import app.diy.element.ElementBinder;
import app.diy.element.StageView;
import app.drawable.MaskedBitmapDrawable;
import app.util.ScreenUtils;
import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;
import com.elrebex.note.lock.diy.model.DragLockElementModel;
import com.elrebex.note.lock.diy.model.Model;
import diy.theme.apply.ElementLoader;

import java.util.Set;

public class DragLockElementView extends LockElement implements ElementViewContainer.TouchEventHandler {
    public ImageView destImageView;
    public ImageView sourceImageView;
    public TextView destText;
    public TextView sourceText;
    public LinearLayout destLayout;
    public LinearLayout sourceLayout;
    public View rootView;

    /**
     * Id of the pointer being dragged, or -1 once the gesture has ended or been cancelled.
     */
    public int activePointerId;
    /**
     * Minimum straight-line distance, in offset pixels, between the start and the current offset
     * before a move counts as a drag; setupImages makes it equal to iconSize.
     */
    public float dragThreshold;
    /**
     * Element offsets captured at touch-down; move events add the finger delta to them, and
     * animateBackToOrigin returns the element to them.
     */
    public int startOffsetH;
    public int startOffsetV;
    public int iconSize;
    /**
     * Offsets saved by showPanels and restored by resetState.
     */
    public int savedOffsetH;
    public int savedOffsetV;
    public int sourceShaderColor;
    public int destShaderColor;
    public int sourceMultiColor;
    /**
     * -1 is opaque white as an ARGB int; it is the border colour used until the model or a setter
     * replaces it.
     */
    public int sourceBorderColor = -1;
    public int destMultiColor;
    public int destBorderColor = -1;

    public float sourceSizeRatio;
    public float sourceBorderWidth = 1.5f;
    public float destSizeRatio;
    public float destBorderWidth = 1.5f;
    public float touchDownX;
    public float touchDownY;

    public boolean sourceImageMono;
    public boolean destImageMono;
    /**
     * True when the icon is a masked image with border and multi colour (mask mode); false for a
     * plain bitmap that may be a tinted mono icon.
     */
    public boolean useSourceImage;
    public boolean useDestImage;
    /**
     * Set once the threshold is crossed during the current gesture; it decides on release whether
     * to report completion or snap back.
     */
    public boolean dragged;
    /**
     * Set by shouldIntercept on touch-down and cleared when the gesture ends; move events are
     * ignored while it is false.
     */
    public boolean touching = false;

    public Bitmap sourceImage;
    public String sourceMaskPath;
    public Bitmap destImage;
    public String destMaskPath;
    /**
     * Stage rectangle the element is clamped to, created from the stage size on the first move and
     * reused afterwards.
     */
    public Rect dragBounds;

    @Override
    public void resetInput() {
        resetPressedState();
        animateBackToOrigin();
    }

    /**
     * Reverses showPanels: hides the dest panel and both labels, clears activated and selected,
     * and restores the saved offsets. Without an earlier showPanels call the saved offsets are 0,
     * which puts the element at the stage centre.
     */
    public void resetState() {
        destLayout.setVisibility(View.GONE);
        sourceText.setVisibility(View.GONE);
        destText.setVisibility(View.GONE);
        sourceLayout.setActivated(false);
        destLayout.setActivated(false);
        sourceLayout.setSelected(false);
        destLayout.setSelected(false);
        getView().setOffsetH(this.savedOffsetH);
        getView().setOffsetV(this.savedOffsetV);
    }

    public int getDestBorderColor() {
        return this.destBorderColor;
    }

    public float getDestBorderWidth() {
        return this.destBorderWidth;
    }

    public int getDestShaderColor() {
        return this.destShaderColor;
    }

    /**
     * Reports the dest icon mode: 1 when it is a mono icon, 3 when it is in mask mode, and 2 for a
     * plain full-colour bitmap. The mono flag is checked first, but setDestMaskImage clears it, so
     * mode 3 is never hidden by it.
     */
    public int getDestType() {
        if (this.destImageMono) {
            return 1;
        }
        return this.useDestImage ? 3 : 2;
    }

    public float getDestSizeRatio() {
        return this.destSizeRatio;
    }

    public View getDestLayout() {
        return this.destLayout;
    }

    public int getIconSize() {
        return this.iconSize;
    }

    public int getSourceBorderColor() {
        return this.sourceBorderColor;
    }

    public float getSourceBorderWidth() {
        return this.sourceBorderWidth;
    }

    public int getSourceShaderColor() {
        return this.sourceShaderColor;
    }

    /**
     * Uses the same 1, 2 and 3 mapping as getDestType, for the source icon.
     */
    public int getSourceType() {
        if (this.sourceImageMono) {
            return 1;
        }
        return this.useSourceImage ? 3 : 2;
    }

    public float getSourceSizeRatio() {
        return this.sourceSizeRatio;
    }

    // A touch going down starts tracking only when it lands inside the element.
    @Override
    public boolean shouldIntercept(MotionEvent event) {
        // Only the down action updates touching. Every later event returns the value decided here,
        // so a gesture that began outside the element is never tracked. The strict comparisons
        // leave out a touch exactly on an edge.
        if (event.getActionMasked() == 0) {
            event.getPointerId(event.getActionIndex());
            float x = event.getX();
            float y = event.getY();
            if (x > getView().getLeft() && x < getView().getRight() && y > getView().getTop() && y < getView().getBottom()) {
                touching = true;
            } else {
                touching = false;
            }
        }
        return touching;
    }

    public View getSourceLayout() {
        return this.sourceLayout;
    }

    public boolean isDestImageEnabled() {
        return this.useDestImage;
    }

    public boolean isSourceImageEnabled() {
        return this.useSourceImage;
    }

    /**
     * The second super argument is passed through unchanged.
     */
    public DragLockElementView(Context ctx) {
        super(ctx, 38);

        // Inflated with no parent, so the root gets no layout params from a container here;
        // addContent attaches it below.
        rootView = LayoutInflater.from(ctx).inflate(R.layout.kk_lock_element_drag_layout, null);
        sourceLayout = rootView.findViewById(R.id.ll_source);
        destLayout = rootView.findViewById(R.id.ll_dest);
        sourceImageView = rootView.findViewById(R.id.iv_source);
        destImageView = rootView.findViewById(R.id.iv_dest);
        sourceText = rootView.findViewById(R.id.tv_source_text);
        destText = rootView.findViewById(R.id.tv_dest_text);

        // Layer type 1 is the platform's software layer, so each masked drawable is drawn in
        // software.
        sourceImageView.setLayerType(1, null);
        destImageView.setLayerType(1, null);

        int padding = getResources2().getDimensionPixelSize(R.dimen.editor_module_padding);
        sourceImageView.setPadding(padding, padding, padding, padding);
        destImageView.setPadding(padding, padding, padding, padding);

        // Consumes every touch on the content so none falls through to views beneath; drag
        // handling itself runs through onTouchEvent.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        // Only the source icon shows at first; the dest panel and labels appear during a drag or
        // in showPanels.
        destLayout.setVisibility(View.GONE);
        sourceText.setVisibility(View.GONE);
        destText.setVisibility(View.GONE);

        // Must run before content is added: it sizes the image views, sets dragThreshold and
        // installs the default mono icons.
        setupImages();
        addContent(rootView);
        setSelectable(true);
        setDeleteButtonShown(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setScalable(false);
        setRotatable2(false);
        applyDefaultState();
    }

    @Override
    public void loadModel(Model model, BitmapLoader bitmapLoader, StageView view) {
        DragLockElementModel dragModel = (DragLockElementModel) model;
        ElementBinder.modelToView(getView(), dragModel, view.getWidth(), view.getHeight());

        // Each bitmap is requested at the image view's current width and height.
        useSourceImage = (dragModel.getSourceImageFlag() & 1) != 0;
        Bitmap sourceImage = bitmapLoader.loadBitmap(
                dragModel.getSourceImagePath(),
                sourceImageView.getWidth(),
                sourceImageView.getHeight()
        );
        if (useSourceImage) {
            setSourceMaskImage(sourceImage, dragModel.getSourceMaskPathString());
            setSourceBorderWidth(dragModel.getSourceBorderWidth());
            setSourceBorderColor(dragModel.getSourceBorderColor());
            setSourceMultiColor(dragModel.getSourceMultiColor());
        } else {
            setSourceImage(sourceImage, dragModel.isSourceImageMono());
            setSourceShaderColor(dragModel.getSourceShaderColor());
        }
        setSourceSizeRatio(dragModel.getSourceSizeRatio());

        useDestImage = (dragModel.getDestImageFlag() & 1) != 0;
        Bitmap destImage = bitmapLoader.loadBitmap(
                dragModel.getDestImagePath(),
                destImageView.getWidth(),
                destImageView.getHeight()
        );
        if (useDestImage) {
            setDestMaskImage(destImage, dragModel.getDestMaskPathString());
            setDestBorderWidth(dragModel.getDestBorderWidth());
            setDestBorderColor(dragModel.getDestBorderColor());
            setDestMultiColor(dragModel.getDestMultiColor());
        } else {
            setDestImage(destImage, dragModel.isDestImageMono());
            setDestShaderColor(dragModel.getDestShaderColor());
        }
        setDestSizeRatio(dragModel.getDestSizeRatio());
        loadModelFields(model);
    }

    @Override
    public void exportModel(BitmapRegistry bitmapRegistry, Set<Long> set, int i, boolean b, ElementLoader.ResultCallback resultCallback) {
        DragLockElementModel model = new DragLockElementModel();
        ElementBinder.viewToModel(getView(), model, getListener().getWidth(), getListener().getHeight());
        model.setSourceImagePath(bitmapRegistry.nameBitmap(sourceImage, StoragePaths.newShapedImageName()));
        model.setDestImagePath(bitmapRegistry.nameBitmap(destImage, StoragePaths.newShapedImageName()));
        model.setSourceImageIsMono(sourceImageMono);
        model.setDestImageIsMono(destImageMono);
        model.setSourceShaderColor(sourceShaderColor);
        model.setDestShaderColor(destShaderColor);
        model.setSourceSizeRatio(sourceSizeRatio);
        model.setDestSizeRatio(destSizeRatio);

        model.setSourceImageFlag(useSourceImage ? 1 : 0);
        model.setSourceMaskPathString(sourceMaskPath);
        model.setSourceBorderWidth(sourceBorderWidth);
        model.setSourceBorderColor(sourceBorderColor);
        model.setSourceMultiColor(sourceMultiColor);

        model.setDestImageFlag(useDestImage ? 1 : 0);
        model.setDestMaskPathString(destMaskPath);
        model.setDestBorderWidth(destBorderWidth);
        model.setDestBorderColor(destBorderColor);
        model.setDestMultiColor(destMultiColor);

        saveElementId(model);
        resultCallback.onResult(model);
    }

    /**
     * Views with no layout params get a 0x0 placeholder so the width and height can be written.
     * The size is 32% of the screen width; for example a 1080 px wide screen gives (int) 345.6 =
     * 345 px for both the icons and the drag threshold.
     */
    private void setupImages() {
        if (sourceImageView.getLayoutParams() == null) {
            sourceImageView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }
        if (destImageView.getLayoutParams() == null) {
            destImageView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }

        int size = (int) (ScreenUtils.getScreenWidth() * 0.32f);
        iconSize = size;
        this.dragThreshold = size;

        ViewGroup.LayoutParams sourceParams = sourceImageView.getLayoutParams();
        sourceParams.width = size;
        sourceParams.height = size;
        sourceImageView.requestLayout();

        ViewGroup.LayoutParams destParams = destImageView.getLayoutParams();
        destParams.width = size;
        destParams.height = size;
        destImageView.requestLayout();

        // Ratios are set before the images so the default drawables are built at 0.75.
        setSourceSizeRatio(0.75f);
        setDestSizeRatio(0.75f);

        Resources resources = getResources2();
        // Both default icons are marked mono, so they take the shader colour.
        setSourceImage(BitmapFactory.decodeResource(resources, R.drawable.kk_lock_icon_key), true);
        setDestImage(BitmapFactory.decodeResource(resources, R.drawable.kk_lock_icon_lock), true);
    }

    /**
     * Restores the idle look: source visible, dest hidden, neither icon pressed.
     */
    private void resetPressedState() {
        sourceLayout.setVisibility(View.VISIBLE);
        destLayout.setVisibility(View.GONE);
        sourceImageView.setPressed(false);
        destImageView.setPressed(false);
    }

    /**
     * Like every mask-mode setter here, it does nothing outside mask mode, so the value is not
     * even stored; call it after setDestMaskImage.
     */
    public void setDestBorderColor(int color) {
        if (this.useDestImage) {
            this.destBorderColor = color;
            Drawable drawable = destImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setBorderColor(color);
            }
            setChanged(true);
        }
    }

    public void setDestBorderWidth(float f) {
        if (this.useDestImage) {
            this.destBorderWidth = f;
            Drawable drawable = destImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setBorderWidth(f);
            }
            setChanged(true);
        }
    }

    /**
     * Only applies to a plain mono icon; in mask mode the colour slot of the drawable belongs to
     * the multi colour instead.
     */
    public void setDestShaderColor(int color) {
        if (!this.useDestImage && this.destImageMono) {
            this.destShaderColor = color;
            Drawable drawable = destImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setColor(color);
            }
            setChanged(true);
        }
    }

    /**
     * Switches the dest icon to plain mode. A non-mono bitmap zeroes the shader colour, so export
     * writes 0. A mono bitmap keeps the previous shader colour and is tinted with it straight
     * away. The mask path is cleared in both cases.
     */
    public void setDestImage(Bitmap bitmap, boolean isMono) {
        this.destImage = bitmap;
        this.useDestImage = false;
        this.destImageMono = isMono;
        if (!isMono) {
            this.destShaderColor = 0;
        }
        this.destMaskPath = "";
        destImageView.setImageDrawable(new MaskedBitmapDrawable(
                bitmap,
                7.5f,
                (isMono ? this.destShaderColor : 0),
                null,
                null,
                0.0f,
                0,
                false,
                destSizeRatio
        ));
        setChanged(true);
    }

    /**
     * Uses the same setColor call on the drawable as setDestShaderColor, but only in mask mode.
     */
    public void setDestMultiColor(int color) {
        if (useDestImage) {
            destMultiColor = color;
            Drawable drawable = destImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setColor(color);
            }
            setChanged(true);
        }
    }

    /**
     * Switches to mask mode, clears mono and the shader colour, and builds the drawable from the
     * current multi colour, border width and border colour, so values set earlier carry over.
     */
    public void setDestMaskImage(Bitmap bitmap, String maskPath) {
        destImage = bitmap;
        useDestImage = true;
        destImageMono = false;
        destShaderColor = 0;
        destMaskPath = maskPath;
        destImageView.setImageDrawable(new MaskedBitmapDrawable(
                bitmap,
                7.5f,
                destMultiColor,
                maskPath,
                destBorderWidth,
                destBorderColor,
                false,
                destSizeRatio
        ));
        setChanged(true);
    }

    /**
     * Unlike the colour setters, it works in every mode.
     */
    public void setDestSizeRatio(float ratio) {
        destSizeRatio = ratio;
        Drawable drawable = destImageView.getDrawable();
        if (drawable instanceof MaskedBitmapDrawable) {
            ((MaskedBitmapDrawable) drawable).setSizeRatio(ratio);
        }
        setChanged(true);
    }

    /**
     * Called once the drag threshold is crossed, so the dest icon replaces the source icon while
     * the finger is still down.
     */
    private void showDragPanel() {
        sourceLayout.setVisibility(View.GONE);
        destLayout.setVisibility(View.VISIBLE);
    }

    public void setSourceBorderColor(int color) {
        if (useSourceImage) {
            sourceBorderColor = color;
            Drawable drawable = sourceImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setBorderColor(color);
            }
            setChanged(true);
        }
    }

    public void setSourceBorderWidth(float width) {
        if (useSourceImage) {
            sourceBorderWidth = width;
            Drawable drawable = sourceImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setBorderWidth(width);
            }
            setChanged(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case 0:
                activePointerId = event.getPointerId(event.getActionIndex());
                float x = event.getX();
                float y = event.getY();
                dragged = false;
                touchDownX = x;
                touchDownY = y;
                startOffsetH = getView().getOffsetH();
                startOffsetV = getView().getOffsetV();
                sourceImageView.setPressed(true);
                destImageView.setPressed(true);
                break;
            // After a drag, the element stays where it was released and the dest panel stays shown
            // until resetInput.
            case 1:
                if (dragged) {
                    if (listener2 != null) {
                        listener2.onPasswordComplete("DragLock");
                    }
                } else {
                    resetPressedState();
                    animateBackToOrigin();
                }
                touching = false;
                activePointerId = -1;
                break;
            // Offsets are relative to the stage centre. Adding half the stage size turns them into
            // stage coordinates; they are clamped to the bounds inset by half the element size and
            // then converted back. Example: a 1080x1920 stage and a 400x400 element with start
            // offset 0, moved 700 px right, gives 540+700=1240; this is clamped to 1080-200=880,
            // giving offset 340.
            case 2:
                if (touching && activePointerId != -1) {
                    float moveX = event.getX(event.findPointerIndex(activePointerId));
                    float moveY = event.getY(event.findPointerIndex(activePointerId));
                    ElementView elementView = getView();
                    int newOffsetH = (int) (getListener().getWidth() / 2 + startOffsetH + (moveX - touchDownX));
                    int newOffsetV = (int) (getListener().getHeight() / 2 + startOffsetV + (moveY - touchDownY));
                    if (dragBounds == null) {
                        dragBounds = new Rect(0, 0, getListener().getWidth(), getListener().getHeight());
                    }
                    // The inset is applied to a copy, because an inset on dragBounds itself would
                    // shrink it again on every move.
                    tempBounds.set(dragBounds);
                    tempBounds.inset(elementView.getWidth() / 2, elementView.getHeight() / 2);
                    newOffsetH = Math.min(Math.max(tempBounds.left, newOffsetH), tempBounds.right);
                    newOffsetV = Math.min(Math.max(tempBounds.top, newOffsetV), tempBounds.bottom);
                    newOffsetH -= getListener().getWidth() / 2;
                    newOffsetV -= getListener().getHeight() / 2;
                    elementView.setOffsetH(newOffsetH);
                    elementView.setOffsetV(newOffsetV);
                    // Uses the clamped offsets, so a wall can stop a drag from counting. In the
                    // example above, offset 340 is short of a 345 threshold.
                    if (!dragged && (Math.sqrt((newOffsetH - startOffsetH) * (newOffsetH - startOffsetH) + (newOffsetV - startOffsetV) * (newOffsetV - startOffsetV)) >= (double) dragThreshold)) {
                        showDragPanel();
                        dragged = true;
                    }
                }
                break;
            case 3:
                resetPressedState();
                animateBackToOrigin();
                touching = false;
                activePointerId = -1;
                break;
            case 6:
                // Reacts only when the lifted finger is the tracked one; lifting another finger
                // leaves the drag running.
                if (touching && activePointerId == event.getPointerId(event.getActionIndex())) {
                    touching = false;
                    activePointerId = -1;
                    resetPressedState();
                    animateBackToOrigin();
                }
                break;
        }
        return touching;
    }

    /**
     * Scratch rectangle reused for every move to hold the inset clamp bounds.
     */
    public Rect tempBounds = new Rect();

    @Override
    public ElementViewContainer.TouchEventHandler getContainerCallback() {
        return this;
    }

    public void setSourceShaderColor(int color) {
        if (!this.useSourceImage && this.sourceImageMono) {
            this.sourceShaderColor = color;
            Drawable drawable = this.sourceImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setColor(color);
            }
            setChanged(true);
        }
    }

    /**
     * Has the same plain-mode switch and shader colour rules as setDestImage, for the source icon.
     */
    public void setSourceImage(Bitmap bitmap, boolean isMono) {
        this.sourceImage = bitmap;
        this.useSourceImage = false;
        this.sourceImageMono = isMono;
        if (!isMono) {
            this.sourceShaderColor = 0;
        }
        this.sourceMaskPath = "";
        this.sourceImageView.setImageDrawable(new MaskedBitmapDrawable(
                bitmap,
                7.5f,
                (isMono ? this.sourceShaderColor : 0),
                null,
                null,
                0.0f,
                0,
                false,
                this.sourceSizeRatio
        ));
        setChanged(true);
    }

    public void setSourceMultiColor(int color) {
        if (useSourceImage) {
            sourceMultiColor = color;
            Drawable drawable = sourceImageView.getDrawable();
            if (drawable instanceof MaskedBitmapDrawable) {
                ((MaskedBitmapDrawable) drawable).setColor(color);
            }
            setChanged(true);
        }
    }

    /**
     * Has the same mask-mode switch as setDestMaskImage; the drawable picks up the current multi
     * colour and border values.
     */
    public void setSourceMaskImage(Bitmap bitmap, String maskPath) {
        this.sourceImage = bitmap;
        this.useSourceImage = true;
        this.sourceImageMono = false;
        this.sourceShaderColor = 0;
        this.sourceMaskPath = maskPath;
        this.sourceImageView.setImageDrawable(new MaskedBitmapDrawable(
                bitmap,
                7.5f,
                this.sourceMultiColor,
                maskPath,
                this.sourceBorderWidth,
                this.sourceBorderColor,
                false,
                this.sourceSizeRatio
        ));
        setChanged(true);
    }

    public void setSourceSizeRatio(float ratio) {
        sourceSizeRatio = ratio;
        Drawable drawable = sourceImageView.getDrawable();
        if (drawable instanceof MaskedBitmapDrawable) {
            ((MaskedBitmapDrawable) drawable).setSizeRatio(ratio);
        }
        setChanged(true);
    }

    /**
     * Skips the animation when the element is already at the start offsets. The current offsets
     * are captured once, and each frame places the element linearly between the two points, using
     * the decelerated fraction over 200 ms. Example: from 340 to 0, a fraction of 0.5 gives 170.
     */
    private void animateBackToOrigin() {
        int currentH = getView().getOffsetH();
        int currentV = getView().getOffsetV();
        if (this.startOffsetH == currentH && this.startOffsetV == currentV) {
            return;
        }
        // The target is fixed when the animation starts.
        final int targetH = this.startOffsetH;
        final int targetV = this.startOffsetV;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator(2.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f2 = (Float) valueAnimator.getAnimatedValue();
                int newH = (int) (currentH + (targetH - currentH) * f2);
                int newV = (int) (currentV + (targetV - currentV) * f2);
                getView().setOffsetH(newH);
                getView().setOffsetV(newV);
            }
        });
        animator.start();
    }

    /**
     * Editing view: saves the current offsets, centres the element (offset 0), shows both panels
     * and labels, and marks both panels activated and only the source selected. Call resetState to
     * undo it.
     */
    public void showPanels() {
        this.savedOffsetH = getView().getOffsetH();
        this.savedOffsetV = getView().getOffsetV();
        getView().setOffsetH(0);
        getView().setOffsetV(0);
        this.destLayout.setVisibility(View.VISIBLE);
        this.sourceText.setVisibility(View.VISIBLE);
        this.destText.setVisibility(View.VISIBLE);
        this.sourceLayout.setActivated(true);
        this.destLayout.setActivated(true);
        this.sourceLayout.setSelected(true);
    }
}
