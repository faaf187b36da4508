package app.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;

import app.material.MaterialLoader;
import app.material.pager.SpacedMaterialPager;

import java.util.List;

/**
 * 用户主页的 "手帖" 页: 该用户的手帐, 按 "recent"(最新) 或 "hot"(最热) 排序.
 * 排序在 UserDiarySortWindow 里选 (setSort), 窗口关闭时 (reset) 换了排序才按新排序从第一页重新加载
 */
public class DiaryListPage implements MaterialLoader.LoaderCallback {
    public final Context context;
    public final FrameLayout view;
    public SpacedMaterialPager pager;
    public long userId;
    public UserInfo userInfo;
    // 选中的排序
    public String sort = "recent";
    // 列表当前的排序
    public String loadedSort;

    public DiaryListPage(Context context) {
        this.context = context;
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        load();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (pager != null && fillUser(pager.getModels())) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public String getSortOptions() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * 列表为空时重新加载
     */
    public void refresh() {
        if (pager != null) {
            pager.refresh();
        }
    }

    /**
     * 排序变了就按新排序重新加载
     */
    public void reset() {
        if (!sort.equals(loadedSort)) {
            load();
        }
    }

    public final void load() {
        if (pager != null) {
            pager.onDestroy();
            view.removeView(pager.getContentView());
        }
        loadedSort = sort;
        pager = new SpacedMaterialPager(context, userId, sort);
        pager.setItemListener(this);
        view.addView(pager.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.loadNextPage();
    }

    /**
     * 手帐没带作者时补上主页的用户
     */
    public final boolean fillUser(List<IModel> models) {
        if (userInfo == null) {
            return false;
        }
        boolean changed = false;
        for (IModel model : models) {
            if (model instanceof DiaryModel && ((DiaryModel) model).getUser() == null) {
                ((DiaryModel) model).setUser(userInfo);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public <T extends IModel> void onDataLoaded(@Nullable List<? extends T> models, int page, int pageSize, int total) {
        if (pager != null) {
            fillUser(pager.getModels());
        }
    }

    @Override
    public void onLoadFailed(int page, int pageSize) {
    }
}
