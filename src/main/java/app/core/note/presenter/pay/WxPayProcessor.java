package app.core.note.presenter.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.pay.WxOrderResultModel;
import com.elrebex.note.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.PayStatusView;
import app.util.ToastUtils2;
import rx.Observable;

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
        view.showMessage("正在创建订单...");
        Observable<BaseResponse<WxOrderResultModel>> order = printOrder
                ? ApiClient.getInstance().createWxOrder(materialId, materialType)
                : ApiClient.getInstance().createWxOrderV2(materialId, materialType);
        subscriptions.add(order.subscribe(new ApiSubscriber<BaseResponse<WxOrderResultModel>>()
        {
            @Override
            public void onNext(BaseResponse<WxOrderResultModel> response)
            {
                view.dismissMessage();
                if (response == null || !response.isSucceed() || response.getData() == null)
                {
                    ToastUtils2.show(orderFailMessage(response));
                    return;
                }
                openWeChatPay(response.getData());
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                view.dismissMessage();
                ToastUtils2.show("创建订单失败");
            }
        }));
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
