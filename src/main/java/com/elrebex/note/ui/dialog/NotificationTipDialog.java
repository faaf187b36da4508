package com.elrebex.note.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.note.R;

/**
 * 通知未开启时的提示 (写完手帐后弹出一次): "开启" 打开本应用的通知设置, 关闭按钮关掉提示
 */
public class NotificationTipDialog extends Dialog {

    public NotificationTipDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyle);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notification_tip, null);
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
    }

    @OnClick(R.id.iv_common_close)
    public void clickClose() {
        dismiss();
    }

    @OnClick(R.id.tv_open)
    public void clickOpen() {
        dismiss();
        Context context = getContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
