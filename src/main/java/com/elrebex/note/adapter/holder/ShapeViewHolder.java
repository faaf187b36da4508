/*
 * Shows one shape choice in a picker grid. It uses the holder's selected state and shows either a
 * "none" view for an empty shape or the shape's SVG. The SVG comes from ShapeCache, which is
 * downloaded first when not cached. The model is stored as a tag on the image view so a download
 * that finishes late only draws if this holder still shows the same model.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.SVG;
import com.elrebex.note.R;
import com.elrebex.note.ui.customview.SvgImageView;

import app.adapter.holder.BaseModelViewHolder;
import app.diary.LoadCallback;
import app.diary.ShapeCache;

public class ShapeViewHolder extends BaseModelViewHolder<ShapeModel> {
    private static int resId = R.layout.item_shape;

    @BindView(R.id.iv_shape)
    public SvgImageView mIvShape;

    @BindView(R.id.shape_none_view)
    public View mShapeNoneView;

    public ShapeViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupView(ShapeModel model, int position) {
        super.setupView(model, position);

        // mSelected comes from the base holder and drives the item's selected drawable state.
        mItemView.setSelected(mSelected);
        // The tag records which model this holder currently shows; the download callback checks it
        // before drawing.
        mIvShape.setTag(R.id.iv_shape, model);

        if (model.isEmpty()) {
            mIvShape.setVisibility(View.GONE);
            mShapeNoneView.setVisibility(View.VISIBLE);
        } else {
            mIvShape.setVisibility(View.VISIBLE);
            mShapeNoneView.setVisibility(View.GONE);
            downloadShapeSvg(model);
        }
    }

    /**
     * 下载形状svg文件
     */
    private void downloadShapeSvg(ShapeModel shapeModel) {
        //已经下载过svg文件
        if (ShapeCache.getInstance().isSvgCached(shapeModel)) {
            parseSVG(shapeModel);
            return;
        }

        ShapeCache.getInstance().download(shapeModel.getSvgDownloadUrl(), new LoadCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Compares references, so a holder reused for another shape before the download
                // ends skips drawing the old SVG.
                if (mIvShape.getTag(R.id.iv_shape) == shapeModel) {
                    parseSVG(shapeModel);
                }
            }
        });
    }

    /**
     * 解析svg文件
     */
    private void parseSVG(ShapeModel shapeModel) {
        // Reads the SVG from the cache; this runs only after isSvgCached or a completed download.
        SVG svg = ShapeCache.getInstance().loadSvg(shapeModel);
        mIvShape.setSvg(svg);
    }
}
