package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import f.p.c.g_2;

import org.jetbrains.annotations.NotNull;

public final class NoteColorModel implements IModel {
    @NotNull
    private String color = "";

    @NotNull
    public final String getColor() {
        return this.color;
    }

    public final void setColor(@NotNull String v) {
        g_2.c(v, "<set-?>");
        this.color = v;
    }

    @Override
    public int getModelType() {
        return 80;
    }
}
