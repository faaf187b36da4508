/*
 * Keeps an order status as a numeric string and maps it to the PayStatus enum by code.
 */
package com.elrebex.m_model.pay;

import android.text.TextUtils;

/**
 * 订单状态
 */

public class PayStatusModel
{
    public String payStatus;

    public enum PayStatus
    {
        UN_ORDER(10, "未下单"),
        WAIT_PAY(11, "未支付"),
        PAYING(12, "支付中"),
        PAY_SUCCEED(20, "支付成功"),
        PAY_FAILED(30, "支付失败"),
        ORDER_CLOSE(40, "已关闭"),
        PAY_CANCEL(50, "取消"),
        REFUND(60, "退款"),
        /**
         * Codes are unique, but PAY_SUCCEED (20) and ORDER_COMPLETE (70) share the same
         * description text.
         */
        ORDER_COMPLETE(70, "支付成功"),;

        public int payStatus;
        public String desc;

        PayStatus(int payStatus, String desc)
        {
            this.payStatus = payStatus;
            this.desc = desc;
        }
    }

    /**
     * Parses the string and returns the constant whose code matches. Null or empty text and
     * unknown codes such as 99 give null, while non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    public PayStatus getPayStatus()
    {
        if (TextUtils.isEmpty(payStatus))
        {
            return null;
        }

        int payStatus = Integer.valueOf(this.payStatus);
        for (PayStatus status : PayStatus.values())
        {
            if (status.payStatus == payStatus)
            {
                return status;
            }
        }

        return null;
    }
}
