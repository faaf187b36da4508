/*
 * Carries the message and return code that most API responses share, with rtnCode reading 0 until
 * it is set.
 */
package com.elrebex.m_model.apiModel;

/**
 * 绝大部分接口都会返回的标准格式
 */

public class BaseResultModel
{
    /**
     * 返回信息
     */
    private String mes;
    /**
     * 返回码
     */
    private int rtnCode;

    public String getMes() {
        return mes;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}
