/*
 * Drives the paint toolbar's option popup. Its icon buttons switch between painting and element
 * editing, and open one of three pickers (color, stroke size, line style) inside a shared
 * container. The pickers report back through the listener methods, which push each choice into the
 * PaintPanel. The constructor inflates and binds the layout, so all view fields exist before any
 * other call, and getMenuView syncs icons, size and curve mode with the panel each time the popup
 * is shown. The open picker is kept in mode, and every change to it goes through setSelectedMode,
 * which hides the container for mode 0.
 */
package com.elrebex.note.eidtor.elementmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ScreenUtils;
import app.ui.contract.EditView;
import com.elrebex.note.R;
import com.elrebex.note.ui.edit.ColorPaintSizeSelector;
import com.elrebex.note.ui.edit.PaintColorSelector;
import com.elrebex.note.ui.edit.PaintLineSelector;
import com.elrebex.note.ui.edit.PaintSizeSelector;
import com.elrebex.note.ui.paint.PaintPanel;
import com.elrebex.note.ui.paint.PaintType;

import app.AppConfig;

public class PaintOptionMenu implements PaintColorSelector.ColorSelectListener, PaintSizeSelector.OnSizeSelectListener, PaintLineSelector.LineStyleListener {
    public Context context;
    public View menuView;
    /**
     * Open picker: 0 none, 1 color, 2 size, 3 line style; only setSelectedMode changes it.
     */
    public int mode = 0;
    public boolean curveMode = true;
    /**
     * Size index; 0 to 7 map to icons in setPaintSize, and getMenuView caps it at 3 outside COLOR
     * paint mode.
     */
    public int paintSize = 2;
    /**
     * The four pickers below are created on first display and then kept, so each keeps its
     * listener and state across openings.
     */
    public PaintColorSelector colorSelector;
    public PaintSizeSelector paintSizeSelector;
    public ColorPaintSizeSelector colorSizeSelector;
    public PaintLineSelector lineSelector;
    /**
     * Icons for the curve button, loaded once in initView and chosen by curveMode in
     * updateCurveIcon.
     */
    public Drawable straightDrawable, curveDrawable;
    public PaintPanel paintPanel;

    public EditView callback;

    @BindView(R.id.slide_menu_item_drawline)
    public ImageView mIvPaint;
    @BindView(R.id.slide_menu_item_drawsize)
    public ImageView mIvPaintSize;
    @BindView(R.id.menu_container)
    public RelativeLayout mMenuContainer;
    @BindView(R.id.slide_menu_item_color)
    public ImageView mIvColor;
    @BindView(R.id.slide_menu_item_curve)
    public ImageView mIvCurve;
    @BindView(R.id.slide_menu_item_eidt)
    public ImageView mIvEdit;
    @BindView(R.id.slide_menu_divider0)
    public View mDivider0;
    @BindView(R.id.slide_menu_divider1)
    public View mDivider1;


    public PaintOptionMenu(Context context, PaintPanel paintPanel, EditView callback) {
        this.context = context;
        this.paintPanel = paintPanel;
        this.callback = callback;
        initView();
    }

    @Override
    public void onSizeSelected(int size) {
        // Any setSelectedMode(0) ends at mode 0, so picking a size closes the popup before the
        // width is applied.
        setSelectedMode(0);
        setPaintSize(size);
    }

    @Override
    public void onColorChanged(int color) {
        paintPanel.setColor(color);
    }

    @Override
    public void onStyleChanged(boolean isCurveSelected) {
        // Closes the popup, then stores the style and updates the panel and the curve icon to
        // match.
        setSelectedMode(0);
        curveMode = isCurveSelected;
        paintPanel.setCurveMode(curveMode);
        updateCurveIcon();
    }

    @OnClick(R.id.slide_menu_item_curve)
    public void showCurveWindow() {
        // setSelectedMode toggles, so a second tap on the same icon passes the current mode and
        // closes the picker.
        setSelectedMode(3);
    }

    @OnClick(R.id.slide_menu_item_color)
    public void clickColor() {
        setSelectedMode(1);
    }

    @OnClick(R.id.slide_menu_item_drawsize)
    public void clickPaintSize() {
        setSelectedMode(2);
    }

    /**
     * Empties the container as well as hiding it, so the next picker shown starts from an empty
     * container.
     */
    public final void hideMenu() {
        mMenuContainer.removeAllViews();
        mMenuContainer.setVisibility(View.GONE);
    }

