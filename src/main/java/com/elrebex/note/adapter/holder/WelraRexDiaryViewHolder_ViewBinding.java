/*
 * Attaches a diary row holder to its layout by finding ten views by id and writing them into the
 * holder's public fields. These are the image, time, title, check icon, info icon, day indicator,
 * auto-save icon and label, text body and thumbnail container. Nine of the lookups also check the
 * view type, while the container is taken as a plain View. Each lookup is required, so a layout
 * missing any of these ids fails when this binding is constructed.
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

public class WelraRexDiaryViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public WelraRexDiaryViewHolder_ViewBinding(WelraRexDiaryViewHolder target, View view) {
        target.mIvDiary = Utils.findRequiredViewAsType(view, R.id.iv_diary, "field 'mIvDiary'", ImageView.class);
        target.mTvDiaryTime = Utils.findRequiredViewAsType(view, R.id.tv_diary_time, "field 'mTvDiaryTime'", TextView.class);
        target.mTvDiaryTitle = Utils.findRequiredViewAsType(view, R.id.tv_diary_title, "field 'mTvDiaryTitle'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        target.mDiaryIndicator = Utils.findRequiredViewAsType(view, R.id.diary_indicator, "field 'mDiaryIndicator'", WelraRexDiaryIndicator.class);
        target.mIvInfo = Utils.findRequiredViewAsType(view, R.id.iv_info, "field 'mIvInfo'", ImageView.class);
        target.mIvAutoSave = Utils.findRequiredViewAsType(view, R.id.iv_auto_save, "field 'mIvAutoSave'", ImageView.class);
        target.mTvAutoSave = Utils.findRequiredViewAsType(view, R.id.tv_auto_save, "field 'mTvAutoSave'", TextView.class);
        target.mTvDiaryContent = Utils.findRequiredViewAsType(view, R.id.tv_diary_content, "field 'mTvDiaryContent'", TextView.class);
        target.mThumbContainer = Utils.findRequiredView(view, R.id.diary_thumb_container, "field 'mThumbContainer'");
    }

    @Override
    public void unbind() {
    }
}
