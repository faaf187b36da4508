/*
 * Binds a diary entry in a print selection list: title text, selected state from the model's own
 * isSelect flag, and a small thumbnail. Each read is guarded, so a null model gives a null title,
 * an unselected row and a load of null.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.ImageLoader;
import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrintDiaryAddViewHolder extends BaseModelViewHolder<DiaryModel> {
    public static final int resId = 2131493178;

    /**
     * The companion instance is exposed under the field name ResId and carries no state.
     */
    public static final Companion ResId = new Companion(null);

    public PrintDiaryAddViewHolder(@NotNull View itemView) {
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
    public void setupView(@Nullable DiaryModel model, int position) {
        super.setupView(model, position);
        TextView tvDiaryTitle = itemView.findViewById(R.id.tv_diary_title);
        Intrinsics.checkExpressionValueIsNotNull(tvDiaryTitle, "itemView.tv_diary_title");
        tvDiaryTitle.setText(model != null ? model.getDiaryTitle() : null);
        // Selection comes from the model rather than from the adapter's selected position, so
        // changing it needs a model update followed by a rebind.
        itemView.setSelected(model != null ? model.isSelect() : false);
        ImageLoader.with(getContext()).load(model != null ? model.getSmallThumbUrl() : null).into((ImageView)itemView.findViewById(R.id.iv_diary_thumb));
    }

}
