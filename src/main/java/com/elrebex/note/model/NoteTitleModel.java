/*
 * Holds a note title as one plain string, empty until setText is called, and reports the fixed
 * model type 77.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import org.jetbrains.annotations.NotNull;

/**
 * 笔记标题数据
 */
public final class NoteTitleModel implements IModel {
    private @NotNull String text = "";

    public final @NotNull String getText() {
        return text;
    }

    public final void setText(@NotNull String text) {
        this.text = text;
    }

    @Override
    public int getModelType() {
        return 77;
    }
}
