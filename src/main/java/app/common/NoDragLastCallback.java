/*
 * A drag callback that reports no movement flags for the holder at the adapter's last position, so
 * that item gets none, while every other holder keeps the inherited flags.
 */
package app.common;

import androidx.recyclerview.widget.RecyclerView;

public class NoDragLastCallback extends ItemDragCallback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && viewHolder.getAdapterPosition() == adapter.getItemCount() - 1){
            return 0;
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }
}
