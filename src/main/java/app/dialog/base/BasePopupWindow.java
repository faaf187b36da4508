package app.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗基类: 构造时调用 initPopup() 搭建内容; 显示时按 setBackgroundAlpha 设置的透明度压暗页面, 关闭时恢复
 */
public class BasePopupWindow extends PopupWindow {

    public Context context;
    public float backgroundAlpha = 1.0f;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        initPopup();
    }

    /**
     * 初始化弹窗内容
     */
    public void initPopup() {
    }

    public void setBackgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
    }

    public final void applyBackgroundAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (backgroundAlpha < 1.0f) {
            applyBackgroundAlpha(backgroundAlpha);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (backgroundAlpha < 1.0f) {
            applyBackgroundAlpha(1.0f);
        }
    }
}
