package app.edit.panel;

import android.content.Intent;

import com.elrebex.note.R;

import app.diy.element.BaseElementView;

/**
 * 锁屏DIY编辑面板基类: 编辑器调用 showPanel / release / handleResult,
 * 子类按需覆盖 onBind, onShow, onRelease, onActivityResult
 */
public abstract class BasePanel {

    public ElementRegistry registry;

    public BasePanel(ElementRegistry registry) {
        this.registry = registry;
    }

    /**
     * 绑定元素并显示面板
     *
     * @param isNew 元素是否刚添加
     */
    public void showPanel(BaseElementView element, boolean isNew) {
        onBind(element, isNew);
        onShow();
    }

    public void onBind(BaseElementView element, boolean isNew) {
    }

    public void onShow() {
    }

    /**
     * 关闭面板, 释放绑定的元素
     */
    public void release() {
        onRelease();
    }

    public void onRelease() {
    }

    /**
     * @return 结果是否已处理
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void buildResultView(Boolean isComplete) {
    }

    public boolean hasCustomBackground() {
        return true;
    }

    public int getPanelHeight() {
        return registry.getActivity().getResources().getDimensionPixelSize(R.dimen.diy_main_menu_height);
    }
}
