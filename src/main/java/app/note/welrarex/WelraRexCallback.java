/*
 * Callback contract with three notifications: the edited book changes, books finish loading, and
 * the selection changes.
 */
package app.note.welrarex;

import com.elrebex.m_model.model.welrarex.WelraRexModel;

public interface WelraRexCallback {
    /**当前编辑笔记本发生改变*/
    void onBookChanged(WelraRexModel newBook);

    /**书籍加载完成*/
    void onBooksLoaded();

    /**选中笔记本变化*/
    void onBookSelected(WelraRexModel welraRexModel);
}
