package com.elrebex.note.fragment;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.note.ui.edit.MattingView;

import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.core.main.fragment.base.BaseFragment;

import java.io.File;

public class ImageManualCropFragment extends BaseFragment implements
    MattingView.OnMattingStateListener, MattingView.OnRevokeStateChangeListener {
  @BindView(2131296539)
  public MattingView mCommonMattingCtrl = null;

  @BindView(2131298119)
  public TextView mKeepTxtView = null;
  @BindView(2131298117)
  public TextView mDiscardTxtView = null;
  @BindView(2131298118)
  public TextView mEraseTxtView = null;
  @BindView(2131298116)
  public TextView mCancelTxtView = null;
  @BindView(2131298191)
  public View viewSeat;

  @BindView(2131297387)
  public View shadow;

  public MattingView.OnMattingListener mattingListener;

  public Uri photoUri = null;

  public static ImageManualCropFragment newInstance(String photoPath, String photoUri) {
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_PHOTO_PATH", photoPath);
    bundle.putString("EXTRA_PHOTO_URI", photoUri);
    ImageManualCropFragment fragment = new ImageManualCropFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return 2131493070;
  }

  @Override
  public void onMattingStateChanged() {}

  @Override
  public void initView() {
    ButterKnife.bind(this, rootView);

    mCommonMattingCtrl.setOnMattingListener(mattingListener);

    mCommonMattingCtrl.setOnRevokeStateChangeListener(this);

    // 设置笔触的宽度
    mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(5.0F));
    mCommonMattingCtrl.setManualCrop(true);

    // 加载传递过来的照片
    loadPhotoFromArguments();

    // 默认设置为保留功能
    selectScribbleType(MattingView.SCRIBBLE_TYPE_KEEP);

    setMode(0);
  }

  public final void loadPhotoFromArguments() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }

    String photoPath = bundle.getString("EXTRA_PHOTO_PATH");
    String photoUriString = bundle.getString("EXTRA_PHOTO_URI");
    if (!TextUtils.isEmpty(photoPath)) {
      File file = new File(photoPath);
      if (file.exists()) {
        photoUri = Uri.fromFile(file);
      }
    } else if (!TextUtils.isEmpty(photoUriString)) {
      photoUri = Uri.parse(photoUriString);
    }

    // 设置Photo文件
    setImageFromUri(photoUri);
  }

  public void setImageFromUri(Uri uri) {
    // 根据Uri获取图片
    Bitmap bitmap = null;
    if (uri != null) {
      ContentResolver contentResolver = getContext().getContentResolver();
      try {
        bitmap = BitmapUtils.loadBitmap(contentResolver, uri, false, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (bitmap != null) {
      // 加载到控件中
      mCommonMattingCtrl.setImage(bitmap);
    }
  }

  public void setMode(int mode) {
    if (mCommonMattingCtrl == null) {
      return;
    }
    mCommonMattingCtrl.setMode(mode);
    viewSeat.setVisibility(View.GONE);
    shadow.setVisibility(View.GONE);
  }

  public final void selectScribbleType(int scribbleType) {
    mKeepTxtView.setSelected(MattingView.SCRIBBLE_TYPE_KEEP == scribbleType);
    mDiscardTxtView.setSelected(MattingView.SCRIBBLE_TYPE_DISCARD == scribbleType);
    mEraseTxtView.setSelected(MattingView.SCRIBBLE_TYPE_ERASE == scribbleType);

    mCommonMattingCtrl.setScribbleType(scribbleType);
  }

  // 设置抠图监听器
  public void setMattingListener(MattingView.OnMattingListener listener) {
    mattingListener = listener;
  }

  @Override
  public void onRevokeStateChanged(boolean b) {
    mCancelTxtView.setEnabled(b);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
