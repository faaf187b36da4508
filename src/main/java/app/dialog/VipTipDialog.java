/*
 * A VIP prompt dialog that shows a plain or HTML tip under a rounded header image, with buttons
 * that open the VIP detail activity and close icons that cancel. Companion builds ready-made
 * variants for usage limits, a custom bottom button, plain text or the VIP day count, and also has
 * two helpers that only start the detail activity. VipAdNotifier is a static entry point that
 * shows a plain tip for an Activity context and otherwise opens the detail activity in a new task.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.activity.VipPrivilegeDetailActivity;

import app.core.common.ImageLoader;
import app.user.UserCache;
import app.common.HtmlUtil;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipTipDialog extends Dialog {

    /**
     * Companion is one static instance, so its methods are called as
     * VipTipDialog.Companion.method(...).
     */
    public static final Companion Companion = new Companion();

    public VipTipDialog(@NotNull final Context context) {
        super(context, 2131821092);
        // The content view must be set before any findViewById call, because every lookup here and
        // in the setters searches this layout.
        setContentView(2131493061);

        // The width is set to 240dp through the window attributes. Both null checks leave the
        // default width when there is no window.
        Window window = getWindow();
        WindowManager.LayoutParams attributes;
        if (window != null) {
            attributes = window.getAttributes();
        } else {
            attributes = null;
        }
        if (attributes != null) {
            attributes.width = ScreenUtils.dpToPx(240.0F);
        }
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setAttributes(attributes);
        }

        // Header image with only the top corners rounded
        int radius = ScreenUtils.dpToPx(9.6F);
        // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL constant.
        ImageLoader.with((ImageView) findViewById(R.id.iv_top)).load(2131231904).override(Integer.MIN_VALUE)
                .transform(new GranularRoundedCorners(radius, radius, 0, 0))
                .into((ImageView) findViewById(R.id.iv_top));

        // Both text buttons open the detail activity and then cancel. showWithButton can replace
        // the tv_cancel handler, and showVipDays hides that button.
        findViewById(R.id.tv_more_vip_privilege).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
                context.startActivity(intent);
                VipTipDialog.this.cancel();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
                context.startActivity(intent);
                VipTipDialog.this.cancel();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VipTipDialog.this.cancel();
            }
        });
        findViewById(R.id.iv_bottom_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VipTipDialog.this.cancel();
            }
        });
    }

    public final void setButtonText(@NotNull String text) {
        TextView view = findViewById(R.id.tv_more_vip_privilege);
        view.setText(text);
    }

    public final void setHtmlTip(@NotNull String text) {
        TextView view = findViewById(R.id.tv_tip);
        view.setText(Html.fromHtml(text));
    }

    /**
     * setTip and setHtmlTip write the same TextView, so whichever is called last sets the shown
     * tip.
     */
    public final void setTip(@NotNull String text) {
        TextView view = findViewById(R.id.tv_tip);
        view.setText(text);
    }

    /** 非 VIP 碰到 VIP 功能时的提示 */
    public static final class VipAdNotifier {
        public static void show(@NotNull Context context) {
            show(context, context.getString(R.string.vip_privilege_tip));
        }

        public static void show(@NotNull Context context, @NotNull String tip) {
            if (!(context instanceof android.app.Activity)) {
                // 没有界面可依附 (Application context) 时直接去 VIP 介绍页
                Companion.openVipDetailNewTask(context);
                return;
            }
            VipTipDialog dialog = new VipTipDialog(context);
            dialog.setTip(tip);
            dialog.show();
        }

        /**
         * Unlike the two-argument form, this overload does no Activity check and always builds the
         * dialog.
         */
        public static void show(@NotNull Context context, @NotNull String tip, @NotNull String buttonText,
                @Nullable View.OnClickListener listener) {
            Companion.showWithButton(context, tip, buttonText, listener);
        }

        /**
         * notifyVip and showVipTip are aliases for show(context) with the default tip string
         * resource.
         */
        public static void notifyVip(@NotNull Context context) {
            show(context);
        }

        public static void showVipTip(@NotNull Context context) {
            show(context);
        }
    }

    public static final class Companion {

        // Page limit per journal: 5 for normal users, 10 for VIP
        public final void showPageLimit(@NotNull Context context) {
            VipTipDialog dialog = new VipTipDialog(context);
            // The tip is assembled from HtmlUtil.colorText pieces that alternate #333333 text with
            // #3fb59d for the numbers (5 and 10). setHtmlTip then parses the joined markup with
            // Html.fromHtml.
            String text = HtmlUtil.colorText("#333333", "\u666e\u901a\u7528\u6237\u5355\u7bc7\u624b\u5e10\u6700\u591a")
                    + HtmlUtil.colorText("#3fb59d", "5");
            text = text + HtmlUtil.colorText("#333333", "\u9875\uff0cVIP\u7528\u6237\u53ef\u63d0\u5347\u5230");
            text = text + HtmlUtil.colorText("#3fb59d", "10");
            dialog.setHtmlTip(text + HtmlUtil.colorText("#333333", "\u9875"));
            dialog.show();
        }

        public final void showWithButton(@NotNull Context context, @NotNull String text, @NotNull String bottomBtnText,
                @Nullable View.OnClickListener listener) {
            VipTipDialog dialog = new VipTipDialog(context);
            dialog.setTip(text);
            // A null listener keeps the constructor's handler, which opens the detail activity and
            // cancels. A non-null listener replaces it, so the dialog stays open unless that
            // listener closes it.
            if (listener != null) {
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
            }
            TextView view = dialog.findViewById(R.id.tv_cancel);
            view.setText(bottomBtnText);
            dialog.show();
        }

        // Daily cloud saves: 5 for normal users, unlimited for VIP
        public final void showCloudSaveLimit(@NotNull Context context) {
            VipTipDialog dialog = new VipTipDialog(context);
            // This uses the same alternating pattern, with 5 as the green number and a green text
            // in place of a second count.
            String text = HtmlUtil.colorText("#333333", "\u666e\u901a\u7528\u6237\u6bcf\u5929\u53ef\u4fdd\u5b58")
                    + HtmlUtil.colorText("#3fb59d", String.valueOf(5));
            text = text + HtmlUtil.colorText("#333333", "\u7bc7\u624b\u5e10\u5230\u4e91\u7aef\uff0cVIP\u7528\u6237");
            text = text + HtmlUtil.colorText("#3fb59d", "\u65e0\u9650");
            dialog.setHtmlTip(text + HtmlUtil.colorText("#333333", "\u4fdd\u5b58"));
            dialog.show();
        }

        // Images per note: 9 for normal users, 30 for VIP
        public final void showImageLimit(@NotNull Context context) {
            VipTipDialog dialog = new VipTipDialog(context);
            // This uses the same pattern, with 9 and 30 as the green numbers.
            String text = HtmlUtil.colorText("#333333", "\u666e\u901a\u7528\u6237\u5355\u7bc7\u4fbf\u7b7e\u6700\u591a")
                    + HtmlUtil.colorText("#3fb59d", String.valueOf(9));
            text = text + HtmlUtil.colorText("#333333", "\u5f20\u56fe\uff0cVIP\u7528\u6237\u53ef\u63d0\u5347\u5230");
            text = text + HtmlUtil.colorText("#3fb59d", String.valueOf(30));
            dialog.setHtmlTip(text + HtmlUtil.colorText("#333333", "\u5f20"));
            dialog.show();
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context such as the
         * Application. openVipDetail omits the flag and so expects an Activity context.
         */
        public final void openVipDetailNewTask(@NotNull Context context) {
            Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public final void showText(@NotNull Context context, @NotNull String text) {
            VipTipDialog dialog = new VipTipDialog(context);
            dialog.setTip(text);
            dialog.show();
        }

        public final void openVipDetail(@NotNull Context context) {
            context.startActivity(new Intent(context, VipPrivilegeDetailActivity.class));
        }

        // Shows how many days the VIP has lasted and how many remain
        @NotNull
        public final VipTipDialog showVipDays(@NotNull Context context, int guardedDays, int remainingDays) {
            // For example, guardedDays 30 and remainingDays 335 put a green 30 and a green 335
            // into the tip text.
            VipTipDialog dialog = new VipTipDialog(context);
            String text = HtmlUtil.colorText("#333333", "VIP\u7279\u6743\u5df2\u5b88\u62a4")
                    + HtmlUtil.colorText("#3fb59d", String.valueOf(guardedDays));
            text = text + HtmlUtil.colorText("#333333", "\u5929\uff0c\u7279\u6743\u5269\u4f59");
            text = text + HtmlUtil.colorText("#3fb59d", String.valueOf(remainingDays));
            String tip = text + HtmlUtil.colorText("#333333", "\u5929");
            // getUserInfo() must return non-null here. For a lifetime VIP (getIsForeverVip() ==
            // 1), the tip is rebuilt from guardedDays alone, remainingDays is dropped, and the
            // renew button is hidden.
            UserInfo info = UserCache.getInstance().getUserInfo();
            if (info.getIsForeverVip() == 1) {
                String foreverText = HtmlUtil.colorText("#333333", "VIP\u7279\u6743\u5df2\u5b88\u62a4")
                        + HtmlUtil.colorText("#3fb59d", String.valueOf(guardedDays));
                tip = foreverText + HtmlUtil.colorText("#333333",
                        "\u5929\uff0c\u5389\u5bb3\u4e86\uff0c\u7279\u6743\u7ec8\u8eab\u6709\u6548\uff01");
                dialog.findViewById(R.id.tv_more_vip_privilege).setVisibility(View.GONE);
            }
            dialog.setHtmlTip(tip);
            // Every variant hides tv_cancel, shows iv_close, relabels tv_more_vip_privilege and
            // adds 38dp of bottom padding. The dialog is returned already showing, so callers can
            // still adjust or dismiss it.
            dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            TextView renewButton = dialog.findViewById(R.id.tv_more_vip_privilege);
            renewButton.setText("\u7eed\u8d39");
            dialog.findViewById(R.id.container).setPadding(0, 0, 0, ScreenUtils.dpToPx(38.0F));
            dialog.show();
            return dialog;
        }
    }
}
