/*
 * Connects MusicCutActivity's annotated fields to the views in its layout and sends clicks on the
 * play, back and save views to clickPlay, clickBack and clickSave.
 */
package com.elrebex.note.activity;

import com.elrebex.note.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.ui.customview.WaveformView;

public class MusicCutActivity_ViewBinding implements Unbinder {
  /**
   * Each findRequired call throws if the id is absent from source, so a layout missing any of
   * these views fails at bind time rather than later. DebouncingOnClickListener ignores clicks
   * that follow another click too closely.
   */
  @UiThread
  public MusicCutActivity_ViewBinding(MusicCutActivity target, View source) {
    target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.waveform_view, "field 'mWaveformView'", WaveformView.class);
    target.mEtMusicName = Utils.findRequiredViewAsType(source, R.id.et_music_name, "field 'mEtMusicName'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'clickPlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  public void unbind() {
  }

  /**
   * References to the clickable views, kept after their listeners are set.
   */
  public View playView;

  public View backView;

  public View saveView;
}
