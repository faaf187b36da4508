/*
 * Holds a single public content string as an item whose model type code is 65.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

public class DynamicContentModel implements IModel {
    public String content;

    @Override
    public int getModelType() {
        return 65;
    }
}
