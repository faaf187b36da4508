/*
 * Connects a swipeable diary row holder to its layout. It looks up the thumbnail, title, time, day
 * indicator and slide layout by id with type checks, plus the outer container as a plain View.
 * Every lookup is required, so the inflated layout must provide all six ids; the container id is
 * taken from the Material library's R class.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.welrarex.WelraRexDiaryIndicator;
import com.elrebex.note.ui.slidebutton.SlideButtonLayout;

public class WelraRexDiaryViewHolderV2_ViewBinding implements Unbinder {
    @UiThread
    public WelraRexDiaryViewHolderV2_ViewBinding(WelraRexDiaryViewHolderV2 target, View view) {
        target.mIvDiaryThumb = Utils.findRequiredViewAsType(view, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDiaryTime = Utils.findRequiredViewAsType(view, R.id.tv_diary_time, "field 'mTvDiaryTime'", TextView.class);
        target.mDiaryIndicator = Utils.findRequiredViewAsType(view, R.id.diary_indicator, "field 'mDiaryIndicator'", WelraRexDiaryIndicator.class);
        target.mSlideButtonLayout = Utils.findRequiredViewAsType(view, R.id.slide_button_layout, "field 'mSlideButtonLayout'", SlideButtonLayout.class);
        target.mContainer = Utils.findRequiredView(view, com.google.android.material.R.id.container, "field 'mContainer'");
    }

    @Override
    public void unbind() {
    }
}
