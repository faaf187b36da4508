/*
 * Keeps the process-wide notification state, counting messages from two specific packages and
 * telling the UI to refresh by broadcasting "com.yy.only.ACTION_NOTIFICATION_UPDATED". add and
 * remove first notify registered listeners, then filter or search, then broadcast on change. clear
 * and remove guard the notifications list with mNotificationLock; add does not take that lock.
 */
package app.notification;

import android.app.Notification;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elrebex.m_common.BaseApplication;

import app.bitmap.cache.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NotificationCenter {

    public static NotificationCenter instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized NotificationCenter getInstance() {
        if (null == instance) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    public interface Listener {
        void onAdded(NotificationInfo nf);
        void onRemoved(NotificationInfo nf);
    }

    public int wechatCount = 0;
    public int qqCount = 0;

    public Set<Listener> listeners = new HashSet<Listener>();
    public ArrayList<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
    /**
     * The class object serves as the lock, so any other code synchronizing on
     * NotificationCenter.class contends with these blocks.
     */
    public Object mNotificationLock = NotificationCenter.class;

    /**
     * Listeners see every notification, including ones filtered out. add does not append nf to
     * notifications; it only changes the counters via isFilteredOut and broadcasts when nf is
     * kept.
     */
    public boolean add(NotificationInfo nf) {
        for (Listener listener : listeners) {
            listener.onAdded(nf);
        }
        if (isFilteredOut(nf)) {
            return false;
        }
        notifyChanged();
        return true;
    }
    public void clear() {
        DebugLog.logWarning("NotificationMgr clear");
        synchronized (mNotificationLock) {
            notifications.clear();
            qqCount = 0;
            wechatCount = 0;
            notifyChanged();
        }
    }
    /**
     * Counting happens here as a side effect, so calling it twice on one notification counts it
     * twice. Null input, a missing content view or any other package returns true, meaning
     * rejected.
     */
    public final boolean isFilteredOut(NotificationInfo nf) {
        if (null != nf && null != nf.getNotification()) {
            RemoteViews contentView = nf.getNotification().contentView;
            if(null != contentView) {
                String packageName = contentView.getPackage();
                if ("com.tencent.mobileqq".equals(packageName)) {
                    qqCount++;
                    return false;
                }
                if ("com.tencent.mm".equals(packageName)) {
                    wechatCount++;
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Matching order: equal ids when both are valid, then the same object, then the same
     * Notification. Otherwise ticker texts must be equal and non-null, and both content-view
     * packages must be present and equal. Example: two entries with ticker "hi" from the same
     * package match even with different ids.
     */
    public final boolean isSameNotification(NotificationInfo nf1, NotificationInfo nf2) {
        if (nf1 == null && nf2 == null) {
            return true;
        }

        if (nf1 == null && nf2 != null) {
            return false;
        }

        if (nf1 != null && nf2 == null) {
            return false;
        }

        if (nf1.isValid() && nf2.isValid() && nf1.getId() == nf2.getId()) {
            return true;
        } else {
            if (nf1 == nf2) {
                return true;
            }

            Notification n1 = nf1.getNotification();
            Notification n2 = nf2.getNotification();

            if (n1 == null || n2 == null) {
                return false;
            }
            if (n1 == n2) {
                return true;
            }
            if (n1.tickerText == null && n2.tickerText == null) {
                return false;
            }
            if (n1.tickerText != null && !n1.tickerText.equals(n2.tickerText)) {
                return false;
            }
            if (n2.tickerText != null && !n2.tickerText.equals(n1.tickerText)) {
                return false;
            }
            if (n1.contentView != null && n2.contentView != null &&
                    n1.contentView.getPackage() !=null && n2.contentView.getPackage() != null) {
                return n1.contentView.getPackage().equals(n2.contentView.getPackage());
            }
        }
        return false;
    }

    /**
     * Listeners hear onRemoved even when no stored entry matches and false is returned.
     */
    public boolean remove(NotificationInfo nf) {
        if (nf == null) {
            return false;
        }
        for (Listener listener : listeners) {
            listener.onRemoved(nf);
        }
        int indexToRemove = -1;
        synchronized (mNotificationLock) {
            for (NotificationInfo notification : notifications) {
                if (isSameNotification(notification, nf)) {
                    // indexOf relies on equals, so it finds the first element equal to the matched
                    // one, which may be an earlier entry than the one the loop stopped on.
                    indexToRemove = notifications.indexOf(notification);
                    break;
                }
            }
            if (indexToRemove != -1 && indexToRemove < notifications.size()) {
                notifications.remove(indexToRemove);
                notifyChanged();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Also called from clear while mNotificationLock is held, so the broadcast is sent inside that
     * lock.
     */
    public final void notifyChanged() {
        Intent intent = new Intent("com.yy.only.ACTION_NOTIFICATION_UPDATED");
        BaseApplication.getInstance().sendBroadcast(intent);
    }
}
