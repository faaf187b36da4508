/*
 * Forwards history clicks, history deletions and tag clicks, raised through its notify methods, to
 * one SearchHistoryListener. List handling itself comes from ModelListAdapter.
 */
package app.note.adapter;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.SearchHistoryModel;
import com.elrebex.note.ui.base.FlowLayout;

import java.util.List;

public class SearchHistoryAdapter extends ModelListAdapter {
    public SearchHistoryListener listener;

    public SearchHistoryAdapter(List<IModel> items) {
        super(items);
    }

    public void setListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    public void notifyItemClick(SearchHistoryModel model) {
        // With no listener set, this event and the two below are dropped.
        if (listener != null) {
            listener.onHistoryClick(model);
        }
    }

    public void notifyTagClick(FlowLayout.TagItemView tagItem) {
        if (listener != null) {
            listener.onTagClick(tagItem);
        }
    }

    public void notifyItemDelete(SearchHistoryModel model) {
        if (listener != null) {
            listener.onHistoryDelete(model);
        }
    }

    /**
     * Callbacks for the three events, each receiving the model or tag view the event concerns.
     */
    public interface SearchHistoryListener {
        void onHistoryClick(SearchHistoryModel model);
        void onHistoryDelete(SearchHistoryModel model);
        void onTagClick(FlowLayout.TagItemView tagItem);
    }
}
