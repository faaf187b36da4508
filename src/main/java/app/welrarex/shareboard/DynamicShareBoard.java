/*
 * Share board for a dynamic post whose items depend on ownership: the post's author gets item 12,
 * anyone else gets item 5, and item 7 follows in both cases.
 */
package app.welrarex.shareboard;

import android.app.Activity;

import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.note.model.DynamicModel;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;

import app.user.UserManager;

public class DynamicShareBoard extends ShareBoard {
    public DynamicModel dynamicModel;

    public DynamicShareBoard(Activity activity, DynamicModel dynamicModel) {
        super(activity);
        this.dynamicModel = dynamicModel;
    }

    @Override
    public void loadFunctionItems() {
        if (UserManager.getInstance().isCurrentUser(dynamicModel.user)) {
            functionItems.add(new ShareBoardItemModel(12));
        } else {
            functionItems.add(new ShareBoardItemModel(5));
        }
        functionItems.add(new ShareBoardItemModel(7));
        // The adapter is refreshed once, after all items are added.
        functionAdapter.notifyDataSetChanged();
    }
}
