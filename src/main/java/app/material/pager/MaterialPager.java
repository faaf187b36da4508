/*
 * Base pager that shows one list of materials in a grid, built by init() from the constructor. A
 * presenter owns the item list, an adapter renders it, and subclasses choose how to load through
 * loadMaterials() and the factory hooks. reload() and loadNextPage() drop the previous
 * subscription, start the loading animation and begin a load. The presenter answers through
 * onLoadFinished() or onLoadFailed(), which update the recycler's paging state, the progress
 * listener, the footer and the empty container. Drag-and-drop reorders the item list in place and,
 * like a delete event, sets dataChanged, so owners can tell that the user edited the list.
 */
package app.material.pager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.R;
import com.elrebex.note.adapter.holder.NewWelraRexViewHolder;
import com.elrebex.note.ui.base.FooterLoadingView;
import com.elrebex.note.ui.material.MaterialRecyclerView;

import java.util.Collections;
import java.util.List;

import app.common.ItemDragCallback;
import app.common.RecyclerDecorations;
import app.gesture.recycler.RecyclerItemClickListener;
import app.material.MaterialListPresenter;
import app.note.adapter.HeaderFooterAdapter2;
import app.note.adapter.ModelListAdapter;
import app.page.ItemEventNotifier;
import app.ui.contract.ProgressView;
import app.ui.contract.SelectionView;

public abstract class MaterialPager implements ItemEventNotifier, MaterialListPresenter.LoadCallback, ModelListAdapter.ItemEventListener, SelectionView
{
    /**
     * Holds the loading_materials animation that init sets, and is shown while a load runs; the
     * empty state shown after a load is emptyContainer.
     */
    public ImageView emptyImage;
    public MaterialListPresenter dataManager;
    public CategoryModel category;
    public MaterialRecyclerView recyclerView;

    public ModelListAdapter adapter;
    public ModelListAdapter.ItemEventListener itemEventListener;
    public Context context;
    /**
     * Set by drag selection changes and by delete events; nothing in this class sets it back to
     * false.
     */
    public boolean dataChanged;
    public boolean dragEnabled;
    public View rootView;
    public FrameLayout emptyContainer;
    public ProgressView loadListener;
    public PagerListener eventListener;
    /**
     * Cleared by the first finished or failed load. FIRST_LOAD_MATERIAL_FINISH is therefore sent
     * at most once, and never if the first load fails.
     */
    public boolean firstLoad = true;

