/*
 * Paint panel built on the material fragment base: it loads "paint" materials into a category
 * pager and a material pager. Clicking a category item opens that category's detail, while
 * clicking a material item or choosing a model applies the paint. A color paint is applied at
 * once, and any other type is downloaded through DownloadManager first and applied only on
 * success. Applying closes the panel, hands the material to the main host and records it in the
 * "KEY_COMMON_PAINT_ID" recent list.
 */
package com.elrebex.note.fragment;

import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.j.DownloadCallback;
import com.elrebex.note.j.DownloadManager;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.note.ui.material.PaintCategoryPager;
import com.elrebex.note.ui.material.PaintMaterialPager;
import com.elrebex.note.ui.paint.PaintType;
import com.elrebex.note.util.KeyValueCache;

public class PaintFragment extends BaseMaterialFragment {
    private void onPaintSelected(PaintMaterialModel paintMaterialModel, int index) {
        applyPaint(paintMaterialModel);
    }

    private void onPaintClick(PaintMaterialModel paintMaterialModel, int index) {
        showCategoryDetail(null, false, index);
    }

    /**
     * firstUse is read before the add, so the whole pager reloads only when the recent list was
     * empty, e.g. for the very first paint used; otherwise only the category is refreshed, after a
     * one-second delay.
     */
    private void applyPaintModel(PaintMaterialModel paintMaterialModel) {
        boolean firstUse = KeyValueCache.get("KEY_COMMON_PAINT_ID").getList().isEmpty();
        KeyValueCache.get("KEY_COMMON_PAINT_ID").add(paintMaterialModel);

        MultipleCategoryMaterialPager pager = (MultipleCategoryMaterialPager) materialPager;
        handler.postDelayed(() -> pager.refreshCategory(-2), 1000L);

        if (firstUse)
            materialPager.reload();
    }

    private void applyPaint(PaintMaterialModel paintMaterialModel) {
        if (paintMaterialModel == null)
            return;

        // Only the color type is applied without a download; every other type goes through
        // DownloadManager.
        if (paintMaterialModel.getPaintType().equals(PaintType.COLOR.value)) {
            closeHost();
            setPaintMaterial(paintMaterialModel);
            applyPaintModel(paintMaterialModel);
        } else {
            DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onFailed() {
                    // The download finishes asynchronously, so the fragment may already be
                    // detached; getString and closeHost would then run without a host, hence the
                    // isAdded check in both callbacks.
                    if (!isAdded())
                        return;
                    showToast(getString(2131624234));
                }

                @Override
                public void onSuccess() {
                    if (!isAdded())
                        return;
                    closeHost();
                    setPaintMaterial(paintMaterialModel);
                    applyPaintModel(paintMaterialModel);
                }
            };
            DownloadManager.getInstance().download(paintMaterialModel.getDownloadUrl(), callback);
        }
    }

    @Override
    public void onCategoryItemClick(String eventType, View view, IModel model, int index) {
        if (TextUtils.equals(eventType, "click")) {
            if (model instanceof PaintMaterialModel) {
                onPaintClick((PaintMaterialModel)model, index);
            }
        }
    }

    @Override
    public void onModelChosen(IModel model) {
        if (model instanceof PaintMaterialModel)
            applyPaint((PaintMaterialModel)model);
    }

    @Override
    public void loadData() {
        loadMaterial("paint");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void createPagers() {
        categoryPager = new PaintCategoryPager(context);
        materialPager = new PaintMaterialPager(context);
    }

    @Override
    public void close() {
        addEditorElement(null);
        super.close();
    }

    @Override
    public void onItemClick(String eventType, View view, IModel model, int index) {
        if (TextUtils.equals(eventType, "click")) {
            if (model instanceof PaintMaterialModel) {
                onPaintSelected((PaintMaterialModel)model, index);
            }
        }
    }

    @Override
    protected String getMaterialType() {
        return "paint";
    }

    @Override
    protected int getPanelHeight() {
        // Panel height is 37% of the screen height, e.g. 2000 px gives 740 px after the int cast
        // truncates.
        return (int) ((float)DensityUtil.getScreenHeight() * 0.37f);
    }
}
