/*
 * Shows a list of IModel items where each item's model type is its view type, and the holder class
 * for each type is looked up in HolderTypeRegistry and built by reflection. On bind, holders
 * receive the adapter, the selected flag and the edit-mode flag, and they can report user actions
 * through notifyItemEvent to one ItemEventListener. The items list is held by reference, so
 * addItem and removeItem change the caller's list and send the matching insert or remove
 * notification. In grid layouts, three model types take a full row.
 */
package app.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.IModel;

import app.adapter.holder.BaseModelViewHolder;
import app.adapter.holder.HolderTypeRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ModelListAdapter extends RecyclerView.Adapter<BaseModelViewHolder>
{
    public interface ItemEventListener
    {
        void onItemEventNotify(String event, View view, IModel model, int position);
    }

    public int selectedPosition = -1;
    public boolean editMode = false;
    public boolean selectable = false;
    public List<IModel> items;
    public ItemEventListener itemEventListener;
    public int layoutType = 0;

    public ModelListAdapter()
    {
    }

    public ModelListAdapter(List<IModel> items)
    {
        // A null list becomes an empty one. After the no-arg constructor, items stays null until
        // setItems, and getItemCount treats that as zero.
        this.items = items == null ? new ArrayList<IModel>() : items;
    }

    public void addItem(IModel iModel, int index)
    {
        if (iModel == null)
        {
            return;
        }

        // List.add throws IndexOutOfBoundsException when index is negative or greater than the
        // size.
        items.add(index, iModel);

        notifyItemInserted(index);
    }

    public boolean isFullSpanType(int position)
    {
        // Only model types 11, 15 and 53 count as full span; the grid lookup set in
        // onAttachedToRecyclerView calls this for each position.
        return getItemViewType(position) == 11 || getItemViewType(position) == 15 || getItemViewType(position) == 53;
    }

    public int getLayoutType()
    {
        return layoutType;
    }

    public List<IModel> getItems()
    {
        return items;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).getModelType();
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    @Override
    public void onBindViewHolder(BaseModelViewHolder holder, int position)
    {
        holder.setSelected(position == selectedPosition);
        holder.setEditMode(editMode);
        holder.setupView(items.get(position), position);
    }

    /**
     * Each holder class must declare a static int field resId with its layout and a public
     * constructor taking a View. Any failure in lookup, reflection or inflation is printed and
     * null is returned.
     */
    @Override
    public BaseModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = null;
        BaseModelViewHolder baseViewHolder = null;
        try
        {
            Class holderClass = HolderTypeRegistry.getHolderClass(viewType);
            // 布局资源 id 由 holder 类的静态字段 resId 提供
            Field field = holderClass.getDeclaredField("resId");
            field.setAccessible(true);
            // The field is static, so the object argument to getInt is ignored.
            int resId = field.getInt(holderClass);

            itemView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            baseViewHolder = (BaseModelViewHolder) holderClass.getConstructor(View.class).newInstance(itemView);
            baseViewHolder.setAdapter(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return baseViewHolder;
    }

    public void notifyItemEvent(String event, View view, IModel model, int position)
    {
        // Negative positions such as RecyclerView.NO_POSITION are dropped.
        if (itemEventListener != null && position >= 0)
        {
            itemEventListener.onItemEventNotify(event, view, model, position);
        }
    }

    public boolean removeItem(IModel iModel)
    {
        if (iModel == null)
        {
            return false;
        }

        // Matches with equals and removes only the first equal item.
        int index = items.indexOf(iModel);
        if (index >= 0)
        {
            items.remove(index);
            notifyItemRemoved(index);
            return true;
        }

        return false;
    }

    public void setItems(List<IModel> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setLayoutType(int layoutType)
    {
        this.layoutType = layoutType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Full-span types take the whole row and every other item takes one span; this replaces
        // any lookup already set on the grid.
        if (layoutManager instanceof GridLayoutManager)
        {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    return isFullSpanType(position) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    public void setItemEventListener(ItemEventListener itemEventListener)
    {
        this.itemEventListener = itemEventListener;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        // Positions at or past the end are ignored. Otherwise the previous and new positions are
        // both redrawn so the highlight moves from one to the other.
        if (selectedPosition >= getItemCount())
        {
            return;
        }
        int preSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(preSelectedPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }
}
