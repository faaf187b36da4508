/*
 * Share board for a diary book whose extra items depend on whether the current user owns the book.
 */
package app.welrarex.shareboard;

import android.app.Activity;

import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;

import app.diary.AppConfigManager;
import app.user.UserManager;

public class WelraRexShareBoard extends ShareBoard {
    public WelraRexModel welraRex;

    public WelraRexShareBoard(Activity activity, WelraRexModel welraRex) {
        super(activity);
        this.welraRex = welraRex;
    }

    @Override
    public void loadFunctionItems() {
        boolean isCurrentUser = false;
        boolean canRecommend = false;

        // A null book leaves both flags false, so only item 7 is added.
        if (welraRex != null) {
            isCurrentUser = UserManager.getInstance().isCurrentUser(welraRex.getUser());
            // Recommend items apply only to the owner's books of type 0.
            canRecommend = isCurrentUser && welraRex.getWelraRexType() == 0;
        }
        functionItems.add(new ShareBoardItemModel(7));
        if (canRecommend) {
            // recommendStatus 3 selects item 9 and any other status selects item 13. For example,
            // an owner's type 0 book with status 3 and printing enabled gets 7, 9, 11, 14.
            if (welraRex.recommendStatus == 3) {
                functionItems.add(new ShareBoardItemModel(9));
            } else {
                functionItems.add(new ShareBoardItemModel(13));
            }
        }
        boolean printEnabled = AppConfigManager.getInstance().isPrintEnabled();
        if (isCurrentUser && printEnabled) {
            functionItems.add(new ShareBoardItemModel(11));
        }
        if (isCurrentUser) {
            functionItems.add(new ShareBoardItemModel(14));
        }
        functionAdapter.notifyDataSetChanged();
    }
}
