/*
 * Search result pager for users. Pages come from the presenter's user search with the current
 * keyword and are shown in a vertical linear list, and clicking a user opens that user's home
 * page. It also overrides the footer's visibility after the base class updates the touch area or
 * the touch mode.
 */
package app.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.ui.home.SearchResultPager;

import app.common.Navigator;

public class UserSearchPager extends SearchResultPager {

    public UserSearchPager(Context context) {
        super(context);
    }

    @Override
    public void requestPage(int pageNo, int pageSize) {
        presenter.searchUser(pageNo, pageSize, keyword);
    }

    @Override
    public void setTouchArea(int touchMode, int order, int size, boolean finished) {
        super.setTouchArea(touchMode, order, size, finished);
        // When touchMode is 1 and there are zero results, the footer is invisible but still takes
        // up its space. Any other combination shows it.
        if (touchMode == 1 && size == 0) {
            footerView.setVisibility(View.INVISIBLE);
        } else {
            //有数据，才显示footer
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTouchMode(int touchMode) {
        super.setTouchMode(touchMode);
        // After the base class switches mode, the list is forced visible, the loading image is
        // removed from the layout, and the footer is hidden until setTouchArea shows it again.
        mRvSearchDiary.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public void onItemEventNotify(String itemEvent, View view, IModel item, int position) {
        if (item instanceof UserInfo && TextUtils.equals(itemEvent, "click")) {
            Navigator.openUserHome(context, (UserInfo) item);
        }
    }
}
