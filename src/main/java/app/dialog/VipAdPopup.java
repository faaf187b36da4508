/*
 * A centred VIP ad popup. It has two layouts chosen by ad type, plus buttons that open the VIP
 * detail activity or close the popup. The static loadImages feeds each ad image through Glide into
 * AdCacheTarget, which writes it to a cache file. A popup is built either from an ad model or from
 * a type and an image file, and initView runs in both constructors. Callers then call handleClick,
 * which shows the window before the image is loaded.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.note.R;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;
import com.elrebex.note.model.VipAdModel;

import app.util.BitmapUtils;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipAdPopup extends FadePopup implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final void loadImages(@NotNull Context context, @NotNull List<? extends VipAdModel> data) {
            // Downloads each ad image and caches it as a bitmap file
            for (VipAdModel it : data) {
                // Each entry starts its own asynchronous Glide request tied to the given context;
                // an empty list starts none.
                Glide.with(context)
                    .asBitmap()
                    .load(it.getImgUrl())
                    .into(new AdCacheTarget(context, it));
            }
        }
    }

    @NotNull
    public final Context context;

    public View contentView;

    public int type;

    public VipAdModel adModel;

    public File imageFile;

    public VipAdPopup(@NotNull VipAdModel adModel, @NotNull Context context) {
        // Delegating first sets context, which initView needs for inflation. adModel is set before
        // initView so the type can be taken from it.
        this(context);

        this.adModel = adModel;

        initView();
    }

    public VipAdPopup(int type, @NotNull File bitmap, @NotNull Context context) {
        this(context);

        this.type = type;
        adModel = adModel;
        imageFile = bitmap;

        initView();
    }

    public VipAdPopup(@NotNull Context context) {
        super(context);

        this.context = context;
    }

    // Outside touches and the back key do nothing; the buttons close the popup via super.dismiss()
    @Override
    public void dismiss() {

    }

    public final void initView() {
        setDimAlpha(0.4f);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_ad_list, null);
        int width;
        // When a model is present, its type overrides the field; without one, the type passed to
        // the file constructor is kept.
        if (adModel != null) {
            type = adModel.getType();
        }

        // Type 0 shows the bottom background at 287dp wide, and any other type shows the full
        // background at 281dp. Both are 478dp tall.
        if (type == 0) {
            width = ScreenUtils.dpToPx(287f);
            contentView.findViewById(R.id.bg).setVisibility(View.INVISIBLE);
            contentView.findViewById(R.id.ivBgBottom).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.bg).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ivBgBottom).setVisibility(View.INVISIBLE);
            width = ScreenUtils.dpToPx(281f);
        }

        int height = ScreenUtils.dpToPx(478f);
        setWidth(width);
        setHeight(height);

        contentView.findViewById(R.id.tvUpgradeVip).setOnClickListener(this);
        contentView.findViewById(R.id.tvLearnMore).setOnClickListener(this);
        contentView.findViewById(R.id.ivClose).setOnClickListener(this);

        setContentView(contentView);
        // Focus and a non-null background let the window receive back-key and outside-touch
        // events, which then reach the overridden dismiss().
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public final void loadAdImage() {
        // Posting to the image view defers the load until the view has been attached in the shown
        // window.
        contentView.findViewById(R.id.ivAdImage).post(new Runnable() {
            @Override
            public final void run() {
                int radius = ScreenUtils.dpToPx(10f);
                // Type 0 always uses a bundled drawable. Otherwise a model's image URL takes
                // precedence over imageFile. Every branch applies the same 10dp corner options.
                if (VipAdPopup.this.type == 0) {
                    Glide.with(VipAdPopup.this.contentView).load(2131231015).apply(
                        BitmapUtils.roundCornerOptions(radius, radius, 0, 0)
                    ).into((ImageView) VipAdPopup.this.contentView.findViewById(R.id.ivAdImage));
                } else if (VipAdPopup.this.adModel != null) {
                    RequestManager requestManager = Glide.with(VipAdPopup.this.contentView);
                    VipAdModel model = VipAdPopup.this.adModel;

                    requestManager.load(model.getImgUrl()).apply(BitmapUtils.roundCornerOptions(radius, radius, 0, 0)).into((ImageView) VipAdPopup.this.contentView.findViewById(R.id.ivAdImage));
                } else {
                    Glide.with(VipAdPopup.this.contentView).load(VipAdPopup.this.imageFile).apply(BitmapUtils.roundCornerOptions(radius, radius, 0, 0)).into((ImageView) VipAdPopup.this.contentView.findViewById(R.id.ivAdImage));
                }

            }
        });
    }

    @Override
    public void onClick(@Nullable View view) {
        // Learn-more and upgrade both enter this block, which opens the detail activity and closes
        // the popup. Any other view breaks out of the block, and a null view matches none of the
        // three buttons, so it does nothing.
        openDetail:
        {
            if (view != contentView.findViewById(R.id.tvLearnMore)) {
                if (view != contentView.findViewById(R.id.tvUpgradeVip)) {
                    break openDetail;
                }
            }

            Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
            context.startActivity(intent);
            super.dismiss();
        }

        if (view == contentView.findViewById(R.id.ivClose)) {
            super.dismiss();
        }
    }

    /**
     * Shows the popup relative to the given view, then starts the image load. contentView must
     * already exist, which both the model and the file constructors ensure.
     */
    public final void handleClick(@Nullable View view) {
        showAtCenter(view);
        loadAdImage();
    }

    public static final void loadImages(@NotNull Context context, @NotNull List<? extends VipAdModel> list) {
        Companion.loadImages(context, list);
    }

}
