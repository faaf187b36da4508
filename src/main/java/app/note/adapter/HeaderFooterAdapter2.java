/*
 * Wraps the model list of ModelListAdapter with an optional header row at position 0 and an
 * optional footer row after the last item, each supplied as an external View. getItemCount,
 * getItemViewType and onBindViewHolder shift data positions by one through toDataPosition when a
 * header is present. Header and footer rows get type 45 or 46 and a HeaderFooterViewHolder, whose
 * container receives the view in bindEdgeView. setHeaderView and setFooterView send the matching
 * insert, change or remove notification, and clicks on those rows go out through notifyItemEvent
 * as "header_click" or "footer_click".
 */
package app.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.holder.BaseModelViewHolder;

import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;

import java.util.List;

public class HeaderFooterAdapter2 extends ModelListAdapter {
    public View headerView;
    public View footerView;
    /**
     * isFullSpanType returns this for header and footer rows.
     */
    public boolean clickable = true;
    /**
     * Selects the alternative container layout for header and footer rows in onCreateViewHolder.
     */
    public boolean useAltLayout = false;

    /**
     * Starts with no items, clickable rows and the default container layout.
     */
    public HeaderFooterAdapter2() {
        this(null);
    }

    public HeaderFooterAdapter2(List<IModel> items) {
        this(items, true, false);
    }

    public HeaderFooterAdapter2(List<IModel> items, boolean clickable, boolean altLayout) {
        super(items);
        this.clickable = clickable;
        useAltLayout = altLayout;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    /**
     * The footer sits after all data rows and the header. For example, 5 items with a header put
     * it at 6, and without a header at 5.
     */
    public final int getFooterPosition() {
        return super.getItemCount() + (hasHeader() ? 1 : 0);
    }

    /**
     * Setting the same instance again does nothing, and a null header sends a removal at 0. A new
     * header is first detached from any parent so that bindEdgeView can add it, then sent as a
     * change when one was already shown or as an insert otherwise.
     */
    public void setHeaderView(View header) {
        if (headerView == header) {
            return;
        }

        boolean contains = (headerView != null);
        headerView = header;
        if (headerView == null) {
            // 将之前的Header移除
            notifyItemRemoved(0);
        } else {
            detachFromParent(header);
            if (contains) {
                // 之前已经绑定了Header则更改，否则插入Header
                notifyItemChanged(0);
            } else {
                notifyItemInserted(0);
            }
        }
    }

    public void setFooterView(View footer) {
        if (footerView == footer) {
            return;
        }

        boolean contains = (footerView != null);
        footerView = footer;
        if (footerView == null) {
            // The footer position depends only on the header and the data count, so it is the same
            // before and after footerView changes.
            notifyItemRemoved(getFooterPosition());
        } else {
            detachFromParent(footer);
            if (contains) {
                notifyItemChanged(getFooterPosition());
            } else {
                notifyItemInserted(getFooterPosition());
            }
        }
    }

    public final boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    public final boolean isFooterPosition(int position) {
        return hasFooter() && getFooterPosition() == position;
    }

    public final int toDataPosition(int position) {
        return hasHeader() ? position - 1 : position;
    }

    @Override
    public boolean isFullSpanType(int position) {
        int type = getItemViewType(position);
        if (type == 45 || type == 46) {
            return clickable;
        } else {
            return super.isFullSpanType(position);
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (hasHeader()) {
            count += 1;
        }
        if (hasFooter()) {
            count += 1;
        }
        return count;
    }

    // 45 为Header类型，46 为Footer类型
    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with a header and no data, position 0 is the header and
        // position 1 is the footer.
        if (hasHeader() && isHeaderPosition(position)) {
            return 45;
        } else if (hasFooter() && isFooterPosition(position)) {
            return 46;
        } else {
            // Data rows ask the base class with the data position; for example, with a header,
            // adapter position 3 maps to item 2.
            return super.getItemViewType(toDataPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(BaseModelViewHolder holder, int position) {
        // selectedPosition is compared with the adapter position. setupView gets the data item
        // through toDataPosition but still receives the adapter position.
        holder.setSelected(position == selectedPosition);
        holder.setEditMode(editMode);
        if (holder instanceof HeaderFooterViewHolder) {
            bindEdgeView((HeaderFooterViewHolder) holder);
        } else {
            holder.setupView(items.get(toDataPosition(position)), position);
        }
    }

    @Override
    public BaseModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (45 == viewType || 46 == viewType) {
            View itemView;
            boolean edgeType = (45 == viewType);
            if (useAltLayout) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_base_item_header_footer_bottom, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_base_item_header_footer, parent, false);
            }
            // The holder keeps the adapter so that its clicks can reach notifyItemEvent.
            BaseModelViewHolder viewHolder = new HeaderFooterViewHolder(itemView, edgeType);
            viewHolder.setAdapter(this);
            return viewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 将Header或Footer放入条目的容器中
     */
    public final void bindEdgeView(HeaderFooterViewHolder viewHolder) {
        // In a staggered grid the row is forced to full span so that the header or footer covers
        // every column.
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }

        // The inflated container must be a ViewGroup. The view is detached first because a View
        // can have only one parent, and the container is emptied so a recycled holder drops its
        // earlier child.
        ViewGroup linearLayout = (ViewGroup) viewHolder.itemView;
        View edgeView = viewHolder.isHeader() ? headerView : footerView;

        detachFromParent(edgeView);
        linearLayout.removeAllViews();
        linearLayout.addView(edgeView);
    }

    /**
     * 将View从父View中取消绑定
     */
    public final void detachFromParent(@NonNull View view) {
        // Assumes the parent, when present, is a ViewGroup, which holds for views added through
        // addView.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
    }

    public static class HeaderFooterViewHolder extends BaseModelViewHolder {
        public boolean header;

        public HeaderFooterViewHolder(View view, boolean isHeader) {
            super(view);
            header = isHeader;
        }

        public boolean isHeader() {
            return header;
        }

        @Override
        public void onClick(View v) {
            try {
                // Child 0 is the view added by bindEdgeView. Any exception, such as a click target
                // that is not a ViewGroup, is printed and the click is dropped.
                View contentView = ((ViewGroup) v).getChildAt(0);
                String viewType = header ? "header_click" : "footer_click";
                getAdapter().notifyItemEvent(viewType, contentView, null, getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
