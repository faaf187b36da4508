/*
 * Paged list of diary books requested from ApiClient.getDiaryBooks, 30 per page. Each loaded page
 * is tagged and stripped of null entries in onDataLoaded before the base class receives it.
 * Tapping a book opens WelraRexDetailActivity with the book as an extra. Each item gets fixed
 * spacing, and scroll changes are forwarded to the scroll handler.
 */
package app.welrarex.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.WelraRexDetailActivity;
import com.elrebex.note.ui.material.MaterialRecyclerView;

import app.util.ScreenUtils;
import app.core.note.ui.base.BaseMaterialPager;
import app.net.api.ApiClient;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WelraRexMaterialPager extends BaseMaterialPager {
    public WelraRexMaterialPager(@NotNull Context context) {
        super(context);
        ((MaterialRecyclerView) getContentView().findViewById(R.id.rv_material)).setPageSize(30);
    }

    /**
     * Sets model type 61 on every WelraRexModel, then swaps in a null-free copy, so [a, null, b]
     * becomes [a, b] and the base class never receives null entries. A null list passes through
     * unchanged.
     */
    @Override
    public <T extends IModel> void onDataLoaded(@Nullable List<? extends T> data, int offset, int totalPage, int dataCount) {
        if (data != null) {
            Iterator<? extends T> iterator = data.iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                if (next instanceof WelraRexModel) {
                    ((WelraRexModel) next).setModelType(61);
                }
            }
        }
        if (data != null) {
            List filtered = CollectionsKt.filterNotNull(data);
            if (filtered != null) {
                data = filtered;
            }
        }
        super.onDataLoaded(data, offset, totalPage, dataCount);
    }

    @Override
    public void onItemClick(@NotNull String eventName, @NotNull View view, @NotNull IModel model, int position) {
        super.onItemClick(eventName, view, model, position);
        Intent intent = new Intent(getContext(), WelraRexDetailActivity.class);
        // The base click handling runs first, then the clicked model is sent as the book extra.
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", model);
        getContext().startActivity(intent);
    }

    @Override
    public rx.Observable<?> requestSource(int page, int pageSize) {
        return ApiClient.getInstance().getDiaryBooks(page, pageSize);
    }

    @Override
    public void addDecorations() {
        ((MaterialRecyclerView) getContentView().findViewById(R.id.rv_material)).addItemDecoration(new ItemSpacingDecoration());
    }

    /**
     * Gives each item 11dp above it and 1dp on each side, converted to pixels by ScreenUtils. The
     * bottom offset stays as the superclass set it.
     */
    public static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = ScreenUtils.dp2px(11.0f);
            outRect.left = ScreenUtils.dp2px(1.0f);
            outRect.right = ScreenUtils.dp2px(1.0f);
        }
    }

    @Override
    public void onScrollChanged(int dy, int dx) {
        // Forwards to the scroll handler after the base handling, keeping the dy, dx argument
        // order.
        super.onScrollChanged(dy, dx);
        getScrollHandler().onScroll(dy, dx);
    }
}
