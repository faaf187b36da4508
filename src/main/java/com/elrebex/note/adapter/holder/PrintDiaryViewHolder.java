/*
 * Does the same binding as the add variant (title, model-held selection and thumbnail) and adds a
 * drag handle. Pressing down on the handle sends a "drag_to_sort" item event for this row to the
 * adapter.
 */
package com.elrebex.note.adapter.holder;

import android.view.MotionEvent;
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

public final class PrintDiaryViewHolder extends BaseModelViewHolder<DiaryModel> {
    public static final int resId = 2131493222;
    /**
     * As in the add variant, the companion instance is published under the name ResId.
     */
    public static final Companion ResId = new Companion(null);

    public PrintDiaryViewHolder(@NotNull View itemView) {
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
        itemView.setSelected(model != null ? model.isSelect() : false);
        ImageLoader.with(getContext()).load(model != null ? model.getSmallThumbUrl() : null).into((ImageView)itemView.findViewById(R.id.iv_diary_thumb));
        ((ImageView) itemView.findViewById(R.id.iv_drag_to_sort)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                Intrinsics.checkExpressionValueIsNotNull(event, "event");
                // Only ACTION_DOWN is consumed, and returning true keeps the rest of that gesture
                // coming to this listener; move, up and other actions return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Passes the whole row view rather than the handle, with the model and adapter
                    // position read at touch time.
                    getAdapter().notifyItemEvent("drag_to_sort", itemView, mModel, getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

}