    public MaterialPager(Context context) {
        this(context, false);
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the presenter as refreshing before the load starts; onLoadFinished sets the flag back
     * to false.
     */
    public void reload() {
        dataManager.setRefreshing(true);
        loadNextPage();
    }

    public void setCategory(CategoryModel category) {
        this.category = category;
    }

    public void setLoadListener(ProgressView listener) {
        this.loadListener = listener;
    }

    public void selectPosition(int position) {
        adapter.setSelectedPosition(position);
    }

    /**
     * Starts the animation only when isEmpty() is true, so reloading over existing items shows no
     * loading image. Subclasses that keep their own list override isEmpty to check that list.
     */
    public final void showEmptyView() {
        if (isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
            Drawable drawable = emptyImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    @Override
    public void showLoading() {
        // The loading image appears only while the list is empty and the recycler still has pages
        // to load.
        if (dataManager.getItems().isEmpty() && !recyclerView.isReachedEnd()) {
            showEmptyView();
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onLoadFailed(int pageIndex) {
        if (loadListener != null) {
            loadListener.onLoadFailed(pageIndex);
        }
        // The recycler's load for this page is ended even on failure, and both the loading image
        // and the footer are hidden.
        recyclerView.finishLoad(pageIndex);
        firstLoad = false;
        hideEmptyView();

        if (footerView != null) {
            footerView.setLoadDone(false);
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRequest(PagerListener controller) {
        this.eventListener = controller;
    }

    @Override
    public void setAdapterListener(ModelListAdapter.ItemEventListener listener) {
        itemEventListener = listener;
    }

    @Override
    public void refresh() {
        // Reloads only when nothing is loaded yet and the end is not reached, so repeated calls on
        // a filled page do nothing.
        if (dataManager.getItems().isEmpty() && !recyclerView.isReachedEnd()) {
            reload();
        }
    }

    @Override
    public void onLoadFinished(int pageIndex, boolean reachedEnd) {
        // Paging state is updated before the adapter is notified. Subclasses that copy presenter
        // items into their own list do so before calling this method, so the notify and isEmpty
        // see the new data.
        recyclerView.finishLoadAtPage(pageIndex, reachedEnd);

        if (loadListener != null) {
            loadListener.showStatus(pageIndex, reachedEnd);
        }
        adapter.notifyDataSetChanged();
        dataManager.setRefreshing(false);
        if (eventListener != null) {
            // The first-load event is sent before the regular success event, and only on the first
            // finished load.
            if (firstLoad) {
                eventListener.sendEvent("FIRST_LOAD_MATERIAL_FINISH");
            }
            eventListener.sendEvent("LOAD_MATERIAL_SUCCEED");
        }
        // After a load, exactly one of the recycler and the empty container is visible.
        recyclerView.setVisibility(isEmpty() ? View.GONE : View.VISIBLE);
        emptyContainer.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);

        firstLoad = false;
        if (footerView != null) {
            footerView.setLoadDone(reachedEnd);
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
        hideEmptyView();
    }

    @Override
    public boolean isEmpty() {
        return dataManager.getItems().isEmpty();
    }


    /**
     * Null unless init created it, which needs hasFooter() to return true and the adapter to be a
     * HeaderFooterAdapter2; every use checks for null.
     */
    public FooterLoadingView footerView;

    public boolean hasFooter() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // Drops the presenter's current subscription before the new load, then shows the loading
        // image and hands off to the subclass.
        dataManager.unsubscribe();
        showEmptyView();
        loadMaterials();
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, getSpanCount2(), getOrientation(), false);
    }

    public CategoryModel getCategory() {
        return category;
    }

    public View getChildViewAt(int position) {

        // Indexes the recycler's attached child views, not adapter positions. After scrolling,
        // index 0 is the first attached row; the result is null when fewer children are attached.
        return recyclerView.getChildCount() > position ? recyclerView.getChildAt(position) : null;
    }

    @Override
    public void onDestroy() {
        dataManager.destroy();
    }

    public MaterialPager(Context context, boolean dragAndDropEnabled) {
        this.context = context;
        this.dragEnabled = dragAndDropEnabled;
        init();
    }

    /**
     * Runs from the constructor, so every overridable hook it calls runs before subclass field
     * initializers and constructor bodies. These hooks are createDataManager, getLayoutResId,
     * createHeaderView, createLayoutManager, createAdapter, hasFooter and bindRecyclerView, and
     * their overrides must not rely on subclass fields.
     */
    public final void init() {
        // The presenter must exist first, because createAdapter builds the adapter over
        // dataManager.getItems().
        dataManager = createDataManager();
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        recyclerView = rootView.findViewById(R.id.rv_materials);
        emptyContainer = rootView.findViewById(R.id.fl_empty_container);
        emptyImage = (rootView.findViewById(R.id.iv_empty_image));
        // Optional extra view placed inside the empty container
        View headerView = createHeaderView();
        if (headerView != null) {
            emptyContainer.addView(headerView);
        }
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // The pager listens to its own adapter; onItemEventNotify handles those events and then
        // forwards them.
        adapter.setItemEventListener(this);

        adapter.setEditMode(dragEnabled);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setMaterialPageApiListener(this);

        // The long-press listener is attached whether or not drag mode is on.
        recyclerView.addOnItemTouchListener(new DiaryLongClickListener(recyclerView));

        // The footer starts hidden and becomes visible on the first successful load.
        if (adapter instanceof HeaderFooterAdapter2 && hasFooter()) {
            footerView = new FooterLoadingView(context);
            footerView.setVisibility(View.GONE);
            ((HeaderFooterAdapter2) adapter).setFooterView(footerView);
        }

        // The cast needs loading_materials to be an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) context.getResources().
                getDrawable(R.drawable.loading_materials);

        emptyImage.setImageDrawable(drawable);

        if (dragEnabled) {
            setupDragAndDrop();
        }
        bindRecyclerView();
    }


    /**
     * Empty by default. MaterialCategoryPager2 skips loading while this is empty, and
     * bindRecyclerView passes it to RecyclerDecorations.
     */
    public String getMaterialType() {
        return "";
    }

    public void bindRecyclerView() {
        RecyclerDecorations.applyStyleWithFlag(recyclerView, getMaterialType(), dragEnabled);
    }

    public final void setupDragAndDrop() {

        ItemDragCallback itemDragCallback = new ItemDragCallback() {

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, final @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // Moves reorder the list returned by getItems(), which subclasses may replace with
                // the list they bind to the adapter.
                List<IModel> items = getItems();
                if (items == null) {
                    return false;
                }
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Rejects any move that touches a position at or past the end of the list, so rows
                // beyond the items never take part.
                if (Math.max(fromPosition, toPosition) >= items.size()) {
                    return false;
                }
                // Adjacent swaps carry the dragged item one step at a time. Moving 1 to 3 swaps
                // (1,2) then (2,3): the old items 2 and 3 land at 1 and 2, and the dragged item
                // lands at 3. The second loop does the same in the other direction.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {

                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The dragged row is set to 1.1 scale at once, then animated from 1.0 to 1.1 over
                // 100 ms; clearView puts the scale back to 1.0 when the drag ends.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);

                    View itemView = viewHolder.itemView.findViewById(R.id.siv_item_icon);
                    if (itemView != null) {

                        // The highlight background is applied only when the row has an
                        // siv_item_icon child and its holder is a NewWelraRexViewHolder.
                        if (viewHolder instanceof NewWelraRexViewHolder) {
                            itemView.setBackgroundResource(R.drawable.hub_highlight_bg);
                        }
                    }

                    ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f);
                    animator.setDuration(100);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            viewHolder.itemView.setScaleX((float) animation.getAnimatedValue());
                            viewHolder.itemView.setScaleY((float) animation.getAnimatedValue());
                        }
                    });
                    animator.start();

                }
                // Runs on every selection change, including the idle state at drop with a null
                // holder. Starting a drag therefore marks the data changed even if the item never
                // moves.
                dataChanged = true;
            }
        };
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemDragCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // A long press starts a drag only when isDragEnabled() returns true.
        itemDragCallback.setLongPressDragEnabled(isDragEnabled());
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public View createHeaderView() {
        return null;
    }

