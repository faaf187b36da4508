/*
 * Connects PaintOptionMenu to its inflated layout. The constructor looks up each view by id,
 * stores the views in the menu's fields, and sets click listeners that call the matching menu
 * methods; unbind detaches those listeners. The seven clickable views are also kept in this
 * object's own fields, because unbind needs them to remove the listeners.
 */
package com.elrebex.note.eidtor.elementmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PaintOptionMenu_ViewBinding implements Unbinder {
    /**
     * Each field here holds a clickable view so unbind can detach its listener; five of them are
     * the same views as the menu's mIvCurve, mIvEdit, mIvPaint, mIvPaintSize and mIvColor.
     */
    public View curveView;

    public View editView;

    public View paintView;

    public View paintSizeView;

    public View colorView;

    public View completeView;

    public View paintButtonView;

    @UiThread
    public PaintOptionMenu_ViewBinding(final PaintOptionMenu target, View source) {
        View view;
        // The dividers, and later the menu container, are bound to fields only and get no click
        // listener.
        target.mDivider0 = Utils.findRequiredView(source, R.id.slide_menu_divider0, "field 'mDivider0'");
        target.mDivider1 = Utils.findRequiredView(source, R.id.slide_menu_divider1, "field 'mDivider1'");
        // Each lookup is required, so the layout must contain every id; the string names the field
        // and method for the lookup's error message. The found view is cast to ImageView for the
        // menu field and also stored here for unbind.
        view = Utils.findRequiredView(source, R.id.slide_menu_item_curve, "field 'mIvCurve' and method 'showCurveWindow'");
        target.mIvCurve = Utils.castView(view, R.id.slide_menu_item_curve, "field 'mIvCurve'", ImageView.class);
        curveView = view;
        // Debouncing listener forwarding the tap to showCurveWindow, which toggles the line style
        // picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCurveWindow();
            }
        });
        view = Utils.findRequiredView(source, R.id.slide_menu_item_eidt, "field 'mIvEdit' and method 'switchToEditMode'");
        target.mIvEdit = Utils.castView(view, R.id.slide_menu_item_eidt, "field 'mIvEdit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchToEditMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.slide_menu_item_drawline, "field 'mIvPaint' and method 'switchToPaintMode'");
        target.mIvPaint = Utils.castView(view, R.id.slide_menu_item_drawline, "field 'mIvPaint'", ImageView.class);
        paintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchToPaintMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.slide_menu_item_drawsize, "field 'mIvPaintSize' and method 'clickPaintSize'");
        target.mIvPaintSize = Utils.castView(view, R.id.slide_menu_item_drawsize, "field 'mIvPaintSize'", ImageView.class);
        paintSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPaintSize();
            }
        });
        view = Utils.findRequiredView(source, R.id.slide_menu_item_color, "field 'mIvColor' and method 'clickColor'");
        target.mIvColor = Utils.castView(view, R.id.slide_menu_item_color, "field 'mIvColor'", ImageView.class);
        colorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickColor();
            }
        });
        target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.menu_container, "field 'mMenuContainer'", RelativeLayout.class);
        // iv_complete and tv_paint bind only to methods, so they are held just in this object's
        // fields.
        view = Utils.findRequiredView(source, R.id.iv_complete, "method 'hideClicked'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_paint, "method 'paintClicked'");
        paintButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.paintClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears each listener and drops this object's reference; the menu's own view fields are
        // not cleared.
        curveView.setOnClickListener(null);
        curveView = null;
        editView.setOnClickListener(null);
        editView = null;
        paintView.setOnClickListener(null);
        paintView = null;
        paintSizeView.setOnClickListener(null);
        paintSizeView = null;
        colorView.setOnClickListener(null);
        colorView = null;
        completeView.setOnClickListener(null);
        completeView = null;
        paintButtonView.setOnClickListener(null);
        paintButtonView = null;
    }
}
