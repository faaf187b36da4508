/*
 * Editable text element for the stage editor: a TextView child inside the base element's view
 * group, read from and written to a TextModel. The model holds its text, size, color, alignment,
 * typeface, line spacing, shadow, width and transform. onModelBound restores a saved model scaled
 * by the editor scale, and loadFromModel fills a duplicate offset by 25 dp. createModelAtDepth
 * serializes the current view; openEditor also uses it to hand the model to an edit page. Width
 * changes go through onVisibilityChanged, which uses the left, top and pivot from saveGroupState
 * and the offset from computeRotationOffset so a rotated element does not jump. Posts from
 * setText2 and moveBy refresh those values after layout.
 */
package app.editor.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.elrebex.note.R;

import app.common.CacheHolder;
import app.common.DefaultHolder;
import app.common.KeyHolder;
import app.diary.StageEditor;
import app.diary.TagIdCache;
import app.diary.TypefaceStore;
import app.ui.contract.EditView;
import app.util.ColorUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextElementView extends BaseElement {
    public int alignment = 0;
    public long typefaceId = 0;
    public TextView textView;
    public TypefaceMaterialModel typefaceModel;
    /**
     * Placeholder text shown by a new element.
     */
    public String defaultText = "输入文字";
    /**
     * 0 means no shadow; see setShadowType for the other values.
     */
    public int shadowType = 0;

    public TextElementView(Context context) {
        super(context, 2);

        textView = new TextView(context);
        textView.setText(defaultText);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(16);
        // Text may grow up to the display width less 12 dp; the 6 dp value sets a 12 dp minimum
        // width and height.
        textView.setMaxWidth(ScreenUtils.getDisplayWidth() - ScreenUtils.dpToPx(12));
        int textViewPadding = ScreenUtils.dpToPx(6);
        textView.setMinWidth(textViewPadding * 2);
        textView.setMinHeight(textViewPadding * 2);
        addChildView(textView);

        setTipsButtonVisible(true);
        setSelectable(true);
        setStretch(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(false);
        setTextColor(getResources3().getColor(R.color.black));
        setTipsMessage(context.getString(R.string.double_click_to_edit_text));

        // Duplicate button: serializes this element, adds a new TextElementView, fills it with
        // loadFromModel, selects it and posts a toast on the main thread.
        getView().addTipsButton(2131231165, Gravity.BOTTOM | Gravity.LEFT, new Runnable() {
            @Override
            public void run() {
                StageEditor editor = TextElementView.this.getEditor();
                if (editor == null) {
                    return;
                }

                TextElementView view = new TextElementView(TextElementView.this.getContext3());
                BaseModel baseModel = TextElementView.this.createModel(null, null);
                TextElementView.this.getEditor().addElement(view);
                view.loadFromModel(baseModel);
                TextElementView.this.getEditor().setSelected(view);
                BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show("复制成功");
                    }
                });
            }
        });
    }

    /**
     * Fills a copy from another element's model. Font size and transform are used as stored
     * pixels, without the editor scale, and left and top move 25 dp so the copy sits beside its
     * source. Font size is set before the shadow type, whose offsets depend on it. A null model is
     * ignored.
     */
    public void loadFromModel(BaseModel baseModel) {
        TextModel model = (TextModel)baseModel;
        if (model != null) {
            setText2(model.getText());
            setFontSizePx(model.getFontSize());
            setTextColor(Color.parseColor(model.getTextColor()));
            setAlignment(model.getTextAlignment());
            setTypefaceId(model.getResId());
            setLineSpacing(model.getTextSpacing());
            setShadowType(model.getShadowType());

            Transform transform = model.getTransform();
            setLeft2((int) (transform.getLeft() + ScreenUtils.dpToPx(25.0f)));
            setTop2((int) (transform.getTop() + ScreenUtils.dpToPx(25.0f)));
            rotateBy(transform.getRotate());
            setWidthPx(Math.round(transform.getWidth()));
            setOpacity(transform.getAlpha());
        }
    }

    public float getAlpha() {
        return textView.getAlpha();
    }

    public int getShadowType() {
        return shadowType;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public int getAlignment() {
        return alignment;
    }

    public String getTextColor() {
        return ColorUtils.toHex(textView.getCurrentTextColor());
    }

    /**
     * Width of the first character of the untrimmed text, or 0 when the text is blank;
     * onVisibilityChanged uses it as the lower width bound. Leading whitespace, when present, is
     * what gets measured.
     */
    public final float measureFirstCharWidth() {
        if (TextUtils.isEmpty(getText().trim())) {
            return 0;
        }
        return textView.getPaint().measureText(getText().substring(0, 1));
    }

    public float getFontSizeDp() {
        return ScreenUtils.pxToDp(textView.getTextSize());
    }

    public float getTextSizePx() {
        return textView.getTextSize();
    }

    /**
     * Returns the multiplier set by setLineSpacing.
     */
    public float getLineSpacing() {
        return textView.getLineSpacingMultiplier();
    }

    public long getTypefaceId() {
        return typefaceId;
    }

    /**
     * Hands the current state to an edit page: the model goes into a Bundle with the requested tab
     * and is passed as page result 1, then the exit point is made editable.
     */
    public void openEditor(EditView exitPoint, int tab) {
        Bundle data = new Bundle();
        data.putInt("TEXT_EDIT_FRAGMENT_TAB", tab);
        CacheHolder outResources = new CacheHolder(new DefaultHolder());
        Set<Integer> outLayers = new HashSet<>();
        TextModel model = (TextModel)createModel(outResources, outLayers);
        data.putSerializable("EXTRA_MODEL_TEXT_ELEMENT", model);
        exitPoint.setPageResult(1, data);
        exitPoint.setEditable(true);
    }

    /**
     * Re-runs the typeface lookup for the current id, so a typeface that was unknown on the first
     * try can be applied once the id cache lists it.
     */
    public void reloadTypeface() {
        setTypefaceId(typefaceId);
    }

    public void setOpacity(float alpha) {
        textView.setAlpha(alpha);
        setDirty(true);
    }

    /**
     * Line breaks are normalized to LF, e.g. CR LF and a lone CR both become LF. The group state
     * is refreshed in a post so it reads the layout produced by the new text.
     */
    public void setText2(String text) {
        text = text.replace("\r\n", "\n").replace("\r", "\n");
        textView.setText(text);
        setDirty(true);

        textView.post(new Runnable() {
            @Override
            public void run() {
                saveGroupState();
                computeRotationOffset();
            }
        });
    }

    /**
     * 0 is left, 1 is center and 2 is right, all top-aligned; other values are stored but keep the
     * previous gravity.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        if (alignment == 0) {
            textView.setGravity(Gravity.TOP | Gravity.LEFT);
        } else if (alignment == 1) {
            textView.setGravity(Gravity.TOP | Gravity.CENTER);
        } else if (alignment == 2) {
            textView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        setDirty(true);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
        setDirty(true);
    }

    /**
     * Type 0 removes the shadow with a transparent color. Other types draw a gray shadow of radius
     * 1 whose offsets come from the text size in dp divided by 13. Type 1 offsets both axes, type
     * 2 only Y, and any other type uses zero offsets. E.g. 26 dp text with type 1 gives dx
     * 26/13*2/3 ≈ 1.33 dp and dy 2 dp, so the font size setters call this again.
     */
    public void setShadowType(int type) {
        this.shadowType = type;
        float value;
        float ytv;
        float textSize = textView.getTextSize();
        if (type == 0) {
            value = 0f;
            ytv = 0f;
            textView.setShadowLayer(value, ScreenUtils.dpToPx(value), ScreenUtils.dpToPx(ytv), Color.TRANSPARENT);
            setDirty(true);
        } else {
            if (type == 1) {
                value = ScreenUtils.pxToDp(textSize) / 13.0f * 2.0f / 3.0f;
                ytv = ScreenUtils.pxToDp(textSize) / 13.0f;
            } else if (type == 2) {
                value = 0f;
                ytv = ScreenUtils.pxToDp(textSize) / 13.0f;
            } else {
                value = 0f;
                ytv = 0f;
            }
            textView.setShadowLayer(1.0f, ScreenUtils.dpToPx(value), ScreenUtils.dpToPx(ytv), Color.parseColor("#888888"));
            setDirty(true);
        }
    }

    /**
     * Size in sp, the TextView default unit; shadow offsets are recomputed for the new size.
     */
    public void setFontSize(float size) {
        textView.setTextSize(size);
        setShadowType(shadowType);
        setDirty(true);
    }

    /**
     * Same as setFontSize but in pixels, the unit the model stores.
     */
    public void setFontSizePx(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setShadowType(shadowType);
        setDirty(true);
    }

    /**
     * Sets only the multiplier; extra spacing stays 0.
     */
    public void setLineSpacing(float lineSpacing) {
        textView.setLineSpacing(0.0f, lineSpacing);
        setDirty(true);
    }

    /**
     * Binds a saved model. Font size, left, top and width are multiplied by the editor scale, with
     * left and top rounded and width rounded up. For a platform other than android, width gets
     * extra room and widthAdjusted is set, which createModelAtDepth reads on save. The dirty flag
     * is cleared at the end, so binding alone is not an edit, and a null editor argument falls
     * back to getEditor().
     */
    @Override
    public void onModelBound(BaseModel baseModel, KeyHolder keyHolder, StageEditor editor) {
        super.onModelBound(baseModel, keyHolder, editor);
        if (editor == null) {
            editor = getEditor();
        }
        TextModel model = (TextModel)baseModel;
        if (model != null) {
            setText2(model.getText());
            setFontSizePx(model.getFontSize() * editor.getScale());
            setTextColor(Color.parseColor(model.getTextColor()));
            setAlignment(model.getTextAlignment());
            setTypefaceId(model.getResId());
            setLineSpacing(model.getTextSpacing());
            setShadowType(model.getShadowType());

            Transform transform = model.getTransform();
            float scale = editor.getScale();
            setLeft2(Math.round(transform.getLeft() * scale));
            setTop2(Math.round(transform.getTop() * scale));
            rotateBy(transform.getRotate());
            int width = (int) Math.ceil(transform.getWidth() * scale);
            // models from other platforms get half a dp of extra width
            if (!TextUtils.equals("android", editor.getPlatform())) {
                widthAdjusted = true;
                width += ScreenUtils.dpToPx(0.5f);
            }
            setWidthPx(width);
            setOpacity(transform.getAlpha());

            setDirty(false);
        }
    }

    /**
     * The typeface for -1 is the fallback. Any other id loads only if the typeface id cache lists
     * it; if that cache is missing, loading it is started and the fallback is shown for now. E.g.
     * id 42 with no cache shows the -1 typeface until reloadTypeface runs again.
     */
    public void setTypefaceId(long typefaceId) {
        this.typefaceId = typefaceId;
        Typeface typeface = TypefaceStore.getInstance().loadTypeface(-1L);
        // -1 and 0 are the built-in typefaces; others must be known to the typeface id cache
        if (this.typefaceId == -1L || this.typefaceId == 0) {
            typeface = TypefaceStore.getInstance().loadTypeface(typefaceId);
        } else {
            List<Long> cachedSecondary = TagIdCache.getInstance().getCachedSecondary("typeface");
            if (cachedSecondary == null) {
                TagIdCache.getInstance().loadSecondaryIds("typeface");
            } else if (cachedSecondary.contains(this.typefaceId)) {
                typeface = TypefaceStore.getInstance().loadTypeface(typefaceId);
            }
        }
        textView.setTypeface(typeface);
        setDirty(true);
    }

    public void setTypefaceModel(TypefaceMaterialModel typefaceModel) {
        this.typefaceModel = typefaceModel;
    }

    /**
     * Serializes the view into a TextModel of type text. Except at depth 2, syncTypefaceFromView
     * first resets the id for built-in or missing typefaces. When widthAdjusted is set, 1 dp is
     * subtracted from the width. Font size is stored in pixels and color as hex, and font name and
     * download URL are empty when no typeface model is set.
     */
    @Override
    public BaseModel createModelAtDepth(CacheHolder outResources, Set<Integer> outLayers, int depth) {
        if (depth != 2) {
            syncTypefaceFromView();
        }

        Transform transform = new Transform();
        transform.setAlpha(getAlpha());
        if (widthAdjusted) {
            transform.setWidth(getWidth() - ScreenUtils.dpToPx(1));
        } else {
            transform.setWidth(getWidth());
        }
        transform.setHeight(getHeight());
        transform.setLeft(getLeft());
        transform.setTop(getTop());
        transform.setRotate(getRotation());

        TextModel model = new TextModel();
        model.setText(getText());
        model.setFontName(typefaceModel == null ? "" : typefaceModel.getTypefaceName());
        model.setResId(getTypefaceId());
        model.setFontSize(getTextSizePx());
        model.setTextColor(getTextColor());
        model.setFontResURL(typefaceModel == null ? "" : typefaceModel.getDownloadUrl());
        model.setTextAlignment(getAlignment());
        model.setTransform(transform);
        model.setTextShadowType(getShadowType());
        model.setTextSpacing(getLineSpacing());
        model.setType("text");

        return model;
    }

    /**
     * Maps the TextView typeface back to an id. Null gives 0, and the -1 or 0 built-in typefaces
     * give their own id; each of these cases clears typefaceModel. Any other typeface keeps the
     * current id and model.
     */
    public final void syncTypefaceFromView() {
        Typeface typeface = textView.getTypeface();
        if (typeface == null) {
            typefaceId = 0;
            setTypefaceModel(null);
        } else {
            Typeface fromSystem = TypefaceStore.getInstance().loadTypeface(-1L);
            Typeface fromDefault = TypefaceStore.getInstance().loadTypeface(0L);
            if (typeface.equals(fromSystem)) {
                typefaceId = -1L;
                setTypefaceModel(null);
            } else if (typeface.equals(fromDefault)) {
                typefaceId = 0L;
                setTypefaceModel(null);
            }
        }
    }

    /**
     * The cast to int drops any fraction.
     */
    public void setWidthPx(float width) {
        textView.setWidth((int)width);
        setDirty(true);
    }

    /**
     * Set when a bound model got extra width for another platform; cleared once
     * onVisibilityChanged resizes the text.
     */
    public boolean widthAdjusted;
    public int rotatedOffsetX;
    public int rotatedOffsetY;
    /**
     * Group left, top and half measured size from saveGroupState, the reference point for
     * onVisibilityChanged.
     */
    public int savedLeft;
    public int savedTop;
    public int savedPivotX;
    public int savedPivotY;

    /**
     * Rotates the vector from the group's top-left corner to its center by the view rotation, with
     * delta being the rotation in radians. E.g. at 90 degrees with half sizes 100 and 20, cos 0
     * and sin 1 give offset (-20, 100). At 0 degrees the previous offset is kept.
     */
    public final void computeRotationOffset() {
        ViewGroup view = getView();
        float rotation = view.getRotation();
        if (rotation == 0) {
            return;
        }
        int halfWidth = view.getWidth() / 2;
        int halfHeight = view.getHeight() / 2;
        double delta = Math.PI / (180 / rotation);
        double cosValue = Math.cos(delta);
        double sinValue = Math.sin(delta);
        rotatedOffsetX = (int) (halfWidth * cosValue - halfHeight * sinValue);
        rotatedOffsetY = (int) (halfWidth * sinValue + halfHeight * cosValue);
    }

    /**
     * Snapshot taken after layout, through posts from setText2 and moveBy, so onVisibilityChanged
     * can reposition relative to it.
     */
    public final void saveGroupState() {
        ViewGroup view = getView();
        savedLeft = view.getLeft();
        savedTop = view.getTop();
        savedPivotX = view.getMeasuredWidth() / 2;
        savedPivotY = view.getMeasuredHeight() / 2;
        computeRotationOffset();
    }

    /**
     * Only the width is applied, rounded up; the height argument is ignored, and new params wrap
     * their content.
     */
    @Override
    public void setSize(float width, float height) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params != null) {
            params.width = (int) Math.ceil(width);
        } else {
            params = new ViewGroup.LayoutParams((int) Math.ceil(width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        textView.setLayoutParams(params);
        setDirty(true);
        getView().requestLayout();
    }

    /**
     * Adds the visibility argument to the TextView width in pixels. The result is clamped between
     * the first character width plus padding and the screen width minus padding. WRAP_CONTENT and
     * MATCH_PARENT are negative markers, so the measured width replaces them first. E.g. width 300
     * with 20 gives 320 unless that passes a bound.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                || params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = textView.getMeasuredWidth();
        }
        params.width += visibility;
        int maxWidth = ScreenUtils.getScreenWidth() - textView.getPaddingLeft() * 2;
        int minWidth = (int) measureFirstCharWidth() + textView.getPaddingLeft() * 2;
        if (params.width > maxWidth) {
            params.width = maxWidth;
        } else if (params.width < minWidth) {
            params.width = minWidth;
        }
        textView.setLayoutParams(params);

        ViewGroup view = getView();
        float rotation = view.getRotation();
        // A manual width change drops the extra-width mark, so the full width is saved from then
        // on.
        widthAdjusted = false;
        setDirty(true);
        if (rotation == 0) {
            return;
        }

        // shift the rotated group so the saved corner stays in place
        int halfWidth = view.getMeasuredWidth() / 2;
        int halfHeight = view.getMeasuredHeight() / 2;
        double delta = Math.PI / (180 / rotation);
        double cosValue = Math.cos(delta);
        double sinValue = Math.sin(delta);
        int rotatedX = (int) (halfWidth * cosValue - halfHeight * sinValue);
        int rotatedY = (int) (halfWidth * sinValue + halfHeight * cosValue);
        // Corrects for the pivot having moved since saveGroupState, then subtracts the stored
        // offset, so left and top shift by how far the rotated center moved.
        rotatedX += savedPivotX - halfWidth;
        rotatedY -= halfHeight - savedPivotY;
        int newRotatedOffsetX = rotatedX - rotatedOffsetX;
        int newRotatedOffsetY = rotatedY - rotatedOffsetY;

        view.setLeft(savedLeft + newRotatedOffsetX);
        view.setTop(savedTop + newRotatedOffsetY);
        view.requestLayout();
    }

    /**
     * Keeps the rotation offset current for later width changes.
     */
    @Override
    public void rotateBy(float degrees) {
        super.rotateBy(degrees);
        computeRotationOffset();
    }

    /**
     * Laid-out TextView height, which is 0 before the first layout.
     */
    @Override
    public float getHeight() {
        return textView.getHeight();
    }

    /**
     * The move applies at once, but the group state is saved in a post so it reflects the new
     * layout.
     */
    @Override
    public void moveBy(float deltaX, float deltaY) {
        super.moveBy(deltaX, deltaY);

        textView.post(new Runnable() {
            @Override
            public void run() {
                saveGroupState();
                computeRotationOffset();
            }
        });
    }

    @Override
    public float getWidth() {
        return textView.getWidth();
    }
}
