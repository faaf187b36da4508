/*
 * Base for panels that edit a PatternLockLayout. showPanel casts the chosen element and selects
 * it, and onRelease deselects it. handleResult consumes two activity results: one carries an image
 * Uri that goes to loadUri, and the other carries a cached bitmap and mask path that are applied
 * to the editor. Subclasses override loadUri and launchPicker to change how images are fetched.
 */
package app.edit.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.diy.element.BaseElementView;
import lock.diy.element.text.PatternLockLayout;
import app.util.BitmapCache;
import app.bitmap.cache.ElementLauncher;

public class EditorBasePanel extends BasePanel {

    public PatternLockLayout editor;

    public EditorBasePanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public void showPanel(BaseElementView elementView, boolean isNew) {
        // Throws ClassCastException for any other element type; editor stays set until the next
        // showPanel, and onRelease needs it set.
        editor = (PatternLockLayout) elementView;
        editor.onSelect();
    }

    @Override
    public void onRelease() {
        editor.onDeselect();
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Request 3 is consumed whatever the result; a cancelled result restores the fullscreen
        // flags on API 16 and above, where those flags exist.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    loadUri(uri);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    registry.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
            return true;
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String key = data.getExtras().getString("KEY_IMAGE_ID");
                //获取点阵图
                Bitmap bitmap = BitmapCache.getInstance().get(key);
                // The entry is removed right after reading, so the same key is not served again.
                BitmapCache.getInstance().remove(key);
                String path = data.getStringExtra("EXTRA_MASK_PATH_STRING");
                editor.setBackgroundFromPath(bitmap, path);
            }
            // Flags are restored after request 5 regardless of the result code.
            if (Build.VERSION.SDK_INT >= 16) {
                registry.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            return true;
        }
        // Other request codes are left for the caller to route elsewhere.
        return false;
    }

    public void loadUri(Uri uri) {
        ElementLauncher.openShapePhoto(registry.getActivity(), uri, editor.getMaskPath());
    }

    public void launchPicker() {
        ElementLauncher.openStoreIntent(registry.getActivity());
    }
}
