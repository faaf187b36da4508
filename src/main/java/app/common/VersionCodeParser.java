/*
 * Turns a dotted version name into an int by removing the dots, so "1.2.3" gives 123; empty or
 * non-numeric input gives 0.
 */
package app.common;

import android.text.TextUtils;

/**
 * 解析版本更新的工具类
 */
public class VersionCodeParser
{
    public static int parseVersionCode(String versionName)
    {
        if (TextUtils.isEmpty(versionName))
        {
            return 0;
        }

        String newVer = versionName.replace(".", "");
        try
        {
            // A digit string too long for an int also throws here and falls back to 0.
            return Integer.parseInt(newVer);
        }
        catch (Exception e)
        {
        }

        return 0;
    }
}
