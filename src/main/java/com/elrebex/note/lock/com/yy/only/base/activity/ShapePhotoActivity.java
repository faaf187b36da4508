/*
 * Lets the user crop an image to a shape given as an SVG path string and returns the result to the
 * caller. onCreate waits for the crop view's first layout, then loads the image from the
 * input_image_uri extra. It then sets the fixed shape from KEY_FIX_SHAPE_SVG_STRING, or a default
 * parsed from a raw resource. On apply, the cropped bitmap goes into BitmapCache under a random
 * UUID, and only that id, the theme id and the path string travel back in the result intent.
 */
package com.elrebex.note.lock.com.yy.only.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.note.ui.edit.ShapeImageCropView;
import com.elrebex.note.R;

import app.util.BitmapCache;
import app.util.BitmapUtils;
import app.bitmap.cache.SvgParser;
import app.bitmap.cache.SvgPathUtils;

import java.util.UUID;

public class ShapePhotoActivity extends BasicActivity
{
    public ShapeImageCropView cropView;
    public String maskPathString;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131493126);
        // The shape chooser is hidden when the caller disallows selection (allowed by default) or
        // when it fixes the shape.
        if(!getIntent().getBooleanExtra("KEY_ALLOW_SELECT_SHAPE", true))
        {
            View btn = findViewById(R.id.choose_shape_view);
            btn.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("KEY_FIX_SHAPE_SVG_STRING")))
        {
            View btn = findViewById(R.id.choose_shape_view);
            btn.setVisibility(View.INVISIBLE);
        }
        final View cancelBt = findViewById(R.id.back);
        final View ok = findViewById(R.id.apply);
        cropView = findViewById(R.id.image);
        // Posted so it runs after layout, when getWidth and getHeight return real sizes instead of
        // 0.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                int width = cropView.getWidth();
                int height = cropView.getHeight();
                int top = getResources().getDimensionPixelSize(R.dimen.shape_selector_top_bar_height);
                int bottom = getResources().getDimensionPixelSize(R.dimen.shape_selector_bottom_bar_height);
                // The visible area starts below the top bar and extends to the full view height.
                cropView.setVisibleBounds(new Rect(0, top, width, height));

                String imagePath = getIntent().getStringExtra("input_image_uri");
                // A load that throws is only logged and the activity stays open, whereas a null
                // bitmap cancels and finishes inside loadImage.
                try {
                    loadImage(Uri.parse(imagePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String maskPath = getIntent().getStringExtra("KEY_FIX_SHAPE_SVG_STRING");
                String defaultMaskPath = SvgParser.parseResource(getResources(), R.raw.svg_for_test04).getText();
                setMaskPath(TextUtils.isEmpty(maskPath) ? defaultMaskPath : maskPath);
            }
        });

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null crop returns RESULT_CANCELED. The bitmap itself is passed through
                // BitmapCache rather than the intent, keyed by the returned KEY_IMAGE_ID.
                Bitmap bmp = cropBitmap();
                if(bmp != null)
                {
                    Intent intent = getIntent();
                    String themeId = intent.getExtras().getString("KEY_THEME_ID");
                    String imageId = UUID.randomUUID().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_THEME_ID", themeId);
                    bundle.putString("KEY_IMAGE_ID", imageId);
                    BitmapCache.getInstance().put(imageId, bmp);
                    bundle.putString("EXTRA_MASK_PATH_STRING", maskPathString);
                    // The extras are added to the launching intent, so the caller's original
                    // extras come back as well.
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                else
                    setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    public final Bitmap cropBitmap()
    {
        return cropView.getCroppedBitmap(true);
    }

    public final void loadImage(Uri uri) throws Exception
    {
        Bitmap bmp = decodeUri(getContentResolver(), uri);
        if(bmp != null)
        {
            cropView.setImage(bmp);
        }
        else
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void setMaskPath(String mask)
    {
        this.maskPathString = mask;
        RectF extent = new RectF();
        // The parser fills the extent rect, but only the Path is passed on to the view.
        Path path = SvgPathUtils.parsePath(maskPathString, extent);
        cropView.setCropPath(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the only one handled; a picked image replaces the current one.
        if(requestCode == 1)
        {
            if(resultCode == RESULT_OK)
            {
                try {
                    loadImage(data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap decodeUri(ContentResolver resolver, Uri uri) throws Exception
    {
        Bitmap bitmap = null;
        // A null uri yields null, which loadImage treats as a cancellation.
        if(uri!=null)
            bitmap = BitmapUtils.loadBitmap(resolver, uri, false, true);
        return bitmap;
    }

}
