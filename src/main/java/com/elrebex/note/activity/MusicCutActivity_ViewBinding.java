package com.elrebex.note.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.ui.customview.WaveformView;

public class MusicCutActivity_ViewBinding implements Unbinder {
  @UiThread
  public MusicCutActivity_ViewBinding(MusicCutActivity target, View source) {
    target.mWaveformView = Utils.findRequiredViewAsType(source, 2131297968, "field 'mWaveformView'", WaveformView.class);
    target.mEtMusicName = Utils.findRequiredViewAsType(source, 2131296630, "field 'mEtMusicName'", EditText.class);
    View view = Utils.findRequiredView(source, 2131296929, "field 'mIvPlay' and method 'clickPlay'");
    target.mIvPlay = Utils.castView(view, 2131296929, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, 2131296839, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, 2131297785, "method 'clickSave'");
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

  public View playView;

  public View backView;

  public View saveView;
}
