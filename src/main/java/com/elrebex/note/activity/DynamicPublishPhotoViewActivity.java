/*
 * Shows a swipeable photo viewer over a list of paths, with a "current/total" title, and lets the
 * user delete the photo on screen. The static open methods put the paths, the start index and an
 * ImageLocationModel into the intent and start it for result with request code 1029. initData
 * depends on the inherited initData having set up mPhotoPathList and mVpPhotos before the title is
 * written. finish is overridden to put the list as it now stands under "SELECTED_PHOTOS" with
 * RESULT_OK, so any close that goes through finish hands deletions back to the caller.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ScreenUtils;

import com.elrebex.note.R;
import com.elrebex.note.model.ImageLocationModel;
import com.elrebex.note.ui.customview.DragPhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片浏览界面
 */
public class DynamicPublishPhotoViewActivity extends PhotoViewActivity {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * Launches with no transition animation; position travels as EXTRA_SELECTED_INDEX and
     * photoPaths is the list the viewer may shrink and return.
     */
    public static void openPhotoViewer(Activity activity, ImageLocationModel imageLocationModel, int position, ArrayList<String> photoPaths) {
        Intent intent = new Intent(activity, DynamicPublishPhotoViewActivity.class);
        intent.putExtra("SELECTED_PHOTOS", photoPaths);
        intent.putExtra("EXTRA_SELECTED_INDEX", position);
        intent.putExtra("EXTRA_IMAGE_LOCATION_MODEL", imageLocationModel);
        activity.startActivityForResult(intent, 1029);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Builds the path list and start index. With a null list only firstPhotoPath is shown, and
     * nothing opens if that is empty too.
     */
    public static void openPhotoViewerWithList(Activity activity, ImageLocationModel imageLocationModel, String firstPhotoPath, List<String> photoPathList) {
        ArrayList<String> photoPaths = new ArrayList<>();
        int position = 0;
        if (photoPathList == null) {
            if (TextUtils.isEmpty(firstPhotoPath)) {
                return;
            } else {
                photoPaths.add(firstPhotoPath);
            }
        } else {
            // Copies every path and records the index that equals firstPhotoPath. With duplicates
            // the last match wins, and with no match the index stays 0. Example: [a, b, a] with
            // first "a" gives position 2.
            for (int i = 0; i < photoPathList.size(); i++) {
                String fileExtra = photoPathList.get(i);
                if (TextUtils.equals(firstPhotoPath, fileExtra)) {
                    position = i;
                }
                photoPaths.add(fileExtra);
            }
        }
        DynamicPublishPhotoViewActivity.openPhotoViewer(activity, imageLocationModel, position, photoPaths);
    }

    @Override
    public boolean isLightStatusBarEnabled() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#333333");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_publish_photo_view;
    }

    @Override
    public void initData() {
        super.initData();
        // The pager index is 0-based, so the title shows index + 1; the first of three photos
        // reads "1/3".
        mTvTitle.setText(String.format("%s/%s", mVpPhotos.getCurrentItem() + 1, mPhotoPathList.size()));
        mVpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvTitle.setText(String.format("%s/%s", position + 1, mPhotoPathList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Left empty, so the exit callback from a DragPhotoView has no effect in this viewer.
     */
    @Override
    public void onExit(final DragPhotoView view) {
    }

    @OnClick
    public void clickBack() {
        onBackPressed();
    }

    @OnClick
    public void clickDelete() {
        // Removes the path of the visible page from the list the pager shows, then refreshes the
        // adapter so that page disappears. The title is read after the refresh so it follows the
        // page the pager now shows. When the list becomes empty, finish returns the empty list to
        // the caller.
        mPhotoPathList.remove(mVpPhotos.getCurrentItem());
        mVpPhotos.getAdapter().notifyDataSetChanged();
        mTvTitle.setText(String.format("%s/%s", mVpPhotos.getCurrentItem() + 1, mPhotoPathList.size()));
        if (mPhotoPathList.size() == 0) {
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setStatusBarLightMode() {
        // Applies getStatusBarColor and adds the light-status-bar flag only when
        // isLightStatusBarEnabled. Here that returns false, so the existing flags are written back
        // unchanged.
        getWindow().setStatusBarColor(getStatusBarColor());
        View decorView = getWindow().getDecorView();
        int oldFlags = decorView.getSystemUiVisibility();
        int newFlags = oldFlags;
        if (isLightStatusBarEnabled()) {
            newFlags = oldFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(newFlags);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTranslucentStatusBar() {
        // 5.0及以上 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 状态栏全透明
        // Without the content root there is nowhere to add the bar view, so only the translucent
        // flag is applied.
        ViewGroup contentView = findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // 调整内容位置 避开状态栏
        View mChildView = contentView.getChildAt(0);
        if (mChildView != null) {
            // Pushes the layout down by the status bar height so the content is not drawn under
            // the translucent bar.
            mChildView.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
        // Fills the status bar area with the viewer's title background. It is added last to the
        // content root, so it draws above the existing child.
        View statusBarV = new View(this);
        // 状态栏高度
        int statusBarH = ScreenUtils.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, statusBarH);
        statusBarV.setBackgroundResource(R.drawable.shape_image_viewer_title_bg);
        contentView.addView(statusBarV, layoutParams);
    }

    @Override
    public void finish() {
        // Returns whatever is left under the same key it was opened with, so the caller can
        // replace its own list with the result.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("SELECTED_PHOTOS", mPhotoPathList);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
