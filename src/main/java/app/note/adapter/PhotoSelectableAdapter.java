/*
 * Decides grid span for a photo list: a DynamicDetailPhotoModel spans the full row only when its
 * totalPhotoCount is at most one, and every other model or out-of-range position spans the full
 * row.
 */
package app.note.adapter;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.model.DynamicDetailPhotoModel;

import java.util.List;

public class PhotoSelectableAdapter extends HeaderFooterAdapter2 {
    public PhotoSelectableAdapter(List<IModel> items) {
        super(items);
    }

    @Override
    public boolean isFullSpanType(int position) {
        if (position >= 0 && position < items.size()) {
            IModel iModel = items.get(position);
            if (iModel instanceof DynamicDetailPhotoModel) {
                int photoCount = ((DynamicDetailPhotoModel) iModel).totalPhotoCount;

                return photoCount <= 1;
            }
        }
        return true;
    }
}
