/*
 * Lists recommended materials in one of five grid styles, optionally followed by a trailing "more"
 * row. getItemCount decides from style and showMoreItem whether that extra row exists, and
 * getItemViewType tells material rows from it. onCreateViewHolder sizes material rows by style,
 * and for banner styles derives their height from the screen width and stores it in ratio.
 * MaterialViewHolder.bindModel then loads the image, the banner texts and the VIP badge. The
 * STYLE_ constants are set in the static block and exposed through Companion.
 */
package app.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.R;
import com.elrebex.note.model.RecommendMaterialModel;

import app.util.BitmapUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int materialViewType = 1;

    /**
     * 宫格样式
     */
    public int style = STYLE_DEFAULT;

    /**
     * 是否要展示更多的选项（默认显示）
     */
    public boolean showMoreItem = true;
    @NotNull
    public final ArrayList<RecommendMaterialModel.IBaseRecommendMaterialModel> materials = new ArrayList<>();
    /**
     * Keeps its default of 0, so it never equals materialViewType.
     */
    public int moreViewType;

    /**
     * BANNER样式下大图的高度
     */
    public float ratio;

    /**
     * The extra row is counted whenever showMoreItem is true, and also without it for the default,
     * square and tall styles; only banner styles without it show exactly the materials. For
     * example, 4 materials in STYLE_SQUARE with showMoreItem false give 5 rows, and in
     * STYLE_BANNER_LARGE they give 4.
     */
    @Override
    public int getItemCount() {
        if (showMoreItem) {
            return materials.size() + 1;
        } else {
            if (style == STYLE_DEFAULT
                    || style == STYLE_SQUARE
                    || style == STYLE_TALL) {
                return materials.size() + 1;
            } else {
                return materials.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the materials, which is at most the single extra row, gets
        // moreViewType.
        if (position < this.materials.size()) {
            return materialViewType;
        }
        return moreViewType;
    }

    public final float getRatio() {
        return ratio;
    }

    /**
     * Set data
     */
    public final void setMaterials(@NotNull List<? extends RecommendMaterialModel.IBaseRecommendMaterialModel> data) {
        // Copies the data into materials, so later changes to the caller's list are not seen until
        // setMaterials runs again; every row is rebound.
        Intrinsics.checkParameterIsNotNull(data, "data");
        materials.clear();
        materials.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        int viewType = getItemViewType(position);
        // Only material rows are bound. MaterialViewHolder extends MoreViewHolder, so the cast
        // holds, and the material type is given only to positions below materials.size(), so
        // bindModel gets a real element.
        if (viewType == materialViewType) {
            MoreViewHolder holder = (MoreViewHolder) viewHolder;
            if (position < materials.size()) {
                holder.bindModel(materials.get(position), position);
            } else {
                holder.bindModel(null, position);
            }
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        int type = viewType;
        View itemView;
        // Sizes are fixed when a holder is created, so a later change to style or showMoreItem
        // does not resize holders that already exist.
        if (type == materialViewType) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_recommend, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(view…ommend, viewGroup, false)");
            View view = itemView;
            if (style == STYLE_SQUARE) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPx((float) 115);
                layoutParams.width = ScreenUtils.dpToPx((float) 115);
                view.setLayoutParams(layoutParams);
            }
            if (style == STYLE_TALL) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPx((float) 179);
                layoutParams.width = ScreenUtils.dpToPx((float) 102);
                view.setLayoutParams(layoutParams);
            }
            if (style == STYLE_BANNER_LARGE) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (showMoreItem == true) {
                    // With the more row, the width is the screen width minus 47 dp and the height
                    // keeps a 330 by 219 proportion. For example, on a 1080 px screen where 47 dp
                    // is 141 px, 330 dp is 990 px and 219 dp is 657 px, the width is 939 and the
                    // height is 939 / 990 × 657 ≈ 623 px after the int cast.
                    int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx((float) 47);
                    ratio = contentWidth * 1.0f / ScreenUtils.dpToPx((float) 330) * ScreenUtils.dpToPx((float) 219);
                    layoutParams.height = (int) ratio;
                    layoutParams.width = contentWidth;
                } else {
                    // Without the more row, the side margin is 32 dp and the proportion is 345 by
                    // 229.
                    int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx((float) 32);
                    ratio = contentWidth * 1.0f / ScreenUtils.dpToPx((float) 345) * ScreenUtils.dpToPx((float) 229);
                    layoutParams.height = (int) (ratio);
                    layoutParams.width = contentWidth;
                }
                view.setLayoutParams(layoutParams);
            }
            if (style == STYLE_BANNER_SMALL) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (showMoreItem == true) {
                    int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx((float) 47);
                    // Same scheme with a lower 330 by 164 proportion; ratio holds the value from
                    // whichever banner holder was created last.
                    ratio = contentWidth * 1.0f / ScreenUtils.dpToPx((float) 330) * ScreenUtils.dpToPx((float) 164);
                    layoutParams.height = (int) ratio;
                    layoutParams.width = contentWidth;
                } else {
                    // Without the more row, the proportion is 345 by 172.
                    int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx((float) 32);
                    ratio = contentWidth * 1.0f / ScreenUtils.dpToPx((float) 345) * ScreenUtils.dpToPx((float) 172);
                    layoutParams.height = (int) (ratio);
                    layoutParams.width = contentWidth;
                }
                view.setLayoutParams(layoutParams);
            }
            return new MaterialViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_recommend_more, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(view…d_more, viewGroup, false)");
            return new MoreViewHolder(itemView);
        }
    }

    public RecommendAdapter() {
    }

    /**
     * Calls this() first so the field initializers run before style and showMoreItem are replaced.
     */
    public RecommendAdapter(int style, boolean showMoreItem) {
        this();
        this.style = style;
        this.showMoreItem = showMoreItem;
    }

    public final class MaterialViewHolder extends MoreViewHolder {
        @NotNull
        public final View contentView;

        public MaterialViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.contentView = view;
        }

        @Override
        public void bindModel(@Nullable RecommendMaterialModel.IBaseRecommendMaterialModel model, int position) {
            // A null model throws NullPointerException here.
            if (model == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            RecommendMaterialModel.IBaseRecommendMaterialModel baseModel = model;
            String imageUrl = baseModel.getImgUrl();

            // Glide loads the image URL with corners rounded to 6 dp.
            Glide.with(contentView)
                    .load(imageUrl)
                    .apply(BitmapUtils.roundedCornerOptions(ScreenUtils.dpToPx((float) 6)))
                    .into((ImageView) contentView.findViewById(R.id.ivImage));
            // In the large banner style the model must be a ColorBean, or the cast throws
            // ClassCastException; the title and description are shown and filled from it.
            if (style == STYLE_BANNER_LARGE) {
                TextView textView = contentView.findViewById(R.id.tvColorTitle);
                Intrinsics.checkExpressionValueIsNotNull(textView, "iView.tvColorTitle");
                textView.setVisibility(View.VISIBLE);

                textView = contentView.findViewById(R.id.tvColorDesc);
                Intrinsics.checkExpressionValueIsNotNull(textView, "iView.tvColorDesc");
                textView.setVisibility(View.VISIBLE);
                RecommendMaterialModel.ColorBean colorBean = (RecommendMaterialModel.ColorBean) model;

                textView = contentView.findViewById(R.id.tvColorDesc);
                Intrinsics.checkExpressionValueIsNotNull(textView, "iView.tvColorDesc");
                textView.setText(colorBean.getSubTitle());

                textView = contentView.findViewById(R.id.tvColorTitle);
                Intrinsics.checkExpressionValueIsNotNull(textView, "iView.tvColorTitle");
                textView.setText(colorBean.getTitle());
            }

            // The VIP badge appears only for VIP materials when no more row is shown. It is hidden
            // in every other case because holders are reused.
            if (baseModel.getIsVip() == 1 && !showMoreItem) {
                ImageView vipIcon = contentView.findViewById(R.id.ivVipIcon);
                Intrinsics.checkExpressionValueIsNotNull(vipIcon, "iView.ivVipIcon");
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                ImageView vipIcon = contentView.findViewById(R.id.ivVipIcon);
                Intrinsics.checkExpressionValueIsNotNull(vipIcon, "iView.ivVipIcon");
                vipIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 查看更多条目的ViewHolder，同时作为素材ViewHolder的基类
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Empty here, so the more row keeps its layout as inflated; MaterialViewHolder overrides
         * this method.
         */
        public void bindModel(@Nullable RecommendMaterialModel.IBaseRecommendMaterialModel model, int position) {
        }

        public MoreViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }

    /**
     * Read-only access to the five style constants.
     */
    public static final class Companion {
        public final int getStyleBannerLarge() {
            return STYLE_BANNER_LARGE;
        }

        public final int getStyleBannerSmall() {
            return STYLE_BANNER_SMALL;
        }

        public final int getStyleSquare() {
            return STYLE_SQUARE;
        }

        public final int getStyleDefault() {
            return STYLE_DEFAULT;
        }

        public final int getStyleTall() {
            return STYLE_TALL;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Static accessors for the style constants and, further down, for an instance's style and
     * showMoreItem.
     */
    public static final /* synthetic */ int access$getStyleBannerLarge$cp() {
        return STYLE_BANNER_LARGE;
    }

    public static final /* synthetic */ int access$getStyleBannerSmall$cp() {
        return STYLE_BANNER_SMALL;
    }

    public static final /* synthetic */ int access$getStyleSquare$cp() {
        return STYLE_SQUARE;
    }

    public static final /* synthetic */ int access$getStyleDefault$cp() {
        return STYLE_DEFAULT;
    }

    public static final /* synthetic */ int access$getStyleTall$cp() {
        return STYLE_TALL;
    }

    public static final /* synthetic */ int getStyle(RecommendAdapter $this) {
        return $this.style;
    }

    public static final /* synthetic */ boolean isShowMoreItem(RecommendAdapter $this) {
        return $this.showMoreItem;
    }


    public static final int STYLE_BANNER_LARGE;
    public static final int STYLE_BANNER_SMALL;
    public static final int STYLE_SQUARE;
    public static final int STYLE_DEFAULT;
    public static final int STYLE_TALL;
    @NotNull
    public static final Companion Companion;

    static {
        // Assigned here, before any instance exists, so the style field initializer sees
        // STYLE_DEFAULT as 0.
        STYLE_DEFAULT = 0;
        STYLE_SQUARE = 1;
        STYLE_TALL = 2;
        STYLE_BANNER_LARGE = 3;
        STYLE_BANNER_SMALL = 4;

        // Created after the constants so that its getters read assigned values.
        Companion = new Companion((DefaultConstructorMarker) null);
    }

}
