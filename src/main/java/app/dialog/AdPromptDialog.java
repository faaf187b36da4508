/*
 * Builds and shows an untitled ad prompt each time showPrompt is called, keeping the new Dialog in
 * the public field so the click handlers and the static getters can reach it. The close icon only
 * dismisses it. The ad button dismisses it and then ends the process with System.exit(0). The
 * settings button opens the VIP notice with the stored context before dismissing. Touching outside
 * does not close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrebex.note.R;

public class AdPromptDialog {
    public Dialog dialog;
    public Context mContext = null;

    public AdPromptDialog(Context context) {
        this.mContext = context;
    }

    /**
     * The view argument is unused; the isShowing check turns a repeated tap into a no-op.
     */
    private void dismissDialog(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showPrompt() {

        // Each call replaces the previous Dialog in the field, so the getters and handlers see
        // only the most recent one.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉dialog的标题，需要在setContentView()之前
        dialog.setCanceledOnTouchOutside(false);  //设置点击屏幕Dialog不消失
        dialog.setContentView(R.layout.ad_dialog);
        dialog.getWindow().setDimAmount(0.8f); //背景透明度
        dialog.setOnCancelListener( (dialog)  -> {
            ((Dialog) dialog).dismiss();
        });
        // Size and background are changed after show(); for example, widthPixels 1080 gives a
        // width of 972, and the height is the full screen height.
        dialog.show();
        //设置弹窗位置和大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.9f);
        params.height = dm.heightPixels;
        //使布局透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(params);

        //x
        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener((v) -> dismissDialog(v));

        dialog.findViewById(R.id.button_dialog_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the dialog through the static getter, so it acts on whatever
                // dialog the field holds when tapped.
                if (getDialog(AdPromptDialog.this).isShowing()) {
                    getDialog(AdPromptDialog.this).dismiss();
                    System.exit(0);
                }
            }
        });

        //VIP永久去广告
        dialog.findViewById(R.id.button_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog(AdPromptDialog.this).isShowing()) {
                    // The notice is shown while this dialog is still open, and the dialog is
                    // dismissed right after.
                    VipTipDialog.VipAdNotifier.show(getContext(AdPromptDialog.this), "VIP永久去广告");
                    getDialog(AdPromptDialog.this).dismiss();
                }
            }
        });
    }
    public static Dialog getDialog(AdPromptDialog adPromptDialog) {
        return adPromptDialog.dialog;
    }

    public static Context getContext(AdPromptDialog adPromptDialog) {
        return adPromptDialog.mContext;
    }

}
