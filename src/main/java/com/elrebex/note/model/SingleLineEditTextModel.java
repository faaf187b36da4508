/*
 * Represents one line of edited note text as a list of styled spans, plus an alignment and an
 * endWithEnter flag. The text is never stored whole: getText rebuilds it by joining the spans, and
 * isEmpty tests that result.
 */
package com.elrebex.note.model;

import android.text.TextUtils;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.ui.note.NoteTextSpan;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class SingleLineEditTextModel implements IModel {
    /**
     * Final and handed out by getTextSpanList, so callers edit the spans in place rather than
     * replacing the list.
     */
    private final @NotNull ArrayList<NoteTextSpan> textSpanList = new ArrayList<>();
    private int alignment;
    private boolean endWithEnter;

    public final int getAlignment() {
        return alignment;
    }

    public final boolean getEndWithEnter() {
        return endWithEnter;
    }

    public final @NotNull String getText() {
        // Spans "Hel" and "lo" give "Hello", and no spans give an empty string, which isEmpty
        // reports as empty.
        StringBuilder result = new StringBuilder();
        Iterator<NoteTextSpan> iterator = textSpanList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            result.append(iterator.next().getText());
        }
        return result.toString();
    }

    public final @NotNull ArrayList<NoteTextSpan> getTextSpanList() {
        return textSpanList;
    }

    public final boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final void setEndWithEnter(boolean endWithEnter) {
        this.endWithEnter = endWithEnter;
    }

    @Override
    public int getModelType() {
        return 76;
    }
}
