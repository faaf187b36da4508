/*
 * Shows one wallpaper thumbnail in a list. Edit mode shows a delete button and a mask, and edit or
 * guide mode adds top and right padding and removes the image background. The VIP tag shows only
 * outside edit mode when needVip is 1. Taps on delete go to the adapter as a "delete" event with
 * the model and the current position. The mode flags come from the base holder.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.base.SimpleRoundLayout;
import com.bumptech.glide.load.DecodeFormat;

import app.adapter.holder.BaseModelViewHolder;
import app.util.ScreenUtils;
import app.core.common.ImageLoader;
import app.core.note.widget.image.ImageLoadListener;

public class WallpaperViewHolder extends BaseModelViewHolder<WallpaperMaterialModel>
{
    private static int resId = 2131493264;

    @BindView(R.id.rl_wallpaper_container)
    public SimpleRoundLayout mSimpleRoundLayout;
    @BindView(R.id.iv_wallpaper)
    public ImageView mIvWallpaper;
    @BindView(R.id.fl_wallpaper_container)
    public View mWallpaperContainer;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.view_mask)
    public View mMaskView;
    @BindView(R.id.iv_vip)
    public ImageView mIvVip;

    public WallpaperViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(WallpaperMaterialModel model, int position)
    {
        super.setupView(model, position);

        mSimpleRoundLayout.setPureColorBackground(false);
        // No load is started when the small thumbnail URL is null or empty.
        if (!TextUtils.isEmpty(model.getSmallThumbUrl()))
        {
            // 加载数据
            ImageLoadListener imageLoadListener = new ImageLoadListener(getContext());
            // The same listener object is passed to both listener and addListener. PREFER_RGB_565
            // asks Glide for 2-byte pixels instead of 4-byte ARGB_8888 ones.
            ImageLoader.with(mIvWallpaper.getContext())
                    .load(model.getSmallThumbUrl())
                    .listener(imageLoadListener)
                    .addListener(imageLoadListener)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(mIvWallpaper);
        }

        // 设置是否显示删除按钮
        mIvDelete.setVisibility(this.mEditMode ? View.VISIBLE : View.GONE);

        // 设置是否显示蒙板
        mMaskView.setVisibility(this.mEditMode ? View.VISIBLE : View.GONE);

        if (mEditMode || mGuideMode) {
            // setPadding takes left, top, right, bottom, so this adds 8 dp at the top and on the
            // right.
            mWallpaperContainer.setPadding(0, ScreenUtils.dp2px(8f), ScreenUtils.dp2px(8f), 0);
        }

        // 设置删除按钮监听
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
            }
        });

        // The background is removed in guide or edit mode and set to a fixed resource otherwise.
        if(mGuideMode || mEditMode) {
            mIvWallpaper.setBackground(null);
        } else {
            mIvWallpaper.setBackgroundResource(2131230895);
        }

        // 判断是否需要vip标签
        boolean needVip = false;
        // The tag needs both conditions; any needVip value other than 1 hides it.
        if (!mEditMode && model.getNeedVip() == 1) {
            needVip = true;
        }
        mIvVip.setVisibility(needVip ? View.VISIBLE : View.GONE);
    }
}
