/*
 * Sends theme actions to MobclickAgent analytics in two layers: a generic event such as
 * theme_apply, then one funnel-specific step. The step is chosen by reportFirstNew, which takes
 * the first candidate whose ThemeEventSequence predecessor is null or matches the name of the last
 * funnel event held in lastEvent. AppUtils.isNewUser selects the candidates: new users get the
 * a/b/d or "_1" names, and others get the h/i/k or "_2" names. Funnel tracking works only if every
 * caller uses the shared getInstance object, because the order of report calls decides which step
 * is recorded.
 */
package d.f.b.p.a.b.a.a.m;

import android.content.Context;
import android.text.TextUtils;

import com.elrebex.note.lock.com.yy.only.base.report.Event;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import app.bitmap.cache.AppUtils;
import app.prefs.Preferences;

public class ThemeEventTracker {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still produce a
     * single tracker.
     */
    public static ThemeEventTracker instance;

    /**
     * Funnel state: the last funnel-specific event sent. reportEvent and reportFirstNew set it, a
     * failed reportFirstNew match resets it to null, and generic events never touch it.
     */
    public Event lastEvent = null;

    public  static synchronized  ThemeEventTracker getInstance() {
        if (instance == null) {
            instance = new ThemeEventTracker();
        }
        return instance;
    }

    /**
     * Sends the event unconditionally and makes it the funnel position, which suits row-opening
     * events such as theme_create_1 that need no predecessor.
     */
    public void reportEvent(Context context, Event event) {
        MobclickAgent.onEvent(context, event.getName(), event.getParams());
        lastEvent = event;
    }

    /**
     * Adds theme_id to the event's params map only when themeId is non-null, so a null id sends
     * the bare event name.
     */
    public final Event buildEvent(String eventName, String themeId) {
        Event originEvent = new Event();
        originEvent.setName(eventName);
        if (themeId != null) {
            originEvent.getParams().put("theme_id", themeId);
        }
        return originEvent;
    }

    // 主题1_应用，主题2_应用
    // 应用
    public void reportThemeApply(Context context, String themeId) {
        // 上报通用事件
        Event originEvent = buildEvent("theme_apply", themeId);
        // The generic event is sent directly instead of through reportEvent, so lastEvent still
        // holds the previous funnel step for the check below.
        MobclickAgent.onEvent(context, originEvent.getName(), originEvent.getParams());
        // 上报应用首次点击事件，区分主题1和主题2
        if (AppUtils.isNewUser()) {
            // Example: after theme_view_1, theme_apply_a matches and is sent. After theme_save_b,
            // theme_apply_a fails because it needs theme_view_1, and theme_apply_b matches
            // instead.
            reportFirstNew(context, new Event[]{
                    buildEvent("theme_apply_a", themeId),
                    buildEvent("theme_apply_b", themeId),
                    buildEvent("theme_apply_d", themeId)
            });
        } else {
            reportFirstNew(context, new Event[]{
                    buildEvent("theme_apply_h", themeId),
                    buildEvent("theme_apply_i", themeId),
                    buildEvent("theme_apply_k", themeId)
            });
        }
    }

    // 主题1_应用成功 主题2_应用成功
    public void reportThemeApplySucc(Context context, String themeId) {
        // 上报通用事件
        Event originEvent = buildEvent("theme_apply_succ", themeId);
        MobclickAgent.onEvent(context, originEvent.getName(), originEvent.getParams());
        // 上报应用首次点击事件，区分主题1和主题2
        Event event = null;
        if (AppUtils.isNewUser()) {
            // 应用成功首次点击事件，区分主题1和主题2
            event = reportFirstNew(context, new Event[]{buildEvent("theme_apply_succ_a", themeId),
                    buildEvent("theme_apply_succ_b", themeId),
                    buildEvent("theme_apply_succ_d", themeId)});
        } else {
            event = reportFirstNew(context, new Event[]{buildEvent("theme_apply_succ_h", themeId),
                    buildEvent("theme_apply_succ_i", themeId),
                    buildEvent("theme_apply_succ_k", themeId)});
        }

        // 如果首次点击上报了，则记录下首次点击的应用事件和时间
        if (event != null && !TextUtils.isEmpty(event.getName())) {
            // Stored only when a funnel step was actually sent: the event as JSON and the send
            // time in epoch milliseconds.
            Preferences.putString("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT", new Gson().toJson(event));
            Preferences.putLong("PREFERENCE_KEY_LAST_APPLY_SUCC_TIME", System.currentTimeMillis());
        }
    }

    // 主题1_创建，主题2_创建
    public void reportThemeCreate(Context context, String themeId) {
        // 上报通用事件
        Event originEvent = buildEvent("theme_create", themeId);
        MobclickAgent.onEvent(context, originEvent.getName(), originEvent.getParams());
        // 上报区分主题1和主题2事件
        if (AppUtils.isNewUser()) {
            // theme_create_1 and theme_create_2 open their rows, so they are sent without any
            // order check.
            reportEvent(context, buildEvent("theme_create_1", themeId));
        } else {
            reportEvent(context, buildEvent("theme_create_2", themeId));
        }
    }

    // 主题1_保存, 主题2_保存
    public void reportThemeSave(Context context, String themeId, int diyCount) {
        Event originEvent = buildEvent("theme_save", themeId);
        // The count is stored as a string, like every other param value here.
        originEvent.getParams().put("diy_count", diyCount + "");
        MobclickAgent.onEvent(context, originEvent.getName(), originEvent.getParams());
        // 上报区分主题1和主题2事件
        if (AppUtils.isNewUser()) {
            // theme_save_b requires lastEvent theme_edit_b, and theme_save_d requires
            // theme_create_1. If neither matches, nothing funnel-specific is sent.
            reportFirstNew(context, new Event[]{buildEvent("theme_save_b", themeId), buildEvent("theme_save_d", themeId)});
        } else {
            reportFirstNew(context, new Event[]{buildEvent("theme_save_i", themeId), buildEvent("theme_save_k", themeId)});
        }
    }

    /**
     * 按组上报第一个符合顺序的事件
     */
    public Event reportFirstNew(Context context, Event[] events) {
        for (Event event : events) {
            String previousEvent = ThemeEventSequence.getPreviousEvent(event.getName());
            if (previousEvent == null || (lastEvent != null && lastEvent.getName().equals(previousEvent))) {
                MobclickAgent.onEvent(context, event.getName(), event.getParams());
                lastEvent = event;
                return event;
            }
        }
        // When no candidate fits, the chain is broken. Later steps resume only from an event with
        // no predecessor, such as theme_create_1 or theme_create_2.
        lastEvent = null;
        return null;
    }
}
