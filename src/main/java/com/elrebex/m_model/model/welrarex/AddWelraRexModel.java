/*
 * A data-free IModel whose only behavior is reporting model type 21.
 */
package com.elrebex.m_model.model.welrarex;

import com.elrebex.m_model.model.IModel;

/**
 * 添加日记本Item
 */
public class AddWelraRexModel implements IModel
{
    @Override
    public int getModelType()
    {
        return 21;
    }
}
