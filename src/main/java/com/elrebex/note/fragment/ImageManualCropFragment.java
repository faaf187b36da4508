/*
 * Hosts a manual cut-out screen built around a MattingView. newInstance stores a file path and a
 * URI string in the arguments. initView binds the views, hands the listeners to the MattingView,
 * loads the photo and selects keep-scribbling by default. A non-empty path takes priority over the
 * URI string, and the bitmap reaches the view only if decoding succeeds. The MattingView's revoke
 * callbacks turn the cancel text view on or off.
 */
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

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.MattingView;

import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.fragment.base.BaseFragment;

import java.io.File;

public class ImageManualCropFragment extends BaseFragment implements
    MattingView.OnMattingStateListener, MattingView.OnRevokeStateChangeListener {
  @BindView(R.id.common_matting_ctrl)
  public MattingView mCommonMattingCtrl = null;

  @BindView(R.id.txt_matting_keep)
  public TextView mKeepTxtView = null;
  @BindView(R.id.txt_matting_discard)
  public TextView mDiscardTxtView = null;
  @BindView(R.id.txt_matting_erase)
  public TextView mEraseTxtView = null;
  @BindView(R.id.txt_matting_cancel)
  public TextView mCancelTxtView = null;
  @BindView(R.id.view_seat)
  public View viewSeat;

  @BindView(R.id.shadow)
  public View shadow;

  public MattingView.OnMattingListener mattingListener;

  public Uri photoUri = null;

  /**
   * Either value may be null; loadPhotoFromArguments uses the URI string only when the path is
   * empty.
   */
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
    return R.layout.fragment_image_manual_crop;
  }

  @Override
  public void onMattingStateChanged() {}

  @Override
  public void initView() {
    ButterKnife.bind(this, rootView);

    // mattingListener is read only here, so setMattingListener must be called before initView; a
    // later call changes the field but not the view.
    mCommonMattingCtrl.setOnMattingListener(mattingListener);

    mCommonMattingCtrl.setOnRevokeStateChangeListener(this);

    // 设置笔触的宽度
    mCommonMattingCtrl.setMarkLineThickness(ScreenUtils.dpToPx(5.0F));
    mCommonMattingCtrl.setManualCrop(true);

    // 加载传递过来的照片
    loadPhotoFromArguments();

    // 默认设置为保留功能
    selectScribbleType(MattingView.SCRIBBLE_KEEP);

    // Besides setting the view mode, setMode hides viewSeat and shadow, so both start out gone.
    setMode(0);
  }

  public final void loadPhotoFromArguments() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }

    String photoPath = bundle.getString("EXTRA_PHOTO_PATH");
    String photoUriString = bundle.getString("EXTRA_PHOTO_URI");
    // A non-empty path to a missing file leaves photoUri as it was (null on first load), and the
    // URI string is not tried; for example, a missing "/a.jpg" path with a valid URI string loads
    // no image.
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

  /**
   * Decodes the bitmap through the context's ContentResolver; any exception is printed and
   * swallowed, so a null uri or a failed load leaves the view's current image unchanged.
   */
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
    // Guards against calls made before ButterKnife has bound the views in initView.
    if (mCommonMattingCtrl == null) {
      return;
    }
    mCommonMattingCtrl.setMode(mode);
    viewSeat.setVisibility(View.GONE);
    shadow.setVisibility(View.GONE);
  }

  /**
   * Each text view is selected only when the type equals its own constant, so the buttons always
   * match the type passed to the MattingView.
   */
  public final void selectScribbleType(int scribbleType) {
    mKeepTxtView.setSelected(MattingView.SCRIBBLE_KEEP == scribbleType);
    mDiscardTxtView.setSelected(MattingView.SCRIBBLE_DISCARD == scribbleType);
    mEraseTxtView.setSelected(MattingView.SCRIBBLE_ERASE == scribbleType);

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
