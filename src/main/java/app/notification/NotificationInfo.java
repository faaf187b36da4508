/*
 * Snapshots a StatusBarNotification into an id, the Notification object and its package name, for
 * NotificationCenter to match and count. The large icon is resolved to a Bitmap, falling back to
 * the app icon when none is usable. On devices below API 18, or with null input, the fields keep
 * their defaults and isValid reports false.
 */
package app.notification;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.notification.StatusBarNotification;

import com.elrebex.m_common.BaseApplication;

import app.bitmap.cache.AppIconLoader;
import app.bitmap.cache.ImageUtil;

public class NotificationInfo {
    /**
     * Integer.MIN_VALUE means "no id"; isValid and isSameNotification rely on this value.
     */
    public int id = Integer.MIN_VALUE;

    public boolean active;
    public Notification notification;
    public String packageName = "";

    public NotificationInfo(StatusBarNotification statusBarNotification) {
        if (null == statusBarNotification) {
            return;
        }
        int sdkVersion= android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            id = statusBarNotification.getId();
            String tag = statusBarNotification.getTag();
            String key = "";
            if (sdkVersion > android.os.Build.VERSION_CODES.LOLLIPOP) {
                key = statusBarNotification.getKey();
            }
            notification = statusBarNotification.getNotification();

            if (null != notification) {
                long postTime = notification.when;
                setPackageName(statusBarNotification.getPackageName());
                Bitmap bmp = null;
                // Up to Android M the bitmap field is read directly; later versions return an Icon
                // that must be loaded into a Drawable first.
                if (sdkVersion <= android.os.Build.VERSION_CODES.M) {
                    bmp = notification.largeIcon;
                } else {
                    Icon icon = notification.getLargeIcon();
                    if (icon != null) {
                        Drawable drawable = icon.loadDrawable(BaseApplication.getInstance());
                        bmp = ImageUtil.drawableToBitmap(drawable);
                    }
                }

                // Falls back to the app's own icon when there is no large icon or it is already
                // recycled. Lookup errors are printed, not thrown.
                if (null == bmp || bmp.isRecycled()) {
                    try {
                        Drawable d = AppIconLoader.getAppIcon(getPackageName());
                        if (d != null) {
                            bmp = ImageUtil.drawableToBitmap(d);
                            if (bmp != null) {
                                bmp.isRecycled();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int getId() {
        return id;
    }
    public Notification getNotification() {
        return notification;
    }

    public String getPackageName() {
        return packageName;
    }
    /**
     * Recomputes active from id on every call, overwriting any value set through setActive.
     */
    public boolean isValid() {
        if (id != Integer.MIN_VALUE) {
            active = true;
        } else {
            active = false;
        }
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    /**
     * Marks the entry active before storing the id; a later isValid call still resets active from
     * the id value.
     */
    public void setId(int id) {
        setActive(true);
        this.id = id;
    }

    /**
     * The package name is stored before the label lookup, so an unknown package only loses the
     * label, whose exception is swallowed.
     */
    public void setPackageName(String pn) {
        packageName = pn;
        String appName = "";
        try {
            ApplicationInfo info = BaseApplication.getInstance().getPackageManager().getApplicationInfo(
                    packageName, 0);
            appName = BaseApplication.getInstance().getPackageManager().getApplicationLabel(info)
                    .toString();
        } catch (Exception e) {
        }
    }
}
