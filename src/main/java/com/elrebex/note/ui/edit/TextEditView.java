/*
 * Provides a text-editing toolbar view: a tab strip with text-size buttons and a confirm button,
 * above a panel container that holds a typeface page and a color/attribute page. Each edit updates
 * a field here first and is then passed to an OnTextAttrChangeListener, and mTextAttrChanged2
 * records that something changed. setSelectedTab switches between tab 0 (keyboard), 1
 * (color/attributes) and 2 (typeface), calls the OnKeyboardListener and resizes the panel. Both
 * listeners must be registered before use, since setSelectedTab does nothing without a keyboard
 * listener and several handlers call the attribute listener without a null check.
 * loadEditTextAttrs copies an EditText's current values into the fields, so later steps start from
 * them.
 */
package com.elrebex.note.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.MoreTypefaceModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.CustomSeekBar;

import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.AppConfig;
import app.core.note.ColorData;
import app.note.adapter.ColorPickerAdapter;
import app.note.adapter.ModelListAdapter;
import app.diary.TypefaceStore;
import com.elrebex.note.activity.SpaceItemDecoration;
import app.dialog.VipTipDialog;
import app.ui.material.typeface.TypefaceBasePage;
import app.ui.material.typeface.TypefaceDefaultPage;
import app.user.UserManager;

/**
 * Implements both the click and the seek bar callbacks, so one instance handles every tab,
 * attribute button and the alpha slider itself.
 */
public class TextEditView extends FrameLayout implements View.OnClickListener, CustomSeekBar.OnSeekBarChangeListener {
    /**
     * setSelectedTab calls onHide when tab 0 is chosen and onShow when tab 1 or 2 is chosen.
     */
    public interface OnKeyboardListener {
        void onShow();

        void onHide();
    }
    /**
     * Each callback gets the value after the matching field here has been updated; onConfirm comes
     * only from the confirm button.
     */
    public interface OnTextAttrChangeListener {
        void onTypefaceSelected(TypefaceMaterialModel typefaceMaterialModel);
        void onShowMoreTypefaces();
        void onSizeChanged(int size);
        void onScaleChanged(float scale);
        void onColorChanged(int color);
        void onShadowChanged(int shadowType);
        void onAlphaChanged(float alpha);
        void onAlignChanged(int align);
        void onConfirm();
    }

    public OnKeyboardListener mKeyboardListener;
    public OnTextAttrChangeListener mAttrChangeListener;

    public ImageButton mTabKeyboardButton;
    public ImageButton mTabColorButton;
    public ImageButton mTabTypefaceButton;
    public CustomImageButton mSizeDecreaseButton;
    public CustomImageButton mSizeIncreaseButton;
    public FrameLayout mPanelContainer;
    public TypefaceBasePage mTypefacePanel;
    public View mTextAttrPanel;
    public ColorPickerAdapter mColorAdapter;

    public ImageView mScaleUpButton;
    public ImageView mScaleDownButton;
    public TextView mScaleText;
    public CustomSeekBar mAlphaSeekBar;
    public ImageView mAlignButton;
    public ImageView mShadowButton;
    public TextView mConfirmButton;
    public TextView mSizeText;

    /**
     * Shadow and align types cycle 0 → 1 → 2 → 0 and select the button icon.
     */
    public int mShadowType = 0;
    public int mAlignType = 0;
    /**
     * 0 is the keyboard tab, 1 the color/attribute panel, 2 the typeface panel, and -1 hides the
     * panel.
     */
    public int mSelectedTab;
    /**
     * Size in sp, kept within 5..100 by decreaseSize and increaseSize, and 0 until
     * loadEditTextAttrs runs.
     */
    public int mTextSize;
    /**
     * Scale stepped by 0.1 and clamped to 0.8..1.8 by the scale buttons.
     */
    public float mTextScale;
    /**
     * Alpha in 0..1, taken from seek bar progress divided by 100.
     */
    public float mTextAlpha;

    public int mTextColor;
    /**
     * -1 until setTypefaceId is called.
     */
    public long mTypefaceId = -1;

    /**
     * Panel height used for tab 0 so the panel takes the same space as the keyboard.
     */
    public int mKeyboardPanelHeight;

    /**
     * A no-argument Handler is bound to the looper of the thread that builds the view; it runs the
     * delayed panel switches.
     */
    public Handler mHandler = new Handler();

