/*
 * Binds one brush entry in a paint picker. Row height depends on edit mode, then a "color" brush
 * shows a fixed drawable and hides its check container. Any other brush loads its thumbnail, shows
 * the check container only in edit mode, and wires a delete button that sends a "delete" item
 * event to the adapter. A mask over the entry is visible only in edit mode.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.core.note.widget.image.ImageLoadListener;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.note.R;

/**
 * 画笔 ViewHolder
 */
public class PaintViewHolder extends BaseModelViewHolder<PaintMaterialModel> {
    private static int resId = 2131493219;
    /**
     * These fields are filled by PaintViewHolder_ViewBinding from the ids in these annotations and
     * hold null until that binding has run.
     */
    @BindView(R.id.iv_paint_material)
    public ImageView mIvPaintMaterial;
    @BindView(R.id.rl_check_container)
    public RelativeLayout mRlCheckContainer;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.mask)
    public View mMask;
    @BindView(R.id.paint_container)
    public View mPaintContainer;

    public PaintViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupView(final PaintMaterialModel model, int position) {
        super.setupView(model, position);
        int heightPx;
        if (mEditMode) {
            // Edit mode adds 8 dp of height, the same amount as the top padding added to the
            // container below: 56 dp against 48 dp.
            heightPx = ScreenUtils.dp2px(56f);
        } else {
            heightPx = ScreenUtils.dp2px(48f);
        }

        ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
        // If the item has no params yet, new ones are made with full width; otherwise only the
        // height is changed.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        } else {
            layoutParams.height = heightPx;
        }
        mItemView.setLayoutParams(layoutParams);

        // The image view is cleared on the loader first, so a recycled view does not keep an image
        // from an earlier bind whichever branch runs.
        ImageLoader.with(getContext()).clear(mIvPaintMaterial);

        // Calls equals on the model's value, so getPaintType() must not be null here.
        if (model.getPaintType().equals("color")) {
            mIvPaintMaterial.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mIvPaintMaterial.setImageDrawable(getContext().getResources().getDrawable(2131230965));
            mRlCheckContainer.setVisibility(View.GONE);
            // Colour entries get no padding, because their check container is always hidden.
            mPaintContainer.setPadding(0, 0, 0, 0);
        } else {
            /*非颜色类型时显示缩略图*/
            mIvPaintMaterial.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ImageLoadListener imageLoadListener = new ImageLoadListener(getContext());
            ImageLoader.with(getContext()).load(model.getThumbUrl()).
                    placeholder(imageLoadListener).error(imageLoadListener).into(mIvPaintMaterial);

            mRlCheckContainer.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            // Setting a listener, even an empty one, makes the container clickable, so taps on it
            // are consumed there and do not reach the row.
            mRlCheckContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mModel and the adapter position are read at tap time, so the event carries
                    // the values current when the button is pressed, not when the row was bound.
                    getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
                }
            });

            // In edit or guide mode the content is inset 8 dp from the top and right; otherwise
            // the padding is reset, because holders are reused across modes.
            if (mEditMode || mGuideMode) {
                mPaintContainer.setPadding(0, ScreenUtils.dp2px(8f), ScreenUtils.dp2px(8f), 0);
            } else {
                mPaintContainer.setPadding(0, 0, 0, 0);
            }
        }
        // The mask follows edit mode for both kinds of brush, and its background is set again on
        // every bind.
        mMask.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mMask.setBackgroundResource(2131230903);
    }
}
