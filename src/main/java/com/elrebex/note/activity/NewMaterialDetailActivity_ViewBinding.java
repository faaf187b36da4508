/*
 * Connects NewMaterialDetailActivity to its layout. The constructor looks up the pager, title bar,
 * title text and both arrow images in the given view and assigns them to the activity's fields. It
 * also wires the previous, next and back buttons to clickPrePage, clickNextPage and clickBack.
 * Each lookup is required, so a layout missing one of these ids fails at binding time with the
 * quoted field or method name in the message. Clicks go through DebouncingOnClickListener, which
 * drops rapid repeat clicks.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class NewMaterialDetailActivity_ViewBinding implements Unbinder {
    @UiThread
    public NewMaterialDetailActivity_ViewBinding(final NewMaterialDetailActivity activity, View view) {
        activity.mVpMaterialDetail = Utils.findRequiredViewAsType(view, R.id.mVpMaterialDetail, "field 'mVpMaterialDetail'", ViewPager.class);
        activity.mTitleBar = Utils.findRequiredView(view, R.id.title_bar, "field 'mTitleBar'");
        activity.mTvTitle = Utils.findRequiredViewAsType(view, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
        // One lookup serves both the field and the click listener, so its error text names both.
        View viewPrePage = Utils.findRequiredView(view, R.id.mIvPrePage, "field 'mIvPrePage' and method 'clickPrePage'");
        activity.mIvPrePage = Utils.castView(viewPrePage, R.id.mIvPrePage, "field 'mIvPrePage'", ImageView.class);
        this.viewPrePage = viewPrePage;
        viewPrePage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickPrePage();
            }
        });
        View viewNextPage = Utils.findRequiredView(view, R.id.mIvNextPage, "field 'mIvNextPage' and method 'clickNextPage'");
        activity.mIvNextPage = Utils.castView(viewNextPage, R.id.mIvNextPage, "field 'mIvNextPage'", ImageView.class);
        this.viewNextPage = viewNextPage;
        viewNextPage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickNextPage();
            }
        });
        // The back button gets only a listener and no activity field.
        View viewBack = Utils.findRequiredView(view, R.id.btn_back, "method 'clickBack'");
        this.viewBack = viewBack;
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickBack();
            }
        });
    }

    public View viewPrePage;

    public View viewNextPage;

    public View viewBack;

    @Override
    public void unbind() {

    }
}
