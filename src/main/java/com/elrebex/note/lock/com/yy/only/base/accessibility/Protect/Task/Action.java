/*
 * Holds one step of an accessibility task read from a JSON object. resolveAsAction copies each
 * optional key into the field of the same name. It accepts either a single string or an array for
 * click, label and label_start. Label texts pass through replaceAppName so they carry this app's
 * name. Keys missing from the JSON leave their fields null, or false for must.
 */
package com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Action implements Serializable {

    public String id;

    public String perform;

    /**
     * Holds the JSON key "class", which cannot be used as a Java field name.
     */
    public String class_;

    public List<String> label;

    public List<String> label_start;

    public List<String> click;

    public String timeout;

    public String sleep;

    public String class_times;

    public String scroll;

    public String status;

    public String index;

    public String alert;

    /**
     * Stays false unless the JSON sets it.
     */
    public boolean must;

    /**
     * Parsing stops at the first JSONException, which is printed. The partly filled Action is
     * still returned, so a completed call never yields null.
     */
    public static Action resolveAsAction(JSONObject jsonObject) {
        Action action = new Action();
        try {
            if (jsonObject.has("id")) {
                action.id = jsonObject.getString("id");
            }

            if (jsonObject.has("perform")) {
                action.perform = jsonObject.getString("perform");
            }

            if (jsonObject.has("class")) {
                action.class_ = jsonObject.getString("class");
            }

            if (jsonObject.has("timeout")) {
                action.timeout = jsonObject.getString("timeout");
            }

            if (jsonObject.has("sleep")) {
                action.sleep = jsonObject.getString("sleep");
            }

            if (jsonObject.has("class_times")) {
                action.class_times = jsonObject.getString("class_times");
            }

            if (jsonObject.has("scroll")) {
                action.scroll = jsonObject.getString("scroll");
            }

            if (jsonObject.has("status")) {
                action.status = jsonObject.getString("status");
            }

            if (jsonObject.has("index")) {
                action.index = jsonObject.getString("index");
            }

            if (jsonObject.has("alert")) {
                action.alert = jsonObject.getString("alert");
            }

            if (jsonObject.has("must")) {
                action.must = jsonObject.getBoolean("must");
            }

            // An array is detected from its string form, because Android's getString on an array
            // value returns its JSON text, which starts with "[". A plain string that itself
            // starts with "[" makes getJSONArray throw, and parsing ends there.
            if (jsonObject.has("click")) {
                ArrayList<String> labels = new ArrayList<String>();
                String clickStr = jsonObject.getString("click");
                if (clickStr.startsWith("[")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("click");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        labels.add(jSONArray.getString(i));
                    }
                } else
                    labels.add(clickStr);
                action.click = labels;
            }

            // Parsed like click, except each entry also passes through replaceAppName; click
            // entries are kept as written.
            if (jsonObject.has("label_start")) {
                ArrayList<String> labels = new ArrayList<String>();
                String labelStr = jsonObject.getString("label_start");
                if (labelStr.startsWith("[")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("label_start");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String tempStr = jSONArray.getString(i);
                        tempStr = replaceAppName(tempStr);
                        labels.add(tempStr);
                    }
                } else {
                    String tempStr = labelStr;
                    tempStr = replaceAppName(tempStr);
                    labels.add(tempStr);
                }
                action.label_start = labels;
            }

            if (jsonObject.has("label")) {
                ArrayList<String> labels = new ArrayList<String>();
                String labelStr = jsonObject.getString("label");
                if (labelStr.startsWith("[")) {
                    JSONArray jSONArray = jsonObject.getJSONArray("label");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String tempStr = jSONArray.getString(i);
                        tempStr = replaceAppName(tempStr);
                        labels.add(tempStr);
                    }
                } else {
                    String tempStr = labelStr;
                    tempStr = replaceAppName(tempStr);
                    labels.add(tempStr);
                }
                action.label = labels;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return action;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Action [")
                .append("id=").append(id)
                .append(", perform=").append(perform)
                .append(", class_=").append(class_)
                .append(", label=").append(label)
                .append(", timeout=").append(timeout)
                .append(", sleep=").append(sleep)
                .append(", class_times=").append(class_times)
                .append(", scroll=").append(scroll)
                .append(", alert=").append(alert)
                .append("]");
        return builder.toString();
    }

    /**
     * Replaces each of four fixed name spellings with the app_name string resource, so a label
     * written with any of them matches the name this build shows. Relies on
     * BaseApplication.getInstance() being available.
     */
    private static String replaceAppName(String str) {
        String str2 = "微锁屏";
        String appName = BaseApplication.getInstance().getString(R.string.app_name);
        str = str.replace(str2, appName);
        str = str.replace("VLocker", appName);
        str = str.replace("锁屏君", appName);
        str = str.replace("微鎖屏", appName);
        return str;
    }

    public boolean doAction() {
        return false;
    }
}
