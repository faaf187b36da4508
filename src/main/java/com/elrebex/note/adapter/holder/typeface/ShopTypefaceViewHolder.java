/*
 * Fills one row of a font shop list from a TypefaceMaterialModel: the name, a rounded thumbnail
 * loaded from the small thumbnail URL, and a status label. After the parent's setupView runs, the
 * label is chosen in priority order (owned, bought, priced, free), and its color is reset on every
 * call so a reused holder never keeps the price color.
 */
package com.elrebex.note.adapter.holder.typeface;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.R;

import app.adapter.holder.BaseModelViewHolder;
import app.util.ScreenUtils;
import app.common.GeometryUtils;
import app.core.common.ImageLoader;
import app.core.note.widget.image.ImageLoadListener;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShopTypefaceViewHolder extends BaseModelViewHolder<TypefaceMaterialModel>
{
    private static int resId = R.layout.item_shop_typeface;

    @BindView(R.id.iv_typeface)
    public ImageView mIvTypeface;

    @BindView(R.id.tv_typeface_name)
    public TextView mTvTypefaceName;

    @BindView(R.id.tv_buy_status)
    public TextView mTvBuyStatus;

    public ShopTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TypefaceMaterialModel data, int position)
    {
        super.setupView(data, position);
        mTvTypefaceName.setText(data.getTypefaceName());
        ImageLoadListener loadListener = new ImageLoadListener(getContext());
        // The 8 dp radius is converted to pixels because RoundedCorners takes a pixel radius.
        int cornerRadius = ScreenUtils.dp2px(8.0F);
        ImageLoader.with(getContext()).load(data.getSmallThumbUrl()).listener(loadListener).addListener(loadListener)
                .transform(new RoundedCorners(cornerRadius)).into(mIvTypeface);
        mTvBuyStatus.setTextColor(Color.parseColor("#a4a4a4"));
        String buyStatus = "";
        float price = data.getPrice();
        // isMine is tested first, so a font that is both owned and bought shows the downloaded
        // text.
        if (data.isMine())
        {
            buyStatus = getContext().getResources().getString(R.string.already_download);
        }
        else if (data.isBuy())
        {
            buyStatus = getContext().getResources().getString(R.string.has_buy);
        }
        else
        {
            // Zero or negative prices count as free. For example, an unowned, unbought font priced
            // 12.5 gets the second color and the currency sign followed by the formatTwoDecimals
            // result, while a price of 0 shows the free string.
            if (price > 0)
            {
                mTvBuyStatus.setTextColor(Color.parseColor("#3fb59d"));
                buyStatus = String.format("\u00A5 %s", GeometryUtils.formatTwoDecimals(price));
            }
            else
            {
                buyStatus = getContext().getResources().getString(R.string.free);
            }
        }
        mTvBuyStatus.setText(buyStatus);
    }
}
