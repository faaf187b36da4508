/*
 * Shows VIP price options in a RecyclerView as fixed-size cards. setVipPrices replaces the list
 * and refreshes it, onCreateViewHolder inflates a card sized from the screen width, and
 * onBindViewHolder passes each VipPriceModel and its position to the holder's bind. bind fills the
 * title, price and original-price texts, loads a rounded background chosen by position, and
 * toggles the discount label and the original price. Holders are recycled, so each branch in bind
 * sets text sizes, paint flags and visibility again instead of relying on layout defaults.
 */
package app.note.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.R;
import com.elrebex.note.model.VipPriceModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.util.ScreenUtils;
import app.common.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.VipPriceViewHolder> {

    /**
     * Card backgrounds are picked by item position and reused in order once positions pass the
     * fifth.
     */
    public final Integer[] bgResIds = new Integer[] {
            R.drawable.bg_vip_price_first,
            R.drawable.bg_vip_price_second,
            R.drawable.bg_vip_price_third,
            R.drawable.bg_vip_price_forth,
            R.drawable.bg_vip_price_fifth
    };

    public final ArrayList<VipPriceModel> vipPrices = new ArrayList<>();

    /**
     * Width of one card so that three fit across the screen after four 15 dp margins and a 9 dp
     * gap. With a 1080 px screen, dp(15)=45 and dp(9)=27, it is (1080-180-27)/3 = 291 px.
     */
    public final int itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp(15.0F) * 4 - ScreenUtils.dp(9.0F)) / 3;

    @NotNull
    public final VipPriceModel getVipPrice(int position) {
        Object vipPrice = this.vipPrices.get(position);
        return (VipPriceModel)vipPrice;
    }

    @Override
    public void onBindViewHolder(@NotNull VipPriceViewHolder holder, int position) {
        Object vipPrice = this.vipPrices.get(position);
        holder.bind((VipPriceModel)vipPrice, position);
    }

    @Override
    @NotNull
    public VipPriceViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_user_vip_price, p0, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = this.itemSize;
        // Cards are 12 dp taller than they are wide. The inflated params exist because inflate was
        // given the parent.
        layoutParams.height = this.itemSize + ScreenUtils.dp(12.0F);
        view.setLayoutParams(layoutParams);
        return new VipPriceViewHolder(view);
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until it is passed in again.
     */
    public final void setVipPrices(@NotNull List<VipPriceModel> datas) {
        this.vipPrices.clear();
        this.vipPrices.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.vipPrices.size();
    }

    public final class VipPriceViewHolder extends RecyclerView.ViewHolder {

        public VipPriceViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public final void bind(@NotNull VipPriceModel vipPrice, int position) {
            int radius = ScreenUtils.dp(10.0F);
            // cycle through the backgrounds when there are more prices than images
            int bgResId = position < VipPriceAdapter.this.bgResIds.length ? VipPriceAdapter.this.bgResIds[position] : VipPriceAdapter.this.bgResIds[position % VipPriceAdapter.this.bgResIds.length];

            View itemView = this.itemView;
            ((TextView)itemView.findViewById(R.id.tvPrice1Title)).setText(vipPrice.getDescr());

            View itemView1 = this.itemView;
            ((TextView)itemView1.findViewById(R.id.tv_origin_price1)).setText(vipPrice.getSourcePrice());

            View itemView2 = this.itemView;
            Glide.with(this.itemView).load(bgResId).apply(new RequestOptions().transform(new GranularRoundedCorners(radius, radius, radius, radius))).into((ImageView)itemView2.findViewById(R.id.ivBg));
            View itemView3;
            // The discount label is shown only when descr2 has text, and it is hidden otherwise so
            // a recycled card does not keep a previous label.
            if (TextUtils.isEmpty(vipPrice.getDescr2())) {
                itemView3 = this.itemView;
                TextView discountView = (TextView)itemView3.findViewById(R.id.tvDiscount);
                discountView.setVisibility(View.GONE);
            } else {
                itemView3 = this.itemView;
                TextView discountView = (TextView)itemView3.findViewById(R.id.tvDiscount);
                discountView.setVisibility(View.VISIBLE);

                View itemView5 = this.itemView;
                TextView tvDiscount = (TextView)itemView5.findViewById(R.id.tvDiscount);
                tvDiscount.setText(vipPrice.getDescr2());
            }

            View itemView5;
            // A zero price shows the free-claim label at a smaller size than a paid price.
            if (vipPrice.getPrice() == 0.0F) {
                itemView5 = this.itemView;
                ((TextView)itemView5.findViewById(R.id.tvPrice1)).setTextSize(17.0F);

                View itemView7 = this.itemView;
                TextView tvPrice1 = (TextView)itemView7.findViewById(R.id.tvPrice1);
                tvPrice1.setText("免费领取");
                View itemView8 = this.itemView;
                ((TextView)itemView8.findViewById(R.id.tv_origin_price1)).setTextSize(13.0F);

                View itemView9 = this.itemView;
                TextView origin_price1 = (TextView)itemView9.findViewById(R.id.tv_origin_price1);
                // setFlags replaces all paint flags, so this clears any strike-through the paid
                // branch set on a recycled card and keeps only anti-aliasing.
                origin_price1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                itemView5 = this.itemView;
                TextView originPrice = (TextView)itemView5.findViewById(R.id.tv_origin_price1);
                originPrice.setTextSize(15.0F);

                View itemView6 = this.itemView;
                TextView originPriceView = (TextView)itemView6.findViewById(R.id.tv_origin_price1);
                TextPaint paint = originPriceView.getPaint();
                // Replaces the paint flags with strike-through alone to cross out the original
                // price.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                View itemView9 = this.itemView;
                ((TextView)itemView9.findViewById(R.id.tvPrice1)).setTextSize(28.0F);
                // Prices under 1 are shown as the raw price with no discount applied. Larger
                // prices show price times discount; for example, price 30 and discount 0.8 pass
                // about 24 to formatTrimmed.
                if (vipPrice.getPrice() < 1) {
                    View price = this.itemView;
                    TextView tvPrice11 = (TextView)price.findViewById(R.id.tvPrice1);
                    tvPrice11.setText("￥" + vipPrice.getPrice());
                } else {
                    View itemView10 = this.itemView;
                    TextView priceView = (TextView)itemView10.findViewById(R.id.tvPrice1);
                    String discountPrice = GeometryUtils.formatTrimmed(vipPrice.getPrice() * vipPrice.getDiscount());
                    priceView.setText("￥" + discountPrice);
                }
            }
            TextView originPrice;
            // Visibility of the original price is decided last, after its size and flags are set.
            // It is hidden whenever sourcePrice is empty, whatever the price branch did.
            if (!TextUtils.isEmpty(vipPrice.getSourcePrice())) {
                itemView3 = this.itemView;
                originPrice = (TextView)itemView3.findViewById(R.id.tv_origin_price1);
                originPrice.setVisibility(View.VISIBLE);
            } else {
                itemView3 = this.itemView;
                originPrice = (TextView)itemView3.findViewById(R.id.tv_origin_price1);
                originPrice.setVisibility(View.GONE);
            }
        }
    }
}
