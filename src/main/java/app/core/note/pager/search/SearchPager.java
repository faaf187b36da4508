package app.core.note.pager.search;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.RecyclerDecorations;
import app.core.note.ui.base.BaseMaterialPager;
import app.diary.DiaryManager;
import app.net.api.ApiClient;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

import rx.Observable;

/**
 * 社区首页 "推荐": 推荐日记列表 (diary/getRecommendDiaryList.api), 点开看详情.
 */
public class SearchPager extends BaseMaterialPager {
    public SearchPager(Context context) {
        super(context);
        RecyclerDecorations.applyTemplateDecoration(recyclerView, false);
    }

    @Override
    public Observable<?> requestSource(int page, int pageSize) {
        return ApiClient.getInstance().getDiaries(page, pageSize, 0);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    public void onItemClick(String eventName, View view, IModel model, int position) {
        if (model instanceof DiaryModel) {
            DiaryManager.getInstance().openDetail(getContext(), (DiaryModel) model);
        }
    }
}
