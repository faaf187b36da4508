/*
 * Marks a model as a material that can report a numeric material id.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.IModel;

public interface BaseMaterialModel extends IModel
{
    long getMaterialId();
}
