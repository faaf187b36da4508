/*
 * Wraps a PatternLockView in a lock element and registers itself as the view's completion
 * listener, so each finished pattern goes on to listener2. The element's mode and state callbacks
 * are turned into the view's edit and verify flags. The styling setters pass values to the view
 * and mark the element changed. exportModel and loadModel copy the element's placement and the
 * view's dot items, border, color and size settings to and from a PatternLockElementModel. When
 * the count changes, the element shakes or shows a tip, depending on the editable flag that
 * updateTip last set.
 */
package lock.diy.element.text;

import com.elrebex.note.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.PatternLockView;
import com.elrebex.note.lock.diy.model.Model;
import com.elrebex.note.lock.diy.model.PatternLockElementModel;
import com.elrebex.note.lock.diy.model.PatternLockItemModel;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.diy.element.ElementBinder;
import app.diy.element.StageView;
import app.util.ScreenUtils;
import diy.theme.apply.ElementLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 功 能: 图案密码解锁元素View
 */
public class PatternLockLayout extends LockElement implements PatternLockView.PatternClickListener, PatternLockView.PatternCompleteListener {

    public PatternLockView patternLock;

    /**
     * Maps the animation fraction to 0.5 + 0.5·sin(2π·cycles·input), which stays within 0..1 and
     * starts at 0.5. With a whole number of cycles it also ends at 0.5. For example, with cycles
     * 3, input 1/12 gives sin(π/2) = 1, so the result is 1.0.
     */
    public class SineInterpolator implements Interpolator {
        public int cycles = 1;

