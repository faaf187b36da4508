/*
 * Base class for password-style lock elements on the editing stage. It builds on BaseElementView
 * and turns off rotation and scaling. When layoutType is not -1 it inflates a
 * LockElementBaseLayout that holds the tip view and wraps whatever view the subclass passes to
 * addContent; with -1 the view goes straight to the base class. Most input, tip, key, focus and
 * paging hooks are empty defaults for subclasses to override. State changes go through setState3,
 * which notifies onStateChanged only on a real change. Tip updates use the wrapper, so they need
 * layoutType other than -1.
 */
package lock.diy.element.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.LockElementBaseLayout;
import com.elrebex.note.lock.diy.model.Model;

import app.diy.element.BaseElementView;
import app.bitmap.cache.BitmapLoader;

public abstract class LockElement extends BaseElementView {

    protected boolean editable;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Holds the tip area and the lock view; stays null when layoutType is -1, so setTipContent,
     * setTipVisibility and getContentView then have no layout to work on.
     */
    private LockElementBaseLayout elementLayout;

    /**
     * -1 means no wrapper; any other value inflates the wrapper in setupLayout and is also read by
     * subclasses.
     */
    protected int layoutType;

    /**
     * Nothing in this class assigns it, so applyDefaultState passes STATE_NONE to hideButton.
     */
    private int defaultState = STATE_NONE;
    /**
     * The field initializer runs before the constructor body, so the first setState3(STATE_NONE)
     * from setupLayout matches it and fires no onStateChanged.
     */
    private int state = STATE_NONE;

    protected final static int STATE_NONE = -1;

    /**
     * Notified by subclasses with the current input count and the index just entered.
     */
    protected InputChangeListener inputChangeListener;

