/*
 * Shows one of several editor controls, chosen by the type given at construction, and relays each
 * control's callbacks to setters on the inherited PatternLockLayout editor. buildResultView reads
 * the editor's current radius ratio, border colour level and border width, converts them to the
 * integer scales the controls take, and hands the resulting view to the registry. Type 64 opens
 * the picker instead of showing a view. A path change applies the editor's existing bitmap as a
 * masked background, or opens the picker when the editor has no content.
 */
package app.edit.panel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import app.util.ScreenUtils;
import app.diy.element.BaseElementView;
import app.diy.element.ElementCallback;
import app.bitmap.cache.ImageUtil;
import app.bitmap.cache.ThemeSelector;
import app.ui.widget.BitmapResultView;
import app.main.note.lock.diy.base.core.kit.widget.BorderStyleView;
import app.ui.widget.StyleTabsHost;

/**
 * 选择遮罩
 */
public class EffectPanel extends EditorBasePanel implements ElementCallback {
    /**
     * Picks the branch in buildResultView and the offset in getViewOffset; values other than 64,
     * 128, 256 and 512 show nothing.
     */
    public int type;

    public EffectPanel(ElementRegistry registry, int type) {
        super(registry);
        this.type = type;
    }

    @Override
    public void onBitmapChanged(Bitmap bitmap, boolean isCpl) {
        editor.setDotImage(bitmap, isCpl);
    }

    @Override
    public void onIndexChanged(int index) {
        if (editor != null) {
            editor.setShaderColor(index);
        }
    }

    @Override
    public void onRatioChanged(float ratio) {
        // Same setter as onSizeRatioChanged, so both callbacks drive the one radius ratio.
        editor.setRadiusRatio2(ratio);
    }

    @Override
    public void onColorChanged(int level) {
        if (editor != null) {
            editor.setBorderColor3(level);
        }
    }

    @Override
    public void onSizeRatioChanged(float ratio) {
        if (editor != null) {
            editor.setRadiusRatio2(ratio);
        }
    }

    @Override
    public void onModeChanged(int alpha) {
        // The incoming value is written as border width unchanged; buildResultView reads it back
        // as width times 100 over 15.
        editor.setBorderWidth3(alpha);
    }

    @Override
    public void onPathChanged(String path) {
        if (editor.hasContent()) {
            Bitmap bitmap = editor.getPatternLock().getBitmap();
            // On a 1080-pixel-wide screen the bitmap is fitted to a 216-pixel square before it is
            // used.
            int size = ScreenUtils.getScreenWidth() / 5;
            bitmap = ImageUtil.scaleToFitSquare(bitmap, size);
            editor.setBackgroundFromPath(bitmap, path);
        } else {
            // Without content there is no bitmap to mask, so the picker is opened instead.
            launchPicker();
        }
    }

    @Override
    public void showPanel(BaseElementView elementView, boolean isInit) {
        // The parent sets editor, which buildResultView reads, so it must run first.
        super.showPanel(elementView, isInit);
        buildResultView(false);
    }

    @Override
    public void onRelease() {
        registry.hidePanel();
        super.onRelease();
    }

    @Override
    public boolean handleResult(int request, int result, Intent data) {
        return super.handleResult(request, result, data);
    }

    @Override
    public void buildResultView(Boolean isCpl) {
        View view = null;
        // Truncated to a whole percent: a ratio of 0.425 becomes 42.
        int scaleRatio = (int) (editor.getRadiusRatio2() * 100.0F);
        int sizeLevel = editor.getBorderColor3();
        // Maps width onto 0 to 100 on a base of 15: a width of 7.5 gives 50, and a width of 3
        // gives 20.
        int alpha = (int) (editor.getBorderWidth3() * 100.0F / 15.0F);
        switch (type) {
            case 64:
                launchPicker();
                break;
            case 128:
                BitmapResultView svgPanelView = new BitmapResultView();
                svgPanelView.setTitles(new String[]{"线框"});
                svgPanelView.setCallback(this);
                view = svgPanelView.createView(registry.getActivity());
                break;
            case 256:
                StyleTabsHost tabsHost = new StyleTabsHost();
                tabsHost.setListener(this);
                // Sets the shared ThemeSelector mode before the tabs are created; SvgPickPanel
                // sets mode 1 on the same instance.
                ThemeSelector.getInstance().setMode(2);
                tabsHost.setValues(scaleRatio, sizeLevel, alpha);
                view = tabsHost.createTabHost(registry.getActivity());
                break;
            case 512:
                BorderStyleView styleView = new BorderStyleView();
                styleView.setListener(this);
                styleView.setValues(Color.WHITE, scaleRatio, editor.getPatternLock().hasMonoBitmap());
                view = styleView.createView(registry.getActivity());
                break;
        }
        // Stays null for type 64 and for unmatched types, so showPanelView is not called.
        if (view != null) {
            registry.showPanelView(view, getViewOffset(), 3);
        }
    }

    @Override
    public void loadUri(Uri uri) {
        super.loadUri(uri);
    }

    @Override
    public void launchPicker() {
        super.launchPicker();
    }

    /**
     * Used where other panels pass their panel height. Type 512 gets half of ScreenUtils.dp(186)
     * when the pattern lock has no mono bitmap, and every other case gets the full value.
     */
    public int getViewOffset() {
        if (type == 512) {
            if (!editor.getPatternLock().hasMonoBitmap()) {
                return ScreenUtils.dp(186) / 2;
            }
        }
        return ScreenUtils.dp(186);
    }
}
