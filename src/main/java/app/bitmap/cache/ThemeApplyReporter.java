/*
 * Reports a theme's use through LockApi once it has stayed applied for ten minutes. A pending
 * record kept in preferences as JSON lasts across restarts: construction reads it and posts
 * reportTask for whatever remains of the ten minutes, or at once if that time has passed. When the
 * task runs it calls LockApi only if a server ID is set, then clears the record; cancelReport
 * removes the pending task and clears the record without reporting.
 */
package app.bitmap.cache;

import com.elrebex.m_common.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.api.LockApi;
import app.prefs.Preferences;
import app.http.util.StringUtils;
import app.lock.common.library.core.net.client.transport.ResponseListener;

import org.json.JSONObject;

public class ThemeApplyReporter {
    public static ThemeApplyReporter instance;
    public String themeId;
    public long serverId;

    public ThemeApplyReporter() {
        // -1 means no report is pending.
        serverId = -1;
        Runnable reportTask = new Runnable() {
            @Override
            public void run() {
                if (serverId != -1) {
                    LockApi.incrementUseCount(serverId, new ResponseListener<JSONObject>() {
                    });
                }
                themeId = "";
                serverId = -1;
                Preferences.putString("PREFS_KEY_THEME_APPLY_REPORT_RECORD", "");
            }
        };
        this.reportTask = reportTask;
        try {
            String preferenceString = Preferences.getString("PREFS_KEY_THEME_APPLY_REPORT_RECORD", "");
            if (!StringUtils.isEmpty(preferenceString)) {
                ApplyRecord record = new Gson().fromJson(preferenceString, ApplyRecord.class);
                if (record != null) {
                    String recordThemeId = record.themeId;
                    serverId = record.serverId;
                    // Example: a theme applied 4 minutes ago waits 600000 - 240000 = 360000 ms;
                    // after more than ten minutes Math.max clamps the delay to 0.
                    BaseApplication.getInstance().getHandler().postDelayed(reportTask,
                            Math.max(0, 600000
                                    - (System.currentTimeMillis() - record.applyTimestamp)));
                }
            }
        } catch (Exception e) {
        }
    }

    public Runnable reportTask;

    public static ThemeApplyReporter getInstance() {
        if (instance == null) {
            instance = new ThemeApplyReporter();
        }
        return instance;
    }

    public void cancelReport() {
        BaseApplication.getInstance().getHandler().removeCallbacks(reportTask);
        // Clearing the stored record keeps a later restart from scheduling the report again.
        serverId = -1;
        Preferences.putString("PREFS_KEY_THEME_APPLY_REPORT_RECORD", "");
    }

    public static class ApplyRecord {
        @SerializedName("themeId")
        public String themeId;

        @SerializedName("serverId")
        public long serverId;

        @SerializedName("applyTimestamp")
        public long applyTimestamp;
    }
}
