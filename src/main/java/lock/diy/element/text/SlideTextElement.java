/*
 * Shows a draggable "slide to unlock" text element: an editable text view sits inside a slide lock
 * view, which is the content of this action-button layout. onAttached sizes the text and bottom
 * margin to the stage. loadModel restores the text, typeface, colour, shimmer and size ratio from
 * a saved model, and exportModel writes the same fields back. Each public setter forwards to the
 * text view and marks the element changed.
 */
package lock.diy.element.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import com.elrebex.note.R;
import com.elrebex.note.lock.com.yy.only.base.diy.element.lock.SlideLockView;
import com.elrebex.note.lock.com.yy.only.base.view.LWEditableTextView;
import com.elrebex.note.lock.com.yy.only.base.view.LWTextView;
import com.elrebex.note.lock.diy.model.Model;
import com.elrebex.note.lock.diy.model.TextSlideLockElementModel;

import app.diy.element.ElementBinder;
import app.diy.element.StageView;
import app.diy.resource.ShimmerResources;
import app.util.BitmapCache;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.StoragePaths;
import app.bitmap.cache.TypefaceManager;
import app.util.ScreenUtils;
import diy.theme.apply.ElementLoader;
import diy.theme.apply.ToastHelper;

import java.util.Set;

/**
 * The two views are public fields, so callers can reach the text view directly without going
 * through the setters below.
 */
public class SlideTextElement extends ActionButtonLayout {
    public SlideLockView mSlideLockView;
    public LWEditableTextView mTextView;

    public SlideTextElement(Context context) {
        super(context, 4, -1);

        mSlideLockView = new SlideLockView(context);
        mSlideLockView.setInUse(false);

        mTextView = new LWEditableTextView(context);
        mTextView.setText(getResources().getString(R.string.slide_to_unlock));
        mTextView.setTextFillColor(Color.WHITE);
        // Shimmer effect 27 is the initial one
        Bitmap b = BitmapFactory.decodeResource(getResources(), ShimmerResources.ids[27]);
        mTextView.setShimmer(b, 27);

        // The slide view fills the element's width and takes its height from the text inside it.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mSlideLockView.setLayoutParams(lp);
        mSlideLockView.addView(mTextView);

        addContent(mSlideLockView);

        setDeleteButtonShown(true);
        setSelectable(true);
        setChanged(true);

        setVerticalTranslatable(true);
    }

    @Override
    public void onAttached(StageView stageView) {
        mTextView.setStageWidth(stageView.getWidth());
        mTextView.setTextSizePx(LWTextView.defaultTextSizePx);

        // The 43dp margin scales by stage width over screen width; for example, a 540px stage on a
        // 1080px screen gives a factor of 0.5, so at density 3 the margin is 129px times 0.5,
        // truncated to 64.
        float factor = (float) stageView.getWidth() / (float) ScreenUtils.getScreenWidth();
        setBottomMargin((int) (ScreenUtils.dpToPx(43) * factor));
    }

    @Override
    public void onDetached() {
    }

    @Override
    public int getLayerType() {
        return 3;
    }

    @Override
    public void showSetTip() {
        ToastHelper.getInstance().showResource(getContext(), R.string.set_slide_text_tip, 0);
    }

    /**
     * Only the shimmer is removed; the text string itself stays as it is.
     */
    public void clearText() {
        mTextView.clearShimmer();
        setChanged(true);
    }

    public String getText() {
        return mTextView.getText();
    }

    @Override
    public void onButtonClicked(int button) {
        // Button 2 sets element state 0 and button 1 sets state 2; any other button does nothing.
        switch (button) {
            case 2: {
                setElementState(0);
            }
            break;
            case 1: {
                setElementState(2);
            }
            break;
            default: {
            }
            break;
        }
    }

    public int getTextColor() {
        return mTextView.getTextFillColor();
    }

