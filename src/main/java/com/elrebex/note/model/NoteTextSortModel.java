/*
 * Reuses the single-line text model unchanged and repeats its type value 76.
 */
package com.elrebex.note.model;

/**
 * 笔记文字排序数据
 */
public final class NoteTextSortModel extends SingleLineEditTextModel {

    @Override
    public int getModelType() {
        return 76;
    }
}
