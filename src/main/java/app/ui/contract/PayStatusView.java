package app.ui.contract;

import com.elrebex.m_model.pay.PayStatusModel;

/**
 * 订单支付
 */
public interface PayStatusView extends MessageView {

    /**
     * 异步查询中
     */
    void showPayWaiting();

    /**
     * 支付状态查询完成
     */
    void showPayStatus(PayStatusModel payStatus);
}
