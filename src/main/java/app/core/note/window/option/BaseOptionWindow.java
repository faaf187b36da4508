package app.core.note.window.option;

import android.content.Context;

import app.dialog.base.BasePopupWindow;

/**
 * 编辑器画笔选项弹窗 (粗细 PaintSizeOptionWindow / 曲线直线 PaintCurveOptionWindow) 的基类
 */
public class BaseOptionWindow extends BasePopupWindow {

    public BaseOptionWindow(Context context) {
        super(context);
    }
}
