/*
 * Shows one subscription price option inflated from a layout: the duration in months, the final
 * price and, when discounted, a struck-through original price and a discount label. setPriceModel
 * fills these texts from a VipPriceModel. setNeedEndMargin and setIsLastItem change the discount
 * label's right margin and background. Child views are looked up through _$_findCachedViewById,
 * which keeps them in a map.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elrebex.note.R;
import com.elrebex.note.model.VipPriceModel;

import app.common.GeometryUtils;
import app.util.ScreenUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipPriceTextView extends ConstraintLayout {
    /**
     * Maps a view id to the found View and is created on first lookup. A null result is stored
     * too, but a stored null reads as absent, so a missing id calls findViewById again on each
     * lookup.
     */
    public HashMap viewCache;

    public final void setNeedEndMargin(boolean needEndMargin) {
        TextView discountView = (TextView) this._$_findCachedViewById(R.id.tv_discount);
        android.view.ViewGroup.LayoutParams layoutParams = discountView.getLayoutParams();
        // Params without margins are treated as null, so the method then changes nothing.
        if (!(layoutParams instanceof MarginLayoutParams)) {
            layoutParams = null;
        }

        MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
        if (marginParams != null) {
            // The end margin is 1 dp when requested and 0 otherwise.
            if (needEndMargin) {
                marginParams.rightMargin = ScreenUtils.dpToPx(1.0F);
            } else {
                marginParams.rightMargin = 0;
            }

            TextView discountView1 = (TextView) this._$_findCachedViewById(R.id.tv_discount);
            // Setting the params again is what makes the layout pick up the changed margin.
            discountView1.setLayoutParams((android.view.ViewGroup.LayoutParams) marginParams);
        }

    }

    public final void setIsLastItem(boolean isLastItem) {
        // The last item gets a drawable background, and the others get a flat colour.
        if (isLastItem) {
            ((TextView) this._$_findCachedViewById(R.id.tv_discount)).setBackgroundResource(R.drawable.shape_discount_2);
        } else {
            ((TextView) this._$_findCachedViewById(R.id.tv_discount)).setBackgroundColor(Color.parseColor("#ff8088"));
        }

    }

    public final void setPriceModel(@NotNull VipPriceModel model) {
        String text;
        int quantity = model.getQuantity();
        float price = model.getPrice();
        float value;
        // A discount below 1, zero included, shows the original price and a discount label. A
        // value of 1 or more hides both.
        if (model.getDiscount() < 1) {
            TextView originPriceView = (TextView) this._$_findCachedViewById(R.id.tv_origin_price);
            originPriceView.setVisibility(View.VISIBLE);
            originPriceView = (TextView) this._$_findCachedViewById(R.id.tv_origin_price);
            String format = "原价：¥%s";
            // The original price is the model's price before the discount.
            Object[] args = new Object[]{GeometryUtils.formatTrimmed(price)};
            text = String.format(format, Arrays.copyOf(args, args.length));
            originPriceView.setText((CharSequence) text);
            TextView discountView = (TextView) this._$_findCachedViewById(R.id.tv_discount);
            discountView.setVisibility(View.VISIBLE);
            discountView = (TextView) this._$_findCachedViewById(R.id.tv_discount);
            text = "%s折";
            value = model.getDiscount();
            // The discount is shown in tenths: 0.85 × 10 = 8.5 is formatted for the 折 label.
            args = new Object[]{GeometryUtils.formatTrimmed(value * 10)};
            text = String.format(text, Arrays.copyOf(args, args.length));
            discountView.setText((CharSequence) text);
        } else {
            ((TextView) this._$_findCachedViewById(R.id.tv_origin_price)).setVisibility(View.GONE);
            ((TextView) this._$_findCachedViewById(R.id.tv_discount)).setVisibility(View.GONE);
        }

        TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_duration);
        // The quantity is shown as a count of months.
        text = "%d个月";
        Object[] args = new Object[]{quantity};
        text = String.format(text, Arrays.copyOf(args, args.length));
        textView.setText((CharSequence) text);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_price);
        text = "%s";
        value = model.getPrice();
        // The final price is price × discount, worked out the same way in both branches. For
        // example, 30 × 0.5 gives 15, and a discount of 0 shows 0.
        args = new Object[]{GeometryUtils.formatTrimmed(value * model.getDiscount())};
        text = String.format(text, Arrays.copyOf(args, args.length));
        textView.setText((CharSequence) text);
    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // On a cache miss the view is found once and stored, so later lookups of the same id skip
        // the search.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        TextView originPriceView = (TextView) this._$_findCachedViewById(R.id.tv_origin_price);
        TextView originPriceView1 = (TextView) this._$_findCachedViewById(R.id.tv_origin_price);
        // 16 = Paint.STRIKE_THRU_TEXT_FLAG
        originPriceView.setPaintFlags(originPriceView1.getPaintFlags() | 16);
    }

    public VipPriceTextView(@Nullable Context context) {
        super(context);
        // Inflates the item layout into this view itself, so the child ids used above resolve
        // through this view's findViewById.
        View.inflate(context = this.getContext(), 2131493343, (ViewGroup) this);
    }

    public VipPriceTextView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context = this.getContext(), 2131493343, (ViewGroup) this);
    }

    public VipPriceTextView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context = this.getContext(), R.layout.item_price_1, (ViewGroup) this);
    }
}
