package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrebex.note.R;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;

/**
 * VIP 特权提示: 使用 VIP 功能 (VIP 颜色、模板、滤镜、图片密码、回收站 ...) 时弹出, "开通VIP" 打开 VIP 特权页
 */
public class VipPrivilegeDialog extends Dialog
{
    public VipPrivilegeDialog(final Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vip_privilege);
        Window window = getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (280 * context.getResources().getDisplayMetrics().density);
            window.setAttributes(attributes);
        }

        findViewById(R.id.tv_more_vip_privilege).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VipAdNotifier.openVipDetail(getContext());
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    public void setTip(String tip)
    {
        ((TextView) findViewById(R.id.tv_tip)).setText(tip);
    }

    /**
     * 底部的第二个按钮 (如 "2青柠币解锁"), 点击后关闭弹窗
     */
    public void setBottomButton(String text, final View.OnClickListener listener)
    {
        TextView button = (TextView) findViewById(R.id.tv_cancel);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                if (listener != null)
                {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 非 VIP 使用 VIP 功能时的提示入口
     */
    public static final class VipAdNotifier
    {
        public static void show(Context context)
        {
            show(context, "开通VIP即可使用此功能");
        }

        public static void show(Context context, String tip)
        {
            show(context, tip, null, null);
        }

        public static void show(Context context, String tip, String buttonText, View.OnClickListener listener)
        {
            if (findActivity(context) == null)
            {
                // 没有页面可挂弹窗 (Application context): 直接打开 VIP 特权页
                openVipDetail(context);
                return;
            }
            VipPrivilegeDialog dialog = new VipPrivilegeDialog(context);
            dialog.setTip(tip);
            if (buttonText != null)
            {
                dialog.setBottomButton(buttonText, listener);
            }
            dialog.show();
        }

        public static void showVipTip(Context context)
        {
            show(context);
        }

        public static void notifyVip(Context context)
        {
            show(context);
        }

        static void openVipDetail(Context context)
        {
            Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
            if (findActivity(context) == null)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        private static Activity findActivity(Context context)
        {
            while (context instanceof ContextWrapper)
            {
                if (context instanceof Activity)
                {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