    public float getTextSizeRatio() {
        return mTextView.getTextSizeRatio();
    }

    public long getTypefaceId() {
        return mTextView.getTypefaceId();
    }

    @Override
    public void loadModel(Model model, BitmapLoader loader, StageView stageView) {
        // Throws ClassCastException if a different model type is passed in.
        TextSlideLockElementModel m = (TextSlideLockElementModel) model;
        ElementBinder.modelToView(getView(), m, stageView.getWidth(), stageView.getHeight());

        setText(m.getText());
        long typefaceId = m.getTypefaceId();
        // A font that is not available falls back to typeface id 0.
        if (!TypefaceManager.getInstance(getContext()).isFontAvailable(typefaceId)) {
            typefaceId = 0;
        }
        setTypefaceId(typefaceId);
        setTextColor(m.getColor());

        Bitmap b = null;
        String path = m.getShimmerImagePath();
        // The cache is checked first, keyed by the saved shimmer path.
        b = BitmapCache.getInstance().get(path);
        int index = m.getShimmerResourceIndex();
        if (b == null) {
            // Not cached: decode a bundled shimmer, or load the image through the loader
            if (loader == null) {
                if (index >= 0) {
                    b = BitmapFactory.decodeResource(getResources(), ShimmerResources.ids[index]);
                } else {
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.shimmer_bg_default);
                }
            } else {
                b = loader.loadBitmap(m.getShimmerImagePath(), 0, 0);
            }
        }
        // An index of -1 means no shimmer, so any bitmap found above is not applied.
        if (index == -1) {
            clearText();
        } else {
            setShimmerBitmap(b, index);
        }

        setStageWidth(stageView.getWidth());
        mTextView.setTextSizeRatio(m.getTextSizeRadio());

        // Base-class fields are loaded after the text fields.
        loadModelFields(model);
    }

    public void setShimmerBitmap(Bitmap bitmap, int shimmerIndex) {
        mTextView.setShimmer(bitmap, shimmerIndex);
    }

    public void setStageWidth(int stageWidth) {
        mTextView.setStageWidth(stageWidth);
    }

    @Override
    public void exportModel(BitmapRegistry bitmapRegistry, Set<Long> typefaceIds,
                               int bottom, boolean portraitAdjustEnabled, ElementLoader.ResultCallback callback) {
        TextSlideLockElementModel m = new TextSlideLockElementModel();
        // Position and size are measured against the listener's width and height.
        ElementBinder.viewToModel(getView(), m, getListener().getWidth(), getListener().getHeight());

        m.setText(mTextView.getText());
        m.setTypefaceId(mTextView.getTypefaceId());
        m.setColor(mTextView.getTextFillColor());
        m.setShimmerResourceIndex(mTextView.getShimmerResourceIndex());
        // The registry stores the current shimmer bitmap under a freshly generated name, and the
        // name it returns becomes the model's image path.
        m.setShimmerImagePath(bitmapRegistry.nameBitmap(mTextView.getShimmerImage(), StoragePaths.newShapedImageName()));
        m.setTextSizeRadio(mTextView.getTextSizeRatio());

        // The typeface id is added to the caller's shared set, so fonts used by all elements can
        // be gathered together.
        typefaceIds.add(getTypefaceId());

        saveElementId(m);
        // The finished model is handed back through the callback rather than returned.
        callback.onResult(m);
    }

    public void setText(String text) {
        mTextView.setText(text);
        // Every setter marks the element changed after updating the text view.
        setChanged(true);
    }

    public void setTextColor(int color) {
        mTextView.setTextFillColor(color);
        setChanged(true);
    }

    public void setTextSizeRatio(float ratio) {
        mTextView.setTextSizeRatio(ratio);
        setChanged(true);
    }

    public void setTypefaceId(long id) {
        mTextView.setTypefaceId(id);
        setChanged(true);
    }

    @Override
    public void resetInput() {
    }
}