        /**
         * @param cycles the number of cycles this interpolator is supposed to animate.
         */
        public SineInterpolator(int cycles) {
            this.cycles = cycles;
        }

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.sin(input * 2 * Math.PI * cycles) * 0.5 + 0.5);
        }
    }

    /**
     * Passes element type 32 to the superclass. The pattern view is full width with wrap-content
     * height, and the element starts selected, deletable and vertically movable, but not
     * rotatable.
     */
    public PatternLockLayout(Context context, int layoutType) {
        super(context, 32, layoutType);
        patternLock = new PatternLockView(context, layoutType);
        patternLock.setOnCompleteListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        patternLock.setLayoutParams(params);
        addContent(patternLock);
        setDeleteButtonShown(true);
        setSelectable(true);
        setVerticalTranslatable(true);
        setSelected(true);
        setRotatable(false);
    }

    @Override
    public boolean isPasswordEditable() {
        return true;
    }

    @Override
    public int getPreferredHeight(int preferredWidth) {
        // A fixed 48 dp, whatever preferredWidth is passed in.
        return ScreenUtils.dpToPx(48f);
    }

    @Override
    public boolean isInsideArea(int x, int y) {
        // Hit testing is left to the pattern view, so a touch counts as inside only where that
        // view reports it.
        return getPatternLock().isInsideArea(x, y);
    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 0 turns on edit mode. Modes 1 and 2 turn it off and move the element to state 2 or
        // state 0. Any other mode leaves everything as it is.
        switch (mode) {
            case 0:
                patternLock.setEditMode(true);
                break;
            case 1:
                patternLock.setEditMode(false);
                setState3(2);
                break;
            case 2:
                patternLock.setEditMode(false);
                setState3(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(int newState, int oldState) {
        // State 0 clears both edit and verify and also makes the element unselectable. States 1
        // and 2 only switch verify off or on, and leave edit mode untouched.
        switch (newState) {
            case 0:
                patternLock.setEditMode(false);
                patternLock.setVerifyState(false);
                setSelectable(false);
                break;
            case 1:
                patternLock.setVerifyState(false);
                break;
            case 2:
                patternLock.setVerifyState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCountChanged(int count) {
        // editable holds the lockable flag from the last updateTip call. When it is true the
        // element shakes, and when it is false the not-enough-length tip is shown.
        if (editable) {
            startAnimation();
        } else {
            setTipContent(R.string.password_length_not_enough);
        }
    }

    @Override
    public void onDotSelected(int dot) {
    }

    public boolean hasContent() {
        return getPatternLock().hasMaskDots();
    }

    // Shakes the element horizontally
    @Override
    public void startAnimation() {
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The animator runs from -1 to 1, so value = -1 + 2·fraction. With the sine
                // interpolator this gives value = sin(6π·t), and the offset swings between -30 and
                // +30 px and comes back near 0 at the end.
                getView().setTranslationX(value * 30);
            }
        };
        // Three sine cycles in 500 ms make three left-right swings.
        ValueAnimator va = ValueAnimator.ofFloat(-1f, 1f);
        va.setDuration(500);
        va.setInterpolator(new SineInterpolator(3));
        va.addUpdateListener(listener);
        va.start();
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public void onComplete(String pattern) {
        // A completed pattern is dropped when no listener2 is set.
        if (listener2 != null) {
            listener2.onPasswordComplete(pattern);
        }
    }

    public String getMaskPath() {
        return patternLock.getMaskPathString();
    }

    public void setDotImage(Bitmap image, boolean applyAll) {
        patternLock.setDotBitmap(image, applyAll);
        // Like the other setters below, this marks the element changed once the view is updated.
        setChanged(true);
    }

    public void setBackgroundFromPath(Bitmap blockBitmap, String maskPath) {
        patternLock.setMaskPattern(blockBitmap, maskPath);
        setChanged(true);
    }

    public int getBorderColor3() {
        return patternLock.getBorderColor();
    }

    public void setBorderColor3(int color) {
        patternLock.setBorderColor(color);
        setChanged(true);
    }

    public float getBorderWidth3() {
        return patternLock.getBorderWidth();
    }

    public void setBorderWidth3(float borderWidth) {
        patternLock.setBorderWidth(borderWidth);
        setChanged(true);
    }

    public float getRadiusRatio2() {
        return patternLock.getRadiusRatio();
    }

    public void setRadiusRatio2(float ratio) {
        patternLock.setRadiusRatio(ratio);
        setChanged(true);
    }

    public void setShaderColor(int shaderColor) {
        patternLock.setColorShader(shaderColor);
        setChanged(true);
    }

    @Override
    public void onDeselected() {
        // Deselecting clears only the touched dot, while resetInput clears the whole drawn path at
        // once.
        patternLock.clearTouchDot();
    }

    @Override
    public void resetInput() {
        patternLock.clearPathNow();
    }

    @Override
    public void showWrongTip() {
        setTipContent(R.string.confirm_password_fail);
    }

    @Override
    public void hideDots() {
        getPatternLock().setDotVisible(false);
    }

    @Override
    public void exportModel(BitmapRegistry registry, Set<Long> usedTypefaces, int rotate, boolean linear, ElementLoader.ResultCallback callback) {
        PatternLockElementModel model = new PatternLockElementModel();

        // The stage size is passed so that the element's placement is recorded relative to the
        // stage.
        ElementBinder.viewToModel(getView(), model, getStageView().getWidth(), getStageView().getHeight());

        ArrayList<PatternLockItemModel> itemModels = new ArrayList<>();
        PatternLockItemModel[] patternLockItemModels = patternLock.exportModels(registry);
        // A null item array from the view becomes an empty list, so the model never gets a null
        // item list.
        if (patternLockItemModels != null) {
            itemModels.addAll(Arrays.asList(patternLockItemModels));
        }
        model.setItemModels(itemModels);

        // The radius ratio is stored as the item size ratio, and loadModel reads it back through
        // setRadiusRatio2.
        model.setItemSizeRatio(getRadiusRatio2());
        model.setBorderWidth(patternLock.getBorderWidth());
        model.setBorderColor(patternLock.getBorderColor());
        model.setMultiColor(patternLock.getMultiColor());

        // The element id goes into the model before the callback receives it.
        saveElementId(model);
        callback.onResult(model);
    }

    @Override
    public void loadModel(Model model, BitmapLoader loader, StageView stageView) {
        PatternLockElementModel patternLockElementModel = (PatternLockElementModel) model;

        // Placement is applied first, then the dot items and styling, and loadModelFields runs
        // last.
        ElementBinder.modelToView(getView(), patternLockElementModel, stageView.getWidth(), stageView.getHeight());

        patternLock.applyModels(patternLockElementModel.getItemModels(), loader);
        patternLock.setBorderWidth(patternLockElementModel.getBorderWidth());
        patternLock.setBorderColor(patternLockElementModel.getBorderColor());
        patternLock.setMultiColor(patternLockElementModel.getMultiColor());

        // Going through the setter also marks the element changed.
        setRadiusRatio2(patternLockElementModel.getItemSizeRatio());

        loadModelFields(model);
    }

    @Override
    public boolean bindModel(Model model, BitmapLoader loader) {
        // When the superclass does not bind a model, the view falls back to its defaults. The
        // method reports success either way.
        if (!super.bindModel(model, loader)) {
            getPatternLock().loadDefaults();
        }
        return true;
    }

    public PatternLockView getPatternLock() {
        return patternLock;
    }

    @Override
    public void showInputTip() {
        setTipContent(R.string.pattern_lock_confirm_password);
    }

    @Override
    public void showSetTip() {
    }

    @Override
    public void resetTip() {
    }

    @Override
    public void updateTip(boolean lockable, boolean password1InputSucceed) {
        // A non-lockable element shows the first-setting tip. The flag is kept in editable, which
        // decides how onCountChanged responds.
        if (!lockable) {
            setTipContent(R.string.pattern_lock_first_setting);
            setTipVisibility(View.VISIBLE);
        }
        editable = lockable;
    }
}
