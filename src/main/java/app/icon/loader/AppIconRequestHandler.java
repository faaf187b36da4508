/*
 * Serves Picasso requests whose URI has the "pname" scheme by returning the launcher icon of the
 * installed package named after the colon. load takes the package name from the URI and looks up
 * its ApplicationInfo through the PackageManager. It then opens that package's Resources and
 * decodes the icon drawable at the launcher's large-icon density, flattening it to a Bitmap. A
 * zero icon id or a missing icon resource falls back to the system default app icon, which is
 * rendered once and cached. An unknown package makes load return null.
 */
package app.icon.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * 应用图标加载逻辑
 */
public class AppIconRequestHandler extends RequestHandler {

    /**
     * Taken from ActivityManager.getLauncherLargeIconDensity and passed to every density-aware
     * drawable lookup, so icons are decoded at the size launchers use rather than the screen's
     * default density.
     */
    public final int launcherIconDensity;
    public final PackageManager packageManager;
    /**
     * Null until the first getDefaultIcon call, which renders it; later calls reuse that same
     * bitmap.
     */
    public Bitmap defaultIcon;

    public AppIconRequestHandler(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        launcherIconDensity = activityManager.getLauncherLargeIconDensity();
        packageManager = context.getPackageManager();
    }

    /**
     * A BitmapDrawable hands back its own bitmap without redrawing. A PictureDrawable is replayed
     * onto a canvas of its intrinsic size. Any other drawable is drawn into a fresh ARGB_8888
     * bitmap of its intrinsic size, with each side kept at least 1 pixel.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof PictureDrawable) {
            PictureDrawable pictureDrawable = (PictureDrawable) drawable;
            bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPicture(pictureDrawable.getPicture());
            return bitmap;
        }
        int width = drawable.getIntrinsicWidth();
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no natural size,
        // and Bitmap.createBitmap rejects non-positive sizes, so -1 or 0 becomes 1 and such a
        // drawable yields a 1x1 bitmap.
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas, or the drawable would paint into its current bounds
        // and could leave the bitmap blank or partly filled.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        final Uri uri = data.uri;
        // TextUtils.equals tolerates a null scheme, so a URI with no scheme is simply declined
        // rather than throwing.
        return (uri != null && TextUtils.equals(uri.getScheme(), "pname"));
    }

    @Override
    public Result load(Request data, int i) throws IOException {
        try {
            // 拿到包名
            final Uri uri = data.uri;
            // For "pname:com.example.app" this yields "com.example.app". Anything after a second
            // colon would not be included, since only element 1 of the split is kept.
            final String pName = uri.toString().split(":")[1];
            final Bitmap icon = getAppIconByPackage(pName);
            // The result is labelled DISK, because the icon comes from the installed package and
            // not from the network or Picasso's memory cache.
            return new Result(icon, Picasso.LoadedFrom.DISK);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public final Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            Drawable drawable;
            // getDrawableForDensity exists only from API 15 (ICE_CREAM_SANDWICH_MR1). Older
            // systems get the default icon at the screen's own density.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                drawable = Resources.getSystem().getDrawableForDensity(android.R.mipmap.sym_def_app_icon, launcherIconDensity);
            } else {
                drawable = Resources.getSystem().getDrawable(android.R.drawable.sym_def_app_icon);
            }
            defaultIcon = drawableToBitmap(drawable);
        }
        return defaultIcon;
    }

    /**
     * Opens the package's Resources and decodes its icon id. An id of 0 means the manifest
     * declares no icon, and that case, null Resources, or a vanished package all return the cached
     * default icon.
     */
    public final Bitmap loadAppIcon(ApplicationInfo info) {
        Resources resources;
        try {
            resources = packageManager.getResourcesForApplication(info.packageName);
            if (resources != null) {
                final int iconRes = info.icon;
                if (iconRes != 0) {
                    return loadIconFromResources(resources, iconRes);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return getDefaultIcon();
    }

    public final Bitmap loadIconFromResources(Resources res, int iconId) {
        Drawable drawable;
        try {
            // API 22 and later take a Theme argument, passed here as null. API 15 to 21 use the
            // two-argument density overload, and older versions ignore density.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                drawable = res.getDrawableForDensity(iconId, launcherIconDensity, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                drawable = res.getDrawableForDensity(iconId, launcherIconDensity);
            } else {
                drawable = res.getDrawable(iconId);
            }
        } catch (Resources.NotFoundException e) {
            // The icon id can point at a resource that does not exist at this density or at all,
            // so the default icon is used instead of failing the request.
            return getDefaultIcon();
        }
        return drawableToBitmap(drawable);
    }

    /**
     * Flags 0 fetch only the basic ApplicationInfo. NameNotFoundException is thrown to the caller,
     * and load turns it into a null result.
     */
    public final Bitmap getAppIconByPackage(String pName) throws PackageManager.NameNotFoundException {
        final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pName, 0);
        return loadAppIcon(applicationInfo);
    }
}
