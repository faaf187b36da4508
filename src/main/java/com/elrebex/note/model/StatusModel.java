/*
 * Plain status result with public fields; it returns model type 0, the same value the welfare and
 * coin models return.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

public class StatusModel implements IModel {
    public long extra;
    public String message;
    public boolean status;

    @Override
    public int getModelType() {
        return 0;
    }
}
