/*
 * Shows a diary card in a list. setupView loads the cover image, the author's avatar and name, the
 * diary title and the like count, and wires the like button to send a "diary_like" event to the
 * adapter. Views are found by id on every bind rather than cached in fields. A null model returns
 * before any view is touched, so a recycled row keeps its earlier content.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.bumptech.glide.load.DecodeFormat;

import app.core.common.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.util.ScreenUtils;
import app.AppConfig;
import app.adapter.holder.BaseModelViewHolder;
import app.core.note.widget.image.ImageLoadListener;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 日记事项的viewholder
 */
public class SimpleDiaryViewHolder extends BaseModelViewHolder<DiaryModel> {
    public static final int resId = R.layout.item_simple_diary_v2;
    public static final Companion ResId = new Companion(null);

    public SimpleDiaryViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(@Nullable DiaryModel model, int position) {
        super.setupView(model, position);
        // Checked only after super.setupView, so the base holder still records a null model.
        if (model == null) {
            return;
        }

        //图片
        BitmapTransformation transformation = null;
        // Type 1 uses the app-wide default transform. Every other type rounds only the top-left
        // and top-right corners by 8dp and leaves the bottom corners square.
        if (model.getType() == 1) {
            transformation = AppConfig.defaultTransform;
        } else {
            transformation = new GranularRoundedCorners(ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(8.0F), 0, 0);
        }

        // PREFER_RGB_565 asks Glide for 2 bytes per pixel instead of 4. Glide may still decode
        // with alpha when an image needs transparency.
        ImageLoader.with(getContext()).load(model.getUrl())
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(new ImageLoadListener(getContext()))
                .centerCrop()
                .transform(transformation)
                .into((ImageView) itemView.findViewById(R.id.iv_diary_thumb));

        UserInfo userInfo = model.getUser();
        // Avatar and name are set only when a user is attached. Without one, those views keep
        // whatever a previous bind put in them.
        if (userInfo != null) {
            //用户头像
            ImageLoader.with(getContext()).load(userInfo.getUserImg()).circleCrop()
                    .placeholder(R.drawable.ic_launcher_def).error(R.drawable.ic_launcher_def)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into((ImageView) itemView.findViewById(R.id.iv_author));
            //用户昵称
            TextView userName = itemView.findViewById(R.id.tv_user_name);
            userName.setText(userInfo.getName());
        }

        TextView tvLikes = itemView.findViewById(R.id.tv_likes);
        tvLikes.setText(String.valueOf(model.getLikeNum()));
        // The selected state is true only when getIsLike() is exactly 1. Any other value,
        // including 0, shows the unliked state.
        tvLikes.setSelected(model.getIsLike() == 1);
        TextView tvDesc = itemView.findViewById(R.id.tv_diary_title);
        tvDesc.setText(model.getDiaryTitle());
        //点赞
        tvLikes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAdapter().notifyItemEvent("diary_like",
                                itemView.findViewById(R.id.tv_likes),
                                mModel,
                                getAdapterPosition());
                    }
                }
        );
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Only delegates to the no-argument constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
