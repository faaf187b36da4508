/*
 * Binds one template tile: it loads the preview image, sets the title and marks the tile selected
 * when its adapter position matches the adapter's selected position. A VIP badge is shown only
 * when getIsVipTemplate() returns 1. The model must be non-null here: a null model fails the
 * parameter check before anything is drawn.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.ImageLoader;
import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.note.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NoteTemplateViewHolder extends BaseModelViewHolder<TemplateMaterialModel> {
    private static final int resId = 2131493213;

    public static final Companion Companion = new Companion(null);

    public NoteTemplateViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void setupView(@NotNull TemplateMaterialModel model, int position) {
        // The Kotlin runtime check throws at once on a null model rather than failing partway
        // through the bindings.
        Intrinsics.checkParameterIsNotNull(model, "model");
        super.setupView(model, position);
        ImageLoader.with(getContext()).load(model.getPreviewImg()).into((ImageView)itemView.findViewById(R.id.iv_template));

        TextView tvTemplateName = itemView.findViewById(R.id.tv_template_name);
        Intrinsics.checkExpressionValueIsNotNull(tvTemplateName, "itemView.tv_template_name");
        tvTemplateName.setText(model.getDiaryTitle());

        // Selection goes on the whole item view and is worked out again each bind, so a recycled
        // tile does not keep a stale highlight.
        itemView.setSelected(getAdapter().getSelectedPosition() == getAdapterPosition());
        // Only the value 1 counts as VIP. Zero or any other value hides the badge with GONE, so it
        // takes no space in the layout.
        if (model.getIsVipTemplate() == 1) {
            ImageView ivVipIcon = itemView.findViewById(R.id.ivVipIcon);
            Intrinsics.checkExpressionValueIsNotNull(ivVipIcon, "itemView.ivVipIcon");
            ivVipIcon.setVisibility(View.VISIBLE);
        } else {
            ImageView ivVipIcon = itemView.findViewById(R.id.ivVipIcon);
            Intrinsics.checkExpressionValueIsNotNull(ivVipIcon, "itemView.ivVipIcon");
            ivVipIcon.setVisibility(View.GONE);
        }
    }

}