    /**
     * Runs from both constructors right after super(). The wrapper is inflated without a parent,
     * so it is given explicit width and height params here: match parent across, wrap content
     * down.
     */
    public final void setupLayout(int layoutType) {
        setState3(STATE_NONE);//initial state
        setRotatable2(false);
        setScalable(false);
        this.layoutType = layoutType;
        if(layoutType != -1){
            elementLayout = (LockElementBaseLayout) LayoutInflater.from(getContext2()).inflate(R.layout.lock_element_base_layout, null);
            elementLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Builds an element whose content is wrapped when layoutType is not -1.
     */
    public LockElement(Context context, int type,int layoutType) {
        super(context, type);
        setupLayout(layoutType);
    }

    /**
     * Builds an element with no wrapper, so tip methods have no layout to post to.
     */
    public LockElement(Context context, int type) {
        super(context, type);
        setupLayout(-1);
    }

    @Override
    public int getLayerType() {
        return 2;
    }

    protected void onDetached(){}

    abstract public void resetInput();

    /**
     * Hands the model and the stage view from getListener() to loadModel. Returns false only for a
     * null model, which lets subclasses fall back to defaults.
     */
    public boolean bindModel(Model m, BitmapLoader loader){
        if (m != null) {
            loadModel(m, loader, getListener());
            return true;
        }
        return false;
    }

    @Override
    public void onReset() {
        // A reset of the element clears the typed input.
        resetInput();
    }

    /**
     * Show wrong tip when input wrong password.
     */
    public void showWrongTip() {
    }

    /**
     * Shows the setup password tip.
     */
    public void showSetTip() {
    }

    /**
     * Shows the input password tip.
     */
    public void showInputTip() {
    }

    /**
     * Update the tips when start by setup or input action.
     */
    public void updateTip(boolean setup, boolean start) {
    }

    /**
     * Clears input chars.
     */
    public void clearInput() {
    }

    /**
     * @return the count of input passwords, returns 0 as default.
     */
    protected int getInputCount() {
        return 0;
    }

    /**
     * Public entry to the protected count, so callers outside subclasses can read how many digits
     * are entered.
     */
    public int getInputCount2() {
        return getInputCount();
    }

    /**
     * @return true if editable, otherwise false. Should override in sub-class
     *         which actually be editable.
     */
    public boolean isPasswordEditable() {
        return false;
    }

    /**
     * @return the height the element wants at the given width; its measured height by default.
     */
    public int getPreferredHeight(int preferredWidth) {
        // The width is ignored here; before the view is measured this yields 0.
        return getView().getMeasuredHeight();
    }

    /**
     * @return true if the screen point (x, y) falls on the element's input area; the whole element by default.
     */
    public boolean isInsideArea(int x, int y) {
        // Compares screen coordinates, with the left and top edges inside and the right and bottom
        // edges outside. Example: a 50-pixel-wide view at screen x 100 accepts x 100 to 149, but
        // not x 150.
        int[] location = new int[2];
        getView().getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + getView().getWidth()
                && y >= location[1] && y < location[1] + getView().getHeight();
    }

    public void stopAnimation() {
    }

    public void hideDots() {
    }

    public void resetTip() {
    }

    public void onSave(boolean isNew) {
    }

    public void onButtonClicked(int button) {
    }

    //input  key
    public boolean onInputKey(int keyCode, int event) {
        return false;
    }

    /**
     * The new state is stored before the hook runs, so onStateChanged already sees it in the
     * field. Example: going from STATE_NONE to 2 calls onStateChanged(2, -1); a second call with 2
     * does nothing.
     */
    public void setState3(int state) {
        if (state != this.state) {
            int tempState = this.state;
            this.state = state;
            onStateChanged(state, tempState);
        }
    }

    public void setElementState(int state) {
        setState3(state);
    }

    public void onStateChanged(int state, int lastState) {
    }

    // hooks a PagedElement passes on to its inner and parent elements
    public void onFocus() {
    }

    public void onIndexChanged(int tabIndex) {
    }

    /**
     * One listener at a time; a later call replaces the earlier one.
     */
    public void setInputChangeListener(InputChangeListener inputChangeListener) {
        this.inputChangeListener = inputChangeListener;
    }

    public interface InputChangeListener {
        void onInputChanged(int count, int index);
    }

    /**
     * Enter the password if which type element support.
     */
    public void onEnter(){
    }

    /**
     * Receives the finished password; subclasses check it for null before calling.
     */
    public PasswordListener listener2;

    // set when the element is shown as a page of a PagedElement
    public boolean pagedMode;
    /**
     * Both flags are only stored by setPagedMode; this class does not read them.
     */
    public boolean pageVisible;

    public void setPagedMode(boolean pagedMode, boolean pageVisible) {
        this.pagedMode = pagedMode;
        this.pageVisible = pageVisible;
    }

    public void setPasswordListener(PasswordListener passwordListener2) {
        this.listener2 = passwordListener2;
    }

    /**
     * Posts the change to the wrapper's queue, so it runs later on the UI thread and can be called
     * from any thread.
     */
    public void setTipContent(final int redId) {
        elementLayout.post(new Runnable() {
            @Override
            public void run() {
                getElementLayout(LockElement.this).setPasswordTripViewContent(redId);
            }
        });
    }

    /**
     * Queued like setTipContent, so a content change posted first is applied before the visibility
     * change.
     */
    public void setTipVisibility(final int visibility) {
        elementLayout.post(new Runnable() {
            @Override
            public void run() {
                getElementLayout(LockElement.this).setPasswordTripViewVisibility(visibility);
            }
        });
    }

    public void hideTip() {
        setTipVisibility(View.GONE);
    }

    /**
     * Subclasses may override this to choose which view startAnimation moves.
     */
    protected View getContentView(){
        return elementLayout.getLockView();
    }

    @Override
    public void addContent(View child) {
        // With a wrapper, the child becomes its lock view and the wrapper is what gets added.
        if(layoutType != -1) {
            elementLayout.setLockView(child);
            super.addContent(elementLayout);
        }else{
            super.addContent(child);
        }
    }

    /**
     * Maps progress t from 0 to 1 onto 0.5 + 0.5·sin(2π·cycles·t), which stays within 0 to 1. With
     * cycles 3, t 1/12 gives 1.0, and both t 0 and t 1 give 0.5.
     */
    protected class CycleInterpolator implements Interpolator{
        private int cycles = 1;
        public CycleInterpolator(int cycles) {
            this.cycles = cycles;
        }
        @Override
        public float getInterpolation(float input) {
            return (float)(Math.sin(input * 2.0 * Math.PI * cycles) * 0.5 + 0.5);
        }
    }

    /**
     * Shakes the content view sideways. The animator turns interpolator output f into the value −1
     * + 2f, and the view moves 30 times that in pixels, from −30 to 30. With three cycles in 500
     * ms it starts and ends at f 0.5, so the view comes back to offset 0.
     */
    protected void startAnimation(){
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();
                if(layoutType != -1){
                    getContentView().setTranslationX(v * 30);
                }
            }
        };
        ValueAnimator mAnimator = ValueAnimator.ofFloat(-1, 1);
        mAnimator.setDuration(500);
        mAnimator.setInterpolator(new CycleInterpolator(3));

        mAnimator.addUpdateListener(listener);
        mAnimator.start();
    }

    protected void applyDefaultState() {
        hideButton(defaultState);
    }

    /**
     * Static accessor for the wrapper, used by posted runnables; null when layoutType is -1.
     */
    public static LockElementBaseLayout getElementLayout(LockElement element){
        return element.elementLayout;
    }
}
