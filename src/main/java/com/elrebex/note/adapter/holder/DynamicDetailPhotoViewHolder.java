/*
 * Shows one photo on a dynamic's detail page, sizing the view from the photo count and the image's
 * own dimensions. With several photos, each cell is a square that fills the width. A single photo
 * keeps its aspect ratio, with its longer side capped at 70% of screen width. The thumbnail is
 * what gets loaded, while the full-size URL is kept on the item view.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.elrebex.note.R;
import com.elrebex.note.model.DynamicDetailPhotoModel;

import app.util.ScreenUtils;
import app.adapter.holder.BaseModelViewHolder;
import app.core.common.ImageLoader;
import app.core.note.widget.image.ImageLoadListener;

public class DynamicDetailPhotoViewHolder extends BaseModelViewHolder<DynamicDetailPhotoModel> {
    private static final int resId = R.layout.item_dynamic_detail_photo;

    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;
    private ImageLoadListener mPlaceHolderDrawable;

    public DynamicDetailPhotoViewHolder(View itemView) {
        super(itemView);

        // One placeholder object per holder, reused for the loading and error states of every
        // bind.
        mPlaceHolderDrawable = new ImageLoadListener(getContext());
    }

    @Override
    public void setupView(DynamicDetailPhotoModel dynamicDetailPhotoModel, int position) {
        super.setupView(dynamicDetailPhotoModel, position);

        // Clears the tag first so a recycled row with no URL does not carry the previous photo's
        // address.
        mItemView.setTag(null);
        // 设置imageview的宽高比
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvPhoto.getLayoutParams();
        if(dynamicDetailPhotoModel.totalPhotoCount > 1){
            layoutParams.dimensionRatio =  "1 : 1";
            layoutParams.height = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            int imgWidth = dynamicDetailPhotoModel.imgWidth;
            int imgHeight = dynamicDetailPhotoModel.imgHeight;
            int maxWidth = (int) (ScreenUtils.getScreenWidth() * 0.7F);
            float ratio = 1.0f * imgWidth / imgHeight;
            // Scales the longer side down to the cap. For example, on a 1080 px screen the cap is
            // 756, so 2000x1000 becomes 756x378 and 600x1200 becomes 378x756. Square images take
            // the else branch.
            if (imgWidth > imgHeight) {
                if (imgWidth > maxWidth) {
                    imgWidth = maxWidth;
                    imgHeight = (int) (imgWidth / ratio);
                }
            } else {
                if (imgHeight > maxWidth) {
                    imgHeight = maxWidth;
                    imgWidth = (int) (imgHeight * ratio);
                }
            }
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;
        }
        mIvPhoto.setLayoutParams(layoutParams);

        String imgUrl = dynamicDetailPhotoModel.imgUrl;
        String imgThumbUrl = dynamicDetailPhotoModel.thumbImgUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            mIvPhoto.setVisibility(View.INVISIBLE);
        } else {
            mIvPhoto.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext())
                    .load(imgThumbUrl)
                    .placeholder(mPlaceHolderDrawable)
                    .error(mPlaceHolderDrawable)
                    .into(mIvPhoto);

            // 保存原始图片的地址
            mItemView.setTag(imgUrl);
        }
    }
}
