package com.elrebex.m_model.apiModel;

import java.util.List;

/**
 * 素材列表接口的返回格式, 子类按各自的 data 结构给出列表
 */
public abstract class MaterialResponse<T>
{
    /**
     * 状态码, 200 为成功
     */
    private int status;
    /**
     * 返回信息
     */
    private String message;

    public abstract List<T> getResult();

    public boolean isSucceed()
    {
        return status == 200;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
