/*
 * Plain public holder for an order string and a pay order id.
 */
package com.elrebex.m_model.pay;

public class AliOrderResultModel
{
    public String orderStr;
    public String payOrderId;
}
