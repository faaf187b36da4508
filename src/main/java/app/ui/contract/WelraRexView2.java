/*
 * ActivityView for a WelraRexModel: shows it and its diary attributes, toggles loading, and
 * reports a failed like status.
 */
package app.ui.contract;

import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

public interface WelraRexView2 extends ActivityView {
    void showWelraRex(WelraRexModel bookModel);

    void setLoading(boolean isLoading);

    void showDiaryAttr(DiaryAttrModel attrModel);

    void onLikeStatusFailed();
}
