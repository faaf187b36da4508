package app.diy.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.elrebex.note.lock.com.yy.only.base.activity.BaseDiyActivity;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;

import java.util.List;

import app.diy.element.BaseElementView;
import app.diy.element.StageView;
import app.edit.panel.BasePanel;
import app.edit.panel.ElementRegistry;

/**
 * 锁屏DIY编辑控制器基类: 接管编辑舞台(点按选中元素, 监听元素增删和变化),
 * 管理当前元素和它的编辑面板(模式), 把面板的显示/隐藏交给编辑页.
 * 子类提供舞台(getEditor)和各类元素的面板(createMode).
 */
public abstract class TouchController implements ElementRegistry, StageView.Listener {

    public BaseDiyActivity activity;
    public BasePanel currentMode;
    public BaseElementView currentElement;

    public TouchController(BaseDiyActivity activity) {
        this.activity = activity;
    }

    /**
     * 为元素创建编辑面板
     */
    public abstract BasePanel createMode(BaseElementView element, int mode);

    public abstract StageView getEditor();

    public abstract int getContainerViewId();

    /**
     * 舞台上点按了元素(空白处为 null)
     */
    public abstract void onElementSelected(BaseElementView element);

    public abstract boolean isElementSelectable(BaseElementView element);

    /**
     * @return 结果是否已处理
     */
    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    // 子类按需覆盖的钩子: 面板关闭前, 菜单滚动到第 position 项, 菜单栏放入 layout, 隐藏工具栏, 元素边框宽度
    public void onBeforeClose() {}
    public void onScrollChanged(int position) {}
    public void onLayoutAttached(android.widget.FrameLayout layout) {}
    public void hideToolbar() {}
    public int getBorderSize() { return 0; }

    /**
     * 接管舞台: 结束正在进行的编辑, 监听元素的增删和变化, 点按舞台时选中点到的元素
     */
    public void setup() {
        cancelCurrentAction();
        StageView stage = getEditor();
        if (stage == null) {
            return;
        }
        stage.setListener(this);
        stage.getContainer().setTouchEventHandler(new ElementViewContainer.TouchEventHandler() {
            @Override
            public boolean shouldIntercept(MotionEvent ev) {
                return isElementSelectable(findElementAt(ev.getX(), ev.getY()));
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    BaseElementView element = findElementAt(ev.getX(), ev.getY());
                    onElementSelected(isElementSelectable(element) ? element : null);
                }
                return true;
            }
        });
    }

    /**
     * @return 舞台坐标(x, y)处最上层的元素, 没有时为 null
     */
    public BaseElementView findElementAt(float x, float y) {
        ElementViewContainer container = getEditor().getContainer();
        List<BaseElementView> elements = getEditor().getElements();
        for (int i = elements.size() - 1; i >= 0; i--) {
            BaseElementView element = elements.get(i);
            if (element.getView().getVisibility() == View.VISIBLE
                    && container.getViewRect(element.getView()).contains((int) x, (int) y)) {
                return element;
            }
        }
        return null;
    }

    public BaseElementView getCurrentElement() {
        return currentElement;
    }

    public BasePanel getCurrentMode() {
        return currentMode;
    }

    /**
     * 关闭当前面板, 打开新的面板并绑定当前元素
     */
    public void startMode(BasePanel mode, boolean isNew) {
        if (currentMode != null && currentMode != mode) {
            currentMode.release();
        }
        currentMode = mode;
        if (mode != null) {
            mode.showPanel(getCurrentElement(), isNew);
        }
    }

    /**
     * 结束当前元素的编辑, 关闭它的面板
     */
    public void cancelCurrentAction() {
        BasePanel mode = currentMode;
        currentMode = null;
        if (mode != null) {
            mode.release();
        }
    }

    public void addElement(BaseElementView element) {
        getEditor().addElement(element);
    }

    @Override
    public void onElementAdded(BaseElementView elementView) {
    }

    @Override
    public void onElementRemoved(BaseElementView elementView) {
        if (elementView == currentElement) {
            cancelCurrentAction();
            currentElement = null;
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public StageView getStage() {
        return getEditor();
    }

    @Override
    public List<BaseElementView> getElementList() {
        return getEditor().getElements();
    }

    @Override
    public void selectElement(BaseElementView element, boolean showPanel) {
        if (element != currentElement) {
            cancelCurrentAction();
            if (currentElement != null) {
                currentElement.setSelected(false);
            }
            currentElement = element;
            if (element != null) {
                element.setSelected(true);
            }
        }
        if (element != null && showPanel && currentMode == null) {
            startMode(createMode(element, 0), false);
        }
    }

    /**
     * 选中元素(null 为取消选中), 不打开面板
     */
    public void selectElement(BaseElementView element) {
        selectElement(element, false);
    }

    @Override
    public void showPanel(View panelView, int height, int type) {
        activity.showPanel(panelView, height);
    }

    @Override
    public void showPanelView(View panelView, int height, int type) {
        activity.showPanel(panelView, height);
    }

    @Override
    public void hidePanel() {
        activity.dismissPanel();
    }

    @Override
    public void setActivePanel(BasePanel panel) {
        currentMode = panel;
    }

    /**
     * 当前元素没有打开的面板时重新打开它的面板
     */
    @Override
    public void refreshPanel() {
        BaseElementView element = getCurrentElement();
        if (element != null && currentMode == null) {
            startMode(createMode(element, 0), false);
        }
    }

    @Override
    public void refreshStage() {
        getEditor().getContainer().requestLayout();
        getEditor().notifyChanged();
    }
}
