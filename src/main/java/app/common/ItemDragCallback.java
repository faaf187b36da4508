/*
 * Supplies ItemTouchHelper with drag directions chosen from the RecyclerView's layout manager,
 * while keeping swipe-to-dismiss off; subclasses supply onMove, and setLongPressDragEnabled
 * decides whether a long press starts a drag.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class ItemDragCallback extends ItemTouchHelper.Callback {
    /**
     * Read by isLongPressDragEnabled; while false, a drag starts only when
     * ItemTouchHelper.startDrag is called.
     */
    public boolean longPressDragEnabled = false;

    public void setLongPressDragEnabled(boolean z) {
        this.longPressDragEnabled = z;
    }

    @Override
    public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Grid checks come first because GridLayoutManager is itself a LinearLayoutManager and
        // would otherwise get single-axis flags.
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            // 网格布局允许上下左右四个方向拖动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        }

        if (lm instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            int dragFlags = 0;
            int swipeFlags = 0;
            if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Swipe flags are set, but touch swipes never start because isItemViewSwipeEnabled
                // returns false.
                swipeFlags = ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // Any other layout manager, or none at all, gets 0, so its items cannot be dragged.
        return 0;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 禁止滑动移除
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder vh, int direction) {
    }
}
