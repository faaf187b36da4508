/*
 * Hosts the editor for one text element on the canvas. An EditText previews the text, and a
 * TextEditView panel reports colour, alpha, size, spacing, alignment, shadow and typeface changes
 * through the OnTextAttrChangeListener callbacks. Each callback stores its value in a public field
 * and applies it to the EditText, and writeToModel later copies those fields onto a
 * TextElementView. loadArguments reads the pending bundle from initView and handleArguments,
 * either resetting to defaults or restoring a TextModel and a chosen typeface. saveText commits
 * the edit and gives the canvas an EditCommand when something changed, while save asks before
 * discarding; a local broadcast receiver applies typefaces once they finish downloading.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.elrebex.note.R;
import com.elrebex.note.activity.NewDiaryDetailActivity;
import com.elrebex.note.ui.dialog.BaseTipDialog;
import com.elrebex.note.ui.edit.TextEditView;

import app.util.KeyboardUtils;
import app.util.ScreenUtils;
import app.AppConfig;
import app.editor.element.BaseElement;
import app.editor.element.TextElementView;
import app.undo.EditCommand;
import app.util.DeviceUtils;
import app.prefs.Preferences;
import app.diary.TypefaceStore;

public class TextEditFragment extends EditorFragment implements View.OnClickListener, TextEditView.OnTextAttrChangeListener {

    public EditText editText;
    public ImageView backButton;
    public View clearButton;
    public TextEditView textEditView;

    /**
     * These fields hold the attribute values last applied to the EditText. writeToModel copies the
     * fields, not the view, so every change must update its field as well as the EditText.
     */
    public float alpha;
    public int textColor;
    public float lineSpacing;
    /**
     * Starts at -1 before any typeface is applied. In applyTypeface, 0 selects Typeface.DEFAULT
     * and any other id is loaded from TypefaceStore. onShowMoreTypefaces also passes this id on as
     * the current selection.
     */
    public long typefaceId = -1;
    public TypefaceMaterialModel typefaceModel;
    /**
     * Stored in pixels, not sp: onSizeChanged converts with ScreenUtils.spToPx, and loadArguments
     * reads the EditText's pixel size.
     */
    public float textSize;
    /**
     * Meanings follow applyShadow: 0 is no shadow, 1 offsets right and down, 2 offsets down only.
     */
    public int shadowType = 0;
    /**
     * Meanings follow onAlignChanged: 0 is left, 1 is centred and 2 is right, all top-anchored.
     */
    public int textAlignment = 0;
    /**
     * Stays true until the first keyboard-shown event, which is the only one that passes the
     * height to the panel from onKeyboardStateChanged.
     */
    public boolean keyboardPending = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_text;
    }

    @Override
    public void initData() {

    }

    /**
     * Reacts only to the download action. It applies the downloaded model's id, but applyTypeface
     * clears the panel instead if the store still yields no Typeface.
     */
    public BroadcastReceiver typefaceDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_TYPEFACE_DOWNLOAD")) {
                TypefaceMaterialModel model = (TypefaceMaterialModel) intent.getSerializableExtra("EXTRA_MATERIAL_MODEL");
                applyTypeface(model.getTypefaceId());
            }
        }
    };

    /**
     * Called once per view from initView, paired with the unregister in onDestroyView so the
     * receiver does not outlive the view.
     */
    public final void registerTypefaceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TYPEFACE_DOWNLOAD");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(typefaceDownloadReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(typefaceDownloadReceiver);
        super.onDestroyView();
    }

    @Override
    public void initView() {
        editText = findView(R.id.et_content);
        backButton = findView(R.id.iv_back_button);
        clearButton = findView(R.id.tv_clear_button);
        textEditView = findView(R.id.teview);
        // The panel starts hidden; its keyboard requests are routed to the fragment's own keyboard
        // helpers.
        textEditView.hidePanel();
        textEditView.setOnKeyboardListener(new TextEditView.OnKeyboardListener() {
            @Override
            public void onHide() {
                hideKeyboard(editText);
            }

            @Override
            public void onShow() {
                toggleKeyboard(true);
            }
        });
        loadArguments();

        // Clearing the flag after loading means save and saveText only count attribute edits made
        // after this point as changes.
        textEditView.setTextAttrChanged(false);
        registerTypefaceReceiver();
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editText.setOnClickListener(this);

        // The keyboard state drives the panel: tab 0 follows the keyboard, and -1 means no tab is
        // open.
        KeyboardUtils.observeKeyboard(getActivity(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onHeightChanged(int height) {
                textEditView.setKeyboardHeight(height);
            }

            @Override
            public void onNavigationBarToggled(boolean show) {
                textEditView.setNavigationShow(show);
            }

            @Override
            public void onKeyboardStateChanged(boolean shown, int height) {
                // 隐藏键盘
                if (!shown && textEditView.getTabSelected() == 0) {
                    // The keyboard closed while tab 0 was showing, so the panel closes too; other
                    // open tabs are left alone.
                    textEditView.setSelectedTab(-1);
                } else if (shown) {
                    // Later height changes arrive through onHeightChanged, so this one-time call
                    // only covers the first display.
                    if (keyboardPending) {
                        keyboardPending = false;
                        textEditView.setKeyboardHeight(height);
                    }
                    textEditView.setSelectedTab(0);
                }
            }
        });

        textEditView.setOnTextAttrChangeListener(this);
    }

    @Override
    public void handleArguments() {
        loadArguments();

        textEditView.setTextAttrChanged(false);
    }

    @Override
    public void onConfirm() {
        // Confirming always commits, whereas save may close the panel or discard.
        saveText();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            save();
            hideKeyboard(editText);
        } else if (v == clearButton) {
            // Empty text needs no confirmation, so the clear dialog is skipped.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                return;
            }
            showClearConfirm();
        }
    }

    @Override
    public void save() {
        // 如果编辑抽屉是打开的，则关闭编辑抽屉
        if (textEditView.getTabSelected() != -1) {
            textEditView.setSelectedTab(-1);
            return;
        }
        // An existing text element counts as modified when its text differs from the EditText or
        // any attribute changed. A new element counts as modified as soon as any text is typed.
        // Modified edits go through the discard dialog; otherwise the editor exits at once.
        BaseElement currentElement = getCurrentElement();
        if (currentElement != null && currentElement instanceof TextElementView) {
            if (!TextUtils.equals(((TextElementView) currentElement).getText(),
                    editText.getText().toString()) || textEditView.isTextAttrChanged()) {
                showDiscardConfirm();
            } else {
                exitEditor();
            }
        } else {
            // 如果输入了文字，则新建，给出取消提示
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                showDiscardConfirm();
            } else {
                exitEditor();
            }
        }
    }

    public void onFragmentResult(String key) {
        // Only the typeface result key refreshes the panel's typeface list; any other key is
        // ignored.
        if (!TextUtils.equals(key, "typeface")) {
            return;
        }
        textEditView.refreshTypefaces();
    }

    @Override
    public void onTypefaceSelected(TypefaceMaterialModel model) {
        typefaceModel = model;
        // A null model falls back to id 0 with no tip. A real model applies its id, and the
        // one-time font tip may show.
        if (model != null) {
            long typefaceId = model.getTypefaceId();
            applyTypeface(typefaceId);
            showFontTips(typefaceId);
        } else {
            applyTypeface(0);
        }
    }

    @Override
    public void onColorChanged(int textColor) {
        this.textColor = textColor;
        editText.setTextColor(textColor);
        // The colour must reach the EditText before updateEditorStyle, which checks the current
        // text colour for white.
        updateEditorStyle();
    }

    @Override
    public void onAlphaChanged(float progressValue) {
        alpha = progressValue;
        editText.setAlpha(progressValue);
    }

    @Override
    public void onScaleChanged(float scale) {
        lineSpacing = scale;
        // The scale is a multiplier with no added spacing, so 1 gives normal line height.
        editText.setLineSpacing(0, scale);
    }

    @Override
    public void onAlignChanged(int alignType) {
        textAlignment = alignType;

        // Values other than 0, 1 and 2 store the alignment but leave the gravity unchanged.
        if (alignType == 0) {
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else if (alignType == 1) {
            editText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (alignType == 2) {
            editText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    @Override
    public void onShadowChanged(int shadow) {
        shadowType = shadow;
        applyShadow(shadow);
    }

    @Override
    public void onSizeChanged(int progressValue) {
        // Converted to pixels so the stored field and the COMPLEX_UNIT_PX call use the same unit.
        textSize = ScreenUtils.spToPx(progressValue);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void onShowMoreTypefaces() {
        Bundle bundle = new Bundle();
        // Delegate message 6 asks the host to show the typeface materials on tab 1 with this id
        // preselected. TypefaceMaterialFragment.loadSelectedTypeface reads these two keys.
        bundle.putLong("KEY_TYPEFACE_SELECTED", typefaceId);
        bundle.putInt("EXTRA_MATERIAL_SELECTED_TAB", 1);
        sendDelegateMessage(6, bundle);
    }

    public final void applyShadow(int shadow) {
        shadowType = shadow;
        // The offsets scale with the EditText's current size, so this must run after the size is
        // set, as loadArguments does. For example, with 26dp text, size/13 gives dy = 2dp; type 1
        // adds dx = 2 × 2/3 ≈ 1.33dp, and type 2 keeps dx at 0.
        float textSize = editText.getTextSize();
        float dx = 0;
        float dy = 0;
        int shadowColor = Color.parseColor("#888888");
        if (shadow == 0) {
            // Type 0 removes the shadow with a zero radius and zero colour, then returns before
            // the grey colour is used.
            editText.setShadowLayer(0, ScreenUtils.dpToPx(dx), ScreenUtils.dpToPx(dy), 0);
            return;
        }

        switch (shadow) {
            case 1:
                dx = (ScreenUtils.pxToDp(textSize) / 13f) * 2 / 3;
                dy = ScreenUtils.pxToDp(textSize) / 13f;
                break;
            case 2:
                dy = ScreenUtils.pxToDp(textSize) / 13f;
                break;
            default:
                break;
        }
        // Types other than 1 and 2 still draw the grey shadow with radius 1, but with no offset.
        editText.setShadowLayer(1, ScreenUtils.dpToPx(dx), ScreenUtils.dpToPx(dy), shadowColor);
    }

    /**
     * 为编辑中的元素应用字体
     */
    public final void applyTypeface(long typefaceId) {
        // Id 0 always succeeds. For other ids, the field and panel change only when TypefaceStore
        // returns a Typeface. On null, the previous id is kept and the panel is cleared.
        if (typefaceId == 0) {
            editText.setTypeface(Typeface.DEFAULT);
            this.typefaceId = typefaceId;
            textEditView.setTypefaceId(typefaceId);
        } else {
            TypefaceStore store = TypefaceStore.getInstance();
            Typeface typeface = store.loadTypeface(typefaceId);
            if (typeface != null) {
                editText.setTypeface(typeface);
                this.typefaceId = typefaceId;
                textEditView.setTypefaceId(typefaceId);
            } else {
                textEditView.clearPanel();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            hideKeyboard(editText);
            // 禁止输入
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        } else {
            // Focusability is restored before requestFocus, which cannot give focus to an
            // unfocusable view.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before pausing so it does not stay open over whatever replaces
        // the fragment.
        hideKeyboard(editText);

        super.onPause();
    }

    public final void saveText() {
        // Empty text shows a toast and leaves the element and canvas untouched.
        if (TextUtils.isEmpty(editText.getText())) {
            Toast.makeText(this.context, "请输入文字~", Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard(editText);

        BaseElement currentElement = getCurrentElement();
        BaseElement element;
        if (currentElement instanceof TextElementView) {
            // The old model is captured before writeToModel overwrites the element, so it can be
            // paired with the new one.
            element = currentElement;
            // 保存旧的Model，新建命令
            TextModel oldModel = (TextModel) element.createModel(null, null);
            TextElementView textElementView = (TextElementView) element;
            writeToModel(textElementView);
            addElement(element);
            // The command is only created when text or attributes actually changed, so an
            // unchanged save adds nothing to the canvas.
            if (!TextUtils.equals(oldModel.getText(), editText.getText().toString())
                    || textEditView.isTextAttrChanged()) {
                // 保存新的Model，新建命令
                TextModel newModel = (TextModel) element.createModel(null, null);
                EditCommand command = new EditCommand(element, oldModel, newModel);
                getCanvasView().addCommand(command);
            }
        } else {
            // With no text element being edited, a new TextElementView is filled from the current
            // fields.
            TextElementView textElementView = new TextElementView(context);
            element = textElementView;
            writeToModel(textElementView);
            notifyElementChanged(element);
            deleteElement(element);
        }

        // Both paths end by refreshing and reporting the element to the edit host.
        refresh();
        getEditHost().onElementEdited(element);
    }

    public final void showFontTips(long typefaceId) {
        // Each tip shows at most once: its preference flag defaults to true and is written false
        // after the first display. Id 0 gets the system-font tip. Ids other than 0 and -1 get the
        // second tip only when the DeviceUtils check passes.
        if (typefaceId == 0) {
            // 系统字体
            boolean show = Preferences.getBoolean2("PREF_FIRST_USE_SYSTEM_FONT_TIP", true);
            if (show) {
                showSystemFontTip();
                Preferences.putBoolean("PREF_FIRST_USE_SYSTEM_FONT_TIP", false);
            }
        } else if (typefaceId != -1 && DeviceUtils.isHuawei()) {
            // 华为字体
            boolean show = Preferences.getBoolean2("PREF_HUAWEI_FONT_TIP", true);
            if (show) {
                showHuaweiFontTip();
                Preferences.putBoolean("PREF_HUAWEI_FONT_TIP", false);
            }
        }
    }

    public final void exitEditor() {
        // The parent save runs first. enterBusyState follows only when no text element is being
        // edited.
        super.save();
        if (getCurrentElement() == null || !(getCurrentElement() instanceof TextElementView)) {
            enterBusyState();
        }
    }

    public final void showSystemFontTip() {
        // A single confirm button with no listener, so the tip is informational only.
        BaseTipDialog dialog = new BaseTipDialog(getContext());
        String tips = "如系统字体更换了了非默认字体，其他小伙伴没法还原字体效果，公开手帐建议不要使用。";
        dialog.setTexts(tips, null, "确定");
        dialog.show();
    }

    public final void showHuaweiFontTip() {
        BaseTipDialog dialog = new BaseTipDialog(getContext());
        String tips = "华为手机在换了非系统字体后，所有APP都不能更换字体成功。所以如果你遇到类似情况，请在系统里面修改回默认字体即可";
        dialog.setTexts(tips, "取消", "查看详情");
        dialog.setHorizontalMargin(ScreenUtils.dpToPx(20));
        // The right button opens NewDiaryDetailActivity for a fixed diary id with use disallowed;
        // the left button's listener does nothing.
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(getContext(), NewDiaryDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_ID", Long.parseLong("2910996715536448"));
                intent.putExtra("EXTRA_DIARY_ALLOW_USE", false);
                getContext().startActivity(intent);
            }
        });
        dialog.show();
    }

    public final void showDiscardConfirm() {
        BaseTipDialog dialog = new BaseTipDialog(getContext());

        String tips = "确定返回不保存吗？";
        dialog.setTexts(tips, "取消", "确定");

        // Confirming leaves through exitEditor without calling saveText, so the edit is dropped;
        // cancelling does nothing.
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                exitEditor();
            }
        });

        dialog.show();
    }

    public final void showClearConfirm() {
        BaseTipDialog dialog = new BaseTipDialog(getContext());

        String tips = "确定清除吗？";
        dialog.setTexts(tips, "取消", "确定");

        // Confirming only empties the EditText; the canvas element is unchanged until saveText
        // runs.
        dialog.setListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // 清空编辑框
                editText.setText("");
            }
        });

        dialog.show();
    }

    public final void loadArguments() {

        // Tab 0 is the default, so without a bundle the keyboard tab is selected.
        int tabSelected = 0;
        Bundle bundle = getPendingBundle();
        if (bundle == null) {
            // 恢复默认参数
            resetToDefaults();
        } else {
            boolean fromTypeface = bundle.getBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", false);
            // Coming back from the typeface picker skips the reset, so a picked typeface lands on
            // the text still being edited.
            if (!fromTypeface) {
                resetToDefaults();
            }

            boolean navigationShow = bundle.getBoolean("navigation_show", true);
            textEditView.setNavigationShow(navigationShow);

            // A TextModel restores every attribute. The font size is set before applyShadow
            // because the shadow offset depends on it, and the cursor is placed at the end of the
            // text.
            TextModel model = (TextModel) bundle.getSerializable("EXTRA_MODEL_TEXT_ELEMENT");
            if (model != null) {
                Transform transform = model.getTransform();
                editText.setText(model.getText());
                editText.setAlpha(transform.getAlpha());
                editText.setTextColor(Color.parseColor(model.getTextColor()));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.getFontSize());
                applyTypeface(model.getResId());
                shadowType = model.getShadowType();
                textEditView.setShadowType(shadowType);
                applyShadow(shadowType);
                textAlignment = model.getTextAlignment();
                onAlignChanged(textAlignment);
                editText.setSelection(model.getText().length());
                lineSpacing = model.getTextSpacing();
                editText.setLineSpacing(0, lineSpacing);
            }
            // A key that is present but holds null falls back to the default typeface, id 0.
            if (bundle.containsKey("KEY_TYPEFACE_SELECTED")) {
                typefaceModel = (TypefaceMaterialModel) bundle.getSerializable("KEY_TYPEFACE_SELECTED");
                if (typefaceModel != null) {
                    applyTypeface(typefaceModel.getTypefaceId());
                } else {
                    applyTypeface(0);
                }
            }
            if (bundle.getBoolean("EXTRA_FROM_MATERIAL_DETAIL", false)) {
                // 刷新字体列表内容
                textEditView.refreshTypefaces();
            }
            tabSelected = bundle.getInt("TEXT_EDIT_FRAGMENT_TAB", 0);
        }

        textEditView.setSelectedTab(tabSelected);

        // 记住原始参数
        alpha = editText.getAlpha();
        textSize = editText.getTextSize();
        textColor = editText.getCurrentTextColor();
        // The panel is synced to the EditText's values as they stand after loading, so its
        // controls start where the text is.
        textEditView.loadEditTextAttrs(editText, lineSpacing);
        updateEditorStyle();
    }

    public final void resetToDefaults() {
        // The fields are reset before the null check, so they hold defaults even when this runs
        // before initView. The typeface id is not reset; applyTypeface re-applies the current one.
        textAlignment = 0;
        alpha = 1;
        textColor = Color.BLACK;
        lineSpacing = 1;
        textSize = AppConfig.TEXT_DEFAULT_SiZE;
        shadowType = 0;

        if (editText == null) {
            return;
        }

        applyTypeface(typefaceId);
        applyShadow(shadowType);
        textEditView.resetAttrs();

        editText.setText("");
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setLineSpacing(0, lineSpacing);
        editText.setGravity(textAlignment);
        editText.setAlpha(alpha);
    }

    public final void updateEditorStyle() {
        // White text gets a grey background so it stays visible; other colours drop the
        // background. The hint colour and selected state switch along with it.
        if (editText.getCurrentTextColor() == Color.WHITE) {
            editText.setBackgroundColor(Color.parseColor("#c2c2c2"));
            editText.setHintTextColor(Color.parseColor("#edecec"));
            editText.setSelected(false);
        } else {
            editText.setBackgroundDrawable(null);
            editText.setHintTextColor(Color.parseColor("#80555555"));
            editText.setSelected(true);
        }
    }

    public final void writeToModel(TextElementView textElementView) {
        // Apart from the text, every value comes from the fragment's fields, so an attribute
        // changed on the EditText without its field would be lost here.
        textElementView.setText2(editText.getText().toString());
        textElementView.setOpacity(alpha);
        textElementView.setTextColor(textColor);
        textElementView.setAlignment(textAlignment);
        textElementView.setLineSpacing(lineSpacing);
        textElementView.setShadowType(shadowType);
        textElementView.setTypefaceId(typefaceId);
        textElementView.setFontSizePx(textSize);
        textElementView.setTypefaceModel(typefaceModel);
    }
}
