package com.elrebex.note.model;

import com.elrebex.m_model.ModelType;
import com.elrebex.m_model.model.IModel;

/**
 * 笔记编辑列表末尾的空白行, 高度随键盘变化
 */
public class NoteEmptyModel implements IModel
{
    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getModelType()
    {
        return ModelType.TYPE_NOTE_EMPTY;
    }
}
