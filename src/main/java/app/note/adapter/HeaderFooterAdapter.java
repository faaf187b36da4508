/*
 * Wraps another RecyclerView adapter and puts an optional header row at position 0 and an optional
 * footer row after the wrapped items, shifting every inner position by one when a header exists.
 * Positions flow outward through toOuterPosition (for change events from the wrapped adapter) and
 * inward through toInnerPosition (for binding, view types and ids). Header and footer rows share
 * one container layout held by ExtraViewHolder, and the actual header or footer view is moved into
 * it at bind time. The headerView and footerView fields are the shared state that every count,
 * position and span calculation reads.
 */
package app.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elrebex.note.R;

import java.util.List;

/**
 * 为内部 adapter 增加头部视图（可选尾部视图）的包装 adapter。
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView.Adapter adapter;

    public View headerView;

    public View footerView;

    public RecyclerView.LayoutManager layoutManager;

    public HeaderFooterAdapter(@NonNull RecyclerView.Adapter innerAdapter) {
        adapter = innerAdapter;

        // Relays each inner change event with its start position moved past the header. Example:
        // with a header, an insert at inner position 2 is announced at outer position 3.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(toOuterPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(toOuterPosition(fromPosition), toOuterPosition(toPosition));
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(toOuterPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount, payload);
            }
        });

        // Mirrors the inner adapter's stable-id setting. It runs while this wrapper has no
        // observers yet, which RecyclerView requires before stable ids can be changed.
        setHasStableIds(innerAdapter.hasStableIds());
    }

    public final int toOuterPosition(int position) {
        return position + (headerView != null ? 1 : 0);
    }

    /**
     * Counts the inner items plus the header row but not the footer. This equals the footer's
     * position: 5 inner items with a header gives 6, so the footer sits at outer position 6.
     */
    public final int getInnerItemCount() {
        return adapter.getItemCount() + (headerView != null ? 1 : 0);
    }

    /**
     * Always false when footerView is null, so no position is treated as a footer.
     */
    public boolean isFooterPosition(int position) {
        if (footerView != null) {
            return position == getInnerItemCount();
        } else {
            return false;
        }
    }

    public boolean isHeaderPosition(int position) {
        if (headerView != null) {
            return position == 0;
        } else {
            return false;
        }
    }

    public int toInnerPosition(int position) {
        return position - (headerView != null ? 1 : 0);
    }

    /**
     * Keeps the layout manager for later use in bindExtraView. For a grid it wraps the existing
     * span lookup so header and footer fill the whole row. Example: with 3 columns the header gets
     * span 3, and outer position 4 asks the old lookup about inner position 3.
     */
    public final void applySpanSizeLookup(RecyclerView.LayoutManager manager) {
        layoutManager = manager;
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return gridManager.getSpanCount();
                    }
                    return originalLookup.getSpanSize(toInnerPosition(position));
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        applySpanSizeLookup(recyclerView.getLayoutManager());
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Header and footer holders get the default behaviour, and only the wrapped adapter's own
        // holders are passed on to it.
        if (holder instanceof ExtraViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return adapter.onFailedToRecycleView(holder);
        }
    }

    /**
     * Header and footer holders are not passed on, so the wrapped adapter only ever receives
     * holders it created itself.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ExtraViewHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ExtraViewHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ExtraViewHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    /**
     * Header and footer get two fixed ids that differ from each other: Long.MIN_VALUE is one less
     * than -Long.MAX_VALUE.
     */
    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            return Long.MIN_VALUE;
        } else if (isFooterPosition(position)) {
            return -Long.MAX_VALUE;
        } else {
            return adapter.getItemId(toInnerPosition(position));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Header and footer use two reserved view types that differ by one: Integer.MIN_VALUE and
     * -Integer.MAX_VALUE. Every other position uses the wrapped adapter's view type.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return Integer.MIN_VALUE;
        } else if (isFooterPosition(position)) {
            return -Integer.MAX_VALUE;
        } else {
            return adapter.getItemViewType(toInnerPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Both reserved types inflate the same empty container layout. bindExtraView later
            // puts either headerView or footerView inside it.
            case Integer.MIN_VALUE:
            case -Integer.MAX_VALUE:
                return new ExtraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_header_footer, parent, false));
            default:
                return adapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExtraViewHolder) {
            bindExtraView((ExtraViewHolder) holder, position);
        } else {
            adapter.onBindViewHolder(holder, toInnerPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof ExtraViewHolder) {
            bindExtraView((ExtraViewHolder) holder, position);
        } else {
            adapter.onBindViewHolder(holder, toInnerPosition(position), payloads);
        }
    }

    /**
     * Picks the header or footer by position and returns without changes for any other position.
     * Then it puts that view inside the holder's container as its only child.
     */
    public final void bindExtraView(ExtraViewHolder extraViewHolder, int position) {
        ViewGroup vg = (ViewGroup) extraViewHolder.itemView;
        View v;
        if (isHeaderPosition(position)) {
            v = headerView;
        } else if (isFooterPosition(position)) {
            v = footerView;
        } else {
            return;
        }

        // A View can have only one parent, and addView throws if it still has one. It is therefore
        // removed from any earlier container, such as a recycled holder, before being added here.
        detachFromParent(v);
        vg.removeAllViews();
        vg.addView(v);
        ViewGroup.LayoutParams layoutParams;
        // In a staggered grid the row is marked full-span so it covers every column. It keeps the
        // view's own width and height, or uses match-parent width and wrap-content height when the
        // view has no layout params.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (v.getLayoutParams() == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(v.getLayoutParams().width, v.getLayoutParams().height);
            }
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        } else {
            if (v.getLayoutParams() == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }else{
                // Outside a staggered grid only the view's width is kept, and the height is always
                // wrap-content.
                layoutParams=new ViewGroup.LayoutParams(v.getLayoutParams().width,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        extraViewHolder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Passing the current view again does nothing. Passing null removes row 0. A new view either
     * replaces row 0 when a header was already shown, or is inserted at 0 when there was none.
     */
    public void setHeaderView(@Nullable View headerView) {
        if (this.headerView == headerView) {
            return;
        }

        boolean hadHeader = this.headerView != null;
        this.headerView = headerView;
        if (headerView == null) {
            notifyItemRemoved(0);
        } else {
            detachFromParent(headerView);
            if (hadHeader) {
                notifyItemChanged(0);
            } else {
                notifyItemInserted(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the header and inner items. Example: header, 5 items and
        // footer gives 7 rows, numbered 0 to 6.
        return getInnerItemCount() + (footerView == null ? 0 : 1);
    }

    /**
     * Does nothing if the view has no parent yet.
     */
    public final void detachFromParent(@NonNull View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public static class ExtraViewHolder extends RecyclerView.ViewHolder {
        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

}
