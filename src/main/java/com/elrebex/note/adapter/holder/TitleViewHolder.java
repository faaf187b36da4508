/*
 * Binds a section-title row styled from its model. Height, background colour, title size and title
 * colour are each applied only when set to a positive or non-zero value. The top and bottom
 * dividers follow their flags. Any styling value left unset keeps whatever the row already had,
 * including values from an earlier bind.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.model.TitleModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;

public class TitleViewHolder extends BaseModelViewHolder<TitleModel>
{
    private static int resId = R.layout.item_title_for_recycleview;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.divider_top)
    public View mDividerTop;
    @BindView(R.id.divider_bottom)
    public View mDividerBottom;

    public TitleViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(TitleModel model, int position)
    {
        super.setupView(model, position);
        mTvTitle.setText(model.getTitle());
        int height = model.getHeight();
        // The height is used in pixels as given. If the row has no layout params yet, new
        // full-width MATCH_PARENT params are created; for example, height 120 gives a full-width
        // row 120 pixels tall.
        if (height > 0)
        {
            ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
            if (layoutParams == null)
            {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            else
            {
                layoutParams.height = height;
            }
            mItemView.setLayoutParams(layoutParams);
        }

        int backgrundColor = model.getBackgroundColor();
        // 0 means "no colour", so a fully transparent 0x00000000 background cannot be set through
        // this field.
        if (backgrundColor != 0)
        {
            mItemView.setBackgroundColor(backgrundColor);
        }

        int titleSize = model.getTitleSize();
        if (titleSize > 0)
        {
            // TextView.setTextSize with a single number treats the value as scaled pixels (sp).
            mTvTitle.setTextSize(titleSize);
        }

        int titleColor = model.getTitleColor();
        if (titleColor != 0)
        {
            mTvTitle.setTextColor(titleColor);
        }

        mDividerTop.setVisibility(model.isTopDivider() ? View.VISIBLE : View.GONE);
        mDividerBottom.setVisibility(model.isBottomDivider() ? View.VISIBLE : View.GONE);
    }
}
