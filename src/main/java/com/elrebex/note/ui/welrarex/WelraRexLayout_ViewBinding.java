/*
 * Connects a WelraRexLayout to its child views by id. ButterKnife's required-view lookups fail
 * with a message naming the field when a view is missing or of the wrong type. The cover and
 * settings views also get debounced click listeners that call the matching handler on the target,
 * and they are kept in coverView and settingView. The name, type and count views are only
 * assigned.
 */
package com.elrebex.note.ui.welrarex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class WelraRexLayout_ViewBinding implements Unbinder {
    @UiThread
    public WelraRexLayout_ViewBinding(final WelraRexLayout target, View source) {
        View view;
        // The description string names both the field and the click method, so a missing view
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.iv_diary_book_cover, "field 'mIvWelraRexCover' and method 'onWelraRexCoverClick'");
        target.mIvWelraRexCover = Utils.castView(view, R.id.iv_diary_book_cover, "field 'mIvWelraRexCover'", ImageView.class);
        coverView = view;
        // DebouncingOnClickListener ignores clicks that come right after one it has just handled,
        // so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWelraRexCoverClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diary_book_setting, "field 'mIvWelraRexSetting' and method 'onWelraRexSettingClick'");
        target.mIvWelraRexSetting = Utils.castView(view, R.id.iv_diary_book_setting, "field 'mIvWelraRexSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWelraRexSettingClick();
            }
        });
        target.mTvWelraRexName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvWelraRexName'", TextView.class);
        target.mIvWelraRexType = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_type, "field 'mIvWelraRexType'", ImageView.class);
        target.mTvDiaryNumber = Utils.findRequiredViewAsType(source, R.id.tv_diary_number, "field 'mTvDiaryNumber'", TextView.class);
    }

    /**
     * References to the two views that received click listeners in the constructor.
     */
    public View coverView;
    public View settingView;

    @Override
    public void unbind() {
    }
}
