/*
 * Runs a WeChat payment. initData creates and registers the WeChat API, and initViews rebuilds a
 * PayReq from the intent extras and sends it. The response, or a later resume, then finishes the
 * activity. Every exit returns RESULT_OK with a flag telling the caller whether to check the order
 * status. initViews dereferences wxApi, so it must run after initData.
 */
package com.elrebex.note.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.note.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.ToastUtils2;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler
{
    public IWXAPI wxApi;

    /**
     * False until the first onResume; it lets a later resume, after returning from WeChat, end the
     * activity.
     */
    public boolean hasResumed = false;
    @Override
    public void initViews()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras there is no payment to send; finish() returns a false check flag.
        if (bundle == null)
        {
            finish();
            return;
        }

        PayReq request = new PayReq();
        request.fromBundle(bundle);
        wxApi.sendReq(request);
    }

    @Override
    public void initData()
    {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void finish()
    {
        // Sends every plain finish through the result path, so callers always get the check flag,
        // here false.
        finishWithResult(false);
    }

    public void finishWithResult(boolean needCheckOrderStatus)
    {
        Intent data = new Intent();
        data.putExtra("EXTRA_NEED_CHECK_ORDER_STATUS", needCheckOrderStatus);
        setResult(Activity.RESULT_OK, data);
        // super.finish avoids re-entering the overridden finish.
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq)
    {
    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        dismissLoadingDialog();
        // Only an explicit failure and a user cancel skip the order check; success and any other
        // code return true, so ERR_SENT_FAILED, for example, ends with the check flag set.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM)
        {
            ToastUtils2.show("支付失败");
            finish();
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
        {
            ToastUtils2.show("支付取消");
            finish();
        } else
        {
            finishWithResult(true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the loading dialog whenever the activity leaves the foreground, such as when
        // WeChat opens.
        dismissLoadingDialog();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume is the initial start and is ignored; a later resume, such as returning
        // from WeChat without a callback, finishes with the check flag true so the caller checks
        // the order.
        if (!hasResumed)
        {
            hasResumed = true;
            return;
        }
        finishWithResult(true);
    }
}
