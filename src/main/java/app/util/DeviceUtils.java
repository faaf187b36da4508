/*
 * Gathers device and app facts: version code and name, brand and model, OS release, a user-agent
 * string and a persistent device ID. The ID passes through three layers. getDeviceId returns the
 * value stored in Preferences. When that is empty, generateDeviceId reads the DEVICES file located
 * by getDeviceFile. Only when the file gives nothing does it hash ANDROID_ID, or a random UUID,
 * with md5 and write the result back through saveDeviceId. Most lookups print and swallow
 * exceptions and return a fallback such as 0, an empty string or null.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;

import app.prefs.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {

    public static boolean initialized;

    /**
     * Turns each byte into two hex digits: a negative byte is shifted into 0..255 and values below
     * 16 get a leading zero, so byte -1 gives "ff" and byte 10 gives "0a". The flag then upper- or
     * lower-cases the whole string.
     */
    public static String bytesToHex(byte[] bytes, boolean upper) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return upper ? md5str.toString().toUpperCase() : md5str.toString().toLowerCase();
    }

    public static int getVersionCode() {
        Context context = BaseApplication.getInstance();

        int versionCode = 0;
        // Returns 0 when the package lookup throws.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName() {
        Context context = BaseApplication.getInstance();

        String versionName = "";
        // Returns an empty string when the package lookup throws.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDeviceId() {
        // After the first call the preference holds the ID, so generateDeviceId runs only while
        // that preference is empty, and its result is stored for later calls.
        String deviceId = Preferences.getString("PREF_DEVICE_ID_NEW", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = generateDeviceId();
        Preferences.putString("PREF_DEVICE_ID_NEW", deviceId);
        return deviceId;
    }

    public static String getDeviceModel() {
        StringBuilder buf = new StringBuilder();
        buf.append(Build.BRAND);
        buf.append(" ");
        buf.append(Build.MODEL);
        return buf.toString();
    }

    /**
     * 获取设备ID
     */
    public static String generateDeviceId() {
        Application context = BaseApplication.getInstance();
        String deviceId = "";
        Context applicationContext = BaseApplication.getInstance().getApplicationContext();
        deviceId = readDeviceId(applicationContext);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // An ID read from the file wins. Otherwise a fresh ID is the md5 of ANDROID_ID, or of a
        // random UUID with its dashes removed when that text is empty, giving 32 lowercase hex
        // characters.
        StringBuffer sb = new StringBuffer();
        sb.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (sb.length() <= 0) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }

        deviceId = DeviceUtils.md5(sb.toString(), false);
        if (sb.length() > 0) {
            saveDeviceId(deviceId, applicationContext);
        }

        return deviceId;
    }

    /**
     * Uses external storage when its state is MEDIA_MOUNTED and the app files directory otherwise.
     * A NullPointerException from the state query leaves root empty, which takes the internal
     * branch. Missing directories are created, but the DEVICES file itself is not created here.
     */
    public static File getDeviceFile(Context context) {
        String root = "";
        try {
            root = Environment.getExternalStorageState();
        } catch (NullPointerException exp) {
        }
        File devIdDir = null;
        if (Environment.MEDIA_MOUNTED.equals(root)) {
            //外部存储路径
            devIdDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.elrebex.note/");
        } else {
            //内部存储路径
            devIdDir = new File(context.getFilesDir(), "Android/data/com.elrebex.note/");
        }

        if (!devIdDir.exists()) {
            devIdDir.mkdirs();
        }

        return new File(devIdDir, "DEVICES");
    }

    /**
     * 使用md5算法,返回32位十六进制编码字符串
     */
    public static String md5(String str, boolean upper) {
        // Hashes the bytes of str in the platform default charset and hex-encodes them through
        // bytesToHex; an empty string is returned if the digest fails.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes());
            result = bytesToHex(bytes, upper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取安卓版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否华为手机
     */
    public static boolean isHuawei() {
        // Matches either of two manufacturer names, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 获取UA字段
     */
    public static String getUserAgent() {
        // Builds Diary/<versionName>(<package>;build:<versionCode>;<brand> <model>;Android
        // <release>) from the other getters in this class.
        Context context = BaseApplication.getInstance();
        StringBuilder sb = new StringBuilder();
        String clientName = "Diary";
        sb.append(clientName + "/" + getVersionName() + "(");
        sb.append(context.getPackageName());
        sb.append(";build:" + getVersionCode());
        sb.append(";" + getDeviceModel());
        sb.append(";Android " + getOsVersion());
        return sb.append(")").toString();
    }

    public static boolean isPackageInstalled(Context c, String packageName) {
        // Null arguments give false; otherwise the package counts as installed exactly when
        // getPackageInfo does not throw NameNotFoundException.
        if (c == null || packageName == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(packageName, 256);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        // Scans at most 20 running tasks and returns true as soon as one task's base activity
        // belongs to this package; any exception yields false.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> re = am.getRunningTasks(20);
            for (ActivityManager.RunningTaskInfo task : re) {
                if (task.baseActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readDeviceId(Context context) {
        // Reads the whole DEVICES file as UTF-8 one character at a time. A missing or unreadable
        // file returns null, which generateDeviceId treats like an empty ID through
        // TextUtils.isEmpty.
        File file = getDeviceFile(context);
        InputStream in = null;
        Reader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int c;
            while ((c = reader.read()) > -1) {
                sb.append((char) c);
            }
            reader.close();
        } catch (IOException exp) {
            exp.printStackTrace();
            return null;
        }

        return sb.toString();
    }

    public static void saveDeviceId(String deviceId, Context context) {
        // Overwrites the DEVICES file with the ID in UTF-8; write failures are printed and
        // ignored, so the caller cannot tell whether the ID was saved.
        File file = getDeviceFile(context);
        Writer writer = null;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            writer = new OutputStreamWriter(out, "UTF-8");
            writer.write(deviceId);
            writer.close();
        } catch (IOException exp) {
            exp.printStackTrace();
        }
    }
}
