package com.elrebex.m_model.serializeModel;

import java.io.Serializable;

/**
 * 手帐画板上一个元素的序列化数据; "type" 决定反序列化的子类 (见 StageModel.BaseModelDeserialiser)
 */
public class BaseModel implements Serializable
{
    /**
     * 元素类型: photo, sticky, text, card, 画笔类型 …
     */
    private String type;

    /**
     * 图层顺序
     */
    private int index;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * 内容是否相同 (子类比较各自的数据)
     */
    public boolean equal(BaseModel model)
    {
        return model != null && model.getClass() == getClass()
                && (type == null ? model.type == null : type.equals(model.type));
    }
}
