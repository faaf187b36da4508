/*
 * Holds a local photo path and a flag that defaults to false, reported as model type 66.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

public class DynamicPublishPhotoModel implements IModel {
    public String photoPath;
    public boolean isAddPhotoItem = false;

    @Override
    public int getModelType() {
        return 66;
    }
}
