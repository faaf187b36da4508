/*
 * Detail screen for a paint material. It inflates the paint layout, uses a paint-specific purchase
 * presenter, and shows the material's image as a large thumbnail whose container and image heights
 * are derived from the screen height.
 */
package com.elrebex.note.ui.materialdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.material.purchase.MaterialPurchasePresenter;
import app.material.purchase.PaintPurchasePresenter;

public class PaintDetailView extends BaseDetailView {

    @BindView(R.id.fl_large_thumb)
    public View mLargeThumbContainer;
    @BindView(R.id.iv_large_thumb)
    public ImageView mIvLargeThumb;

    /**
     * adjustThumbSize must follow super, because the thumbnail fields are bound only inside the
     * base constructor.
     */
    public PaintDetailView(Context context, BaseMaterialModel paintModel, boolean enabled) {
        super(context, paintModel, enabled);
        adjustThumbSize();
    }

    @Override
    public MaterialPurchasePresenter createPresenter() {
        return new PaintPurchasePresenter(context, this, materialModel);
    }

    @Override
    public void initRootView(IModel iModel) {
        rootView = inflateView(R.layout.view_paint_detail);
    }

    @Override
    public void bindData() {
        // Assumes the model is a PaintMaterialModel; any other type makes this cast throw.
        PaintMaterialModel paintModel = (PaintMaterialModel) materialModel;
        loadImage(paintModel.getImgUrl(), mIvLargeThumb);
    }

    public final void adjustThumbSize() {
        // 调整图片容器的高度
        int containerHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(160.0F);
        ViewGroup.LayoutParams containerLp = mLargeThumbContainer.getLayoutParams();
        if (containerLp != null) {
            containerLp.height = containerHeight;
            mLargeThumbContainer.setLayoutParams(containerLp);
        }

        // 调整图片的高度
        int ivHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(207.0F);
        ViewGroup.LayoutParams ivLp = mIvLargeThumb.getLayoutParams();
        if (ivLp != null) {
            ivLp.height = ivHeight;
            mIvLargeThumb.setLayoutParams(ivLp);
        }
    }

    @Override
    public String getTypeName() {
        return "paint";
    }
}
