package com.elrebex.note.model;

/**
 * 版本更新接口 (api/upgrade) 的返回格式
 */
public class BaseResponseAppUpdate<T>
{
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
