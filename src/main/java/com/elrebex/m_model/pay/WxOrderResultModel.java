/*
 * Holds payment order fields plus pay and third-party order ids; Gson maps the JSON key "package"
 * onto packageValue because package is a Java keyword.
 */
package com.elrebex.m_model.pay;

import com.google.gson.annotations.SerializedName;

public class WxOrderResultModel
{
    public String payOrderId;

    public String appid;
    public String attach;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String sign;
    public String timestamp;

    public String thirdOrderId;
}