    public MaterialListPresenter createDataManager() {
        return new MaterialListPresenter(this);
    }

    public ModelListAdapter createAdapter() {
        return new HeaderFooterAdapter2(dataManager.getItems());
    }

    public List<IModel> getItems() {
        return dataManager.getItems();
    }

    /**
     * Default of three spans; in vertical orientation these are columns, in horizontal orientation
     * they are rows.
     */
    public int getSpanCount2() {
        return 3;
    }

    public int getOrientation() {
        return LinearLayout.VERTICAL;
    }

    public MaterialRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public abstract void loadMaterials();

    public int getLayoutResId() {
        return R.layout.lay_material_pager;
    }


    public void hideEmptyView() {
        if (emptyImage.getVisibility() != View.GONE) {
            emptyImage.setVisibility(View.GONE);
            Drawable drawable = emptyImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position) {
        // Removes the item at the position from getItems() and notifies the removal. The range
        // change over all items then rebinds the remaining rows so their positions are current. An
        // out-of-range position removes nothing, but it still sets dataChanged and the event is
        // still forwarded.
        if ("delete".equals(eventName)) {
            dataChanged = true;
            if (getItems().size() > position) {
                getItems().remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }
        // Every event is forwarded, including deletes.
        if (itemEventListener != null) {
            itemEventListener.onItemEventNotify(eventName, view, model, position);
        }
    }

    public void onMaterialsChanged(String type, List<Long> idList) {
    }

    @Override
    public void onItemRangeChanged(int start, int itemCount) {
    }

    @Override
    public void onSelected(String eventType, List<Long> itemIds, int position) {
    }

    /**
     * Turns a long press on a row into an EVENT_LONG_CLICK_DIARY_BOOK_LIST item event for
     * itemEventListener; plain clicks are ignored.
     */
    public class DiaryLongClickListener extends RecyclerItemClickListener {
        public DiaryLongClickListener(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder) {

        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder holder) {
            if (itemEventListener != null && adapter != null && holder != null) {
                int position = holder.getAdapterPosition();
                List<IModel> items = adapter.getItems();
                if (null != items) {
                    // getAdapterPosition() returns -1 for a holder with no position, so both
                    // bounds are checked against the adapter's items.
                    if (position >= 0 && position < items.size()) {
                        IModel item = items.get(position);
                        itemEventListener.onItemEventNotify("EVENT_LONG_CLICK_DIARY_BOOK_LIST", holder.itemView, item, position);
                    }
                }
            }
        }
    }
}
