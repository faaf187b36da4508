/*
 * Describes a note background by an image URL and a header flag, reported as model type 79; the
 * URL starts empty and setImgUrl throws on null.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NoteBackgroundModel implements IModel {
    @NotNull
    private String imgUrl = "";
    /**
     * Starts true, so a new background counts as a header until setHeader(false) is called.
     */
    private boolean isHeader = true;

    @NotNull
    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final void setImgUrl(@NotNull String v) {
        Intrinsics.checkParameterIsNotNull(v, "<set-?>");
        this.imgUrl = v;
    }

    public final boolean isHeader() {
        return this.isHeader;
    }

    public final void setHeader(boolean v) {
        this.isHeader = v;
    }

    @Override
    public int getModelType() {
        return 79;
    }
}
