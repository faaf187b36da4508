package app.edit.panel;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.diy.element.BaseElementView;
import app.diy.element.StageView;

/**
 * 锁屏DIY编辑器对面板开放的接口: 舞台与元素、底部面板的显示和隐藏
 */
public interface ElementRegistry {

    Activity getActivity();

    StageView getStage();

    List<BaseElementView> getElementList();

    void selectElement(BaseElementView element, boolean showPanel);

    /**
     * 显示底部面板
     *
     * @param height 面板高度
     * @param type   面板类型
     */
    void showPanel(View panelView, int height, int type);

    /**
     * 显示覆盖在舞台上的面板
     */
    void showPanelView(View panelView, int height, int type);

    void hidePanel();

    void setActivePanel(BasePanel panel);

    void refreshPanel();

    void refreshStage();
}