    /**
     * When true, setKeyboardHeight subtracts the navigation bar height.
     */
    public boolean mNavigationShow = true;
    /**
     * Set by every attribute edit; read and reset by the caller through isTextAttrChanged and
     * setTextAttrChanged.
     */
    public boolean mTextAttrChanged2 = false;

    public TextEditView(@NonNull Context context) {
        super(context);
        init();
    }

    public TextEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getTabSelected() {
        return mSelectedTab;
    }

    /**
     * Example: a 900 px keyboard with a 126 px navigation bar and mNavigationShow true gives a 774
     * px panel.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        if (mNavigationShow) {
            mKeyboardPanelHeight = keyboardHeight - ScreenUtils.getNavigationBarHeight(getContext());
        } else {
            mKeyboardPanelHeight = keyboardHeight;
        }

        //更新属性面板的高度
        updatePanelHeight();
    }

    /**
     * Does nothing unless the panel height is configured as adjustable. Tab 0 uses the keyboard
     * height, tabs 1 and 2 a fixed 247 dp, and any other tab keeps the current height. Default
     * params are created if the container has none.
     */
    public void updatePanelHeight() {
        if (!AppConfig.isPanelHeightAdjustable()) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mPanelContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        switch (mSelectedTab) {
            case 0:
                layoutParams.height = mKeyboardPanelHeight;
                break;
            case 1:
            case 2:
                layoutParams.height = ScreenUtils.dp2px(247);
                break;
            default:
                break;
        }
        mPanelContainer.setLayoutParams(layoutParams);
    }

    public void hidePanel() {
        mPanelContainer.setVisibility(GONE);
    }

