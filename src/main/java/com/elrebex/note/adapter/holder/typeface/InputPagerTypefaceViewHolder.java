/*
 * Binds one typeface choice in an input pager. The local TypefaceStore decides, together with the
 * holder's selected flag, the status written back to the model and whether the row is selected.
 * Ids -1 and 0 have no thumbnail and show a text label drawn in the typeface itself. Every other
 * id shows its name and loads its small thumbnail.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.R;
import com.elrebex.note.ui.material.typeface.TypefaceItemView;

import app.adapter.holder.BaseModelViewHolder;
import app.diary.TypefaceStore;
import app.core.note.widget.image.ImageLoadListener;
import app.core.common.ImageLoader;

public class InputPagerTypefaceViewHolder extends BaseModelViewHolder<TypefaceMaterialModel>
{
    private static int resId = 2131493249;

    @BindView(R.id.iv_typeface)
    public TypefaceItemView mIvTypeface;
    @BindView(R.id.tv_typeface_name)
    public TextView mTvTypefaceName;
    @BindView(R.id.tv_default_typeface)
    public TextView mTvDefaultTypeface;

    public InputPagerTypefaceViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(TypefaceMaterialModel model, int position)
    {
        super.setupView(model, position);

        mIvTypeface.setTypefaceMaterialModel(model);
        // The thumbnail view's selected state follows the holder's mSelected flag on each bind.
        mIvTypeface.setSelected(mSelected);

        // 资源ID
        long materialId = model.getTypefaceId();
        // 判断本地是否存在
        boolean exist = TypefaceStore.getInstance().exists2(materialId);
        // 下载按钮状态更新
        if (exist) {
            // Present locally and selected means APPLIED with the row selected; present but not
            // selected means DOWNLOADED. Not present means NO_DOWNLOAD, whatever mSelected is. The
            // status is written into the model itself.
            if (mSelected) {
                model.setStatus(TypefaceMaterialModel.Status.APPLIED);
                mItemView.setSelected(true);
            } else {
                mItemView.setSelected(false);
                model.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
            }
        } else {
            mItemView.setSelected(false);
            model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }

        // 默认字体(-1)和系统字体(0)以文字代替预览图
        if (materialId == -1L || materialId == 0L) {
            // Clears any thumbnail left from an earlier bind before the text label is shown.
            mIvTypeface.setImageDrawable(null);
            mTvDefaultTypeface.setVisibility(View.VISIBLE);
            // The label is drawn with the typeface loaded for this id, so it previews the font.
            mTvDefaultTypeface.setTypeface(TypefaceStore.getInstance().loadTypeface(materialId));
            // -1 shows "默认字体" and 0 shows "系统字体", in both the label and the name.
            mTvDefaultTypeface.setText(materialId == -1L ? "默认字体" : "系统字体");
            mTvTypefaceName.setText(materialId == -1L ? "默认字体" : "系统字体");
        } else {
            // The text label is hidden for every other id.
            mTvDefaultTypeface.setVisibility(View.GONE);
            // 字体预览图
            mTvTypefaceName.setText(model.getTypefaceName());
            // One listener object is registered through both listener and addListener.
            ImageLoadListener imageLoadListener = new ImageLoadListener(getContext());
            ImageLoader.with(getContext())
                    .load(model.getSmallThumbUrl())
                    .listener(imageLoadListener)
                    .addListener(imageLoadListener)
                    .into(mIvTypeface);
        }
    }

}
