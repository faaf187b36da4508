/*
 * An edit text that reports each selection change to one optional listener, passing the new start
 * and end offsets after the base class has handled the change. Each time it is attached to a
 * window, it is disabled and re-enabled.
 */
package com.elrebex.note.ui.note;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RichEditorView extends AppCompatEditText {
    @Nullable
    public RichEditorView.OnSelectionChangedListener selectionListener;

    @Nullable
    public final RichEditorView.OnSelectionChangedListener getOnSelectionChangedListener() {
        return this.selectionListener;
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops reporting.
     */
    public final void setOnSelectionChangedListener(@Nullable RichEditorView.OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The toggle runs after the base attach work and always leaves the view enabled, whatever
        // its state was before.
        this.setEnabled(false);
        this.setEnabled(true);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The listener is read into a local once, so the null check and the call use the same
        // reference.
        OnSelectionChangedListener listener = this.selectionListener;
        if (listener != null) {
            listener.onSelectionChanged(selStart, selEnd);
        }

    }

    public RichEditorView(@NotNull Context context, @NotNull AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public RichEditorView(@NotNull Context context, @NotNull AttributeSet attr) {
        super(context, attr);
    }

    public RichEditorView(@NotNull Context context) {
        super(context);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int start, int end);
    }
}