    /**
     * The view is made clickable after inflation so it consumes taps on its own empty areas.
     */
    public final void init() {
        initViews();
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == mTabColorButton) {
            setSelectedTab(1);
        } else if (v == mTabKeyboardButton) {
            setSelectedTab(0);
        } else if (v == mTabTypefaceButton) {
            setSelectedTab(2);
        } else if (v == mScaleUpButton) {
            // Truncate to tenths, add one, scale back. Example: 1.0 → 10 → 11 → 1.1, shown as
            // "1.1倍"; 1.8 → 1.9 → clamped to 1.8.
            mTextScale = (float) ((((int) (mTextScale * 10)) + 1) * 0.1);
            if (mTextScale > 1.8) {
                mTextScale = 1.8f;
            }

            mAttrChangeListener.onScaleChanged(mTextScale);
            mScaleText.setText(mTextScale + "倍");
            mTextAttrChanged2 = true;
        } else if (v == mScaleDownButton) {
            // Same step downward. Example: 0.8 → 8 → 7 → 0.7, clamped back to 0.8.
            mTextScale = (float) ((((int) (mTextScale * 10)) - 1) * 0.1);
            if (mTextScale < 0.8) {
                mTextScale = 0.8f;
            }
            mAttrChangeListener.onScaleChanged(mTextScale);
            mScaleText.setText(mTextScale + "倍");
            mTextAttrChanged2 = true;
        } else if (v == mAlignButton) {
            align_Button();
            mTextAttrChanged2 = true;
        } else if (v == mShadowButton) {
            shadow_Button();
            mTextAttrChanged2 = true;
        } else if (v == mConfirmButton) {
            // The only branch that null-checks the listener, and it leaves the changed flag as it
            // is.
            if (mAttrChangeListener != null) {
                mAttrChangeListener.onConfirm();
            }
        }
    }

    /**
     * Moves left → center → right → left. An unknown value is passed back unchanged, which resets
     * the icon to left and notifies the listener again.
     */
    public final void align_Button() {
        switch (mAlignType) {
            case 0:
                setAlignType(1);
                break;
            case 1:
                setAlignType(2);
                break;
            case 2:
                setAlignType(0);
                break;
            default:
                setAlignType(mAlignType);
                break;
        }
    }

    /**
     * Moves shadow 0 → 1 → 2 → 0. An unknown value is passed back unchanged, which shows the
     * default icon and notifies the listener again.
     */
    public final void shadow_Button() {
        switch (mShadowType) {
            case 0:
                setShadowType(1);
                break;
            case 1:
                setShadowType(2);
                break;
            case 2:
                setShadowType(0);
                break;
            default:
                setShadowType(mShadowType);
                break;
        }
    }

    /**
     * Builds the typeface page, adds its view to the panel container, loads its first page and
     * handles taps on its items.
     */
    public final void initTypefacePanel() {
        mTypefacePanel = new TypefaceDefaultPage(getContext());
        mPanelContainer.addView(mTypefacePanel.getContentView());
        mTypefacePanel.loadNextPage();
        mTypefacePanel.setAdapterListener(new ModelListAdapter.ItemEventListener() {
            @Override
            public void onItemEventNotify(String event, View view, IModel model, int position) {
                // The "more" item opens the full typeface list instead of choosing a font.
                if (model instanceof MoreTypefaceModel) {
                    mAttrChangeListener.onShowMoreTypefaces();
                    return;
                }

                if (model instanceof TypefaceMaterialModel) {
                    TypefaceMaterialModel typefaceMaterialModel = (TypefaceMaterialModel) model;
                    // A model whose font is not in the store counts as not downloaded unless a
                    // download is already running.
                    boolean exist = TypefaceStore.getInstance().exists2(typefaceMaterialModel.getTypefaceId());
                    if (typefaceMaterialModel.getStatus() != TypefaceMaterialModel.Status.DOWNLOADING
                            &&
                            !exist) {
                        typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
                    }

                    TypefaceMaterialModel.Status status = typefaceMaterialModel.getStatus();

                    // Only a downloaded font is applied. A tap on a missing font only starts the
                    // download, so a second tap is needed to select it; other states are ignored.
                    switch (status) {
                        case DOWNLOADED:
                            mAttrChangeListener.onTypefaceSelected(typefaceMaterialModel);

                            mTextAttrChanged2 = true;


                            break;
                        case NO_DOWNLOAD:
                            TypefaceStore.getInstance().download(typefaceMaterialModel);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Inflated without a parent, so it is added to the container with default layout params.
     */
    public final void initColorPanel() {
        mTextAttrPanel = LayoutInflater.from(getContext()).inflate(R.layout.layout_text_attr_panel, null);
        RecyclerView colorRecyclerView = mTextAttrPanel.findViewById(R.id.recycler_color);
        // A horizontal grid with 3 rows: colors fill columns three at a time.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item right after the text colors takes all 3 rows, i.e. a full column. For
                // example, with 24 text colors, position 24 spans the column.
                if (position == ColorData.TEXT_COLORS.length) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        colorRecyclerView.setLayoutManager(layoutManager);
        int space = ScreenUtils.dp2px(1);
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration(space, space, space, space));
        mColorAdapter = new ColorPickerAdapter(getContext(), ColorData.TEXT_COLORS, ColorData.VIP_COLORS);
        mColorAdapter.setListener(new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color, boolean isVip) {
                // A non-VIP user who picks a VIP color gets the upgrade dialog, and mTextColor and
                // the listener stay unchanged.
                if (!UserManager.getInstance().isVip() && isVip) {
                    VipTipDialog vipPrivilegeDialog = new VipTipDialog(getContext());
                    vipPrivilegeDialog.setTip("升级VIP能使用更多颜色哦~");
                    vipPrivilegeDialog.show();
                    return;
                }

                // mTextColor is updated even without a listener, but the changed flag is set only
                // when a listener is notified.
                mTextColor = color;
                if (mAttrChangeListener != null) {
                    mAttrChangeListener.onColorChanged(color);

                    mTextAttrChanged2 = true;
                }
            }
        });
        // mTextColor is already black here because initViews sets it before calling this method.
        mColorAdapter.selectColor(mTextColor);

        colorRecyclerView.setAdapter(mColorAdapter);
        mPanelContainer.addView(mTextAttrPanel);
        // Hidden until setSelectedTab(1) reveals it.
        mTextAttrPanel.setVisibility(View.GONE);
        // These views exist only after this method runs, so bindListeners must be called after it.
        mScaleUpButton = mTextAttrPanel.findViewById(R.id.buttonUp);
        mScaleDownButton = mTextAttrPanel.findViewById(R.id.buttonDown);
        mScaleText = mTextAttrPanel.findViewById(R.id.tv_scale);
        mScaleText.setText(mTextScale + "倍");
        mAlphaSeekBar = mTextAttrPanel.findViewById(R.id.alpha_seekbar);
        mAlignButton = mTextAttrPanel.findViewById(R.id.btn_align);
        mShadowButton = mTextAttrPanel.findViewById(R.id.btn_shadow);
    }

    /**
     * Color and scale defaults are set before building the panels because initColorPanel reads
     * both.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_input_toolbar, this);
        LinearLayout tabsContainer = findViewById(R.id.container_tabs);
        mTabKeyboardButton = findViewById(R.id.btn_tab_keyboard);
        mTabColorButton = findViewById(R.id.btn_tab_color);
        mTabTypefaceButton = findViewById(R.id.btn_tab_typeface);

        mSizeDecreaseButton = findViewById(R.id.btn_text_size_decrease);
        mSizeIncreaseButton = findViewById(R.id.btn_size_increase);
        mPanelContainer = findViewById(R.id.container_panel);
        mConfirmButton = findViewById(R.id.btn_confirm);
        mSizeText = findViewById(R.id.text_size);

        mTextColor = Color.BLACK;
        mTextScale = 1.0f;

        initTypefacePanel();
        initColorPanel();
        bindListeners();
    }

    /**
     * The size buttons fire onClick for a single tap and onRepeat while held, and both paths
     * change the size by one.
     */
    public final void bindListeners() {
        mSizeDecreaseButton.setLisenter(new CustomImageButton.PressListener() {
            public boolean shown;
            // Each tap counts down from 5. The sixth tap takes it to -1 and shows the long-press
            // hint, once per listener.
            public int count = 5;

            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onRepeat(View v) {
                decreaseSize();
            }

            @Override
            public void onClick(View v) {
                count--;
                if (count < 0 && !shown) {
                    ToastUtils2.show("长按可快速减小");
                    shown = true;
                }

                decreaseSize();
            }
        });

        // Same tap counter and one-time hint as the decrease button, for increasing.
        mSizeIncreaseButton.setLisenter(new CustomImageButton.PressListener() {
            public boolean shown;
            public int count = 5;

            @Override
            public void onPress() {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onRepeat(View v) {
                increaseSize();
            }

            @Override
            public void onClick(View v) {
                count--;
                if (count < 0 && !shown) {
                    ToastUtils2.show("长按可快速增大");
                    shown = true;
                }
                increaseSize();
            }
        });

        // All tab and attribute buttons go through onClick, which tells them apart by identity.
        mTabTypefaceButton.setOnClickListener(this);
        mTabColorButton.setOnClickListener(this);
        mTabKeyboardButton.setOnClickListener(this);
        mScaleUpButton.setOnClickListener(this);
        mScaleDownButton.setOnClickListener(this);
        mAlignButton.setOnClickListener(this);
        mShadowButton.setOnClickListener(this);
        mAlphaSeekBar.setOnSeekBarChangeListener(this);
        mConfirmButton.setOnClickListener(this);
    }

    public void setNavigationShow(boolean bool) {
        mNavigationShow = bool;
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.mKeyboardListener = listener;
    }

    public void setOnTextAttrChangeListener(OnTextAttrChangeListener listener) {
        this.mAttrChangeListener = listener;
    }

    /**
     * Returns without changing anything when no keyboard listener is set, so tab state stays as it
     * was.
     */
    public void setSelectedTab(int tab) {
        if (mKeyboardListener == null) {
            return;
        }

        mSelectedTab = tab;

        // Buttons status
        mTabKeyboardButton.setSelected(tab == 0);
        mTabColorButton.setSelected(tab == 1);
        mTabTypefaceButton.setSelected(tab == 2);

        // Panel status
        switch (tab) {
            case -1:
                mPanelContainer.setVisibility(GONE);
                break;
            case 0: {
                // With an adjustable height, INVISIBLE keeps the panel's space, sized to the
                // keyboard by updatePanelHeight; otherwise the panel collapses.
                mPanelContainer.setVisibility(AppConfig.isPanelHeightAdjustable() ? INVISIBLE : GONE);
                mKeyboardListener.onHide();
                break;
            }
            case 1: {
                mKeyboardListener.onShow();
                // The panel swap runs 50 ms after onShow, on the handler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPanelContainer.setVisibility(VISIBLE);
                        mTypefacePanel.getContentView().setVisibility(GONE);
                        mTextAttrPanel.setVisibility(VISIBLE);
                    }
                }, 50);


                break;
            }
            case 2: {
                mKeyboardListener.onShow();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPanelContainer.setVisibility(VISIBLE);
                        mTypefacePanel.getContentView().setVisibility(VISIBLE);
                        mTextAttrPanel.setVisibility(GONE);
                    }
                }, 50);

                break;
            }
            default:
                break;
        }

        // The height is applied at once, before the delayed visibility change.
        updatePanelHeight();
    }

    public void clearPanel() {
    }

    /**
     * Resets shadow and align fields and icons directly, without notifying the listener, then
     * passes the current typeface id to the page again.
     */
    public void resetAttrs() {
        mShadowType = 0;
        mAlignType = 0;
        mShadowButton.setImageResource(R.drawable.ic_funtion_shadow);
        mAlignButton.setImageResource(R.drawable.ic_function_align_left);
        setTypefaceId(mTypefaceId);
    }

    public void refreshTypefaces() {
        mTypefacePanel.reload();
    }

    /**
     * The id is kept even before the typeface page exists.
     */
    public void setTypefaceId(long typefaceId) {
        mTypefaceId = typefaceId;

        if (mTypefacePanel != null) {
            mTypefacePanel.setTypefaceId(typefaceId);
        }
    }

    /**
     * Values other than 0..2 keep the default icon. The listener is notified on every call,
     * including repeated ones from the size buttons.
     */
    public void setShadowType(int shadowType) {
        mShadowType = shadowType;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_funtion_shadow);
        switch (mShadowType) {
            case 0:
                drawable = getResources().getDrawable(R.drawable.ic_funtion_shadow);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.ic_funtion_shadow_type1);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.ic_funtion_shadow_type2);
                break;
        }
        mShadowButton.setImageDrawable(drawable);
        if (mAttrChangeListener != null) {
            mAttrChangeListener.onShadowChanged(mShadowType);
        }
    }

    /**
     * Values other than 0..2 keep the left-align icon, and the listener is notified each time.
     */
    private void setAlignType(int type) {
        mAlignType = type;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_function_align_left);
        switch (mAlignType) {
            case 0:
                drawable = getResources().getDrawable(R.drawable.ic_function_align_left);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.ic_function_align_center);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.ic_function_align_right);
                break;
        }
        mAlignButton.setImageDrawable(drawable);
        if (mAttrChangeListener != null) {
            mAttrChangeListener.onAlignChanged(mAlignType);
        }
    }

    public boolean isTextAttrChanged() {
        return mTextAttrChanged2;
    }

    /**
     * Lets the caller clear the changed flag.
     */
    public void setTextAttrChanged(boolean textAttrChanged) {
        this.mTextAttrChanged2 = textAttrChanged;
    }

    /**
     * Example: alpha 0.5 gives progress 50. The text size is converted from px to sp, so the size
     * buttons step in sp.
     */
    public void loadEditTextAttrs(EditText editText, float scaleRatio) {
        mTextAlpha = editText.getAlpha();
        mTextScale = scaleRatio;
        mScaleText.setText(mTextScale + "倍");
        mTextSize = ScreenUtils.px2sp(editText.getTextSize());
        mSizeText.setText(mTextSize + "");
        mAlphaSeekBar.setProgress((int) (mTextAlpha * 100));
        mTextColor = editText.getCurrentTextColor();
        if (mColorAdapter != null) {
            mColorAdapter.selectColor(mTextColor);
        }
    }

    /**
     * At the minimum, 5 → 4 → 5, and the listener is still notified. The shadow type is applied
     * again so onShadowChanged follows each size change, and the changed flag is set even at the
     * bound.
     */
    public final void decreaseSize() {
        --mTextSize;
        if (mTextSize <= 5) {
            mTextSize = 5;
        }

        mAttrChangeListener.onSizeChanged(mTextSize);
        mSizeText.setText(mTextSize + "");

        setShadowType(mShadowType);

        mTextAttrChanged2 = true;
    }

    /**
     * Mirrors decreaseSize with a ceiling of 100. Example: 100 → 101 → 100, still notified and
     * flagged.
     */
    public final void increaseSize() {
        ++mTextSize;
        if (mTextSize >= 100) {
            mTextSize = 100;
        }
        mAttrChangeListener.onSizeChanged(mTextSize);

        mSizeText.setText(mTextSize + "");

        setShadowType(mShadowType);

        mTextAttrChanged2 = true;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Example: progress 75 gives alpha 0.75. The changed flag is set even when no listener is
        // registered.
        mTextAlpha = progress / 100f;
        if (mAttrChangeListener != null) {
            mAttrChangeListener.onAlphaChanged(mTextAlpha);
        }
        mTextAttrChanged2 = true;
    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onStopTrackingTouch() {
    }
}
