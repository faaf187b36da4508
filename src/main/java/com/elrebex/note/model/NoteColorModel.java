/*
 * Holds one note color as a string that starts empty; setColor throws on null but does not check
 * the string's format, and getModelType returns 80.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NoteColorModel implements IModel {
    @NotNull
    private String color = "";

    @NotNull
    public final String getColor() {
        return this.color;
    }

    public final void setColor(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.color = v;
    }

    @Override
    public int getModelType() {
        return 80;
    }
}
