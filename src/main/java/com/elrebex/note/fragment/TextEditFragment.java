/*
 * Edits the text and style of one text element in the diary editor. An EditText shows the text,
 * and a TextEditView panel changes size, color, alpha, spacing, alignment, shadow and typeface
 * through TextAttrChangeListener callbacks; each callback updates both the EditText and a matching
 * field. initFromBundle seeds those fields from a serialized TextModel or resets them to defaults.
 * saveText copies the fields into a new or existing TextElement and records a TextChangeCommand
 * when an existing element changed. Back handling compares the text and the panel's
 * attribute-changed flag to decide whether to confirm before discarding, and keyboard visibility
 * decides which panel tab is selected.
 */
package com.elrebex.note.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.KeyboardUtil;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.elrebex.note.AppConstants2;
import com.elrebex.note.R;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.eidtor.command.TextChangeCommand;
import com.elrebex.note.eidtor.element.EditorElement;
import com.elrebex.note.eidtor.element.TextElement;
import com.elrebex.note.manager.TypefaceManager;
import com.elrebex.note.preference.PrefUtil;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.edit.TextEditView;
import com.elrebex.note.util.DeviceUtil;

public class TextEditFragment extends BaseDiaryFragment implements View.OnClickListener, TextEditView.TextAttrChangeListener
{
    private EditText editText;
    private ImageView backView;
    private View clearView;
    private TextEditView editView;

    /**
     * These style fields mirror the EditText. fillTextElement copies the fields, not the view,
     * into the element, so every change callback has to keep them in step.
     */
    private float alpha;
    private float textSpacing;
    private float textSize;
    private int textColor;
    private TypefaceMaterialModel typefaceModel;
    /**
     * Starts at -1. applyTypeface stores only ids it could apply (0 means the default), and
     * onOpenMaterial passes this value on.
     */
    private long typefaceId = -1;
    private int shadowType = 0;
    private int textAlignment = 0;

