/*
 * Search result pager for diaries. Each page is fetched through the presenter's diary search with
 * the current keyword, and clicking a diary result opens its detail screen through DiaryManager.
 */
package app.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.note.ui.home.SearchResultPager;

import app.diary.DiaryManager;
import app.common.RecyclerDecorations;

public class DiarySearchPager extends SearchResultPager {

    public DiarySearchPager(Context context) {
        super(context);
        RecyclerDecorations.applyTemplateDecoration(mRvSearchDiary, false);
    }

    @Override
    public void requestPage(int pageNo, int pageSize) {
        presenter.searchDiary(pageNo, pageSize, keyword);
    }

    @Override
    public void onItemEventNotify(String itemEvent, View view, IModel item, int position) {
        // Only "click" events on DiaryModel items are handled; every other event name or model
        // type is ignored.
        if (item instanceof DiaryModel && TextUtils.equals(itemEvent, "click")) {
            DiaryManager.getInstance().openDetail(context, (DiaryModel) item);
        }
    }
}
