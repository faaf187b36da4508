/*
 * One login record: when it happened, its id, the user id and a loginType.
 */
package com.elrebex.m_model.model;

public class LoginRecordModel
{
    //        登录类型，1：QQ；2：微信；3：微博；4：手机号
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WECHAT = 2;
    public static final int LOGIN_TYPE_SINA = 3;
    public static final int LOGIN_TYPE_PHONE = 4;
    public static final int LOGIN_TYPE_PHONE_ONE_KEY = 6;

    public String createDatetime;
    public long loginRecordId;
    /**
     * Compared against the LOGIN_TYPE constants; nothing here rejects other values.
     */
    public int loginType;
    public long userId;
}
