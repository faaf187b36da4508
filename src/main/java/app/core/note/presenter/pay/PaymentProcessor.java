package app.core.note.presenter.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.pay.PayStatusModel;

import java.util.concurrent.TimeUnit;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;
import app.ui.contract.PayStatusView;
import app.util.ToastUtils2;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 一次支付: 下单 (order/*UnifiedOrder.api), 调起支付, 再向服务端查询订单状态 (order/queryOrder.api).
 * 支付结果只以服务端的订单状态为准; 支付失败或取消时取消订单 (order/cancelOrder.api).
 */
public abstract class PaymentProcessor
{
    // 服务端还没确认时再查的次数和间隔
    private static final int MAX_STATUS_QUERIES = 3;
    private static final long QUERY_INTERVAL_SECONDS = 2;

    public final Activity activity;
    public final PayStatusView view;
    // 打印订单按商品订单 id (goodOrderId) 下单, 其它按物料 id (materialId)
    public final boolean printOrder;
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    // 服务端返回的支付订单 id
    public String payOrderId;
    private int statusQueries;

    public PaymentProcessor(Activity activity, PayStatusView view, boolean printOrder)
    {
        this.activity = activity;
        this.view = view;
        this.printOrder = printOrder;
    }

    /**
     * 下单并调起支付
     */
    public abstract void startPay(String materialType, long materialId);

    /**
     * 查询订单时的支付方式: 1 微信支付, 2 支付宝 (与 PaymentMethodActivity.payType 一致)
     */
    public abstract int getPayType();

    /**
     * 向服务端查询订单状态, 未确认时隔一会儿再查
     */
    /**
     * 下单: 成功后把订单交给 pay 调起支付, 失败时提示
     */
    public <T> void placeOrder(Observable<BaseResponse<T>> order, Action1<T> pay)
    {
        view.showMessage("正在创建订单...");
        subscriptions.add(order.subscribe(new ApiSubscriber<BaseResponse<T>>()
        {
            @Override
            public void onNext(BaseResponse<T> response)
            {
                view.dismissMessage();
                if (response == null || !response.isSucceed() || response.getData() == null)
                {
                    ToastUtils2.show(orderFailMessage(response));
                    return;
                }
                pay.call(response.getData());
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

    public void checkOrderStatus()
    {
        statusQueries = 0;
        view.showMessage("正在查询支付结果...");
        queryStatus();
    }

    private void queryStatus()
    {
        long orderId = getPayOrderIdValue();
        if (orderId == 0)
        {
            view.dismissMessage();
            view.showPayWaiting();
            return;
        }
        subscriptions.add(ApiClient.getInstance().getPayStatusByOrder(String.valueOf(getPayType()), orderId)
                .subscribe(new ApiSubscriber<BaseResponse<PayStatusModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<PayStatusModel> response)
                    {
                        PayStatusModel model = response != null && response.isSucceed() ? response.getData() : null;
                        PayStatusModel.PayStatus status = model == null ? null : model.getPayStatus();
                        if (status == null || status == PayStatusModel.PayStatus.UN_ORDER
                                || status == PayStatusModel.PayStatus.WAIT_PAY || status == PayStatusModel.PayStatus.PAYING)
                        {
                            queryAgainOrWait();
                            return;
                        }
                        view.dismissMessage();
                        view.showPayStatus(model);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        queryAgainOrWait();
                    }
                }));
    }

    private void queryAgainOrWait()
    {
        statusQueries++;
        if (statusQueries < MAX_STATUS_QUERIES)
        {
            subscriptions.add(Observable.timer(QUERY_INTERVAL_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(tick -> queryStatus(), Throwable::printStackTrace));
        } else
        {
            view.dismissMessage();
            view.showPayWaiting();
        }
    }

    /**
     * 支付失败或取消: 取消服务端的订单 (页面关了也要发出, 不随页面退订)
     */
    public void cancelOrder()
    {
        long orderId = getPayOrderIdValue();
        if (orderId == 0)
        {
            return;
        }
        ApiClient.getInstance().cancelOrder(orderId).subscribe(new ApiSubscriber<ResponseBody>()
        {
            @Override
            public void onNext(ResponseBody responseBody)
            {
            }
        });
    }

    public long getPayOrderIdValue()
    {
        if (TextUtils.isEmpty(payOrderId))
        {
            return 0;
        }
        try
        {
            return Long.parseLong(payOrderId.trim());
        } catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * 下单失败的提示: 服务端的消息, 没有时用默认文字
     */
    public static String orderFailMessage(BaseResponse<?> response)
    {
        if (response != null && !TextUtils.isEmpty(response.getMessage()))
        {
            return response.getMessage();
        }
        return "创建订单失败";
    }

    public void unsubscribeAll()
    {
        subscriptions.clear();
    }
}