    /**
     * Refreshes the popup from the panel each time it is shown and returns the view inflated in
     * initView. Example: if paintSize is 5 and the panel is not in COLOR mode, it drops to 3
     * before setPaintSize applies the width. The color button is hidden only when the mode is not
     * COLOR and the panel reports it cannot change color.
     */
    public View getMenuView() {
        if (paintPanel.isEditable()) {
            // Both mode switches end with setSelectedMode(0), so any picker left open is closed.
            switchToPaintMode();
        } else {
            switchToEditMode();
        }
        // only color paint offers sizes above 3
        if (paintPanel.getPaintMode() != PaintType.COLOR && paintSize > 3){
            paintSize = 3;
        }
        setPaintSize(paintSize);
        // The curve flag is taken from the panel's hasPaint result, replacing the last style
        // choice.
        curveMode = paintPanel.hasPaint();
        if (paintPanel.getPaintMode() != PaintType.COLOR && !paintPanel.getCanChangedColor()) {
            mIvColor.setVisibility(View.GONE);
        } else {
            mIvColor.setVisibility(View.VISIBLE);
        }
        updateCurveIcon();
        setSelectedMode(0);
        return menuView;
    }

    public final void initView() {
        menuView = View.inflate(context, R.layout.paint_option_menu, null);
        ButterKnife.bind(this, menuView);
        straightDrawable = context.getResources().getDrawable(R.drawable.paint_line_btn);
        curveDrawable = context.getResources().getDrawable(R.drawable.paint_curve_btn);
    }

    /**
     * Stores the index, asks AppConfig for the stroke width of that index under the panel's paint
     * type, and sends it to the panel. Indexes 0 to 7 each pick a size icon; any other value keeps
     * the current icon.
     */
    public final void setPaintSize(int size) {
        paintSize = size;
        float paintWidth = AppConfig.getPaintWidth(paintPanel.getPaintType(), paintSize);
        paintPanel.setPaintWidth(paintWidth);
        switch (paintSize) {
            case 0:
                mIvPaintSize.setImageResource(R.drawable.suc_selector);
                break;
            case 1:
                mIvPaintSize.setImageResource(R.drawable.yi_selector);
                break;
            case 2:
                mIvPaintSize.setImageResource(R.drawable.er_selector);
                break;
            case 3:
                mIvPaintSize.setImageResource(R.drawable.san_selector);
                break;
            case 4:
                mIvPaintSize.setImageResource(R.drawable.si_selector);
                break;
            case 5:
                mIvPaintSize.setImageResource(R.drawable.wu_selector);
                break;
            case 6:
                mIvPaintSize.setImageResource(R.drawable.liu_selector);
                break;
            case 7:
                mIvPaintSize.setImageResource(R.drawable.qi_selector);
                break;
            default:
                break;

        }
        // Only the picker matching the current paint mode is synced, and only if it has been
        // created; a picker not yet built receives paintSize when it is first created.
        if (paintPanel.getPaintMode() == PaintType.COLOR) {
            if (colorSizeSelector != null) {
                colorSizeSelector.updateSelection(size);
            }
        } else {
            if (paintSizeSelector != null) {
                paintSizeSelector.updateSelection(size);
            }
        }
    }

