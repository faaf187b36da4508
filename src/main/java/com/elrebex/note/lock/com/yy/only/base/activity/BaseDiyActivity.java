package com.elrebex.note.lock.com.yy.only.base.activity;

import android.view.View;
import android.widget.FrameLayout;

import app.diy.element.StageView;

/**
 * 锁屏DIY编辑页基类: 编辑舞台、底部编辑面板的容器及其显示/隐藏, 由编辑控制器(TouchController)调用
 */
public abstract class BaseDiyActivity extends BasicActivity {

    /**
     * @return 放置编辑面板的容器
     */
    public abstract FrameLayout getPanelContainer();

    public abstract StageView getStageView();

    public abstract String getStatusBarColor();

    /**
     * 在面板容器中显示编辑面板
     *
     * @param height 面板高度, 可为 WRAP_CONTENT
     */
    public abstract void showPanel(View view, int height);

    public abstract void dismissPanel();

    /**
     * @return 编辑菜单视图, 可见时表示正在编辑
     */
    public View getEditMenuView() {
        return getPanelContainer();
    }
}
