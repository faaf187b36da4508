/*
 * Static helpers that start the lock-screen DIY editing screens for a result, save the chosen lock
 * element type and selector type in Preferences, map element type codes to model classes, and
 * place element views on a stage. Each launch method builds an Intent with string-keyed extras and
 * a fixed request code, so the calling Activity's onActivityResult has to match those same codes.
 * The only mutable state here is the shared static lastClickTime, used by isDoubleClick.
 */
package app.bitmap.cache;

import com.elrebex.note.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.elrebex.note.activity.print.AlbumActivity;
import com.elrebex.note.lock.com.yy.only.base.activity.AdjustPhotoActivity;
import com.elrebex.note.lock.com.yy.only.base.activity.DiyTextActivity;
import com.elrebex.note.lock.com.yy.only.base.activity.ShapePhotoActivity;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.diy.model.BackgroundElementModel;
import com.elrebex.note.lock.diy.model.ElementModel;
import com.elrebex.note.lock.diy.model.GeneralPluginElementModel;
import com.elrebex.note.lock.diy.model.ImagePasswordLockElementModel;
import com.elrebex.note.lock.diy.model.Model;
import com.elrebex.note.lock.diy.model.PatternLockElementModel;
import com.elrebex.note.lock.diy.model.TextPasswordLockElementModel;
import com.elrebex.note.lock.diy.model.TextSlideLockElementModel;

import java.util.HashSet;

import app.prefs.Preferences;
import app.util.BitmapUtils;
import app.diy.element.BaseElementView;
import app.diy.element.StageView;
import app.diy.element.TextElementController;
import diy.theme.apply.ElementLoader;

public class ElementLauncher {
    /**
     * The photo URI is always sent as a string, with shape index 0. A non-empty fixShapeSvgPath
     * also pins that shape and turns shape selection off. A null or empty path leaves shape choice
     * open.
     */
    public static void openShapePhoto(Activity activity, Uri photoUri, String fixShapeSvgPath) {
        Intent intent = new Intent(activity, ShapePhotoActivity.class);
        intent.putExtra("input_image_uri", photoUri.toString());
        intent.putExtra("KEY_DEFAULT_SHAPE_INDEX", 0);
        if (!TextUtils.isEmpty(fixShapeSvgPath)) {
            intent.putExtra("KEY_FIX_SHAPE_SVG_STRING", fixShapeSvgPath);
            intent.putExtra("KEY_ALLOW_SELECT_SHAPE", false);
        }
        activity.startActivityForResult(intent, 5);
    }


