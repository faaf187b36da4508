/*
 * Lists the diaries of one book, the category given to setCategory, in a single column loaded by a
 * WelraRexDiaryPresenter. Before each load it passes the expanded flag to setSpaceEnabled and
 * chooses covers from showCover. The constructor calls registerReceivers, which subscribes to
 * DiaryManager changes and to two local broadcasts that trigger reloads; onDestroy removes both.
 * Touches on the recycler are filtered by item status: a status 2 diary stops interception, and
 * move events refresh the rows in status 1.
 */
package app.welrarex.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.eidtor.element.ElementViewContainer;

import app.note.adapter.ModelListAdapter;
import app.diary.DiaryManager;
import app.prefs.Preferences;
import app.diary.presenter.WelraRexDiaryPresenter;
import app.material.MaterialListPresenter;
import app.material.pager.MaterialPager;
import app.material.pager.PagerListener;
import app.common.RecyclerDecorations;

import java.util.List;

public class WelraRexDiaryPager extends MaterialPager implements ModelListAdapter.ItemEventListener, DiaryManager.DiaryListener, ElementViewContainer.TouchEventHandler {
    public BroadcastReceiver receiver;
    public TextView emptyTextView;
    /**
     * Read from preferences in registerReceivers and forced to true whenever dragEnabled is set.
     */
    public boolean expanded = true;

    public WelraRexDiaryPager(Context context) {
        this(context, false);
    }

    /**
     * Calls the overridable registerReceivers from the constructor, so a subclass override runs
     * before the subclass constructor body.
     */
    public WelraRexDiaryPager(Context context, boolean editModel) {
        super(context, editModel);
        registerReceivers(context);
    }

    /**
     * Pushes the current expanded flag to the presenter first, then loads the diaries with or
     * without covers according to showCover.
     */
    @Override
    public void loadMaterials() {
        ((WelraRexDiaryPresenter) dataManager).setSpaceEnabled(expanded);
        ((WelraRexDiaryPresenter) dataManager).loadDiaries(showCover);

    }

    public boolean showCover = false;

    @Override
    public void bindRecyclerView() {
        RecyclerDecorations.addLastItemBottomSpace(recyclerView);
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public MaterialListPresenter createDataManager() {
        return new WelraRexDiaryPresenter(this);
    }

    @Override
    public void setCategory(CategoryModel category) {
        super.setCategory(category);
        // Casts the category, so it must be a WelraRexModel. For book type 2 the empty hint text
        // is replaced. emptyTextView is null-checked because the header may not have been created
        // yet.
        WelraRexModel bookModel = (WelraRexModel) this.category;
        ((WelraRexDiaryPresenter) dataManager).setWelraRex(bookModel);
        if (emptyTextView != null) {
            if (bookModel.getWelraRexType() == 2) {
                emptyTextView.setText("还木有手帐哦，快去收藏吧");
            }
        }
    }

    /**
     * Notifies the adapter row by row for each diary with status 1. A null item list makes this a
     * no-op.
     */
    public void notifyProcessingItems() {
        List<IModel> models = dataManager.getItems();
        if (models == null) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            IModel model = models.get(i);
            if (model instanceof WelraRexDiaryModel && ((WelraRexDiaryModel) model).getStatus() == 1) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void setOnDiaryListener(PagerListener listener) {
        ((WelraRexDiaryPresenter) dataManager).deleteSelected(listener);
    }

    /**
     * Returns null when the adapter reports no valid selection, for example -1 or a position
     * beyond a shorter reloaded list. Otherwise it casts the item, which assumes the list holds
     * diaries.
     */
    public WelraRexDiaryModel getSelectedDiary() {
        int position = adapter.getSelectedPosition();
        if (position >= 0 && position < dataManager.getItems().size()) {
            return (WelraRexDiaryModel) dataManager.getItems().get(position);
        }
        return null;
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    /**
     * Empties the list after a failed load so the diaries shown earlier do not stay on screen.
     */
    @Override
    public void onDataFailed(int offset) {
        super.onDataFailed(offset);
        dataManager.getItems().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getSpanCount2() {
        return 1;
    }

    @Override
    public View createHeaderView() {
        View view = LayoutInflater.from(context).inflate(2131493284, null);
        // Later calls to setCategory and setEmptyText change this hint view.
        emptyTextView = view.findViewById(R.id.txt_hint);
        emptyTextView.setText(R.string.empty_diary);
        return view;
    }

    public void registerReceivers(Context context) {
        DiaryManager.getInstance().addListener(this);
        // Reloads when a diary is added to the shown book or a diary is collected
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (category == null) {
                    return;
                }
                if ("ACTION_NEW_DIARY".equals(intent.getAction())) {
                    // A missing extra yields 0, which matches only a book whose typeId is 0.
                    long bookId = intent.getLongExtra("EXTRA_DIARY_BOOK_ID", 0L);
                    WelraRexModel bookModel = (WelraRexModel) category;
                    // A type 3 book reloads on any new diary, whatever the book id.
                    if (bookModel.getWelraRexType() == 3 ||
                            bookId == category.getTypeId()) {
                        reload();
                    }
                } else if ("ACTION_COLLECT_DIARY".equals(intent.getAction())) {
                    WelraRexModel bookModel = (WelraRexModel) category;
                    // Only type 2 books react to collection broadcasts.
                    if (2 == bookModel.getWelraRexType()) {
                        reload();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NEW_DIARY");
        filter.addAction("ACTION_COLLECT_DIARY");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);
        recyclerView.setTouchEventHandle(this);
        // The OR with dragEnabled keeps the list expanded whenever dragging is enabled, whatever
        // the saved value.
        expanded = Preferences.getBoolean("PREF_DIARY_BOOK_DIARY_EXPANDED", true) || dragEnabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Reloads with the new flag before saving it.
     */
    public void setExpanded(boolean expand) {
        expanded = expand;
        loadMaterials();
        Preferences.putBoolean("PREF_DIARY_BOOK_DIARY_EXPANDED", expand);
    }

    public void setEditable(boolean editable) {
        adapter.setSelectable(editable);
    }

    /**
     * Returns false as soon as any diary has status 2, and true otherwise, including when the list
     * is null.
     */
    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        List<IModel> models = dataManager.getItems();
        if (models == null) {
            return true;
        }
        for (int i = 0; i < models.size(); i++) {
            IModel model = models.get(i);
            if (model instanceof WelraRexDiaryModel && ((WelraRexDiaryModel) model).getStatus() == 2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            notifyProcessingItems();
        }
        return true;
    }

    /**
     * Requires createHeaderView to have run, since emptyTextView is assigned only there.
     */
    public void setEmptyText(String text) {
        emptyTextView.setText(text);
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public void onDestroy() {
        // The receiver is null-checked because OthersWelraRexDiaryPager overrides
        // registerReceivers and never creates one.
        super.onDestroy();
        DiaryManager.getInstance().removeListener(this);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDiaryChanged(DiaryModel diary) {
        // syncLikeState reports whether it changed any listed item, and the full adapter refresh
        // happens only then.
        if (DiaryManager.getInstance().syncLikeState(dataManager.getItems(), diary)) {
            adapter.notifyDataSetChanged();
        }
    }
}
