/*
 * Shows the detail page for a wallpaper material, giving BaseDetailView the wallpaper purchase
 * presenter and layout and then filling one BackgroundImageView. When the wallpaper has only a
 * middle image, that image is loaded as a bitmap and handed to the view to draw itself. In every
 * other case the view's own drawing is switched off and the plain thumbnail is loaded through the
 * base class's loadImage.
 */
package com.elrebex.note.ui.materialdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.edit.BackgroundImageView;

import app.material.purchase.MaterialPurchasePresenter;
import com.app.note.presenter.material.WallpaperPurchasePresenter;
import app.core.common.ImageLoader;
import app.core.note.widget.image.ImageLoadListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WallpaperDetailView extends BaseDetailView {
    @BindView(R.id.iv_large_thumb)
    public BackgroundImageView mIvLargeThumb;

    public WallpaperDetailView(Context context, BaseMaterialModel materialModel, boolean goNormalUpload) {
        super(context, materialModel, goNormalUpload);
    }

    @Override
    public MaterialPurchasePresenter createPresenter() {
        return new WallpaperPurchasePresenter(context, this, materialModel);
    }

    @Override
    public void initRootView(IModel userInfoModel) {
        rootView = inflateView(R.layout.view_wallpaper_detail);
    }

    @Override
    public void bindData() {
        // The cast assumes the model given to the constructor is a WallpaperMaterialModel; any
        // other subtype fails here with a ClassCastException.
        WallpaperMaterialModel wallpaperMaterialModelTemp = (WallpaperMaterialModel)materialModel;

        // Only a middle image with empty head and footer URLs takes the bitmap path. For example,
        // a model with head, middle and footer URLs all set falls through to the thumbnail branch.
        if (TextUtils.isEmpty(wallpaperMaterialModelTemp.getHeadImgUrl())
            && TextUtils.isEmpty(wallpaperMaterialModelTemp.getFooterImgUrl())
            && !TextUtils.isEmpty(wallpaperMaterialModelTemp.getMiddleImgUrl())) {

            mIvLargeThumb.setDontDraw(false);
            ImageLoadListener imageLoadListener = new ImageLoadListener(getContext());
            // The bitmap bypasses the memory cache and arrives in the SimpleTarget, which passes
            // it as the middle image with null head and footer. The same listener object serves as
            // both placeholder and error handler.
            ImageLoader.with(getContext())
                    .asBitmap()
                    .placeholder(imageLoadListener)
                    .error(imageLoadListener)
                    .load(wallpaperMaterialModelTemp.getMiddleImgUrl())
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            mIvLargeThumb.setImages(null, resource, null);
                        }
                    });

        } else {
            // Both branches set the draw flag explicitly, false for the bitmap path and true here,
            // before any image is requested.
            mIvLargeThumb.setDontDraw(true);
            loadImage(wallpaperMaterialModelTemp.getThumbUrl(), mIvLargeThumb);
        }
    }

    @Override
    public String getTypeName() {
        return "wallpaper";
    }
}
