/*
 * View contract extending MessageView with paging bounds, a model dialog, page selection,
 * single-item refresh, an anchor view and the Activity.
 */
package app.ui.contract;

import android.app.Activity;
import android.view.View;

import com.elrebex.m_model.model.IModel;

public interface ActivityView extends MessageView {
    void setPageBounds(int index, int first, int count, boolean empty);

    void showModelDialog(String title, IModel model);

    void selectPage(int page);

    View getAnchorView();

    void refreshItem(IModel model, int index);

    Activity getActivity();
}
