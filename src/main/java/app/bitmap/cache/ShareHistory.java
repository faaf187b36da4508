/*
 * Remembers which item IDs have been shared, keeping a set saved across runs and a set for the
 * current session only. The saved set is loaded from preferences as JSON when getInstance first
 * builds the object, and each new ID schedules a write. Writes are combined: while one is pending,
 * later additions only join the set and are saved with it three seconds after the first was
 * scheduled.
 */
package app.bitmap.cache;

import com.elrebex.m_common.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.prefs.Preferences;
import app.http.util.StringUtils;

import java.util.HashSet;

public class ShareHistory {
    public static ShareHistory instance;
    public String pendingShare;
    public HashSet<String> recentShares;
    public HashSet<String> shareHistory;
    public boolean scheduled;

    public ShareHistory() {
        shareHistory = new HashSet<>();
        recentShares = new HashSet<>();
        scheduled = false;
        // A missing or unreadable saved value leaves the history empty.
        String preferenceString = Preferences.getString("PREFS_KEY_THEME_SHARE_HISTORY", "");
        if (!StringUtils.isEmpty(preferenceString)) {
            try {
                HashSet hashSet = (HashSet) new Gson().fromJson(preferenceString, new TypeToken<HashSet<String>>() {
                }.getType());
                shareHistory.clear();
                shareHistory.addAll(hashSet);
            } catch (Exception e) {
            }
        }
    }

    public static ShareHistory getInstance() {
        if (instance == null) {
            instance = new ShareHistory();
        }
        return instance;
    }

    public void flushPending() {
        // pendingShare is cleared once recorded, so a later flush does nothing until a new value
        // is set.
        if (!StringUtils.isEmpty(pendingShare)) {
            recordShare(pendingShare);
            pendingShare = "";
        }
    }

    public void recordShare(String itemGuid) {
        recentShares.add(itemGuid);
        // Only an ID not already in the history schedules a save.
        if (shareHistory.add(itemGuid)) {
            scheduleSave();
        }
    }

    public final void scheduleSave() {
        if (!scheduled) {
            scheduled = true;
            BaseApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduled = false;
                    Preferences.putString("PREFS_KEY_THEME_SHARE_HISTORY", new Gson().toJson(shareHistory));
                }
            }, 3000);
        }
    }
}
