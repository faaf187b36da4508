package com.elrebex.m_model.apiModel;

import java.util.List;

/**
 * 通用的列表返回格式: {"status":200,"message":"","totalNum":100,"data":[...]}
 */
public class CommonMaterialResponse<T> extends MaterialResponse<T>
{
    private int totalNum;
    public List<T> data;

    public int getTotalNum() {
        return totalNum;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public List<T> getResult()
    {
        return data;
    }
}
