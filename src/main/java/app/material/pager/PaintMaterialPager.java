/*
 * Grid page of paint materials for one paint type, taken from a PaintTypeModel category. Loads go
 * through a PaintPresenter: mode 1 loads grouped materials by type, or local materials for type
 * "-2", and any other mode loads page by page. A finished load copies the presenter's items into
 * the pager's own materials list, with a default line paint in front when enabled. That list is
 * what the adapter shows and what isEmpty and getItems see. Non-VIP users who scroll far enough
 * get an unlock prompt, shown only while FlagHolder's flag is still false.
 */
package app.material.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.ui.dialog.UnlockPromptWindow;
import com.elrebex.note.ui.paint.PaintType;

import java.util.ArrayList;
import java.util.List;

import app.common.RecyclerDecorations;
import app.dialog.base.BasePopupWindow;
import app.diary.FlagHolder;
import app.material.MaterialListPresenter;
import app.material.PaintPresenter;
import app.user.UserManager;
import app.util.ScreenUtils;

public class PaintMaterialPager extends GuideOverlay
{

    /**
     * 笔刷模式 1按类型加载分组素材 2分页加载笔刷素材
     */
    public int paintMode;
    /**
     * Only used outside mode 2, and only when the type key is "line".
     */
    public boolean showDefaultLine;
    public List<IModel> materials;
    /**
     * Net vertical scroll in pixels: dy is negative when scrolling up, so scrolling back reduces
     * it.
     */
    public int scrollDistance = 0;

    public PaintMaterialPager(Context context) {
        this(context, false);
    }

    public PaintMaterialPager(Context context, boolean dragEnabled) {
        super(context, dragEnabled);
        // The super constructor bound the adapter to the presenter's list; it is switched here to
        // materials, which onLoadFinished fills.
        materials = new ArrayList<>();
        adapter.setItems(materials);
    }

    @Override
    public void bindRecyclerView() {
        RecyclerDecorations.applyStyleWithFlag(recyclerView, "paint", dragEnabled);
    }

    @Override
    public int getSpanCount2() {
        return 2;
    }

    @Override
    public void loadMaterials() {
        // Nothing loads until a category is set, because getMaterialType() depends on it.
        if (category == null) {
            return;
        }
        recyclerView.refresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;

                // About two screens of scrolling. For example, with a screen height of 2000, a
                // status bar of 80 and 51 dp equal to 153 px, the threshold is (2000 - 80 - 153) *
                // 2 = 3534 px.
                int unLockPosition = (ScreenUtils.getScreenHeight(context) -
                        ScreenUtils.getStatusBarHeight(context) - ScreenUtils.dpToPx(51.0f)) * 2;

                if (scrollDistance >= unLockPosition && !FlagHolder.getInstance().enabled &&
                        !UserManager.getInstance().isVip() && rootView != null) {
                    // The shared flag is set before the window is shown, so later scroll events
                    // and other pagers skip the prompt.
                    FlagHolder.getInstance().enabled = true;

                    BasePopupWindow popupWindow = new UnlockPromptWindow(context);
                    // Bottom offset is 62 dp, plus the extra height computed from ScreenUtils when
                    // that height is positive.
                    int marginBottom = ScreenUtils.dpToPx(62.0f);
                    int navigationHeight = ScreenUtils.getScreenHeight(context) -
                            ScreenUtils.getStatusBarHeight() - ScreenUtils.getStatusBarHeight(context);
                    if (navigationHeight > 0) {
                        marginBottom += navigationHeight;
                    }
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, marginBottom);
                }
            }
        });
    }

    @Override
    public void onItemRangeChanged(int start, int itemCount) {
        // Only paintMode 1 loads by group: type "-2" loads local materials with id -2, and any
        // other type loads the sticky groups of the key plus "Paint", so "line" becomes
        // "linePaint". Every other mode loads a range through the PaintPresenter.
        if (paintMode == 1) {
            if (getMaterialType().equals("-2")) {
                dataManager.loadLocalMaterials(-2L);
            } else {
                dataManager.loadStickyGroupsByType(getMaterialType() + "Paint");
            }
        } else {
            ((PaintPresenter) dataManager).loadPaintMaterials(getMaterialType(), start, itemCount);
        }
    }

    @Override
    public boolean shouldShowGuide() {
        return super.shouldShowGuide();
    }

    public final void loadPaintMaterials() {
        // Rebuilt from scratch on each finished load, so earlier items and the default line are
        // not duplicated.
        materials.clear();
        List<IModel> paints = dataManager.getItems();
        if (paintMode == 2) {
            materials.addAll(paints);
        } else {
            // With the default line, presenter item i shows at position i + 1. For example, 5
            // loaded "line" paints give 6 rows, with the default paint at 0.
            if (showDefaultLine && TextUtils.equals(getMaterialType(), "line")) {
                PaintMaterialModel paintMaterialModel = new PaintMaterialModel(PaintType.COLOR.value, "#000000");
                paintMaterialModel.setCanChangeColor(true);
                materials.add(paintMaterialModel);
            }
            materials.addAll(paints);
        }
    }

    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    public void setShowDefaultLine(boolean needDefaultLine) {
        this.showDefaultLine = needDefaultLine;
    }

    @Override
    public void onLoadFinished(int pageIndex, boolean reachedEnd) {
        // The copy must come before super.onLoadFinished, which notifies the adapter and checks
        // isEmpty.
        loadPaintMaterials();
        super.onLoadFinished(pageIndex, reachedEnd);
    }

    @Override
    public boolean isEmpty() {
        // The null check covers any call made before the constructor assigns the list.
        return materials == null || materials.isEmpty();
    }

    @Override
    public List<IModel> getItems() {
        return materials;
    }

    @Override
    public String getMaterialType() {
        if (category instanceof PaintTypeModel) {
            return ((PaintTypeModel) category).paintTypeKey;
        }
        return "";
    }

    @Override
    public MaterialListPresenter createDataManager() {
        return new PaintPresenter(this);
    }
}
