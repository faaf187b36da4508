/*
 * Handles WeChat callbacks and can also launch a WeChat mini program. When started with a
 * MiniProgramModel extra, it checks the app id and origin id, registers a WeChat API, sends a
 * launch request and finishes. Otherwise it passes responses and requests to the parent
 * WXCallbackActivity. A non-null miniProgramModel is what puts onNewIntent, onResp and onReq into
 * mini-program mode.
 */
package com.elrebex.note.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.elrebex.note.activity.MainActivity;
import com.elrebex.note.model.MiniProgramModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import app.util.ToastUtils2;

public class WXEntryActivity extends WXCallbackActivity
{
    public IWXAPI wxApi;
    public MiniProgramModel miniProgramModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        miniProgramModel = (MiniProgramModel) getIntent().getSerializableExtra("EXTRA_MINI_PROGRAM_MODEL");
        if (miniProgramModel != null)
        {
            String appId = miniProgramModel.getAppId();
            String miniProgramOriginId = miniProgramModel.getMiniProgramOriginId();
            String path = miniProgramModel.getPath();

            // The path may be empty, but both ids are needed to create the API and address the
            // request; if either is missing, a toast is shown and the activity closes.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(miniProgramOriginId))
            {
                ToastUtils2.show("参数错误");
                finish();
                return;
            }
            wxApi = WXAPIFactory.createWXAPI(this, appId);
            wxApi.registerApp(appId);
            wxApi.handleIntent(getIntent(), this);

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgramOriginId;
            req.path = path;
            wxApi.sendReq(req);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // wxApi stays null when there is no model or the id check failed, so there is nothing to
        // handle.
        if (wxApi == null || miniProgramModel == null)
        {
            return;
        }
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        if (miniProgramModel != null)
        {
            // With a parent the activity just closes; otherwise it opens MainActivity before
            // closing.
            if (getParent() != null)
            {
                finish();
            } else
            {
                // 跳转主页面
                startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                finish();
            }
        } else
        {
            super.onResp(baseResp);
        }
    }

    @Override
    public void onReq(BaseReq baseReq)
    {
        // In mini-program mode incoming requests are ignored.
        if (miniProgramModel == null)
        {
            super.onReq(baseReq);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
