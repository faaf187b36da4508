package com.elrebex.m_model.apiModel;

/**
 * 接口返回的外层格式: {"status":200,"message":"","data":...,"totalNum":0}
 * (status == 200 为成功, 见各处 getStatus() == 200; 某些接口的 data 是 BaseResultModel{rtnCode, mes})
 */
public class BaseResponse<T>
{
    /**
     * 状态码, 200 为成功
     */
    private int status;
    /**
     * 返回信息
     */
    private String message;
    /**
     * 数据
     */
    public T data;
    /**
     * 分页接口的总条数
     */
    private int totalNum;

    public boolean isSucceed()
    {
        return status == 200;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
