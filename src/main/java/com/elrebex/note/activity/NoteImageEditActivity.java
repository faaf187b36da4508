/*
 * Runs a crop screen for a bitmap that the caller has placed in the shared BitmapCache under an id
 * passed as the "EXTRA_CROP_IMAGE_ID" extra. initData loads that bitmap, shows it in the
 * ShapeImageCropView once the view has been laid out, and wires six aspect-ratio buttons so that
 * selectRatio highlights one and hands the view a rectangular crop outline built by
 * buildRatioPath. Confirming stores the cropped bitmap in the cache under a fresh random key and
 * returns that key under the same extra name. Leaving the screen returns RESULT_CANCELED, and
 * onDestroy drops the source bitmap from the cache once the activity is really finishing.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.note.R;
import com.elrebex.note.ui.edit.ShapeImageCropView;

import app.util.BitmapCache;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public final class NoteImageEditActivity extends BaseActivity {
    /**
     * Ratio buttons in a fixed order, filled once in initData; selectRatio walks this list to keep
     * exactly the clicked one selected.
     */
    public final ArrayList<View> ratioViews = new ArrayList();
    /**
     * Lazily created by findViewCached on first use, mapping a view id to the view found for it.
     */
    public HashMap viewCache;

    /**
     * Static forwarder through which every ratio click, including the initial default selection,
     * reaches selectRatio.
     */
    public static final void dispatchRatioClick(NoteImageEditActivity noteImageEditActivity, View view) {
        noteImageEditActivity.selectRatio(view);
    }

    /**
     * Source bitmap size, recorded in initData and read by buildRatioPath to give the "original"
     * ratio the image's own proportions.
     */
    public int imageWidth;
    public int imageHeight;

    @Override
    public void initData() {
        super.initData();
        this.setContentView(2131492949);
        // A missing or empty id means there is nothing to crop, so the screen closes at once and
        // no listeners are wired.
        final String imageId = getIntent().getStringExtra("EXTRA_CROP_IMAGE_ID");
        if (TextUtils.isEmpty(imageId)) {
            this.finish();
        } else {
            // The bitmap is only read here; the cache entry stays until onDestroy removes it when
            // the activity finishes.
            final Bitmap bitmap = BitmapCache.getInstance().get(imageId);
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();
            ShapeImageCropView shapeImageCropView = (ShapeImageCropView) findViewCached(R.id.shape_image_view);
            // Posted so it runs after layout, when getWidth and getHeight return the view's real
            // size rather than zero.
            shapeImageCropView.post(new Runnable() {
                @Override
                public final void run() {
                    ShapeImageCropView shapeImageCropView = (ShapeImageCropView) NoteImageEditActivity.this.findViewCached(R.id.shape_image_view);
                    Intrinsics.checkExpressionValueIsNotNull(shapeImageCropView, "shape_image_view");
                    int shapeImageCropViewWidth = shapeImageCropView.getWidth();

                    shapeImageCropView = (ShapeImageCropView) NoteImageEditActivity.this.findViewCached(R.id.shape_image_view);
                    Intrinsics.checkExpressionValueIsNotNull(shapeImageCropView, "shape_image_view");
                    int shapeImageCropViewHeight = shapeImageCropView.getHeight();
                    shapeImageCropView = (ShapeImageCropView) NoteImageEditActivity.this.findViewCached(R.id.shape_image_view);
                    // The whole view area is used as the visible region, set before the image so
                    // the image is placed within known bounds.
                    shapeImageCropView.setVisibleBounds(new Rect(0, 0, shapeImageCropViewWidth, shapeImageCropViewHeight));
                    shapeImageCropView = (ShapeImageCropView) NoteImageEditActivity.this.findViewCached(R.id.shape_image_view);
                    shapeImageCropView.setImage(bitmap);
                    TextView tv_origin = (TextView) NoteImageEditActivity.this.findViewCached(R.id.tv_origin);
                    Intrinsics.checkExpressionValueIsNotNull(tv_origin, "tv_origin");
                    // Selects the "original" ratio by default, giving the view an initial crop
                    // outline that matches the image.
                    NoteImageEditActivity.dispatchRatioClick(NoteImageEditActivity.this, tv_origin);
                }

            });
            // The add order fixes the order selectRatio visits the buttons; each gets the same
            // click listener below.
            ArrayList views = this.ratioViews;
            views.add((TextView) findViewCached(R.id.tv_origin));
            views.add((TextView) findViewCached(R.id.tv_ratio_11));
            views.add((TextView) findViewCached(R.id.tv_ratio_34));
            views.add((TextView) findViewCached(R.id.tv_ratio_43));
            views.add((TextView) findViewCached(R.id.tv_ratio_169));
            views.add((TextView) findViewCached(R.id.tv_ratio_916));
            Iterator iterator = this.ratioViews.iterator();

            while (iterator.hasNext()) {
                View item = (View) iterator.next();
                item.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        NoteImageEditActivity noteImageEditActivity = NoteImageEditActivity.this;
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        NoteImageEditActivity.dispatchRatioClick(noteImageEditActivity, it);
                    }
                }));
            }

            TextView tv_confirm = (TextView) findViewCached(R.id.tv_confirm);
            tv_confirm.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NoteImageEditActivity activity = NoteImageEditActivity.this;
                    // Cancelled is set first, so a null crop result closes the screen with no
                    // image returned.
                    activity.setResult(Activity.RESULT_CANCELED);
                    Bitmap bitmap = ((ShapeImageCropView) findViewCached(R.id.shape_image_view)).getCroppedBitmap(false);
                    if (bitmap == null) {
                        activity.finish();
                    } else {
                        // A new random key keeps the result separate from the source entry, which
                        // onDestroy removes under the original id.
                        String imageKey = UUID.randomUUID().toString();
                        Intrinsics.checkExpressionValueIsNotNull(imageKey, "UUID.randomUUID().toString()");
                        BitmapCache.getInstance().put(imageKey, bitmap);
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_CROP_IMAGE_ID", imageKey);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }

                }

            }));
            ImageView iv_back = (ImageView) findViewCached(R.id.iv_back);
            iv_back.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NoteImageEditActivity activity = NoteImageEditActivity.this;
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }

            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the picture stays cached while the screen is only re-created (e.g. turned)
        if (isFinishing()) {
            // Only the source id from the launching intent is removed; the cropped bitmap under
            // its new key stays for the caller to read.
            BitmapCache.getInstance().remove(getIntent().getStringExtra("EXTRA_CROP_IMAGE_ID"));
        }
    }

    @Override
    public int getStatusBarColor() {
        return -1;
    }

    // Crop outline 100 wide; its height follows the chosen aspect ratio.
    public final Path buildRatioPath(View view) {
        float width = 100f;
        // Height per button for a width of 100: for a 800x600 image "original" gives 600*100/800 =
        // 75, 1:1 gives 100, 3:4 gives 133.33, 4:3 gives 75, 16:9 gives 56.25, 9:16 gives 177.78;
        // any other view falls back to a square.
        float height = Intrinsics.areEqual(view, (TextView) findViewCached(R.id.tv_origin)) ? this.imageHeight * 100f / this.imageWidth : (Intrinsics.areEqual(view, (TextView) findViewCached(R.id.tv_ratio_11)) ? 100f :
                (Intrinsics.areEqual(view, (TextView) findViewCached(R.id.tv_ratio_34)) ? 4 * 100f / 3 :
                        (Intrinsics.areEqual(view, (TextView) findViewCached(R.id.tv_ratio_43)) ? 3 * 100f / 4 :
                                (Intrinsics.areEqual(view, (TextView) findViewCached(R.id.tv_ratio_169)) ? 9 * 100f / 16 :
                                        (Intrinsics.areEqual(view, (TextView) findViewCached(R.id.tv_ratio_916)) ? 16 * 100f / 9 : 100f)
                                )
                        )
                )
        );
        Path path = new Path();
        // A closed rectangle with its corner at the origin; only its proportions matter to the
        // crop view, since the width is always 100.
        path.moveTo(0f, 0f);
        path.lineTo(width, 0f);
        path.lineTo(width, height);
        path.lineTo(0f, height);
        path.close();
        return path;
    }

    public final void selectRatio(View view) {
        // Every listed button is set, so the previous selection is cleared and only the button
        // equal to the argument ends up selected.
        Iterator iterator = this.ratioViews.iterator();

        while (iterator.hasNext()) {
            View item = (View) iterator.next();

            Intrinsics.checkExpressionValueIsNotNull(item, "v");
            item.setSelected(Intrinsics.areEqual(item, view));
        }
        // A Path stored as the view's tag takes precedence; otherwise the outline is computed from
        // the button's ratio.
        Object cropPath = view.getTag();
        cropPath = cropPath instanceof Path ? cropPath : buildRatioPath(view);
        ShapeImageCropView shapeImageCropView = (ShapeImageCropView) findViewCached(R.id.shape_image_view);
        Intrinsics.checkExpressionValueIsNotNull(shapeImageCropView, "shape_image_view");
        // Original mode is switched off before the new crop path is applied.
        shapeImageCropView.setOriginalMode(false);
        shapeImageCropView = (ShapeImageCropView) findViewCached(R.id.shape_image_view);
        Intrinsics.checkExpressionValueIsNotNull(shapeImageCropView, "shape_image_view");
        shapeImageCropView.setCropPath((Path) cropPath);
    }

    // Looks up views by id once and caches them.
    public View findViewCached(int i) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        // A null lookup result is stored too, but since get then returns null again, findViewById
        // is repeated on later calls for that id.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }


}
