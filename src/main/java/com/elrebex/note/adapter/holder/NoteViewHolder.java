/*
 * Adds a choice between a thumbnail and text to the shared diary row binding. After the base class
 * binds the diary, a model with an empty URL hides the thumbnail and shows the description. A
 * model with a URL shows the thumbnail and hides the text. A null model leaves both views as the
 * base binding left them.
 */
package com.elrebex.note.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.note.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 笔记列表项 ViewHolder
 */
public final class NoteViewHolder extends SimpleDiaryViewHolder {
    private static final int resId = 2131493204;

    public static final Companion Companion = new Companion(null);

    public NoteViewHolder(@NotNull View itemView) {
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
        // The base binding runs first, so the visibility set below wins for these two views.
        super.setupView(model, position);
        if (model != null) {
            // TextUtils.isEmpty treats both null and "" as empty, so a diary with no URL at all
            // takes the text branch.
            if (TextUtils.isEmpty(model.getUrl())) {
                ImageView ivDiaryThumb = itemView.findViewById(R.id.iv_diary_thumb);
                Intrinsics.checkExpressionValueIsNotNull(ivDiaryThumb, "itemView.iv_diary_thumb");
                ivDiaryThumb.setVisibility(View.GONE);

                TextView tvDiaryContent = itemView.findViewById(R.id.tv_diary_content);
                Intrinsics.checkExpressionValueIsNotNull(tvDiaryContent, "itemView.tv_diary_content");
                tvDiaryContent.setVisibility(View.VISIBLE);

                tvDiaryContent = itemView.findViewById(R.id.tv_diary_content);
                Intrinsics.checkExpressionValueIsNotNull(tvDiaryContent, "itemView.tv_diary_content");
                // The description is written only in this branch; in the thumbnail branch the
                // hidden text view keeps whatever text it held before.
                tvDiaryContent.setText(model.getDescription());
            } else {
                // Both views are set in each branch because holders are recycled. Otherwise a row
                // last bound to the other kind of diary would keep the wrong visibility.
                ImageView ivDiaryThumb = itemView.findViewById(R.id.iv_diary_thumb);
                Intrinsics.checkExpressionValueIsNotNull(ivDiaryThumb, "itemView.iv_diary_thumb");
                ivDiaryThumb.setVisibility(View.VISIBLE);

                TextView tvDiaryContent = itemView.findViewById(R.id.tv_diary_content);
                Intrinsics.checkExpressionValueIsNotNull(tvDiaryContent, "itemView.tv_diary_content");
                tvDiaryContent.setVisibility(View.GONE);
            }
        }
    }

}
