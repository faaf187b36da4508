package app.edit.panel;

import android.view.View;

import app.diy.element.BaseElementView;
import lock.diy.element.text.SlideTextElement;

/**
 * 滑动解锁文字元素的面板基类: 绑定元素后在底部显示子类给出的颜色面板
 */
public abstract class SlideBasePanel extends BasePanel {
    public SlideTextElement editor;

    public SlideBasePanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void onBind(BaseElementView editor, boolean tap) {
        this.editor = (SlideTextElement) editor;
        registry.showPanel(createColorView(), getPanelHeight(), 2);
    }

    public abstract View createColorView();

    @Override
    public void release() {
        registry.hidePanel();
    }
}
