/*
 * Binds CommentInDetailViewHolder's seven view fields from its row view and sends taps on the
 * look-origin link to clickLookOriginDiary(). unbind() nulls all seven fields, detaches that one
 * listener, and may run only once. Only the link's view is kept in this binding, because it is the
 * sole view given a listener.
 */
package com.elrebex.note.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class CommentInDetailViewHolder_ViewBinding implements Unbinder {
    public View lookOriginDiaryView;

    private CommentInDetailViewHolder target;

    @UiThread
    public CommentInDetailViewHolder_ViewBinding(final CommentInDetailViewHolder target, View source) {
        this.target = target;
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        // Looked up once as a plain View so it can serve both as the typed field and as the
        // listener host.
        View lookOriginDiaryView = Utils.findRequiredView(source, R.id.tv_look_origin_diary, "field 'mTvLookOriginDiary' and method 'clickLookOriginDiary'");
        // castView throws if the view found under tv_look_origin_diary is not a TextView.
        target.mTvLookOriginDiary = Utils.castView(lookOriginDiaryView, R.id.tv_look_origin_diary, "field 'mTvLookOriginDiary'", TextView.class);
        this.lookOriginDiaryView = lookOriginDiaryView;
        // Debounced, so a quick double tap sends one event rather than two.
        lookOriginDiaryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLookOriginDiary();
            }
        });
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommentInDetailViewHolder target = this.target;
        // Fails on a repeated unbind() because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvUserName = null;
        target.mIvUserImg = null;
        target.mTvCommentContent = null;
        target.mTvTime = null;
        target.mTvLookOriginDiary = null;
        target.mIvVip = null;
        target.mIvTalent = null;

        // Done after the fields are nulled, using the view stored in this binding.
        lookOriginDiaryView.setOnClickListener(null);
        lookOriginDiaryView = null;
    }
}
