/*
 * Lets the user pick an image through PhotoPagerSelector and turns the result into a sticker on
 * the stage. onImageSelected stores a tag and opens the picker. When a successful result arrives,
 * handleResult routes request 3 to onPickResult and request 5 to onCropResult. A tag of
 * pick_photo_tag decodes the chosen Uri straight into an ImageStickerView, while any other tag
 * passes the Uri and the tag to openShapePhoto. A later request 5 result is built into a masked
 * sticker that is then selected.
 */
package app.edit.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.ScreenUtils;
import app.diy.element.BaseElementView;
import app.diy.element.ImageStickerView;
import app.util.BitmapCache;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.ImageUtil;
import app.bitmap.cache.ThemeSelector;
import app.ui.widget.PhotoPagerSelector;

public class SvgPickPanel extends BasePanel implements PhotoPagerSelector.SelectListener {
    /**
     * Set by onImageSelected and read later by onPickResult and loadPhoto, so only the last
     * selection counts.
     */
    public String tag;

    public SvgPickPanel(ElementRegistry registry) {
        super(registry);
    }

    public final void onPickResult(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        if ("pick_photo_tag".equals(tag)) {
            loadBitmapFromUri(uri);
        } else {
            loadPhoto(uri);
        }
    }

    public final void onCropResult(Intent data) {
        String key = data.getExtras().getString("KEY_IMAGE_ID");
        Bitmap bitmap = BitmapCache.getInstance().get(key);
        // The bitmap is fitted within 1080 by 1920 before the cache entry is dropped.
        bitmap = ImageUtil.scaleToFit(bitmap, 1080, 1920);
        BitmapCache.getInstance().remove(key);
        String maskPath = data.getStringExtra("EXTRA_MASK_PATH_STRING");

        ImageStickerView stickerView = new ImageStickerView(registry.getActivity());
        // The sticker is added to the stage before its image is set, then selected.
        registry.getStage().addElement(stickerView);
        stickerView.setMaskImage(bitmap, maskPath);
        registry.selectElement(stickerView, true);
    }

    @Override
    public void onImageSelected(String tag) {
        // strip the "pick_svg_tag" prefix
        if (tag.startsWith("pick_svg_tag")) {
            // The prefix has 12 characters, so pick_svg_tagstar becomes star; other tags are kept
            // whole.
            tag = tag.substring(12);
        }
        this.tag = tag;
        launchPicker();
    }

    @Override
    public void showPanel(BaseElementView elementView, boolean isCpl) {
        View view = createPanelView();
        registry.showPanelView(view, getPanelHeight(), 5);
    }

    @Override
    public void onRelease() {
        registry.hidePanel();
    }

    @Override
    public boolean handleResult(int request, int result, Intent data) {
        // A successful result with data is reported as handled even when the request code matches
        // neither case.
        if (result == Activity.RESULT_OK && data != null) {
            switch (request) {
                case 3:
                    onPickResult(data);
                    break;
                case 5:
                    onCropResult(data);
                    break;
            }
            return true;
        } else {
            // Unlike EditorBasePanel, a cancelled result here returns false after restoring the
            // fullscreen flags on API 16 and above.
            if (Build.VERSION.SDK_INT >= 16) {
                registry.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        return false;
    }

    public final void loadPhoto(Uri uri) {
        ElementLauncher.openShapePhoto(registry.getActivity(), uri, tag);
    }

    public int getPanelHeight() {
        return ScreenUtils.dp(186);
    }

    public View createPanelView() {
        // Sets the shared ThemeSelector to mode 1 before the selector is built; EffectPanel sets 2
        // on the same instance.
        ThemeSelector.getInstance().setMode(1);
        PhotoPagerSelector selector = new PhotoPagerSelector();
        selector.setListener(this);
        return selector.createView(registry.getActivity());
    }

    public final void loadBitmapFromUri(@NonNull Uri uri) {
        Activity activity = registry.getActivity();
        Bitmap bitmap = ImageUtil.decodeBitmap(activity.getContentResolver(), uri);
        // A bitmap that fails to decode adds nothing; a decoded one is added but, unlike on the
        // request 5 path, not selected.
        if (bitmap != null) {
            ImageStickerView stickerView = new ImageStickerView(activity);
            registry.getStage().addElement(stickerView);
            stickerView.setBitmapImage(bitmap, false);
        }
    }

    public final void launchPicker() {
        ElementLauncher.openStoreIntent(registry.getActivity());
    }
}
