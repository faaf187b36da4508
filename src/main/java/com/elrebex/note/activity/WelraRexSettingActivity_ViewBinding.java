package com.elrebex.note.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import bind.support.DebouncedClickListener;
import bind.support.ViewBindingUtils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class WelraRexSettingActivity_ViewBinding implements Unbinder {

  public View musicContainerView;

  @UiThread
  public WelraRexSettingActivity_ViewBinding(final WelraRexSettingActivity target, View source) {
    target.mBackView = ViewBindingUtils.findRequiredView(source, R.id.view_back, "field 'mBackView'");
    target.mRvCover = ViewBindingUtils.findRequiredViewAsType(source, R.id.rv_cover, "field 'mRvCover'", RecyclerView.class);
    target.mEtBookName = ViewBindingUtils.findRequiredViewAsType(source, R.id.et_book_name, "field 'mEtBookName'", EditText.class);
    target.mTvConfirm = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mTvDeleteWelraRex = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_delete_diary_book, "field 'mTvDeleteWelraRex'", TextView.class);
    target.mTvOther = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
    target.mTvAuthority = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_authority, "field 'mTvAuthority'", TextView.class);
    target.mTvTitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAuthorityContainer = ViewBindingUtils.findRequiredView(source, R.id.container_authority, "field 'mAuthorityContainer'");
    target.mTvSort = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mTvMusicName = ViewBindingUtils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    View view;
    view = ViewBindingUtils.findRequiredView(source, R.id.container_music, "field 'mMusicContainer' and method 'musicClick'");
    target.mMusicContainer = view;
    musicContainerView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.musicClick();
      }
    });
    target.mEtDesc = ViewBindingUtils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
