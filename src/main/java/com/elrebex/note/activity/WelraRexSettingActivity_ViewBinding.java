/*
 * Looks up each view by its id in source and assigns it to the matching public field of
 * WelraRexSettingActivity. The required lookups in ButterKnife's Utils throw when an id is missing
 * or the view has the wrong type. The music container also gets a debouncing click listener that
 * calls musicClick, and its reference is kept in musicContainerView.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class WelraRexSettingActivity_ViewBinding implements Unbinder {

  public View musicContainerView;

  @UiThread
  public WelraRexSettingActivity_ViewBinding(final WelraRexSettingActivity target, View source) {
    target.mBackView = Utils.findRequiredView(source, R.id.view_back, "field 'mBackView'");
    target.mRvCover = Utils.findRequiredViewAsType(source, R.id.rv_cover, "field 'mRvCover'", RecyclerView.class);
    target.mEtBookName = Utils.findRequiredViewAsType(source, R.id.et_book_name, "field 'mEtBookName'", EditText.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mTvDeleteWelraRex = Utils.findRequiredViewAsType(source, R.id.tv_delete_diary_book, "field 'mTvDeleteWelraRex'", TextView.class);
    target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
    target.mTvAuthority = Utils.findRequiredViewAsType(source, R.id.tv_authority, "field 'mTvAuthority'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAuthorityContainer = Utils.findRequiredView(source, R.id.container_authority, "field 'mAuthorityContainer'");
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    View view;
    // Bound here because the activity marks musicClick with OnClick for this id, and there is no
    // other listener on it.
    view = Utils.findRequiredView(source, R.id.container_music, "field 'mMusicContainer' and method 'musicClick'");
    target.mMusicContainer = view;
    musicContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.musicClick();
      }
    });
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
  }

  /**
   * Does nothing, so the target's fields and the music click listener stay in place after
   * unbinding.
   */
  @Override
  public void unbind() {
  }
}
