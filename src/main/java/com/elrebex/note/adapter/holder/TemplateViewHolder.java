/*
 * Binds a template card. setupView sets the thumbnail's aspect ratio from the template type and
 * loads the thumbnail with the app's default transform. It then switches the delete button, mask,
 * padding and background according to mEditMode and mGuideMode. The delete button sends a "delete"
 * event with the current model and position to the adapter. A VIP icon shows for VIP templates.
 * The view fields are filled by TemplateViewHolder_ViewBinding.
 */
package com.elrebex.note.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.note.R;
import com.bumptech.glide.load.DecodeFormat;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.AppConfig;
import app.adapter.holder.BaseModelViewHolder;
import app.core.note.widget.image.ImageLoadListener;

public class TemplateViewHolder extends BaseModelViewHolder<TemplateMaterialModel>
{
    private static int resId = R.layout.item_template;

    @BindView(R.id.iv_diary_thumb)
    public ImageView mIvDiaryThumb;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.tv_template_name)
    public TextView mTvTemplateName;
    @BindView(R.id.template_container)
    public View mTemplateContainer;
    @BindView(R.id.mask)
    public View mMaskView;
    @BindView(R.id.ivVipIcon)
    public ImageView ivVipIcon;

    public TemplateViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(TemplateMaterialModel model, int position) {
        super.setupView(model, position);
        //设置图片比例
        ViewGroup.LayoutParams layoutParams = mIvDiaryThumb.getLayoutParams();
        // The ratio is applied only when the thumbnail has ConstraintLayout params; with other
        // params the image keeps its layout size. Type 1 gets a 9:16 portrait width-to-height
        // ratio, and every other type a square 1:1.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            if (model.getType() == 1){
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "9 : 16";
            }else{
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1 : 1";

            }
            // Setting the params back requests a new layout, so the changed ratio takes effect.
            mIvDiaryThumb.setLayoutParams(layoutParams);
        }

        ImageLoadListener listener = new ImageLoadListener(getContext());
        // The same listener object serves as both the error image and the placeholder. RGB_565 is
        // a memory-saving decode preference.
        ImageLoader.with(getContext()).load(model.getUrl()).error(listener).placeholder(listener).format(DecodeFormat.PREFER_RGB_565).transform(AppConfig.defaultTransform).into(mIvDiaryThumb);

        mTvTemplateName.setText(model.getDiaryTitle());

        mIvDelete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        mMaskView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        // Edit and guide modes add 8dp of top and right padding to the container.
        if (mEditMode || mGuideMode)
        {
            mTemplateContainer.setPadding(0, ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(8.0F), 0);
        }

        mIvDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
            }
        });

        // Edit and guide modes clear the thumbnail background to transparent. Otherwise the
        // feiji_zhezhao_yuansi drawable is drawn behind the image.
        if (mEditMode || mGuideMode) {
            mIvDiaryThumb.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mIvDiaryThumb.setBackgroundResource(R.drawable.feiji_zhezhao_yuansi);
        }

        // Only the value 1 shows the VIP icon; 0 or any other value hides it.
        if(model.getIsVipTemplate() == 1){
            ivVipIcon.setVisibility(View.VISIBLE);
        }else{
            ivVipIcon.setVisibility(View.GONE);
        }
    }
}
