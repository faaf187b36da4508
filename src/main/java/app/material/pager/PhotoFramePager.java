/*
 * Single horizontal row of photo frames for one frame key, loaded page by page through the
 * presenter. The displayed list always begins with a "none" frame, rebuilt in front of the
 * presenter's items on every finished load.
 */
package app.material.pager;

import android.content.Context;
import android.widget.LinearLayout;

import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

import app.common.RecyclerDecorations;

public class PhotoFramePager extends MaterialPager
{
    public List<IModel> frameList = new ArrayList<>();
    public FrameModel noneFrame;
    public String frameKey;

    public PhotoFramePager(Context context, String key) {
        super(context);
        RecyclerDecorations.addLeftEdgePadding(recyclerView);
        frameKey = key;
        noneFrame = new FrameModel();
        noneFrame.setPhotoFrameType("none");
        frameList.add(noneFrame);
        adapter.setItems(frameList);
    }

    @Override
    public void loadMaterials() {
        recyclerView.refresh();
    }

    @Override
    public void onItemRangeChanged(int start, int itemCount) {
        // The range from the callback goes straight to the presenter, with frameKey selecting
        // which frames to load.
        dataManager.loadFrames(frameKey, start, itemCount);
    }

    @Override
    public void onLoadFinished(int pageIndex, boolean reachedEnd) {
        // Rebuilding before super.onLoadFinished lets the adapter notify see the new list. Because
        // noneFrame is always re-added, isEmpty stays false and the empty container stays hidden.
        frameList.clear();
        frameList.add(noneFrame);
        frameList.addAll(dataManager.getItems());
        super.onLoadFinished(pageIndex, reachedEnd);
    }

    @Override
    public boolean isEmpty() {
        return frameList.isEmpty();
    }

    @Override
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    public int getSpanCount2() {
        return 1;
    }
}
