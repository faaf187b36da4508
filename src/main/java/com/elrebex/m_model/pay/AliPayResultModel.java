/*
 * Mirrors a payment result as a nested response object plus a signature and its type. Field names
 * are snake_case, and every value, including amount and timestamp, is kept as a string.
 */
package com.elrebex.m_model.pay;

public class AliPayResultModel
{
    public Response alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;

    public class Response
    {
        public String app_id;
        public String auth_app_id;
        public String charset;
        public String code;
        public String msg;
        public String out_trade_no;
        public String seller_id;
        public String timestamp;
        public String total_amount;
        public String trade_no;
    }
}
