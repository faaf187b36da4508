package app.core.note.presenter.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.m_model.pay.WxOrderResultModel;
import com.elrebex.note.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.net.api.ApiClient;
import app.ui.contract.PayStatusView;

/**
 * 微信支付: 下单 (order/wxUnifiedOrder.api) 后由 WXPayEntryActivity 调起微信 (请求码 1023),
 * 页面在 onActivityResult 里按结果调 checkOrderStatus (需要查询) 或 handlePayResult (失败/取消)
 */
public class WxPayProcessor extends PaymentProcessor
{
    public static final int REQUEST_CODE_WX_PAY = 1023;

    public WxPayProcessor(Activity activity, PayStatusView view, boolean printOrder)
    {
        super(activity, view, printOrder);
    }

    @Override
    public int getPayType()
    {
        return 1;
    }

    @Override
    public void startPay(String materialType, long materialId)
    {
        placeOrder(printOrder
                ? ApiClient.getInstance().createWxOrder(materialId, materialType)
                : ApiClient.getInstance().createWxOrderV2(materialId, materialType), this::openWeChatPay);
    }

    private void openWeChatPay(WxOrderResultModel model)
    {
        payOrderId = model.payOrderId;
        PayReq request = new PayReq();
        request.appId = model.appid;
        request.partnerId = model.partnerid;
        request.prepayId = model.prepayid;
        request.packageValue = model.packageValue;
        request.nonceStr = model.noncestr;
        request.timeStamp = model.timestamp;
        request.sign = model.sign;
        request.extData = model.attach;
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        Intent intent = new Intent(activity, WXPayEntryActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_WX_PAY);
    }

    /**
     * 微信答复失败或取消 (WXPayEntryActivity 已提示): 取消订单
     */
    public void handlePayResult()
    {
        view.dismissMessage();
        cancelOrder();
    }

    public void handleResult()
    {
        handlePayResult();
    }
}
