/*
 * Picker for paint brushes. A tap in the first pager applies the brush, and a tap in the second
 * pager opens a detail preview at that position. A solid-colour brush is applied at once; any
 * other brush type first downloads its resources and is applied only when the download completes
 * while the fragment is still attached. Every applied brush is added to the recent-paint cache,
 * and the first pager is refreshed one second later. It also loads its next page when the cache
 * was empty before the add.
 */
package app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.fragment.BaseMaterialFragment;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.note.ui.paint.PaintType;

import app.common.MaterialCache;
import app.diary.LoadCallback;
import app.diary.TemplateCache;
import app.material.pager.PaintTabPager;
import app.material.pager.PaintTypePager;
import app.util.ScreenUtils;

public class PaintFragment extends BaseMaterialFragment {

    @Override
    public void onMaterialResult(IModel data) {
        // Results carrying any other model type are ignored.
        if (data instanceof PaintMaterialModel) {
            applyPaint((PaintMaterialModel) data);
        }
    }

    public final void onPaintClicked(final PaintMaterialModel model, int position) {
        applyPaint(model);
    }

    public final void onPaintSelected(final PaintMaterialModel model, int position) {
        // 打开预览
        openMaterialDetailFromPager(null, false, position);
    }

    @Override
    public void initData() {
        trackEvent("paint");
    }

    public final void applyPaint(final PaintMaterialModel model) {
        if (model == null) {
            return;
        }

        // 纯色画笔立即应用
        if (model.getPaintType().equals(PaintType.COLOR.value)) {
            // Edit mode is left before the brush is applied, in both the immediate path and the
            // download path.
            exitEditMode();
            applyMaterial(model);
            savePaintAndRefresh(model);
        } else {
            // 非纯色画笔设置下载完成后才可用
            TemplateCache.getInstance().downloadAll(model.getDownloadUrl(), new LoadCallback() {
                @Override
                public void onStart() {
                    // Download callbacks can arrive after the fragment has been detached, and
                    // getString throws when it is not attached, so each step is guarded by
                    // isAdded.
                    if (isAdded()) {
                        showToast(getString(R.string.download_paint_loading));
                    }
                }

                @Override
                public void onComplete() {
                    if (isAdded()) {
                        exitEditMode();

                        applyMaterial(model);
                        savePaintAndRefresh(model);
                    }
                }
            });
        }
    }

    public final void savePaintAndRefresh(final PaintMaterialModel model) {
        // Emptiness is read before the asynchronous add, so it reflects whether this brush is the
        // first recent entry.
        boolean isEmpty = MaterialCache.getInstance("KEY_COMMON_PAINT_ID").getModels().isEmpty();
        MaterialCache.getInstance("KEY_COMMON_PAINT_ID").addRecentAsync(model);
        // The cast relies on the first pager created in setupPagers being a
        // MultipleCategoryMaterialPager.
        MultipleCategoryMaterialPager categoryPager = (MultipleCategoryMaterialPager) firstMaterialPager;

        // 延迟刷新画笔列表
        rootView.postDelayed(() -> categoryPager.refreshPager(-2), 1000L);

        // With an empty recent cache beforehand, the pager also fetches its next page.
        if (isEmpty) {
            firstMaterialPager.loadNextPage();
        }
    }

    @Override
    public void save() {
        exitEditMode();

        super.save();
    }

    @Override
    public int getPeekHeight() {
        // The sheet peeks at 37% of the screen height; for example, a 2000px screen gives 740px,
        // and the cast truncates any fraction.
        return (int) (ScreenUtils.getScreenHeight() * .37f);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setupPagers() {
        // The first pager applies brushes on tap, and the second pager previews them, as routed by
        // the two item-event handlers below.
        secondMaterialPager = new PaintTypePager(context);
        firstMaterialPager = new PaintTabPager(context);
    }

    @Override
    public void onFirstPagerItemEvent(String event, View view, IModel model, int position) {
        if (TextUtils.equals(event, "click")) {
            if (model instanceof PaintMaterialModel) {
                onPaintClicked((PaintMaterialModel) model, position);
            }
        }
    }

    @Override
    public void onSecondPagerItemEvent(String event, View view, IModel model, int position) {
        if (TextUtils.equals(event, "click")) {
            if (model instanceof PaintMaterialModel) {
                onPaintSelected((PaintMaterialModel) model, position);
            }
        }
    }

    @Override
    public String getMaterialType() {
        return "paint";
    }

}
