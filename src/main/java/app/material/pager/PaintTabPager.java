/*
 * Tabbed container of paint pages, one PaintMaterialPager in grouped mode 1 per paint type. Its
 * PaintPresenter loads the paint types in loadNextPage; a reload refreshes every page, and a
 * "paint" selection event triggers that reload. It relays guide shown and dismissed events from
 * its pages: while a guide is up the content is hidden behind a loading view, and the events go on
 * to an optional outside listener. getMaterialsByType lets callers fetch one page's items after
 * the user has edited them.
 */
package app.material.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.MultipleCategoryMaterialPager;

import java.util.List;

import app.material.MaterialListPresenter;
import app.material.PaintPresenter;

public class PaintTabPager extends MultipleCategoryMaterialPager implements GuideOverlay.GuideListener {
    public boolean dragEnabled;
    public boolean showDefaultLine;
    public View loadingView;
    public View contentView;
    public GuideOverlay.GuideListener pagerListener;

    public PaintTabPager(Context context) {
        // Default setup shows the default line and leaves dragging off.
        this(context, true, false);
    }

    public PaintTabPager(Context context, boolean showDefaultLine, boolean dragEnabled) {
        super(context);
        this.dragEnabled = dragEnabled;
        this.showDefaultLine = showDefaultLine;
        loadingView = rootView.findViewById(R.id.view_loading);
        contentView = rootView.findViewById(R.id.ll_content);
    }

    @Override
    public void reload() {
        refreshAll();
    }

    public List<IModel> getMaterialsByType(String paintType) {
        PaintMaterialPager paintMaterialPager = null;
        // Stops at the first page whose type matches. The cast holds because createPager only
        // builds PaintMaterialPager instances, and paintType must not be null.
        for (int i = 0; i < pagers.size(); i++) {
            MaterialPager pager = pagers.valueAt(i);
            if (paintType.equals(pager.getMaterialType())) {
                paintMaterialPager = (PaintMaterialPager) pager;
                break;
            }
        }
        // Returns null when no page matches or the matching page was never edited by dragging or
        // deleting.
        if (paintMaterialPager != null && paintMaterialPager.isDataChanged()) {
            return paintMaterialPager.getItems();
        }
        return null;
    }

    public void refreshPages() {
        // Only dismisses the guide on each page that is a GuideOverlay; no data is reloaded here.
        for (int i = 0; i < pagers.size(); i++) {
            MaterialPager pager = pagers.valueAt(i);
            if (pager instanceof GuideOverlay) {
                ((GuideOverlay) pager).dismissGuide();
            }
        }
    }

    @Override
    public MaterialListPresenter createDataManager() {
        return new PaintPresenter(this);
    }

    @Override
    public MaterialPager createPager() {
        PaintMaterialPager pager = new PaintMaterialPager(context, dragEnabled);
        pager.setPaintMode(1);
        pager.setShowDefaultLine(showDefaultLine);
        // Makes this tab pager each page's guide listener, so onGuideShown and onGuideDismissed
        // below receive the pages' guide events.
        pager.setListener(this);
        return pager;
    }

    public void setVisibilityListener(GuideOverlay.GuideListener visibilityListener) {
        this.pagerListener = visibilityListener;
    }

    @Override
    public void onGuideShown() {
        // While a guide is shown, the loading view replaces the content.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        if (pagerListener != null) {
            pagerListener.onGuideShown();
        }
    }

    @Override
    public void onGuideDismissed() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        if (pagerListener != null) {
            pagerListener.onGuideDismissed();
        }
    }

    // Load paint types
    @Override
    public void loadNextPage() {
        // The inherited load runs first, then the paint types are requested with true.
        super.loadNextPage();
        ((PaintPresenter) dataManager).loadPaintTypes(true);
    }

    @Override
    public void onSelected(String eventType, List<Long> itemIds, int position) {
        super.onSelected(eventType, itemIds, position);
        // -1 means no position was selected, so nothing reloads.
        if (position == -1) {
            return;
        }
        if (TextUtils.equals(eventType, "paint")) {
            reload();
        }
    }
}
