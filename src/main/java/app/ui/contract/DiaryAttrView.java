/*
 * Adds to ActivityView the showing, dismissing and edit-locking of a diary's attribute panel.
 */
package app.ui.contract;

import com.elrebex.m_model.model.DiaryAttrModel;

public interface DiaryAttrView extends ActivityView {
    void showAttr(DiaryAttrModel model);

    void setAttrEditable(boolean isEditable);

    void dismissAttr();
}
