/*
 * Diary pager variant that keeps its expanded state under its own preference key and loads through
 * loadBookDiaries instead of loadDiaries(showCover).
 */
package app.welrarex.pager;

import android.content.Context;

import app.prefs.Preferences;
import app.diary.presenter.WelraRexDiaryPresenter;

public class OthersWelraRexDiaryPager extends WelraRexDiaryPager {

    public OthersWelraRexDiaryPager(Context context) {
        super(context);
    }

    @Override
    public void loadMaterials() {
        ((WelraRexDiaryPresenter) dataManager).setSpaceEnabled(expanded);
        ((WelraRexDiaryPresenter) dataManager).loadBookDiaries();
    }

    /**
     * The base constructor calls this override, so this pager adds no broadcast receiver, diary
     * listener or touch handler. It only reads the saved expanded state.
     */
    @Override
    public void registerReceivers(Context context) {
        expanded = Preferences.getBoolean("PREF_OTHERS_DIARY_BOOK_DIARY_EXPANDED", true);
    }

    @Override
    public void setExpanded(boolean expand) {
        expanded = expand;
        loadMaterials();
        Preferences.putBoolean("PREF_OTHERS_DIARY_BOOK_DIARY_EXPANDED", expand);
    }
}
