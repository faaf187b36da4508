/*
 * Assigns the four child views of a WelraRexNavigationView by id and expected type. Each lookup
 * fails with a message naming the field when the view is absent or of another class. No click
 * listeners are attached here; catalog clicks are registered through the view's own
 * setOnItemClickListener.
 */
package com.elrebex.note.ui.welrarex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelraRexNavigationView_ViewBinding implements Unbinder {
    @UiThread
    public WelraRexNavigationView_ViewBinding(WelraRexNavigationView target, View source) {
        target.mIvWelraRexCover = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_cover, "field 'mIvWelraRexCover'", ImageView.class);
        target.mTvWelraRexName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvWelraRexName'", TextView.class);
        target.mTvDiaryCount = Utils.findRequiredViewAsType(source, R.id.tv_diary_count, "field 'mTvDiaryCount'", TextView.class);
        target.mLvWelraRexCatalog = Utils.findRequiredViewAsType(source, R.id.lv_diary_book_catalog, "field 'mLvWelraRexCatalog'", ListView.class);
    }

    @Override
    public void unbind() {
    }
}
