/*
 * Common contract for models: each reports an int type code and is Serializable.
 */
package com.elrebex.m_model.model;

import java.io.Serializable;

public interface IModel extends Serializable
{
    int getModelType();
}