    /**
     * Loads the panel's current color into the picker on every opening, so the picker starts from
     * the panel's value.
     */
    public final void showColorSelector() {
        mMenuContainer.setVisibility(View.VISIBLE);
        if (colorSelector == null) {
            colorSelector = new PaintColorSelector(context);
            colorSelector.setListener(this);
        }
        String color = paintPanel.getColor();
        colorSelector.setColor(color);
        mMenuContainer.removeAllViews();
        mMenuContainer.addView(colorSelector.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The container is made visible by showSizeSelector, its caller here; this picker is centred
     * in the container at 42dp high.
     */
    public final void showColorSizeSelector() {
        if (colorSizeSelector == null) {
            colorSizeSelector = new ColorPaintSizeSelector(context);
            colorSizeSelector.setOnSizeSelectListener(this);
            colorSizeSelector.updateSelection(paintSize);
        }
        mMenuContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(42.0F));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMenuContainer.addView(colorSizeSelector.getRootView(), layoutParams);
    }

    public final void showLineSelector() {
        mMenuContainer.setVisibility(View.VISIBLE);
        if (lineSelector == null) {
            lineSelector = new PaintLineSelector(context);
            lineSelector.setListener(this);
        }
        mMenuContainer.removeAllViews();
        // The margin is the curve icon's centre x, taken as its parent's left plus its own left
        // plus half its width, minus 54dp, about half the 107dp width. Example at 2 px per dp: 100
        // + 20 + 40/2 - 108 = 32 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(107.0F), ScreenUtils.dp2px(42.0F));
        // center the popup under the curve icon
        layoutParams.leftMargin = mIvCurve.getLeft() + ((View) mIvCurve.getParent()).getLeft() + mIvCurve.getWidth() / 2 - ScreenUtils.dp2px(54.0F);
        mMenuContainer.addView(lineSelector.getView(), layoutParams);
        // Set after the view is added, syncing the picker with curveMode each time it opens.
        lineSelector.setCurveSelected(curveMode);
    }

    /**
     * Selecting the mode already open resets to 0, so each icon toggles its picker. Example: with
     * mode 1, clickColor calls setSelectedMode(1), mode becomes 0, the color icon is deselected
     * and hideMenu runs. Each icon's selected state mirrors the mode, and values outside 0 to 3
     * deselect all three icons without changing the container.
     */
    public final void setSelectedMode(int newMode) {
        if (mode == newMode) {
            mode = 0;
        } else {
            mode = newMode;
        }
        mIvColor.setSelected(mode == 1);
        mIvPaintSize.setSelected(mode == 2);
        mIvCurve.setSelected(mode == 3);
        switch (mode) {
            case 0:
                hideMenu();
                break;
            case 1:
                showColorSelector();
                break;
            case 2:
                showSizeSelector();
                break;
            case 3:
                showLineSelector();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the color size picker, this one is anchored to the container's right edge with a 43dp
     * margin; the container is made visible by showSizeSelector.
     */
    public final void showPaintSizeSelector() {
            if (paintSizeSelector == null) {
                paintSizeSelector = new PaintSizeSelector(context);
                paintSizeSelector.setOnSizeSelectListener(PaintOptionMenu.this);
                paintSizeSelector.updateSelection(paintSize);
            }
            mMenuContainer.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(42.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = ScreenUtils.dp2px(43.0F);
            mMenuContainer.addView(paintSizeSelector.getRootView(), layoutParams);
    }

    public final void showSizeSelector() {
        mMenuContainer.setVisibility(View.VISIBLE);
        // COLOR paint mode uses its own size picker; any other mode uses the plain one.
        if (paintPanel.getPaintMode() == PaintType.COLOR) {
            showColorSizeSelector();
        } else {
            showPaintSizeSelector();
        }
    }

    public final void updateCurveIcon() {
        // The curve button is hidden for the TAPE paint type; for the others it shows the curve or
        // straight icon according to curveMode.
        if (paintPanel.getPaintType() == PaintType.TAPE) {
            mIvCurve.setVisibility(View.GONE);
        } else {
            mIvCurve.setVisibility(View.VISIBLE);
            if (curveMode) {
                mIvCurve.setImageDrawable(curveDrawable);
            } else {
                mIvCurve.setImageDrawable(straightDrawable);
            }
        }
    }

    @Override
    public void onConfirm() {
        // Closes any open picker.
        setSelectedMode(0);
    }

    @OnClick(R.id.iv_complete)
    public void hideClicked() {
        callback.onCancel2();
    }

    @OnClick(R.id.tv_paint)
    public void paintClicked() {
        // Reports result code 5 with no data to the host, then closes any open picker.
        callback.setPageResult(5, null);
        setSelectedMode(0);
    }

    @OnClick(R.id.slide_menu_item_eidt)
    public void switchToEditMode() {
        paintPanel.setEditable(false);
        mIvEdit.setSelected(true);
        mIvPaint.setSelected(false);
        callback.hideProgress();
        callback.getStageView().setDisallowInterceptTouchEvent(false);
        setSelectedMode(0);
    }

    @OnClick(R.id.slide_menu_item_drawline)
    public void switchToPaintMode() {
        // Clears the selected element before enabling painting, and reapplies paintSize so the
        // panel gets the width for the current paint type.
        callback.selectElement(null);
        paintPanel.setEditable(true);
        mIvEdit.setSelected(false);
        mIvPaint.setSelected(true);
        setPaintSize(paintSize);
        callback.getStageView().setDisallowInterceptTouchEvent(true);
        setSelectedMode(0);
    }
}
