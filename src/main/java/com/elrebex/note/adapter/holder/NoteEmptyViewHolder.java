/*
 * A spacer row whose height comes from the model and which has no item click handling; with a null
 * model the row fills its parent's height.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.note.model.NoteEmptyModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteEmptyViewHolder extends BaseModelViewHolder<NoteEmptyModel> {
    public static final int resId = 2131493211;

    public static final Companion Companion = new Companion(null);

    public NoteEmptyViewHolder(@NotNull View itemView) {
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

    /**
     * An empty body, so whatever click wiring the base class sets up is not installed for this
     * row.
     */
    @Override
    public void setupItemClick() {
    }

    @Override
    public void setupView(@Nullable NoteEmptyModel model, int position) {
        super.setupView(model, position);
        // The model height is used directly as pixels; for example, 120 gives a row 120 px tall.
        int heightPx = model != null ? model.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Changes the existing params object in place and sets it back on the view, so the new
        // height triggers a fresh layout.
        layoutParams.height = heightPx;
        itemView.setLayoutParams(layoutParams);
    }

}
