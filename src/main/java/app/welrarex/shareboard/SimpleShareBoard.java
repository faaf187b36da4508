/*
 * Share board with fixed items 5 and 7, in that order, plus item 6 (built with the true flag) only
 * when showCopy is set. The adapter is refreshed after the list is built.
 */
package app.welrarex.shareboard;

import android.app.Activity;

import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.note.ui.dialog.shareboard.ShareBoard;

import org.jetbrains.annotations.NotNull;

public final class SimpleShareBoard extends ShareBoard {
    public final boolean showCopy;

    public SimpleShareBoard(@NotNull Activity activity, boolean showCopy) {
        super(activity);
        this.showCopy = showCopy;
    }

    @Override
    public void loadFunctionItems() {
        functionItems.add(new ShareBoardItemModel(5));
        functionItems.add(new ShareBoardItemModel(7));
        if (showCopy) {
            functionItems.add(new ShareBoardItemModel(6, true));
        }
        functionAdapter.notifyDataSetChanged();
    }
}