    /**
     * Only the first keyboard show pushes its height to the panel from the visibility callback;
     * later heights arrive through onKeyboardHeightChanged.
     */
    private boolean keyboardFirstShow = true;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_edit_text;
    }

    @Override
    public void initViews()
    {
        editText = (EditText) findView(R.id.et_input_content);
        backView = (ImageView) findView(R.id.iv_back);
        clearView = (View) findView(R.id.tv_confirm);
        editView = (TextEditView) findView(R.id.ll_ctl_layout);
        editView.initView();

        // The panel shows and hides the keyboard through this listener, so keyboard control stays
        // in the fragment.
        editView.setOnKeyboardListener(new TextEditView.KeyboardListener()
        {
            @Override
            public void onShowKeyboard()
            {
                toggleKeyboard(true);
            }

            @Override
            public void onHideKeyboard()
            {
                hideKeyboard(editText);
            }
        });

        // Runs after the views are found, because initFromBundle writes to both editText and
        // editView.
        initFromBundle();

        // The flag is cleared after loading, so the values applied from the bundle do not count as
        // user edits in onBackPressed and saveText.
        editView.setTextAttrChanged(false);
    }

    @Override
    public void initListeners()
    {
        backView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        editText.setOnClickListener(this);

        KeyboardUtil.registerKeyboardListener(getActivity(), new KeyboardUtil.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                editView.setKeyboardHeight(height);
            }

            @Override
            public void onNavigationShowChanged(boolean show) {
                editView.setNavigationShow(show);
            }

            @Override
            public void onKeyboardVisibilityChanged(boolean show, int height) {
                // Hiding the keyboard while tab 0 is selected deselects every tab (-1); hiding it
                // on another tab leaves that tab selected. Showing it always selects tab 0.
                if (!show && editView.getTabSelected() == 0) {
                    editView.setSelectedTab(-1);
                }
                else if (show) {
                    if (TextEditFragment.this.keyboardFirstShow) {
                        TextEditFragment.this.keyboardFirstShow = false;
                        editView.setKeyboardHeight(height);
                    }
                    TextEditFragment.this.editView.setSelectedTab(0);
                }
            }
        });

        editView.setOnTextAttrChangeListener(this);
    }

    @Override
    public void initData()
    {

    }

    public void onResultReceived(String resultKey) {
       // Only the "typeface" result refreshes the typeface panel; other keys are ignored.
       if(TextUtils.equals(resultKey, "typeface"))
        {
            editView.refreshTypefacePanel();
        }
    }

    @Override
    public void onBundleUpdated()
    {
        // A new bundle reloads all state, and the changed flag is cleared again so the loaded
        // values do not count as edits.
        initFromBundle();
        editView.setTextAttrChanged(false);
    }

    @Override
    public void onBackPressed() {
        // While a tab is open, back only closes it. With no tab open: if there is no existing
        // TextElement, it exits at once when the input is empty and confirms first otherwise. If
        // there is one, it exits at once only when the text matches the element and no attribute
        // changed.
        if (editView.getTabSelected() == -1)
        {
            EditorElement editorElement = getEditorElement();
            if (editorElement == null || !(editorElement instanceof TextElement)) {
                if (TextUtils.isEmpty(editText.getText().toString()))
                {
                    exitEditing();
                }
                else
                {
                    showExitDialog();
                }
            }
            else
            {
                TextElement textElement = (TextElement) editorElement;
                if(TextUtils.equals(textElement.getText(), editText.getText().toString())
                        && !editView.isTextAttrChanged())
                {
                    exitEditing();
                }
                else
                {
                    showExitDialog();
                }
            }
        }
        else
        {
            editView.setSelectedTab(-1);
        }
    }

    @Override
    public void onSubmit()
    {
        saveText();
    }

    @Override
    public void onTypefaceChanged(TypefaceMaterialModel typefaceModel)
    {
        this.typefaceModel = typefaceModel;
        // A null model falls back to the default typeface (id 0) and shows no tip.
        if(typefaceModel != null)
        {
            long id = typefaceModel.getTypefaceId();
            applyTypeface(id);
            showFontTip(id);
        }
        else
        {
            applyTypeface(0);
        }
    }

    @Override
    public void onAlignmentChanged(int textAlignment) {
        this.textAlignment = textAlignment;
        // Values 0, 1 and 2 map to left, centered and right, all top-aligned. Any other value is
        // stored but leaves the gravity unchanged.
        if (textAlignment == 0) {
            editText.setGravity(Gravity.TOP|Gravity.LEFT);
        }
        else if (textAlignment == 1) {
            editText.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        }
        else if (textAlignment == 2) {
            editText.setGravity(Gravity.TOP|Gravity.RIGHT);
        }
    }

    @Override
    public void onAlphaChanged(float alpha) {
        this.alpha = alpha;
        editText.setAlpha(alpha);
    }

    @Override
    public void onSpacingChanged(float spacing) {
        this.textSpacing = spacing;
        // The spacing is a line-height multiplier with no added extra: 1 gives normal spacing, 1.5
        // gives one and a half lines.
        editText.setLineSpacing(0, spacing);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Focus is removed while the fragment is hidden, so the hidden EditText cannot take input;
        // when it is shown again it regains focus.
        if(hidden)
        {
            hideKeyboard(editText);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        else
        {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }

    @Override
    public void onPause() {
        hideKeyboard(editText);
        super.onPause();
    }

    @Override
    public void onOpenMaterial()
    {
        Bundle bundle = new Bundle();
        // Passes the current typefaceId and tab 1 under the keys that
        // TypefaceListFragment.restoreSelection reads, so that list marks the selection and opens
        // its second page.
        bundle.putLong("KEY_TYPEFACE_SELECTED", typefaceId);
        bundle.putInt("EXTRA_MATERIAL_SELECTED_TAB", 1);
        startLauncherForResult(6, bundle);
    }

    @Override
    public void onTextSizeChanged(int textSize)
    {
        // The panel reports the size in sp. It is converted to pixels so the field holds the same
        // unit that initFromBundle later reads back with getTextSize().
        this.textSize = DensityUtil.sp2px(textSize);

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
    }

    @Override
    public void onShadowChanged(int shadowType)
    {
        this.shadowType = shadowType;
        // Shadow offsets are computed from the text size at this moment, so a later size change
        // does not rescale a shadow already applied.
        applyShadow(shadowType);
    }

    @Override
    public void onTextColorChanged(int color)
    {
        this.textColor = color;
        editText.setTextColor(color);
        // The background and hint style depend on whether the new color is white.
        updateTextColorStyle();
    }

    @Override
    public void onClick(View view)
    {
        // The back button behaves like system back, then hides the keyboard.
        if(view == backView)
        {
            onBackPressed();
            hideKeyboard(editText);
        }
        else if (view == clearView)
        {
            // Tapping clear on an empty field shows no dialog.
            if(!TextUtils.isEmpty(editText.getText().toString()))
            {
                showClearDialog();
            }
        }
    }

    private void saveText()
    {
        // Empty text is refused with a toast; nothing is saved and the host stays open.
        if(TextUtils.isEmpty(editText.getText()))
        {
            Toast.makeText(context, "请输入文字~", Toast.LENGTH_SHORT).show();
            return;
        }

        hideKeyboard(editText);

        EditorElement editorElement = getEditorElement();
        if (editorElement instanceof TextElement)
        {
            TextElement textElement = (TextElement) editorElement;
            // The old model is captured before fillTextElement overwrites the element, so the
            // command holds the state from both before and after the edit.
            TextModel oldTextModel = (TextModel) textElement.createModel(null, null);
            fillTextElement(textElement);
            removeEditorElement(editorElement);

            // A command is added only when the text or an attribute actually changed, so saving
            // unchanged text adds nothing to the store.
            if(!TextUtils.equals(oldTextModel.getText(), editText.getText().toString())
                || editView.isTextAttrChanged())
            {
                TextModel newTextModel = (TextModel)textElement.createModel(null, null);
                TextChangeCommand textChangeCommand = new TextChangeCommand(textElement, oldTextModel, newTextModel);
                getNotebookStore().addCommand(textChangeCommand);
            }
        }
        else
        {
            // Without an existing TextElement, a new one is created, set as this fragment's
            // element and added; no command is recorded for it.
            TextElement textElement = new TextElement(context);
            editorElement = textElement;
            fillTextElement(textElement);
            setEditorElement(editorElement);
            addEditorElement(editorElement);
        }

        // The host is closed first, then the main host is told about either the edited element or
        // the new one.
        closeHost();

        //通知添加或者发送改变
        getMainHost().onEditorElementUpdated(editorElement);
    }

    private void initFromBundle()
    {
        // Tab 0 is selected unless the bundle names another tab.
        int tabIndex = 0;
        Bundle bundle = getBundle();
        if(bundle != null)
        {
            // Coming back from the typeface list keeps the current state. Any other bundle starts
            // from defaults before the text model, if one is present, is applied.
            if(!bundle.getBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", false))
            {
                resetToDefaults();
            }

            boolean navigationShow = bundle.getBoolean("navigation_show", true);
            editView.setNavigationShow(navigationShow);

            TextModel textModel = (TextModel) bundle.getSerializable("EXTRA_MODEL_TEXT_ELEMENT");
            if(textModel != null)
            {
                Transform transform = textModel.getTransform();
                editText.setText(textModel.getText());
                editText.setAlpha(transform.getAlpha());
                // Colors are stored as strings. Color.parseColor throws IllegalArgumentException
                // on a format it does not recognize.
                editText.setTextColor(Color.parseColor(textModel.getTextColor()));
                // The font size is applied in pixels, the same unit onTextSizeChanged stores.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textModel.getFontSize());
                applyTypeface(textModel.getResId());
                editView.setShadowType(shadowType = textModel.getShadowType());
                applyShadow(shadowType);
                onAlignmentChanged(textModel.getTextAlignment());
                // Puts the cursor at the end of the loaded text.
                editText.setSelection(textModel.getText().length());
                editText.setLineSpacing(0, textSpacing = textModel.getTextSpacing());
            }
            // If the key is present with a null value, the default typeface is applied. If the key
            // is missing, the current typeface stays.
            if (bundle.containsKey("KEY_TYPEFACE_SELECTED"))
            {
                typefaceModel = (TypefaceMaterialModel) bundle.getSerializable("KEY_TYPEFACE_SELECTED");
                if(typefaceModel != null)
                {
                    applyTypeface(typefaceModel.getTypefaceId());
                }
                else
                {
                    applyTypeface(0);
                }
            }

            if(bundle.getBoolean("EXTRA_FROM_MATERIAL_DETAIL", false))
            {
                editView.refreshTypefacePanel();
            }

            tabIndex = bundle.getInt("TEXT_EDIT_FRAGMENT_TAB", 0);
        }
        else
        {
            resetToDefaults();
        }
        // The fields are read back from the EditText after setup, so they match what the view
        // shows even when no text model was given. textSpacing is not read back and keeps the
        // value set above.
        editView.setSelectedTab(tabIndex);
        alpha = editText.getAlpha();
        textSize = editText.getTextSize();
        textColor = editText.getCurrentTextColor();
        editView.bindEditText(editText, textSpacing);
        updateTextColorStyle();
    }

    private void resetToDefaults()
    {
        // The fields are reset even before the views exist; the view updates below run only once
        // editText has been found.
        alpha = 1;
        textColor = Color.parseColor("#000000");
        textSpacing = 1;
        textSize = AppConstants2.DEFAULT_TEXT_SIZE;
        shadowType = 0;
        textAlignment = 0;

        if (editText == null)
            return;

        // Reapplies the current typefaceId rather than resetting it, so the chosen typeface
        // survives a reset.
        applyTypeface(typefaceId);
        applyShadow(shadowType);
        editView.resetAttrs();
        editText.setText("");
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setLineSpacing(0, textSpacing);
        editText.setGravity(textAlignment);
        editText.setAlpha(alpha);
    }

    private void applyTypeface(long id)
    {
        // Id 0 means the default typeface and is always accepted. Any other id is used only if
        // TypefaceManager returns a typeface; otherwise typefaceId stays unchanged and the panel's
        // selection is reset.
        if(id == 0)
        {
            editText.setTypeface(Typeface.DEFAULT);
            typefaceId = id;
            editView.setTypefaceId(id);
        }
        else
        {
            Typeface typeface = TypefaceManager.getInstance().getTypeface(id);
            if(typeface != null)
            {
                editText.setTypeface(typeface);
                typefaceId = id;
                editView.setTypefaceId(id);
            }
            else
            {
                editView.resetTypefaceSelection();
            }
        }
    }

    private void applyShadow(int shadowType)
    {
        this.shadowType = shadowType;
        float textSizeF = editText.getTextSize();
        float dx = 0;
        float dy = 0;
        // Type 0 turns the shadow off with radius 0. Other types draw a radius-1 grey shadow with
        // offsets scaled by (text size in dp) / 13. Worked example with 26 dp text: type 1 gives
        // dy = 2 dp and dx = 2 * 2 / 3, about 1.33 dp; type 2 gives dy = 2 dp and dx = 0; any
        // other value gives zero offsets.
        if(shadowType == 0)
        {
            editText.setShadowLayer(0, DensityUtil.dp2px(dx), DensityUtil.dp2px(dy), Color.TRANSPARENT);
        }
        else
        {
            if(shadowType == 1)
            {
                dx = 2f * (DensityUtil.px2dp(textSizeF) / 13f) / 3f;
                dy = (DensityUtil.px2dp(textSizeF) / 13f);
            }
            else if(shadowType == 2)
            {
                dy = (DensityUtil.px2dp(textSizeF) / 13f);
            }

            editText.setShadowLayer(1, DensityUtil.dp2px(dx), DensityUtil.dp2px(dy), Color.parseColor("#888888"));
        }
    }

    private void updateTextColorStyle()
    {
        // White text gets a grey background and a lighter hint so it stays visible. setSelected is
        // false for white text and true for every other color.
        if (editText.getCurrentTextColor() == Color.WHITE) {
            editText.setBackgroundColor(Color.parseColor("#c2c2c2"));
            editText.setHintTextColor(Color.parseColor("#edecec"));
            editText.setSelected(false);
        }
        else {
            editText.setBackgroundDrawable(null);
            editText.setHintTextColor(Color.parseColor("#80555555"));
            editText.setSelected(true);
        }

    }

    private void fillTextElement(TextElement textElement)
    {
        // Everything except the text itself comes from the fields, not from the EditText's current
        // styling.
        textElement.setText(editText.getText().toString());
        textElement.setTextAlpha(alpha);
        textElement.setTextColor(textColor);
        textElement.setAlignment(textAlignment);
        textElement.setTextSpacing(textSpacing);
        textElement.setShadowType(shadowType);
        textElement.setTypefaceId(typefaceId);
        textElement.setTextSize(textSize);
        textElement.setTypefaceModel(typefaceModel);
    }

    private void showClearDialog()
    {
        BaseTipDialog baseTipDialog = new BaseTipDialog(getContext());
        baseTipDialog.setContent("确定清除吗？", "取消", "确定");
        baseTipDialog.setConfirmListener(new BaseTipDialog.ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                editText.setText("");
            }

            @Override
            public void onCancel()
            {

            }
        });
        baseTipDialog.show();
    }

    private void showExitDialog()
    {
        BaseTipDialog baseTipDialog = new BaseTipDialog(getContext());
        baseTipDialog.setContent("确定返回不保存吗？", "取消", "确定");
        baseTipDialog.setConfirmListener(new BaseTipDialog.ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                exitEditing();
            }

            @Override
            public void onCancel()
            {

            }
        });
        baseTipDialog.show();
    }

    private void showSystemFontTip()
    {
        BaseTipDialog baseTipDialog = new BaseTipDialog(getContext());
        baseTipDialog.setContent("如系统字体更换了了非默认字体，其他小伙伴没法还原字体效果，公开手帐建议不要使用。", null, "确定");
        baseTipDialog.show();
    }

    private void showHuaweiFontTip()
    {
        BaseTipDialog baseTipDialog = new BaseTipDialog(getContext());
        baseTipDialog.setContent("华为手机在换了非系统字体后，所有APP都不能更换字体成功。所以如果你遇到类似情况，请在系统里面修改回默认字体即可", "取消", "查看详情");
        baseTipDialog.setMessagePadding(DensityUtil.dp2px(20f));
        baseTipDialog.setConfirmListener(new BaseTipDialog.ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                Intent intent = new Intent(getContext(), NewDiaryDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_ID", 2910996715536448l);
                intent.putExtra("EXTRA_DIARY_ALLOW_USE", false);
                getContext().startActivity(intent);
            }

            @Override
            public void onCancel()
            {

            }
        });
        baseTipDialog.show();
    }

    private void showFontTip(long id)
    {
        // Each tip shows at most once: its preference flag defaults to true and is set to false
        // after showing. Id 0 gets the system-font tip, -1 gets none, and any other id gets the
        // device tip only where DeviceUtil's device check passes.
        if(id == 0)
        {
            if(PrefUtil.getBoolean("PREF_FIRST_USE_SYSTEM_FONT_TIP", true))
            {
                showSystemFontTip();
                PrefUtil.putBoolean("PREF_FIRST_USE_SYSTEM_FONT_TIP", false);
            }
        }
        else if(id != -1)
        {
            if(DeviceUtil.isHuawei() && PrefUtil.getBoolean("PREF_HUAWEI_FONT_TIP", true))
            {
                showHuaweiFontTip();
                PrefUtil.putBoolean("PREF_HUAWEI_FONT_TIP", false);
            }
        }
    }

    private void exitEditing()
    {
        // The base class handles back first; progress is then shown unless an existing TextElement
        // was being edited.
        super.onBackPressed();
        if (getEditorElement() == null || !(getEditorElement() instanceof TextElement))
            showProgress();
    }
}
