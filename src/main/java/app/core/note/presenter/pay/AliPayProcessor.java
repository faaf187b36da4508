package app.core.note.presenter.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.elrebex.m_model.pay.AliOrderResultModel;

import java.util.Map;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.PayStatusView;
import app.util.ToastUtils2;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付宝支付: 下单 (order/aliUnifiedOrder.api), PayTask.payV2 调起支付宝;
 * 支付宝答复成功 (9000) 或处理中 (8000) 时再向服务端查询订单, 其它答复取消订单
 */
public class AliPayProcessor extends PaymentProcessor
{
    public AliPayProcessor(Activity activity, PayStatusView view, boolean printOrder)
    {
        super(activity, view, printOrder);
    }

    @Override
    public int getPayType()
    {
        return 2;
    }

    @Override
    public void startPay(String materialType, long materialId)
    {
        placeOrder(printOrder
                ? ApiClient.getInstance().createAliOrder(materialId, materialType)
                : ApiClient.getInstance().createAliOrderV2(materialId, materialType), data -> {
            payOrderId = data.payOrderId;
            openAliPay(data.orderStr);
        });
    }

    // payV2 会阻塞到支付宝答复, 放在 io 线程
    private void openAliPay(final String orderInfo)
    {
        subscriptions.add(Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, String>>()
                {
                    @Override
                    public void onNext(Map<String, String> result)
                    {
                        handleAliPayResult(result == null ? null : result.get("resultStatus"));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        handleAliPayResult(null);
                    }
                }));
    }

    public void handleAliPayResult(String resultStatus)
    {
        if ("9000".equals(resultStatus) || "8000".equals(resultStatus))
        {
            checkOrderStatus();
            return;
        }
        ToastUtils2.show("6001".equals(resultStatus) ? "支付取消" : "支付失败");
        cancelOrder();
    }
}
