package app.page;

import android.content.Context;
import android.view.View;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.material.pager.MaterialPager;
import app.note.adapter.ModelListAdapter;
import app.ui.contract.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的 "本子" 页: 该用户的日记本 (user/getOthersDiaryBooks.api), 点击交给 setFollowListener 给的监听 (打开日记本详情)
 */
public class BookListPage extends MaterialPager {
    public long userId;

    public BookListPage(Context context) {
        super(context);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setProgressListener(ProgressView listener) {
        setLoadListener(listener);
    }

    public void setFollowListener(ModelListAdapter.ItemEventListener listener) {
        setAdapterListener(listener);
    }

    public void load() {
        reload();
    }

    public View getView() {
        return getContentView();
    }

    public List<WelraRexModel> getBookList() {
        List<WelraRexModel> books = new ArrayList<>();
        for (IModel item : getItems()) {
            if (item instanceof WelraRexModel) {
                books.add((WelraRexModel) item);
            }
        }
        return books;
    }

    @Override
    public void loadMaterials() {
        if (userId == 0) {
            return;
        }
        dataManager.loadDiaryBooks(userId);
    }
}
