/*
 * Binds one photo-frame choice. Type "none" shows a placeholder view instead of the frame image,
 * while "vertical", "horizontal" and "square" each set a fixed item width and frame image size in
 * dp. Both sets of layout params get defaults when missing and are applied back after the switch.
 * The thumbnail is then loaded center-cropped into the frame image, and selection comes from the
 * holder's mSelected flag.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;

import butterknife.BindView;

import com.elrebex.m_model.model.FrameModel;
import com.elrebex.note.R;

public class PhotoFrameViewHolder extends BaseModelViewHolder<FrameModel> {
    private static int resId = 2131493187;
    public @BindView(R.id.ivFrame) ImageView mIvFrame;
    public @BindView(R.id.frameNoneView) View mFrameNoneView;

    public PhotoFrameViewHolder(View view) {
        super(view);
    }

    @Override
    public void setupView(FrameModel model, int position) {
        super.setupView(model, position);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        ViewGroup.LayoutParams frameLayoutParams = mIvFrame.getLayoutParams();
        if(layoutParams == null) {
            // Default item size is 70 by 79 dp; the switch below sets the width again for every
            // known type.
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dp2px(70f), ScreenUtils.dp2px(79f));
        }

        if(frameLayoutParams == null) {
            // The frame image wraps its content unless one of the sized types below gives it
            // explicit dimensions.
            frameLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        boolean noneFrame = "none".equals(model.getPhotoFrameType());
        // Both views are set in each branch, so a recycled holder never keeps the other type's
        // visibility.
        if(noneFrame) {
            mIvFrame.setVisibility(View.GONE);
            mFrameNoneView.setVisibility(View.VISIBLE);
        } else {
            mIvFrame.setVisibility(View.VISIBLE);
            mFrameNoneView.setVisibility(View.GONE);
        }

        // For example, "horizontal" gives a 105 dp wide item holding a 92 by 59 dp frame image; an
        // unrecognised type keeps whatever sizes the params already had.
        switch(model.getPhotoFrameType()) {
            case "vertical":
                layoutParams.width = ScreenUtils.dp2px(70f);
                frameLayoutParams.width = ScreenUtils.dp2px(48f);
                frameLayoutParams.height = ScreenUtils.dp2px(70f);
                break;
            case "horizontal":
                layoutParams.width = ScreenUtils.dp2px(105f);
                frameLayoutParams.width = ScreenUtils.dp2px(92f);
                frameLayoutParams.height = ScreenUtils.dp2px(59f);
                break;
            case "square":
                layoutParams.width = ScreenUtils.dp2px(70f);
                frameLayoutParams.width = ScreenUtils.dp2px(59f);
                frameLayoutParams.height = ScreenUtils.dp2px(59f);
                break;
            // Only "none" also sets the item height; the other types keep the existing height.
            case "none":
                layoutParams.width = ScreenUtils.dp2px(70f);
                layoutParams.height = ScreenUtils.dp2px(79f);
                break;
            default:
                break;
        }
        itemView.setLayoutParams(layoutParams);
        mIvFrame.setLayoutParams(frameLayoutParams);
        // FIT_XY stretches the image to the fixed frame size chosen above.
        mIvFrame.setScaleType(ImageView.ScaleType.FIT_XY);

        itemView.setSelected(mSelected);
        ImageLoader.with(getContext()).load(model.getSmallThumbUrl()).centerCrop().into(mIvFrame);
    }
}
