package com.elrebex.note.lock.com.yy.only.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elrebex.note.R;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.view.BackgroundImageCropView;

import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.util.ScreenUtils;
import diy.theme.apply.ToastHelper;
import app.util.StatusBarUtils;
import app.ui.widget.LoadingDialog;

import java.util.UUID;

public class AdjustPhotoActivity extends BasicActivity {

    public Bitmap originalBitmap;
    public BackgroundImageCropView cropView;
    public LoadingDialog progressDialog;

    public final void initViews() {
        cropView = new BackgroundImageCropView(this);
        ((FrameLayout) findViewById(R.id.layout_image_content)).addView(cropView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String uriString = getIntent().getExtras().getString("KEY_PHOTO_URI");
        originalBitmap = loadBitmap(getContentResolver(), uriString);
        if (originalBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = cropView.getMeasuredWidth();
                int height = cropView.getMeasuredHeight() - ScreenUtils.dpToPx(15.0F) * 2;
                width = (int) (height * ((float) ScreenUtils.getScreenWidth() / ScreenUtils.getScreenHeight()));
                cropView.setImage(originalBitmap);
                cropView.setCropSize(width, height);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = cropView.getCroppedBitmap(true);
                if (bitmap != null) {
                    // 如果结果图片高度超过了1920,将其缩放至1920等比例的宽度
                    int height = bitmap.getHeight();
                    int maxLimitSize = Math.min(ScreenUtils.getScreenHeight(), 1920);
                    if (height > maxLimitSize) {
                        String logMessage = "scale the result image to max limit size(1920): height(" + height + ")";
                        bitmap = BitmapUtils.scaleBitmap(bitmap, Integer.MAX_VALUE, maxLimitSize);
                    }

                    String imageId = UUID.randomUUID().toString();
                    BitmapCache.getInstance().put(imageId, bitmap);
                    Intent intent = getIntent();
                    Bundle b = new Bundle();
                    b.putString("KEY_IMAGE_ID", imageId);
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        final View tabEffect1 = findViewById(R.id.tab_effect_1);
        final View tabEffect2 = findViewById(R.id.tab_effect_2);
        final View tabEffect3 = findViewById(R.id.tab_effect_3);
        final View tabEffect4 = findViewById(R.id.tab_effect_4);
        final View tabEffect5 = findViewById(R.id.tab_effect_5);
        final View tabEffect6 = findViewById(R.id.tab_effect_6);
        tabEffect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabEffect1.isSelected()) {
                    cropView.setImage(originalBitmap);
                    tabEffect1.setSelected(false);
                } else {
                    if (originalBitmap != null) {
                        new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            public Bitmap doInBackground(Bitmap... params) {
                                Bitmap sourceBitmap = params[0];
                                return BitmapUtils.createEffect1Bitmap(BaseApplication.getInstance().getBaseContext(), sourceBitmap, 16, 1);
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                cropView.setImage(result);

                                tabEffect1.setSelected(true);
                                tabEffect2.setSelected(false);
                                tabEffect3.setSelected(false);
                                tabEffect4.setSelected(false);
                                tabEffect5.setSelected(false);
                                tabEffect6.setSelected(false);
                                hideProgress(AdjustPhotoActivity.this);
                            }
                        }.execute(originalBitmap);
                        showProgress(AdjustPhotoActivity.this);
                    }
                }
            }
        });
        tabEffect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabEffect2.isSelected()) {
                    cropView.setImage(originalBitmap);
                    tabEffect2.setSelected(false);
                } else {
                    if (originalBitmap != null) {
                        new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            public Bitmap doInBackground(Bitmap... params) {
                                Bitmap sourceBitmap = params[0];
                                return BitmapUtils.createEffect2Bitmap(sourceBitmap);
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                cropView.setImage(result);

                                tabEffect1.setSelected(false);
                                tabEffect2.setSelected(true);
                                tabEffect3.setSelected(false);
                                tabEffect4.setSelected(false);
                                tabEffect5.setSelected(false);
                                tabEffect6.setSelected(false);
                                hideProgress(AdjustPhotoActivity.this);
                            }
                        }.execute(originalBitmap);
                        showProgress(AdjustPhotoActivity.this);
                    }
                }
            }
        });
        tabEffect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabEffect3.isSelected()) {
                    cropView.setImage(originalBitmap);
                    tabEffect3.setSelected(false);
                } else {
                    if (originalBitmap != null) {
                        new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            public Bitmap doInBackground(Bitmap... params) {
                                Bitmap sourceBitmap = params[0];
                                return BitmapUtils.createEffect3Bitmap(sourceBitmap);
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                cropView.setImage(result);

                                tabEffect1.setSelected(false);
                                tabEffect2.setSelected(false);
                                tabEffect3.setSelected(true);
                                tabEffect4.setSelected(false);
                                tabEffect5.setSelected(false);
                                tabEffect6.setSelected(false);
                                hideProgress(AdjustPhotoActivity.this);
                            }
                        }.execute(originalBitmap);
                        showProgress(AdjustPhotoActivity.this);
                    }
                }
            }
        });
        tabEffect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabEffect4.isSelected()) {
                    cropView.setImage(originalBitmap);
                    tabEffect4.setSelected(false);
                } else {
                    if (originalBitmap != null) {
                        new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            public Bitmap doInBackground(Bitmap... params) {
                                Bitmap sourceBitmap = params[0];
                                return BitmapUtils.createEffect4Bitmap(sourceBitmap);
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                cropView.setImage(result);

                                tabEffect1.setSelected(false);
                                tabEffect2.setSelected(false);
                                tabEffect3.setSelected(false);
                                tabEffect4.setSelected(true);
                                tabEffect5.setSelected(false);
                                tabEffect6.setSelected(false);
                                hideProgress(AdjustPhotoActivity.this);
                            }
                        }.execute(originalBitmap);
                        showProgress(AdjustPhotoActivity.this);
                    }
                }
            }
        });
        tabEffect5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabEffect5.isSelected()) {
                    cropView.setImage(originalBitmap);
                    tabEffect5.setSelected(false);
                } else {
                    if (originalBitmap != null) {
                        new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            public Bitmap doInBackground(Bitmap... params) {
                                Bitmap sourceBitmap = params[0];
                                return BitmapUtils.createEffect5Bitmap(sourceBitmap);
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                cropView.setImage(result);

                                tabEffect1.setSelected(false);
                                tabEffect2.setSelected(false);
                                tabEffect3.setSelected(false);
                                tabEffect4.setSelected(false);
                                tabEffect5.setSelected(true);
                                tabEffect6.setSelected(false);
                                hideProgress(AdjustPhotoActivity.this);
                            }
                        }.execute(originalBitmap);
                        showProgress(AdjustPhotoActivity.this);
                    }
                }
            }
        });
        tabEffect6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabEffect6.isSelected()) {
                    cropView.setImage(originalBitmap);
                    tabEffect6.setSelected(false);
                } else {
                    if (originalBitmap != null) {
                        new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            public Bitmap doInBackground(Bitmap... params) {
                                Bitmap sourceBitmap = params[0];
                                return BitmapUtils.createEffect6Bitmap(sourceBitmap);
                            }

                            @Override
                            public void onPostExecute(Bitmap result) {
                                cropView.setImage(result);

                                tabEffect1.setSelected(false);
                                tabEffect2.setSelected(false);
                                tabEffect3.setSelected(false);
                                tabEffect4.setSelected(false);
                                tabEffect5.setSelected(false);
                                tabEffect6.setSelected(true);
                                hideProgress(AdjustPhotoActivity.this);
                            }
                        }.execute(originalBitmap);
                        showProgress(AdjustPhotoActivity.this);
                    }
                }
            }
        });

        boolean allowImageFilter = getIntent().getBooleanExtra("KEY_ALLOW_IMAGE_FILTER", false);
        if (!allowImageFilter) {
            View effectContainer = findViewById(R.id.layout_effect_container);
            effectContainer.setVisibility(View.INVISIBLE);
        }
    }

    public Bitmap loadBitmap(ContentResolver contentResolver, String uriString) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(uriString)) {
            try {
                bitmap = BitmapUtils.decodeBitmap(contentResolver, Uri.parse(uriString), true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                ToastHelper.getInstance().showMessage(this, "no image for uri: " + uriString, Toast.LENGTH_LONG);
            }
        } else {
            ToastHelper.getInstance().showMessage(this, "uri string is empty", Toast.LENGTH_LONG);
        }
        return bitmap;
    }

    public final void showProgressDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static BackgroundImageCropView getCropView(AdjustPhotoActivity obj) {
        return obj.cropView;
    }

    public static Bitmap getOriginalBitmap(AdjustPhotoActivity obj) {
        return obj.originalBitmap;
    }

    public static void showProgress(AdjustPhotoActivity obj) {
        obj.showProgressDialog();
    }

    public static void hideProgress(AdjustPhotoActivity obj) {
        obj.dismissProgressDialog();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_main_dark));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_photo);
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
