/*
 * Diary editing contract built on ActivityView: shows a diary and its attributes, updates or
 * removes items, and exposes the diary currently shown.
 */
package app.ui.contract;

import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

public interface DiaryEditView extends ActivityView {
    void showDiary(DiaryModel diaryModel);

    void showDiaryAttr(DiaryAttrModel attrModel);

    boolean removeBannerAd(IModel model);

    void updateItem(IModel model, int index);

    DiaryModel getCurrentDiary();
}
