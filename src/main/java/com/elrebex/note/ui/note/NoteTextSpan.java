/*
 * Holds one run of note text with its bold flag and colour, and renders it as an HTML fragment.
 * attrEquals and copyAttrTo work only on the style attributes (bold and colour) and leave text and
 * selectionStart untouched. An empty colour renders with a default taken from ColorData.
 */
package com.elrebex.note.ui.note;

import android.text.TextUtils;

import app.core.note.ColorData;

import kotlin.text.StringsKt;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class NoteTextSpan implements Serializable {
    private int selectionStart;

    @NotNull
    private String text;

    private boolean isBold;

    @NotNull
    private String color;

    private String defaultColor;

    public final int getSelectionStart() {
        return this.selectionStart;
    }

    public final void setSelectionStart(int selectionStart) {
        this.selectionStart = selectionStart;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setText(@NotNull String text) {
        this.text = text;
    }

    public final boolean isBold() {
        return this.isBold;
    }

    public final void setBold(boolean isBold) {
        this.isBold = isBold;
    }

    @NotNull
    public final String getColor() {
        return this.color;
    }

    public final void setColor(@NotNull String color) {
        this.color = color;
    }

    public final boolean attrEquals(@NotNull NoteTextSpan target) {
        // Text and selectionStart are ignored, so two runs with different text but the same bold
        // flag and colour compare equal.
        return this.isBold == target.isBold && TextUtils.equals(this.color, target.color);
    }

    public final void copyAttrTo(@NotNull NoteTextSpan target) {
        target.isBold = this.isBold;
        target.color = this.color;
    }

    @NotNull
    public final String getHtmlText() {
        return this.getHtmlText(this.text);
    }

    @NotNull
    public final String getHtmlText(@NotNull String text) {
        // Spaces and newlines are replaced before wrapping. For example, "a b\nc", bold, colour
        // "#ff0000" becomes <strong><font color='#ff0000'>a&nbsp;b<br>c</font></strong>, while a
        // non-bold run is wrapped in <span> instead.
        String replacedContent = StringsKt.replace(text, " ", "&nbsp;", false);
        replacedContent = StringsKt.replace(replacedContent, "\n", "<br>", false);
        // An empty colour falls back to defaultColor, which the constructor sets to the first
        // entry of ColorData.COLORS.
        String color = TextUtils.isEmpty(this.color) ? this.defaultColor : this.color;
        replacedContent = "<font color=\'" + color + "\'>" + replacedContent + "</font>";
        return this.isBold ? "<strong>" + replacedContent + "</strong>" : "<span>" + replacedContent + "</span>";
    }

    public NoteTextSpan() {
        this.color = "";
        this.text = "";
        this.defaultColor = ColorData.COLORS[0];
    }
}
