/*
 * Extends the header/footer adapter with the note being edited, a shared NoteTextSpan and a frame
 * visibility flag. getBlankType and hasFrameImage read their answers from the note and fall back
 * to a fixed value when none is set.
 */
package app.note.adapter;

import android.text.TextUtils;

import com.elrebex.note.model.NoteContentModel;
import com.elrebex.note.model.NoteTemplateModel;
import com.elrebex.note.ui.note.NoteTextSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteEditAdapter extends HeaderFooterAdapter2 {
    @Nullable
    public NoteContentModel noteContent = null;
    @NotNull
    public NoteTextSpan textSpan = new NoteTextSpan();
    public boolean frameVisible = false;

    /**
     * Returns the note's blank type, or 1 when no note content is set.
     */
    public final int getBlankType() {
        NoteTemplateModel note = noteContent;
        if (note != null) {
            return note.getBlankType();
        }
        return 1;
    }

    @Nullable
    public final NoteContentModel getNoteContent() {
        return noteContent;
    }

    public final void setNoteContent(@Nullable NoteContentModel noteContent) {
        this.noteContent = noteContent;
    }

    @NotNull
    public final NoteTextSpan getTextSpan() {
        return textSpan;
    }

    /** 当前获得焦点的条目位置 (输入框获得焦点时由 holder 记入 layoutType) */
    public final int getFocusedPosition() {
        return getLayoutType();
    }

    public final boolean isFrameVisible() {
        return frameVisible;
    }

    public final void setFrameVisible(boolean frameVisible) {
        this.frameVisible = frameVisible;
    }

    /**
     * True only when the note has a frame whose image URL is non-empty; a missing note, frame or
     * URL starts from the empty string and gives false.
     */
    public final boolean hasFrameImage() {
        NoteTemplateModel note = noteContent;
        String urL = "";
        if (note != null) {
            NoteTemplateModel.Frame frame = note.getFrameType();
            if (frame != null) {
                urL = frame.getImgURL();
            }
        }
        // XOR with true negates isEmpty, which also treats a null URL as empty.
        return TextUtils.isEmpty(urL) ^ true;
    }
}
