/*
 * Editor-side contract that supplies the StageEditor and holds the selected BaseElement, which can
 * be set, attached or detached.
 */
package app.ui.contract;

import app.diary.StageEditor;
import app.editor.element.BaseElement;

public interface MaterialView {
    /**
     * 获取输入编辑器
     */
    StageEditor getDataSource();

    /**
     * 获取选中
     */
    BaseElement getSelector();

    void setSelector(BaseElement entity);

    void attachSelector(BaseElement entity);

    void detachSelector(BaseElement entity);

}
