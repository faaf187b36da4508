/*
 * Full-screen image viewer. Static helpers turn a path list or array plus a selected path into
 * intent extras, and initData reads them back, fills a ViewPager with one DragPhotoView per path
 * and records each view by position in a SparseArray. After the pager's first layout, the current
 * view animates in from the on-screen rect that the ImageLocationModel gives for its path. Back
 * presses, page taps and drag exits animate out toward the rect from getDisplayLocation, or simply
 * finish when there is no model or rect. Images load on page changes through ImageLoader with this
 * activity as the request listener, which shows a loading dialog before each load and dismisses it
 * when the load succeeds or fails.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.note.R;
import com.elrebex.note.model.ImageLocationModel;
import com.elrebex.note.model.SerializableRect;
import com.elrebex.note.ui.customview.DragPhotoView;
import com.elrebex.note.ui.customview.ViewPagerIndicator;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.core.common.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils2;
import app.dialog.SimpleLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class PhotoViewActivity extends BaseActivity implements DragPhotoView.OnExitListener,
        DragPhotoView.OnTapListener, View.OnClickListener, RequestListener<Drawable> {
    @BindView(R.id.vp_photos)
    public ViewPager mVpPhotos;
    @BindView(R.id.indicator)
    public ViewPagerIndicator mIndicator;

    /**
     * Set by the first onPageScrolled call so the starting page image is loaded only once from
     * there; later pages load in onPageSelected.
     */
    public boolean mHasScrolled = false;
    /**
     * Source of the enter and exit rects; may be null, in which case there is no enter animation
     * and exits just finish.
     */
    public ImageLocationModel mImageLocationModel;
    /**
     * Page views keyed by adapter position and filled in instantiateItem; a position has no entry
     * until its page is instantiated, so lookups can return null.
     */
    public SparseArray<DragPhotoView> mDragPhotoViewSparseArray;
    public ArrayList<String> mPhotoPathList;

    /**
     * Created lazily by showLoading and reused for every later load.
     */
    public SimpleLoadingDialog mProgressDialog;

    public static void openPhotoViewer(Activity parentActivity, ImageLocationModel imageLocationModel, int position,
                                       ArrayList<String> photoPathList) {
        Intent intent = new Intent(parentActivity, PhotoViewActivity.class);
        intent.putExtra("SELECTED_PHOTOS", photoPathList);
        intent.putExtra("EXTRA_SELECTED_INDEX", position);
        intent.putExtra("EXTRA_IMAGE_LOCATION_MODEL", imageLocationModel);
        parentActivity.startActivity(intent);
        // Passing 0 for both animations turns off the window transition, leaving the photo view's
        // own enter animation as the only motion.
        parentActivity.overridePendingTransition(0, 0);
    }

    public static void openPhotoViewerWithList(Activity activity, ImageLocationModel imageLocationModel,
                                               String imagePath, List<String> imagePathList) {
        // Stays 0 when imagePath is not in the list.
        int selectedPosition = 0;
        ArrayList<String> pathList = new ArrayList<>();
        // A null list falls back to a one-item list holding imagePath; with an empty path nothing
        // is opened.
        if (imagePathList == null) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            pathList.add(imagePath);
        } else {
            for (int i = 0; i < imagePathList.size(); ++i) {
                String path = imagePathList.get(i);
                // There is no break, so a path listed more than once selects its last index: list
                // [a, b, a] with imagePath a gives position 2. A non-null empty list still opens
                // the viewer, which initData then rejects.
                if (TextUtils.equals(imagePath, path)) {
                    selectedPosition = i;
                }

                pathList.add(path);
            }
        }

        openPhotoViewer(activity, imageLocationModel, selectedPosition, pathList);
    }

    /**
     * Same selection rules as openPhotoViewerWithList, applied to an array.
     */
    public static void openPhotoViewerWithArray(Activity activity, ImageLocationModel imageLocationModel,
                                               String imagePath, String[] imagePathArray) {
        int selectedPosition = 0;
        ArrayList<String> pathList = new ArrayList<>();
        if (imagePathArray == null) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            pathList.add(imagePath);
        } else {
            for (int i = 0; i < imagePathArray.length; ++i) {
                String path = imagePathArray[i];
                if (TextUtils.equals(imagePath, path)) {
                    selectedPosition = i;
                }

                pathList.add(path);
            }
        }

        openPhotoViewer(activity, imageLocationModel, selectedPosition, pathList);
    }

    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initData() {
        super.initData();
        // The content view and view binding must be in place before anything below touches
        // mVpPhotos or mIndicator.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        mDragPhotoViewSparseArray = new SparseArray<>();
        mPhotoPathList = getIntent().getStringArrayListExtra("SELECTED_PHOTOS");
        // A missing or empty list cannot fill a page, so the activity shows an error toast and
        // closes before any view setup.
        if (mPhotoPathList == null || mPhotoPathList.size() == 0) {
            ToastUtils2.show("参数错误");
            finish();
            return;
        }

        mImageLocationModel = (ImageLocationModel) getIntent().getSerializableExtra("EXTRA_IMAGE_LOCATION_MODEL");
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        mVpPhotos.setAdapter(adapter);
        // 选中传入位置的图片
        int selectedPosition = getIntent().getIntExtra("EXTRA_SELECTED_INDEX", 0);
        // An index at or past the list size is ignored, and the pager stays on page 0.
        if (selectedPosition < adapter.getCount()) {
            mVpPhotos.setCurrentItem(selectedPosition, false);
        }
        // Attached after the adapter and current item are set, so the indicator starts from the
        // final page count and position.
        mIndicator.setViewPager(mVpPhotos);

        // Runs after the pager's first layout, when instantiateItem has filled the SparseArray and
        // the view has a width for the scale math.
        mVpPhotos.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that later layouts do not replay the enter animation.
                mVpPhotos.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int selectedPosition = mVpPhotos.getCurrentItem();
                DragPhotoView photoView = mDragPhotoViewSparseArray.get(selectedPosition);
                if (photoView == null) {
                    return;
                }

                if (mImageLocationModel == null) {
                    return;
                }

                // A missing view, model or rect skips the enter animation without closing the
                // viewer.
                SerializableRect rect = mImageLocationModel.getRealRect(mPhotoPathList.get(selectedPosition));
                if (rect == null) {
                    return;
                }

                int top = rect.top;
                int left = rect.left;
                int width = rect.width();
                int height = rect.height();
                int[] location = new int[2];
                photoView.getLocationOnScreen(location);
                float photoViewWidth = photoView.getWidth();
                // The view height is derived from the rect's aspect ratio, so fromScaleY works out
                // equal to fromScale. Example: a rect at left 100, top 200, sized 300 by 150, with
                // a view width of 1080, gives a height of 540 and both scales 300 / 1080, about
                // 0.28.
                float photoViewHeight = 1.0F * height / width * photoViewWidth;
                float fromScale = width / photoViewWidth;
                float fromScaleY = height / photoViewHeight;
                // width / 2 is integer division done before the float conversion; the example rect
                // gives a center of (250, 275).
                float cellCenterX = left + width / 2;
                float cellCenterY = top + height / 2;
                int screenWidth = ScreenUtils.getScreenWidth();
                int screenHeight = ScreenUtils.getScreenHeight();
                float targetCenterX = screenWidth / 2;
                float targetCenterY = screenHeight / 2;
                // Offset from the screen center to the rect center. On a 1080 by 1920 screen the
                // example gives (250 - 540, 275 - 960) = (-290, -685), passed with the scales to
                // enterAnimate.
                float fromTranslationX = cellCenterX - targetCenterX;
                float fromTranslationY = cellCenterY - targetCenterY;
                photoView.enterAnimate(fromScale, fromScaleY, fromTranslationX, fromTranslationY);
            }
        });

        // Keeps up to five pages on each side of the current one instantiated.
        mVpPhotos.setOffscreenPageLimit(5);
        mVpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // The listener is added after setCurrentItem, so the starting page never reaches
                // onPageSelected. The first onPageScrolled call loads position i instead, and the
                // flag blocks every later call.
                if (!mHasScrolled) {
                    showLoading();
                    DragPhotoView photoView = mDragPhotoViewSparseArray.get(i);
                    String photoPath = mPhotoPathList.get(i);
                    ImageLoader.with(PhotoViewActivity.this)
                            .load(photoPath)
                            .listener(PhotoViewActivity.this)
                            .into(photoView);
                    mHasScrolled = true;
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Every newly selected page reloads its image, even one loaded earlier, and the
                // loading dialog shows again until a request callback dismisses it.
                showLoading();
                DragPhotoView photoView = mDragPhotoViewSparseArray.get(i);
                String photoPath = mPhotoPathList.get(i);
                ImageLoader.with(PhotoViewActivity.this)
                        .load(photoPath)
                        .listener(PhotoViewActivity.this)
                        .into(photoView);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Needs API 23 because of SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setStatusBarLightMode() {
        Window window = getWindow();
        // The translucent bar flags are cleared so that the transparent status bar color set below
        // takes effect, and layout-fullscreen lets the photo draw beneath the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View view = getWindow().getDecorView();
        int flags = view.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        view.setSystemUiVisibility(flags);
    }

    /**
     * Called by a DragPhotoView when a drag exit begins. The animation target is the rect for the
     * current page's path, and with no model or rect the viewer just closes.
     */
    @Override
    public void onExitStart(DragPhotoView dragPhotoView, float toTranslationX, float toTranslationY, float toScaleX, float toScaleY, int duration) {
        if (mImageLocationModel == null) {
            finish();
            return;
        }

        int selectedPosition = mVpPhotos.getCurrentItem();
        SerializableRect rect = mImageLocationModel.getDisplayLocation(mPhotoPathList.get(selectedPosition));
        if (rect == null) {
            finish();
            return;
        }
        dragPhotoView.exitAnimateStart(PhotoViewActivity.this, rect.left,
                rect.top, rect.width(), rect.height());
    }

    @Override
    public void onExit(DragPhotoView dragPhotoView) {
        // The end of a drag exit goes through onBackPressed, so the same model and rect checks
        // apply.
        onBackPressed();
    }

    /**
     * When a rect exists, back does not finish here; it starts exitAnimate on the current page's
     * view toward that rect. With no model or no rect the activity finishes at once, and if the
     * page view is missing the press has no effect.
     */
    @Override
    public void onBackPressed() {
        if (mImageLocationModel == null) {
            finish();
            return;
        }

        int selectedPosition = mVpPhotos.getCurrentItem();
        SerializableRect rect = mImageLocationModel.getDisplayLocation(mPhotoPathList.get(selectedPosition));
        if (rect == null) {
            finish();
            return;
        }

        DragPhotoView dragPhotoView = mDragPhotoViewSparseArray.get(selectedPosition);
        if (dragPhotoView != null) {
            dragPhotoView.exitAnimate(PhotoViewActivity.this, rect.left,
                    rect.top, rect.width(), rect.height());
        }
    }

    @Override
    public void onClick(View view) {
        // Only page clicks, which are DragPhotoView instances, act as back.
        if (view instanceof DragPhotoView) {
            onBackPressed();
        }
    }

    /**
     * Creates one DragPhotoView per path, with this activity as its exit, tap and click listener.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page object is the view itself, so it is removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mPhotoPathList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            DragPhotoView photoView = new DragPhotoView(PhotoViewActivity.this);
            photoView.setOnExitListener(PhotoViewActivity.this);
            photoView.setOnTapListener(PhotoViewActivity.this);
            // Registered before the view is returned, so the layout listener and page-change
            // callbacks can find it by position; a recreated page replaces the earlier entry.
            mDragPhotoViewSparseArray.put(position, photoView);
            container.addView(photoView);
            photoView.setOnClickListener(PhotoViewActivity.this);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are their own keys, because instantiateItem returns the view.
            return object.equals(view);
        }
    }

    /**
     * Creates the dialog on first use and shows it only if it is not already visible, so
     * back-to-back loads share one dialog.
     */
    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new SimpleLoadingDialog(PhotoViewActivity.this);
            mProgressDialog.show();
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        dismissLoading();
        // Returning false leaves Glide to run its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        dismissLoading();
        // Returning false lets Glide set the drawable on the photo view as usual.
        return false;
    }
}
