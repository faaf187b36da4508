/*
 * Pager for the hot-topics list, shown as a vertical linear list. Paging is handed to the
 * presenter, and requestSource supplies the API client's hot-topics observable. Tapping a topic
 * opens its detail activity with the model passed as an extra. On network failure, an error view
 * lets the user retry through the refresh layout.
 */
package app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.note.R;
import com.elrebex.note.activity.TopicDetailActivity;
import com.elrebex.note.ui.base.NetworkErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.core.note.ui.base.BaseMaterialPager;
import app.net.api.ApiClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TopicPager extends BaseMaterialPager {
    public TopicPager(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onItemEvent(@NotNull String eventName, @NotNull View view, @NotNull IModel model, int position) {
        // The base handling runs first for every event. After that, any event on a TopicModel,
        // whatever its name, starts TopicDetailActivity.
        super.onItemEvent(eventName, view, model, position);
        if (model instanceof TopicModel) {
            Intent intent = new Intent(this.getContext(), TopicDetailActivity.class);
            intent.putExtra("EXTRA_TOPIC_MODEL", model);
            this.getContext().startActivity(intent);
        }
    }

    @Override
    public void requestPage(int page, int pageSize) {
        this.getPresenter().loadPage(page, pageSize);
    }

    @Override
    public rx.Observable<?> requestSource(int page, int pageSize) {
        return ApiClient.getInstance().getHotTopics(page, pageSize);
    }

    @Override
    @Nullable
    public View createErrorView() {
        // The retry button looks up refresh_layout under the pager's root view and asks it to
        // refresh at once, with a delay of 0.
        NetworkErrorView it = new NetworkErrorView(this.getContext());
        it.setRefreshButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                View rootView = TopicPager.this.getRootView();
                ((SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout)).autoRefresh(0);
            }
        });
        return it;
    }

    @Override
    @NotNull
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.getContext());
    }
}
