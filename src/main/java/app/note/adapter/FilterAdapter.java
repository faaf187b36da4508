/*
 * Shows a list of filter entries, each with a name, a VIP badge and an icon picked by the entry's
 * type. replaceData copies entries into filterList, which getItemCount, onBindViewHolder and
 * getFilterItem all read, and each FilterViewHolder fills its row in bind. Selection is tracked
 * through the static lastView, which every instance of the adapter shares. setSelectedItem clears
 * the view stored there before marking its own content view, so each call undoes the previous
 * call's selection.
 */
package app.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.note.R;
import com.elrebex.note.model.FilterListModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * 最后一次选中的 View
     */
    @Nullable
    public static View lastView = null;
    /**
     * bind indexes this array with FilterListModel.getType(), so a type must lie between 0 and 9.
     * For example, type 3 loads ic_filter_4, while type 10 or a negative type throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Integer[] iconIds = {
            R.drawable.ic_filter_1,
            R.drawable.ic_filter_2,
            R.drawable.ic_filter_3,
            R.drawable.ic_filter_4,
            R.drawable.ic_filter_5,
            R.drawable.ic_filter_6,
            R.drawable.ic_filter_7,
            R.drawable.ic_filter_8,
            R.drawable.ic_filter_9,
            R.drawable.ic_filter_10,
    };

    /**
     * The single shared instance through which holders read and write lastView; the null argument
     * only selects the marker constructor.
     */
    public static final Companion companion = new Companion(null);

    @NotNull
    public final FilterListModel getFilterItem(int position) {
        FilterListModel filterItem = this.filterList.get(position);
        Intrinsics.checkExpressionValueIsNotNull(filterItem, "filterListModel[position]");
        return filterItem;
    }



    /**
     * Static accessor that Companion.getLastView uses to read the shared field; the one below
     * writes it for setLastView.
     */
    public static final /* synthetic */ View access$getLastView$cp() {
        return lastView;
    }

    public static final /* synthetic */ void access$setLastView$cp(@Nullable View view) {
        lastView = view;
    }

    @Override
    public void onBindViewHolder(@NotNull FilterViewHolder holder, int p1) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object item = this.filterList.get(p1);
        Intrinsics.checkExpressionValueIsNotNull(item, "filterListModel[p1]");
        holder.bind((FilterListModel) item);
    }
    public final ArrayList<FilterListModel> filterList = new ArrayList<>();

    @Override
    @NotNull
    public FilterViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        LayoutInflater contentView = LayoutInflater.from(p0.getContext());
        View inflate = contentView.inflate(R.layout.item_recycler_view_filter, p0, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "contentView");
        return new FilterViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Keeps the row root and looks up child views by id on every call instead of caching them.
     */
    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final View itemRoot;

        /**
         * Reports the selected state of the row's content view, the same view that setSelectedItem
         * marks.
         */
        public final boolean isContentSelected() {
            ConstraintLayout content = itemRoot.findViewById(com.elrebex.note.R.id.content);
            Intrinsics.checkExpressionValueIsNotNull(content, "mItemView.content");
            return content.isSelected();
        }

        /**
         * Clears the previously stored view first, then sets this row's content to isSelected and
         * stores it as lastView. The row is stored even when isSelected is false, so the next call
         * clears it again.
         */
        public final void setSelectedItem(boolean isSelected) {
            View previous = FilterAdapter.companion.getLastView();
            if (previous != null) {
                previous.setSelected(false);
            }

            ConstraintLayout content = itemRoot.findViewById(com.elrebex.note.R.id.content);
            Intrinsics.checkExpressionValueIsNotNull(content, "mItemView.content");
            content.setSelected(isSelected);
            Companion holderCompanion = FilterAdapter.companion;
            content = itemRoot.findViewById(com.elrebex.note.R.id.content);
            holderCompanion.setLastView(content);
        }

        public final void bind(@NotNull FilterListModel model) {
            Intrinsics.checkParameterIsNotNull(model, "model");
            model.getName();
            // Both branches are needed because a recycled holder may still show the badge from an
            // earlier entry.
            if (model.getIsVip() == 1) {
                ImageView vipIcon = itemRoot.findViewById(com.elrebex.note.R.id.ivIsVip);
                Intrinsics.checkExpressionValueIsNotNull(vipIcon, "mItemView.ivIsVip");
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                ImageView vipIcon = itemRoot.findViewById(com.elrebex.note.R.id.ivIsVip);
                Intrinsics.checkExpressionValueIsNotNull(vipIcon, "mItemView.ivIsVip");
                vipIcon.setVisibility(View.GONE);
            }

            TextView nameView = itemRoot.findViewById(com.elrebex.note.R.id.tvFilterName);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "mItemView.tvFilterName");
            nameView.setText(model.getName());
            // The type picks the drawable from iconIds, and Glide loads that resource into the
            // image view.
            int image = iconIds[model.getType()];
            Glide.with(itemRoot).load(image).into((ImageView) itemRoot.findViewById(com.elrebex.note.R.id.ivFilterImage));
        }

        public FilterViewHolder(@NotNull View mItemView) {
            super(mItemView);
            Intrinsics.checkParameterIsNotNull(mItemView, "mItemView");
            this.itemRoot = mItemView;
        }
    }

    public final void replaceData(@NotNull List<? extends FilterListModel> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Clearing first makes this a replacement rather than an append. The entries are copied
        // into filterList, so later changes to data don't reach the adapter until replaceData runs
        // again, and notifyDataSetChanged rebinds every row.
        filterList.clear();
        filterList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * 单例对象为了操作最后选择，为了不选中先将上一个选择去除，再选择当前项
     */
    public static final class Companion {
        /**
         * getLastView and setLastView go through the static accessors, so every FilterAdapter and
         * every holder shares one stored view.
         */
        @Nullable
        public final View getLastView() {
            return FilterAdapter.access$getLastView$cp();
        }

        public final void setLastView(@Nullable View view) {
            FilterAdapter.access$setLastView$cp(view);
        }

        public Companion() {
        }

        /**
         * Overload taking a marker argument that only delegates to the no-argument constructor;
         * companion is created through it with null.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
