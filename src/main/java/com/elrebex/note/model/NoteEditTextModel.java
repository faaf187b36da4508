/*
 * Holds one text block of a note: the raw text, its alignment and index, transient editing state,
 * and a list of NoteTextSpan pieces from which the plain and HTML forms are built. getNormalText
 * and getHtmlText join the spans in list order, and isEmpty tests the plain form, so all three
 * depend on textSpanList and not on text. NoteContentModel's deserializer fills textSpanList from
 * text. Changing text alone leaves the spans, and therefore the plain and HTML results, as they
 * were.
 */
package com.elrebex.note.model;

import android.text.TextUtils;

import com.elrebex.m_model.SkipFieldAnnotation;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.ui.note.NoteTextSpan;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class NoteEditTextModel implements IModel {
    private int alignment;
    /**
     * Transient fields are skipped by Java serialization and by Gson's default settings. After
     * Gson rebuilds this object they take the values from their field initializers: false, and -1
     * for both selection bounds.
     */
    private transient boolean autoAdd;
    private int index;
    private transient boolean requestFocus;
    /**
     * Both selection bounds start at -1, which lies outside any valid text index.
     */
    private transient int selectionEnd = -1;
    private transient int selectionStart = -1;
    private transient boolean showKeyboard;
    @NotNull
    private final ArrayList<SingleLineEditTextModel> sortModelList = new ArrayList<>();
    @NotNull
    private final ArrayList<NoteTextSpan> textSpanList = new ArrayList<>();
    @NotNull
    private String text = "";
    @NotNull
    private final String type;

    public NoteEditTextModel() {
        // type is final and set to "text" here, the same value NoteContentModel's deserializer
        // checks for when it picks this class.
        this.type = "text";
    }

    /**
     * Appends, in order, only the spans whose text is non-empty, and keeps the spans already in
     * the list; for example, spans with texts "a", "" and "b" add two entries. A null list throws
     * before any span is added.
     */
    public final void addTextSpan(@NotNull ArrayList<NoteTextSpan> list) {
        Intrinsics.checkParameterIsNotNull(list, "spanList");
        for (NoteTextSpan noteTextSpan : list) {
            if (!TextUtils.isEmpty(noteTextSpan.getText())) {
                this.textSpanList.add(noteTextSpan);
            }
        }
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int i) {
        this.alignment = i;
    }

    public final boolean getAutoAdd() {
        return this.autoAdd;
    }

    public final void setAutoAdd(boolean z) {
        this.autoAdd = z;
    }

    @NotNull
    public final String getHtmlText() {
        // Joins each span's HTML text in list order by repeated string concatenation; an empty
        // span list gives "".
        Iterator<NoteTextSpan> iterator = this.textSpanList.iterator();
        String htmlText = "";
        while (iterator.hasNext()) {
            htmlText = htmlText + iterator.next().getHtmlText();
        }
        return htmlText;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    @NotNull
    public final String getNormalText() {
        // Joins each span's plain text in list order; with no spans the result is "", even when
        // text is not empty.
        StringBuilder builder = new StringBuilder();
        Iterator<NoteTextSpan> iterator = this.textSpanList.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().getText());
        }
        String sb = builder.toString();
        Intrinsics.checkExpressionValueIsNotNull(sb, "result.toString()");
        return sb;
    }

    public final boolean getRequestFocus() {
        return this.requestFocus;
    }

    public final void setRequestFocus(boolean z) {
        this.requestFocus = z;
    }

    public final int getSelectionEnd() {
        return this.selectionEnd;
    }

    public final void setSelectionEnd(int i) {
        this.selectionEnd = i;
    }

    public final int getSelectionStart() {
        return this.selectionStart;
    }

    public final void setSelectionStart(int i) {
        this.selectionStart = i;
    }

    public final boolean getShowKeyboard() {
        return this.showKeyboard;
    }

    public final void setShowKeyboard(boolean z) {
        this.showKeyboard = z;
    }

    /**
     * This empty static method carries the SkipFieldAnnotation linked by name to sortModelList; it
     * has no body and returns nothing.
     */
    @SkipFieldAnnotation
    public static void sortModelList$annotations() {
    }

    @NotNull
    public final ArrayList<SingleLineEditTextModel> getSortModelList() {
        return this.sortModelList;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setText(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.text = v;
    }

    /**
     * This empty static method carries the SkipFieldAnnotation linked by name to textSpanList, the
     * same pattern used for sortModelList.
     */
    @SkipFieldAnnotation
    public static void textSpanList$annotations() {
    }

    @NotNull
    public final ArrayList<NoteTextSpan> getTextSpanList() {
        return this.textSpanList;
    }

    @Override
    public int getModelType() {
        return 74;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    /**
     * True when the joined span text is empty, so a block whose text is set but whose span list is
     * empty still counts as empty.
     */
    public final boolean isEmpty() {
        return TextUtils.isEmpty(getNormalText());
    }
}
