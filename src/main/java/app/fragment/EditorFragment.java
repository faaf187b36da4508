/*
 * Base for editor pages that reach their Activity through three optional interfaces: the edit
 * host, page navigation and the material panel. onCreate casts the Activity to each interface it
 * implements. The helpers below forward to the matching interface and do nothing or return null
 * when the Activity lacks it. save() only asks navigation to finish the page.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.elrebex.m_model.materialModel.PaintMaterialModel;

import app.diary.StageEditor;
import app.editor.element.BaseElement;
import app.fragment.base.BaseFragment;
import app.ui.contract.ActivityNavView;
import app.ui.contract.EditView;
import app.ui.contract.MaterialView;

/**
 * <pre>
 * 编辑器碎片页
 */
public abstract class EditorFragment extends BaseFragment
{
    /**
     * 宿主窗口容器
     */
    public EditView host;
    /**
     * 导航显示视图
     */
    public ActivityNavView delegate;
    /**
     * 功能画板视图
     */
    public MaterialView callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An Activity may implement any subset of the three interfaces, and each field stays null
        // for any interface it lacks.
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof EditView) {
                this.host = (EditView) activity;
            }
            if (activity instanceof ActivityNavView) {
                this.delegate = (ActivityNavView) activity;
            }
            if (activity instanceof MaterialView) {
                this.callback = (MaterialView) activity;
            }
        }
    }

    @Override
    public void save() {
        // Saving at this level only asks the navigation delegate to finish the current page.
        refresh();
    }

    /**
     * 获取宿主
     *
     * @return 宿主
     */
    public EditView getEditHost() {
        return host;
    }

    /**
     * 获取导航控制权
     *
     * @return 控制权
     */
    public final ActivityNavView getDelegate() {
        return delegate;
    }

    /**
     * 返回选择元素
     *
     * @return 选中元素
     */
    public BaseElement getCurrentElement() {
        if (getCallback() != null) {
            // The selected element is read from the material panel each time, and the fragment
            // keeps no copy.
            return getCallback().getSelector();
        }
        return null;
    }

    /**
     * 获取页画板
     *
     * @return 页画板
     */
    public StageEditor getCanvasView() {
        if (getCallback() != null) {
            // Returns null when the Activity has no material panel, so callers have to check the
            // result before using it.
            return getCallback().getDataSource();
        }
        return null;
    }

    /**
     * 获取功能控制器
     *
     * @return 功能控制器
     */
    public final MaterialView getCallback() {
        return callback;
    }

    /**
     * 通知导航结束当前页
     */
    public void refresh() {
        if (getDelegate() != null) {
            getDelegate().finishPage();
        }
    }

    /**
     * 删除元素
     *
     * @param element 元素
     */
    public void deleteElement(BaseElement element) {
        if (getCallback() != null) {
            getCallback().attachSelector(element);
        }
    }

    /**
     * 通知元素改变
     */
    public void notifyElementChanged(BaseElement element) {
        if (getCallback() != null) {
            getCallback().detachSelector(element);
        }
    }

    /**
     * 进入忙碌状态
     */
    public void enterBusyState() {
        if (getEditHost() != null) {
            getEditHost().setSaving(true);
        }
    }

    public void sendDelegateMessage(int resultCode, Bundle bundle) {
        if (getDelegate() != null) {
            // Hands the result code and bundle to setPageResult on the navigation delegate.
            // Nothing happens when the Activity has no navigation interface.
            getDelegate().setPageResult(resultCode, bundle);
        }
    }

    /**
     * 恢复宿主状态
     */
    public void exitEditMode() {
        if (getEditHost() != null) {
            getEditHost().resetStage();
        }
    }

    /**
     * 添加元素
     *
     * @param element 添加元素
     */
    public void addElement(BaseElement element) {
        if (getCallback() != null) {
            getCallback().setSelector(element);
        }
    }

    /**
     * 应用画笔素材
     *
     * @param material 画笔素材
     */
    public void applyMaterial(PaintMaterialModel material) {
        // Unlike the other helpers, this one has no null check, so it needs an Activity that
        // implements EditView or the call throws.
        this.host.setPaintMaterial(material);
    }
}
