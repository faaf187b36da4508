/*
 * Decides whether this device fits one configured rule. The key names a device property, value is
 * the expected text, and condition is the comparison. featureMarch reads the property through
 * getKeyValue and maps the condition text through getCondition. It then compares the two, stores
 * the outcome in march and keeps the device value in phoneValue. RomConf fills instances from JSON
 * with Gson, so the public field names must match the configuration keys.
 */
package com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Rom;

import android.os.Build;

import app.common.lock.theme.element.storage.DiyElement;

import java.io.Serializable;
import java.util.Locale;

public class Feature implements Serializable {

    /**
     * key, value and condition come from the configuration; phoneValue is overwritten by each
     * featureMarch call that gets as far as reading the device.
     */
    public String key;
    public String value;
    public String phoneValue;
    public String condition;

    public static final int CONDITION_ANY = 1;
    public static final int CONDITION_LEFT = 2;
    public static final int CONDITION_RIGHT = 3;
    public static final int CONDITION_EQUAL = 4;
    public static final int CONDITION_GE = 5;
    public static final int CONDITION_LT = 6;
    public static final int CONDITION_GT = 7;
    public static final int CONDITION_INTENT = 8;

    /**
     * Outcome of the last featureMarch call that passed the empty-value check; false until then.
     */
    public boolean march = false;

    /**
     * Matching is case-sensitive, and several spellings map to LT and GT. Unknown text gives 0,
     * which featureMarch treats as no match. A null argument throws, and featureMarch catches it.
     */
    private static int getCondition(String condition) {
        if (condition.equals("any")) {
            return CONDITION_ANY;
        } else if (condition.equals("left")) {
            return CONDITION_LEFT;
        } else if (condition.equals("right")) {
            return CONDITION_RIGHT;
        } else if (condition.equals("equal")) {
            return CONDITION_EQUAL;
        } else if (condition.equals("ge")) {
            return CONDITION_GE;
        } else if (condition.equals("less") || condition.equals("lesserthan") || condition.equals("lt")) {
            return CONDITION_LT;
        } else if (condition.equals("intent")) {
            return CONDITION_INTENT;
        } else if (condition.equals("greaterthan") || condition.equals("gt")) {
            return CONDITION_GT;
        }

        return 0;
    }

    /**
     * Named keys read Build fields, and keys starting with "ro." go to
     * DiyElement.getSystemProperty. Any other key gives an empty string, which makes featureMarch
     * return false.
     */
    private static String getKeyValue(String key) {
        if (key.equals("display")) {
            return Build.DISPLAY;
        } else if (key.equals("device")) {
            return Build.DEVICE;
        } else if (key.equals("manufacturer")) {
            return Build.MANUFACTURER;
        } else if (key.equals("product")) {
            return Build.PRODUCT;
        } else if (key.equals("model")) {
            return Build.MODEL;
        } else if (key.equals("sdk")) {
            return String.valueOf(Build.VERSION.SDK_INT);
        } else if (key.equals("brand")) {
            return Build.BRAND;
        } else if (key.startsWith("ro.")) {
            return DiyElement.getSystemProperty(key);
        } else {
            return "";
        }
    }

    /**
     * Builds a log line from Build fields only; it does not read any Feature instance.
     */
    public static String takeSnapshot() {
        StringBuilder builder = new StringBuilder();
        builder.append("device info \n")
                .append(" -display:").append(Build.DISPLAY).
                        append("-device:").append(Build.DEVICE).
                        append("-manufacturer:").append(Build.MANUFACTURER).
                        append("-product:").append(Build.PRODUCT).
                        append("-model:").append(Build.MODEL).
                        append("-sdk:").append(Build.VERSION.SDK_INT).
                        append("-brand:").append(Build.BOARD);

        return builder.toString();
    }

    public boolean featureMarch() {
        boolean march = false;
        try {
            // Both sides are lowercased, so "SDK" selects the same property as "sdk" and the text
            // comparisons below ignore case.
            String key = this.key.toLowerCase(Locale.ENGLISH);
            String pcValue = this.value.toLowerCase(Locale.ENGLISH);
            phoneValue = getKeyValue(key).toLowerCase();
            // Returns at once without updating the march field.
            if (phoneValue.isEmpty()) {
                return false;
            }

            final int condition = getCondition(this.condition);
            // All four text conditions share one test. For example, value "abc" matches the device
            // values "abcdef" (prefix), "xyzabc" (suffix) and "abc".
            if (condition == CONDITION_ANY || condition == CONDITION_LEFT ||
                    condition == CONDITION_RIGHT || condition == CONDITION_EQUAL) {
                if (phoneValue.startsWith(pcValue) || phoneValue.endsWith(pcValue) || phoneValue.equals(pcValue)) {
                    march = true;
                }
            } else if (condition == CONDITION_GE) {
                // GE accepts a compareVersion result of 0 or 1, LT only -1 and GT only 1. Any
                // other result, or an unknown condition, leaves march false.
                final int comp = DiyElement.compareVersion(phoneValue, pcValue);
                if (comp == 0 || comp == 1) {
                    march = true;
                }
            } else if (condition == CONDITION_LT) {
                final int comp = DiyElement.compareVersion(phoneValue, pcValue);
                if (comp == -1) {
                    march = true;
                }
            } else if (condition == CONDITION_GT) {
                final int comp = DiyElement.compareVersion(phoneValue, pcValue);
                if (comp == 1) {
                    march = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.march = march;
        return march;
    }

    /**
     * Reads the device value again instead of using phoneValue, so it shows the device even before
     * featureMarch has run.
     */
    public String getDebugInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("Feature [")
                .append("key=").append(key)
                .append(", value=").append(value)
                .append(", condition=").append(condition)
                .append(", phoneValue=").append(getKeyValue(key).toLowerCase())
                .append("march=").append(String.valueOf(march))
                .append("]")
                .append("\r");
        return builder.toString();
    }
}
