/*
 * Holds a process-wide logging switch and a map of timestamps. The verbose, debug, warning and
 * trace entry points return at once while the switch is off, and when it is on they only fetch the
 * tag and test the message for emptiness. loadDebugConfig can flip the switch from a text file on
 * external storage. That file is read on a new background thread, so the switch may change after a
 * caller has already checked it. markTime records times whether or not the switch is on.
 */
package app.bitmap.cache;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import app.http.util.StringUtils;

public class DebugLog {
    /**
     * Static and unsynchronized; written by setEnabled, including from the config-reader thread,
     * and read by every guarded log method.
     */
    public static boolean enabled = false;

    /**
     * Keys are either the bare tag or "tag|method"; a repeated key overwrites the earlier time,
     * and the plain HashMap has no locking of its own.
     */
    public static HashMap<String, Long> timestamps = new HashMap<>();

    public static void logVerbose(String msg) {
        if (!enabled) {
            return;
        }
        getTag();
        StringUtils.isEmpty(msg);
    }

    public static void logDebug(String msg) {
        if (!enabled) {
            return;
        }
        getTag();
        StringUtils.isEmpty(msg);
    }

    public static void logTagged(String tag, String msg) {
        boolean logEnabled = enabled;
    }

    /**
     * A null tag records nothing, while a null method keeps the bare tag as the key; for example,
     * tag "load" with method "decode" stores the current time under "load|decode".
     */
    public static void markTime(String tag, String method) {
        if (tag != null) {
            if (method != null) {
                tag = tag + "|" + method;
            }
            timestamps.put(tag, System.currentTimeMillis());
        }
    }

    public static String getTag() {
        return "Only";
    }

    public static void logWarning(String msg) {
        if (!enabled) {
            return;
        }
        getTag();
        StringUtils.isEmpty(msg);
    }

    public static void logTaggedWarning(String tag, String msg) {
        boolean logEnabled = enabled;
    }

    /**
     * Each call starts a fresh thread that reads only the first line of config.txt at the root of
     * external storage. A missing or unreadable file, or a blank first line, leaves the switch
     * unchanged. Otherwise any line containing "true" enables logging and anything else disables
     * it, so "debug=true" enables and "false" disables.
     */
    public static void loadDebugConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File configFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "config.txt");
                if (configFile.exists() && configFile.canRead()) {
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new FileReader(configFile));
                        String configLine = br.readLine();
                        // readLine returns null for an empty file; mapping that to "" lets the
                        // isEmpty check below skip it.
                        if (configLine != null) {
                            configLine = configLine.trim();
                        }else {
                            configLine = "";
                        }
                        String msg = "debug value ->" + configLine;
                        if (!StringUtils.isEmpty(configLine)) {
                            setEnabled(configLine.contains("true"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the reader even when readLine or setEnabled
                        // throws.
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void logTrace(String msg) {
        if (!enabled) {
            return;
        }
        getTag();
        StringUtils.isEmpty(msg);
    }

}