    /**
     * @des 调整图片的位置
     **/
    public static void openAdjustPhoto(Activity activity, String photoUri) {
        // The URI string is passed through as given, with no parsing or null check.
        Intent intent = new Intent(activity, AdjustPhotoActivity.class);
        intent.putExtra("KEY_PHOTO_URI", photoUri);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Edit and create both delegate to startDiyTextActivity and differ only in the element type
     * and request code they pass, so the caller can tell the two results apart by request code.
     */
    public static void openDiyTextEdit(Activity activity, BaseElementView elementView) {
        startDiyTextActivity(activity, elementView, 4,
                257);
    }

    public static void openDiyTextCreate(Activity activity, BaseElementView elementView) {
        startDiyTextActivity(activity, elementView, 2,
                256);
    }


    /**
     * When nothing is stored, this falls back to 4, which getElementModelClass maps to
     * TextSlideLockElementModel.
     */
    public static int getCurrentLockElementType() {
        return Preferences.getInt("PREFS_KEY_CURRENT_LOCK_ELEMENT_TYPE", 4);
    }

    /**
     * Any code not listed returns null, so callers must handle a null class.
     */
    public static Class<? extends ElementModel> getElementModelClass(int elementType) {
        switch (elementType) {
            case 4:
                return TextSlideLockElementModel.class;
            case 36:
                return TextPasswordLockElementModel.class;
            case 37:
                return ImagePasswordLockElementModel.class;
            case 32:
                return PatternLockElementModel.class;
            case 8:
                return BackgroundElementModel.class;
            case 133:
                return GeneralPluginElementModel.class;
            default:
                return null;
        }
    }

    public static String getElementModelName(int elementType) {
        // elementType must be one of the codes mapped in getElementModelClass; otherwise the class
        // is null and getSimpleName throws NullPointerException.
        Class<? extends ElementModel> elementModelClass = getElementModelClass(elementType);
        return StoragePaths.getLocalLockDir(elementModelClass.getSimpleName());
    }

    public static int getLockElementSelectorType() {
        return Preferences.getInt("PREFS_KEY_LOCK_ELEMENT_SELECTOR_TYPE", 4);
    }

    /**
     * Static and shared by every caller of isDoubleClick, so taps on different views within the
     * window count against one another.
     */
    public static long lastClickTime;

    public static boolean isDoubleClick() {
        // 当前时间小于上次点击事件的时间，表示切换过时间了，直接放行
        boolean isDbClick = false;
        // Example: lastClickTime 1000 and a tap at 1300 give delta 300, which is under 500, so the
        // tap is a double click and 1000 is kept. A tap at 1600 gives delta 600, so it is accepted
        // and becomes the new base.
        final long currentTime = System.currentTimeMillis();

        // If the current time is not later than the stored one, for example after the clock was
        // set back, the tap is never a double click and the stored time is reset.
        if (currentTime > lastClickTime) {
            final long delta = currentTime - lastClickTime;
            if (delta < 500l) {
                isDbClick = true;
            }
        }
        // 判定为双击时不更新上次点击时间
        if (!isDbClick) {
            // Only accepted taps move the base time, so a burst of rejected taps cannot keep
            // extending the blocked window.
            lastClickTime = currentTime;
        }
        return isDbClick;
    }

    public static void startDiyTextActivity(final Activity activity, BaseElementView elementView, int elementType, int requestCode) {
        // Text controllers are bound to their container before their model is exported.
        if (elementView instanceof TextElementController) {
            ((TextElementController) elementView).bindContainer();
        }

        final Intent intent = new Intent(activity, DiyTextActivity.class);
        // With a null elementView, only the element type is sent, with no model extra.
        if (elementView != null) {
            BitmapRegistry registry = new BitmapRegistry(new BitmapStore());
            // The export uses a fresh BitmapRegistry and an empty set. The resulting model is
            // attached as KEY_ELEMENT_MODEL from inside the callback.
            elementView.exportModel(registry, new HashSet<>(), 1, false, new ElementLoader.ResultCallback<Model>() {
                @Override
                public void onResult(Model elementModel) {
                    intent.putExtra("KEY_ELEMENT_MODEL", elementModel);
                }
            });
        }

        intent.putExtra("KEY_ELEMENT_TYPE", elementType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openDiyAlbum(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("KEY_DIY_TYPE", 2);
        // Launch failures, such as no matching activity, are caught and only logged, so the caller
        // then receives no result.
        try {
            activity.startActivityForResult(intent, 11);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public static void openSvgAlbum(Activity activity, String fixShapeSvgPath) {
        // While the HUD preference flag is true, the album is not opened at all.
        if (Preferences.getBoolean("PREFERENCE_KEY_IS_SHOW_HUD", false)) {
            return;
        }
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("KEY_DIY_TYPE", 1);
        intent.putExtra("KEY_DIY_SVG_PATH", fixShapeSvgPath);
        try {
            activity.startActivityForResult(intent, 3);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    public static void openStoreIntent(Activity activity) {
        // The string resource is passed to BitmapUtils.getStoreIntent. If that returns null,
        // nothing is launched.
        String uri = activity.getString(R.string.title_choose_photo);
        Intent intent = BitmapUtils.getStoreIntent(uri);
        if (null == intent) {
            return;
        }

        try {
            activity.startActivityForResult(intent, 3);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    public static void setCurrentLockElementType(int elementType) {
        Preferences.putInt("PREFS_KEY_CURRENT_LOCK_ELEMENT_TYPE", elementType);
    }

    public static void layoutElementOffset(StageView stageView, BaseElementView elementView, int gravity, int viewPadding, int marginStageEdge, int marginDeviceEdge) {
        // Offsets are measured from the stage centre, so each case moves the element's centre from
        // the middle toward the chosen edge.
        View containerView = stageView.getContainer();

        int stageHeight = containerView.getHeight();
        int stageWidth = containerView.getWidth();

        int offsetH = 0;
        int offsetV = 0;
        ElementView view = elementView.getView();

        switch (gravity) {
            case Gravity.TOP: // 顶部居中
                // Example: stageHeight 1920, marginStageEdge 40 and centerY 60 give offsetV = -960
                // + 40 + 60 = -860.
                offsetV = -stageHeight / 2 + marginStageEdge + view.getCenterY();
                break;
            case Gravity.LEFT: // 左
                // Example: stageWidth 1080, viewPadding 20 and centerX 100 give offsetH = -540 +
                // 20 + 100 = -420. The left side uses viewPadding, while the right side uses
                // marginDeviceEdge.
                offsetH = -stageWidth / 2 + viewPadding + view.getCenterX();
                break;
            case Gravity.RIGHT: // 右
                // Example: stageWidth 1080, centerX 100 and marginDeviceEdge 30 give offsetH = 540
                // - 100 - 30 = 410.
                offsetH = stageWidth / 2 - view.getCenterX() - marginDeviceEdge;
                break;
            case Gravity.LEFT | Gravity.TOP:  // 左上
                offsetH = -stageWidth / 2 + viewPadding + view.getCenterX();
                offsetV = -stageHeight / 2 + marginStageEdge + view.getCenterY();
                break;
            case Gravity.RIGHT | Gravity.TOP: // 右上
                offsetH = stageWidth / 2 - view.getCenterX() - marginDeviceEdge;
                offsetV = -stageHeight / 2 + marginStageEdge + view.getCenterY();
                break;
            // Any other gravity, including CENTER or BOTTOM, leaves both offsets at 0, which keeps
            // the element centred.
            default:
                break;
        }

        view.setOffsetH(offsetH);
        view.setOffsetV(offsetV);
        // syncView runs only after both offsets have been set on the view.
        stageView.syncView(elementView);
    }

    public static void setLockElementSelectorType(int contentType) {
        Preferences.putInt("PREFS_KEY_LOCK_ELEMENT_SELECTOR_TYPE", contentType);
    }
}
