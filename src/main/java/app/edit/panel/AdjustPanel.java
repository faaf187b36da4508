/*
 * Drives a bottom sheet that edits one of two image sides of the inherited editor. While the
 * inherited expanded flag is set, bitmap and colour callbacks from AdjustSheetView go to the
 * editor's source setters; otherwise they go to its destination setters. showPanel builds the
 * sheet, registers this panel as its listener, shows it and then expands, so a freshly shown panel
 * starts on the source side. expand and collapse flip the flag, refresh the layout and move the
 * sheet to a state chosen from that side's type.
 */
package app.edit.panel;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.util.ScreenUtils;
import app.diy.element.BaseElementView;
import app.bitmap.cache.ElementLauncher;
import app.main.note.lock.diy.base.core.kit.widget.AdjustSheetView;

public class AdjustPanel extends DragBasePanel implements AdjustSheetView.Listener {
    /**
     * Null until showPanel runs; expand and collapse check it, so they can be called before the
     * sheet exists.
     */
    public AdjustSheetView sheet;

    public AdjustPanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void expand() {
        if (!expanded) {
            expanded = true;
            refreshLayout();
            // Source type 1 maps to sheet state 1, type 3 to state 0, and any other type to state
            // 2; collapse applies the same mapping to the destination type.
            switch (editor.getSourceType()) {
                case 1:
                    if (sheet != null) {
                        sheet.setSheetState(1);
                    }
                    break;
                case 3:
                    if (sheet != null) {
                        sheet.setSheetState(0);
                    }
                    break;
                default:
                    if (sheet != null) {
                        sheet.setSheetState(2);
                    }
                    break;
            }
        }
    }

    public int getPanelHeight() {
        return ScreenUtils.dp(150);
    }

    @Override
    public void onBitmapChanged(Bitmap bitmap, boolean isCpl) {
        if (expanded) {
            editor.setSourceImage(bitmap, isCpl);
        } else {
            editor.setDestImage(bitmap, isCpl);
        }
    }

    @Override
    public void onValueChanged(int value) {
        if (expanded) {
            editor.setSourceShaderColor(value);
        } else {
            editor.setDestShaderColor(value);
        }
    }

    @Override
    public void showPanel(BaseElementView element, boolean isCpl) {
        super.showPanel(element, isCpl);
        // The sheet must exist before expand() below, or the null checks would skip the state
        // switch; expand() also only switches it when the panel was not already expanded.
        sheet = new AdjustSheetView();
        sheet.setListener(this);
        View view = sheet.createView(registry.getActivity());
        registry.showPanelView(view, getPanelHeight(), 3);
        expand();
    }

    @Override
    public void onRelease() {
        // Hides the sheet first, then lets the parent release the element.
        registry.hidePanel();
        super.onRelease();
    }

    @Override
    public void loadUri(Uri uri) {
        // Uses the inherited imagePath as the mask path instead of asking the editor for one.
        ElementLauncher.openShapePhoto(registry.getActivity(), uri, imagePath);
    }

    @Override
    public void collapse() {
        if (expanded) {
            expanded = false;
            refreshLayout();
            switch (editor.getDestType()) {
                case 1:
                    if (sheet != null) {
                        sheet.setSheetState(1);
                    }
                    break;
                case 3:
                    if (sheet != null) {
                        sheet.setSheetState(0);
                    }
                    break;
                default:
                    if (sheet != null) {
                        sheet.setSheetState(2);
                    }
                    break;
            }
        }
    }
}
