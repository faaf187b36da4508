/*
 * Wires a UserInfoView to its inflated layout. The constructor looks up seven required child views
 * by id and casts them into the target's fields. Six of them get debounced click listeners that
 * forward to the target's handlers, and unbind() reverses all of it. The avatar and name views
 * both route to onUserInfoClick, the VIP and talent images to their own handlers, and the fans and
 * follow controls to onFansClick and onFollowClick. The fans-and-follow LinearLayout is only
 * assigned, with no listener.
 */
package com.elrebex.note.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.note.R;
import com.elrebex.note.ui.base.DiffColorTextView;

public class UserInfoView_ViewBinding implements Unbinder{
    /**
     * Each mf field holds the raw View that received a click listener. It is kept apart from the
     * target's typed field because unbind() nulls the target fields first and still needs these
     * references to remove the listeners.
     */
    public View mfAvatarImgView;
    public View mfNameTxtView;
    public View mfVipImgView;
    public View mfTalentImgView;
    public View mfUserFansCtrl;
    public View mfUserFollowCtrl;

    /**
     * Non-null from construction until unbind(); unbind() uses the null state to detect a second
     * call.
     */
    private UserInfoView target;

    @UiThread
    public UserInfoView_ViewBinding(final UserInfoView target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with an exception naming the description string when the id is
        // not found under source. A layout missing any of these ids therefore cannot bind at all.
        view = Utils.findRequiredView(source, R.id.img_avatar, "field 'mAvatarImgView' and method 'onUserInfoClick'");
        target.mAvatarImgView = Utils.castView(view, R.id.img_avatar, "field 'mAvatarImgView'", ImageView.class);
        mfAvatarImgView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserInfoClick();
            }
        });
        // The name view shares onUserInfoClick with the avatar, so tapping either one triggers the
        // same action.
        view = Utils.findRequiredView(source, R.id.txt_name, "field 'mNameTxtView' and method 'onUserInfoClick'");
        target.mNameTxtView = Utils.castView(view, R.id.txt_name, "field 'mNameTxtView'", TextView.class);
        mfNameTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_vip, "field 'mVipImgView' and method 'onVipClick'");
        target.mVipImgView = Utils.castView(view, R.id.img_vip, "field 'mVipImgView'", ImageView.class);
        mfVipImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_talent, "field 'mTalentImgView' and method 'onTalentClick'");
        target.mTalentImgView = Utils.castView(view, R.id.img_talent, "field 'mTalentImgView'", ImageView.class);
        mfTalentImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTalentClick();
            }
        });
        // Only a field binding: the layout receives no listener, so it has no mf field and nothing
        // to detach in unbind().
        target.mFansAndFollowLayout = Utils.findRequiredViewAsType(source, R.id.layout_fans_and_follow, "field 'mFansAndFollowLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ctrl_fans_text, "field 'mUserFansCtrl' and method 'onFansClick'");
        target.mUserFansCtrl = Utils.castView(view, R.id.ctrl_fans_text, "field 'mUserFansCtrl'", DiffColorTextView.class);
        mfUserFansCtrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFansClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ctrl_follow_text, "field 'mUserFollowCtrl' and method 'onFollowClick'");
        target.mUserFollowCtrl = Utils.castView(view, R.id.ctrl_follow_text, "field 'mUserFollowCtrl'", DiffColorTextView.class);
        mfUserFollowCtrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoView target = this.target;
        // A second call to unbind() throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarImgView = null;
        target.mNameTxtView = null;
        target.mVipImgView = null;
        target.mTalentImgView = null;
        target.mFansAndFollowLayout = null;
        target.mUserFansCtrl = null;
        target.mUserFollowCtrl = null;

        // Clearing each listener stops the views from holding anonymous listeners that reference
        // the target view.
        mfAvatarImgView.setOnClickListener(null);
        mfAvatarImgView = null;
        mfNameTxtView.setOnClickListener(null);
        mfNameTxtView = null;
        mfVipImgView.setOnClickListener(null);
        mfVipImgView = null;
        mfTalentImgView.setOnClickListener(null);
        mfTalentImgView = null;
        mfUserFansCtrl.setOnClickListener(null);
        mfUserFansCtrl = null;
        mfUserFollowCtrl.setOnClickListener(null);
        mfUserFollowCtrl = null;
    }
}
