/*
 * Replaces the picture of an image sticker. Binding launches an external picker, and
 * onActivityResult handles the two returning requests. A plain image result is passed on together
 * with the sticker's current mask path. A shaped image result is applied as a masked image and
 * shrunk to fit the size the sticker had when it was bound. initWidth and initHeight hold that
 * bound size between binding and the result.
 */
package app.edit.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.util.BitmapCache;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.ImageUtil;
import app.diy.element.BaseElementView;
import app.diy.element.ImageStickerView;

public class ImagePanel extends BasePanel {

    /**
     * Request codes matched in onActivityResult; any other code is left unhandled by returning
     * false.
     */
    private static final int REQUEST_NEW_IMAGE = 3;
    private static final int REQUEST_NEW_SHAPE_IMAGE = 5;
    public ImageStickerView editor;
    public float initWidth;
    public float initHeight;

    public ImagePanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void onBind(BaseElementView editor, boolean tap) {
        this.editor = (ImageStickerView) editor;
        this.editor.onSelect();
        // Size at bind time, used later as the box that the replaced image must fit inside.
        initWidth = this.editor.getWidth2();
        initHeight = this.editor.getHeight2();
        launchPicker();
    }

    @Override
    public void onShow() {
        launchPicker();
    }

    @Override
    public void release() {
    }

    public void launchPicker() {
        ElementLauncher.openStoreIntent(registry.getActivity());
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == REQUEST_NEW_SHAPE_IMAGE) {
            if (resultCode == Activity.RESULT_OK && result != null) {
                Bundle bundle = result.getExtras();

                // The bitmap arrives through BitmapCache under an id rather than inside the
                // intent, and the entry is removed right after reading so the cache does not keep
                // holding it.
                String imageId = bundle.getString("KEY_IMAGE_ID");
                Bitmap bitmap = BitmapCache.getInstance().get(imageId);
                BitmapCache.getInstance().remove(imageId);
                String mask = result.getStringExtra("EXTRA_MASK_PATH_STRING");
                bitmap = ImageUtil.scaleToFit(bitmap, 1080, 1920);
                if (bitmap != null) {
                    this.editor.setMaskImage(bitmap, mask);
                }

                // A uniform scale makes the new image fit inside the bound box while keeping its
                // aspect ratio. A 300x200 box and a 600x600 image give scaleX 0.5 and scaleY
                // 0.333; the minimum, 0.333, yields a 200x200 image.
                float scaleX = initWidth / editor.getWidth2();
                float scaleY = initHeight / editor.getHeight2();
                float scale = Math.min(scaleX, scaleY);
                editor.setImageSize(editor.getWidth2() * scale, editor.getHeight2() * scale);
            } else {
                // On cancel or missing data the fullscreen system UI flags are applied again;
                // these flags exist from API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    registry.getActivity().getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
            // Both branches end the image session by clearing the active panel and refreshing.
            registry.setActivePanel(null);
            registry.refreshPanel();
            return true;
        }

        if (requestCode == REQUEST_NEW_IMAGE) {
            // On success the panel is left active; only a failed or cancelled pick clears it.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getData();
                if (uri != null) {
                    applyImageUri(uri);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    registry.getActivity().getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }

                registry.setActivePanel(null);
                registry.refreshPanel();
            }
            return true;
        }

        return false;
    }

    public void applyImageUri(Uri uri) {
        // Hands the chosen image on together with the sticker's current mask path.
        ElementLauncher.openShapePhoto(registry.getActivity(), uri, editor.getMaskPath());
    }
}
