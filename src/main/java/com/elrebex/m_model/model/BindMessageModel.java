/*
 * Serializable snapshot of which accounts are bound, each flag defaulting to false, plus the
 * current login type and phone number as strings that stay null until set.
 */
package com.elrebex.m_model.model;

import java.io.Serializable;

public class BindMessageModel implements Serializable
{
    /**
     * 是否绑定了微信
     */
    public boolean isBindWechat;

    /**
     * 是否绑定了微博
     */
    public boolean isBindSina;

    /**
     * 是否绑定了qq
     */
    public boolean isBindQQ;

    /**
     * 是否绑定了手机
     */
    public boolean isBindPhone;

    /**
     * 此账号登录的方式
     */
    public String nowLoginType;

    /**
     * 手机号码
     */
    public String phoneNumber;
}
