package com.elrebex.note.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.net.api.ApiClient;
import app.net.api.ApiSubscriber;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.PushConfigModel;
import com.elrebex.note.R;

import okhttp3.ResponseBody;

/**
 * 消息通知设置: 评论/点赞/收藏/关注时是否推送 (user/getPushConfig.api 读, user/savePushConfig.api?type&isOpen 存).
 */
public class NotificationSettingActivity extends BaseActivity {
    /** savePushConfig 的 type: 1 评论, 2 点赞, 3 收藏, 4 关注 */
    public static final int[] SWITCH_IDS = {R.id.switch_push_comment, R.id.switch_push_like, R.id.switch_push_collect, R.id.switch_push_follow};

    public boolean binding;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_notification_setting);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.message_notification);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (int i = 0; i < SWITCH_IDS.length; i++) {
            final int type = i + 1;
            ((Switch) findViewById(SWITCH_IDS[i])).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!binding) {
                        save(type, isChecked);
                    }
                }
            });
        }

        addSubscription(ApiClient.getInstance().getPushConfig().subscribe(new ApiSubscriber<BaseResponse<PushConfigModel>>() {
            @Override
            public void onNext(BaseResponse<PushConfigModel> response) {
                if (response != null && response.getData() != null) {
                    bindConfig(response.getData());
                }
            }
        }));
    }

    public final void bindConfig(PushConfigModel config) {
        binding = true;
        ((Switch) findViewById(R.id.switch_push_comment)).setChecked(config.isPushWhenDiscuss());
        ((Switch) findViewById(R.id.switch_push_like)).setChecked(config.isPushWhenLike());
        ((Switch) findViewById(R.id.switch_push_collect)).setChecked(config.isPushWhenCollect());
        ((Switch) findViewById(R.id.switch_push_follow)).setChecked(config.isPushWhenFollow());
        binding = false;
    }

    public final void save(int type, boolean isOpen) {
        addSubscription(ApiClient.getInstance().setNotifyEnabled(type, isOpen).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
            }
        }));
    }
}
