/*
 * Book picker that fills bookList from WelraRexManager, taking all books when the user is logged
 * in and the default books otherwise. It marks the book whose id equals selectedBookId as
 * selected. The adapter is given bookList in the constructor, and getItems and isEmpty read the
 * same list.
 */
package app.welrarex.pager;

import android.content.Context;
import android.view.View;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.diary.WelraRexManager;
import app.prefs.Preferences;
import app.material.pager.GuideOverlay;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class WelraRexSelectPager extends GuideOverlay implements View.OnClickListener {
    public List<IModel> bookList = new ArrayList<>();
    public long selectedBookId;

    public WelraRexSelectPager(Context context, boolean editModel) {
        super(context, editModel);
        adapter.setItems(bookList);
    }

    @Override
    public void loadMaterials() {
        List<WelraRexModel> books;
        if (UserManager.getInstance().isLoggedIn()) {
            books = WelraRexManager.getInstance().getAllBooks();
        } else {
            books = WelraRexManager.getInstance().getDefaultBooks();
        }
        // Appends rather than replaces, which is why reload clears bookList first.
        bookList.addAll(books);
        for (IModel model : bookList) {
            if (model instanceof WelraRexModel) {
                WelraRexModel bookModel = (WelraRexModel) model;
                // setSelectedBookId must be called before loading to affect this marking. An id
                // that matches no book leaves every book unselected.
                bookModel.setSelected(bookModel.getWelraRexId() == selectedBookId);
            }
        }
        onDataLoaded(-1, true);
    }

    @Override
    public void reload() {
        bookList.clear();
        super.reload();
    }

    @Override
    public boolean shouldShowGuide() {
        // The guide shows until the preference becomes true, so with no stored value it shows.
        return !Preferences.getBoolean("PREF_DIARY_BOOK_GUIDE_SHOW", false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getMaterialType() {
        return "diary_book";
    }

    public void setSelectedBookId(long bookId) {
        this.selectedBookId = bookId;
    }

    @Override
    public boolean isEmpty() {
        return bookList.isEmpty();
    }

    @Override
    public List<IModel> getItems() {
        return bookList;
    }

    @Override
    public int getSpanCount2() {
        // Three columns while dragging is enabled, two otherwise.
        return dragEnabled ? 3 : 2;
    }
}
