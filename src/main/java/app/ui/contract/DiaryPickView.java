/*
 * Picker contract that marks a diary as selected or favorite, with MessageView's hint display on
 * top.
 */
package app.ui.contract;

import com.elrebex.m_model.model.DiaryModel;

public interface DiaryPickView extends MessageView {
    void setDiarySelected(DiaryModel diaryModel, boolean isSelected);

    void setDiaryFavorite(DiaryModel diaryModel, boolean isFavorite);
}
