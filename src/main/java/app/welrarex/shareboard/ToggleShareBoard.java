/*
 * Share board whose item list is driven by four constructor flags and the app's print setting.
 */
package app.welrarex.shareboard;

import android.app.Activity;

import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;

import app.diary.AppConfigManager;

public class ToggleShareBoard extends ShareBoard {
    public boolean showDelete;
    public boolean showReport;
    public boolean showCollect;
    public boolean allowRecommend;

    public ToggleShareBoard(Activity activity, boolean showReport, boolean showDelete, boolean allowRecommend, boolean showCollect) {
        super(activity);
        this.showReport = showReport;
        this.showDelete = showDelete;
        this.allowRecommend = allowRecommend;
        this.showCollect = showCollect;
    }

    @Override
    public void loadFunctionItems() {
        // Delete takes priority over report: with both flags set, only item 10 is added.
        if (showDelete) {
            functionItems.add(new ShareBoardItemModel(10));
        } else if (showReport) {
            functionItems.add(new ShareBoardItemModel(5));
        }
        functionItems.add(new ShareBoardItemModel(6));
        boolean printEnabled = AppConfigManager.getInstance().isPrintEnabled();
        // Item 11 needs both allowRecommend and printing enabled in AppConfigManager.
        if (allowRecommend && printEnabled) {
            functionItems.add(new ShareBoardItemModel(11));
        }
        functionItems.add(new ShareBoardItemModel(7));
        if (showCollect) {
            functionItems.add(new ShareBoardItemModel(15));
        }
        // For example, all flags true with printing enabled gives 10, 6, 11, 7, 15, 8, and all
        // flags false gives 6, 7, 8.
        functionItems.add(new ShareBoardItemModel(8));
        functionAdapter.notifyDataSetChanged();
    }
}
