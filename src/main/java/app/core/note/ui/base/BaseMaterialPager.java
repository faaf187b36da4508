package app.core.note.ui.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.note.ui.pager.BaseModelListPager;

import com.elrebex.m_model.model.IModel;

/**
 * 素材/话题/日记本列表页: 分页列表之上加点击事件、间距和滚动回调.
 */
public class BaseMaterialPager extends BaseModelListPager {
    public interface ScrollHandler {
        void onScroll(int dy, int dx);
    }

    public ScrollHandler scrollHandler = new ScrollHandler() {
        @Override
        public void onScroll(int dy, int dx) {
        }
    };

    public BaseMaterialPager(Context context) {
        super(context);
        addDecorations();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                onScrollChanged(dy, dx);
            }
        });
    }

    public void addDecorations() {
    }

    public ScrollHandler getScrollHandler() {
        return scrollHandler;
    }

    public void onScrollChanged(int dy, int dx) {
    }

    @Override
    public void onRangeChanged(int page, int pageSize) {
        super.onRangeChanged(page, pageSize);
        requestPage(page, pageSize);
    }

    public void requestPage(int page, int pageSize) {
        getPresenter().loadPage(page, pageSize);
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        onItemEvent(event, view, model, position);
    }

    public void onItemEvent(String eventName, View view, IModel model, int position) {
        if ("click".equals(eventName)) {
            onItemClick(eventName, view, model, position);
        }
    }

    public void onItemClick(String eventName, View view, IModel model, int position) {
    }
}
