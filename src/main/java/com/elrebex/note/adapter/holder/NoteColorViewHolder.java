/*
 * Binds one colour swatch in a list. The model's colour string goes into a NoteColorView, and a
 * null model or null colour is passed as an empty string. The swatch is marked selected when this
 * row's adapter position equals the adapter's selected position, and the view is then redrawn.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.note.R;
import com.elrebex.note.model.NoteColorModel;
import com.elrebex.note.ui.note.NoteColorView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteColorViewHolder extends BaseModelViewHolder<NoteColorModel> {
    private static final int resId = 2131493208;

    public static final Companion Companion = new Companion(null);

    public NoteColorViewHolder(@NotNull View itemView) {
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
    public void setupView(@Nullable NoteColorModel model, int position) {
        super.setupView(model, position);
        NoteColorView noteColorView = itemView.findViewById(R.id.note_color_view);
        String color = model != null ? model.getColor() : null;
        // Falls back to the empty string, so setColor never receives null.
        noteColorView.setColor(color != null ? color : "");

        NoteColorView viewNoteColor = itemView.findViewById(R.id.note_color_view);
        Intrinsics.checkExpressionValueIsNotNull(viewNoteColor, "itemView.note_color_view");
        // Selection is worked out again on every bind, so a recycled row gains or loses its
        // highlight when the selected position moves.
        viewNoteColor.setSelected(getAdapter().getSelectedPosition() == getAdapterPosition());

        ((NoteColorView) itemView.findViewById(R.id.note_color_view)).invalidate();
    }

}
