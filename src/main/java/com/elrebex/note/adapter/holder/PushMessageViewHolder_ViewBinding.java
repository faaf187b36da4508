/*
 * Looks up every view the push row needs in the row's root view and assigns it to the holder's
 * public fields. The avatar and the name also get click listeners that call the holder's clickUser
 * and clickUserName. The class keeps those two views in fields, and unbind does nothing.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;

public class PushMessageViewHolder_ViewBinding implements Unbinder {
    public View userImgView;
    public View userNameView;

    @UiThread
    public PushMessageViewHolder_ViewBinding(final PushMessageViewHolder target, View source) {
        View view;
        // findRequiredView fails if the id is absent from the layout, and its description string
        // names the field and method so the error points at what is missing.
        view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUser'");
        target.mIvUserImg = Utils.castView(view, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        userImgView = view;
        // ButterKnife's DebouncingOnClickListener filters out rapid repeat taps, so a double tap
        // does not open the user page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUser();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
        target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUserName();
            }
        });
        // Views with no click handler are found and cast in one step.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_action_time, "field 'mTvTime'", TextView.class);
        target.mTvActionContent = Utils.findRequiredViewAsType(source, R.id.tv_action_content, "field 'mTvActionContent'", TextView.class);
        target.mIvDiaryThumb = Utils.findRequiredViewAsType(source, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        // mIvVip is a plain View, so no cast to a subtype is needed.
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
