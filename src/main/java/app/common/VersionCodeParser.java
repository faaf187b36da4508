/*
 * Packs the first three numeric segments of a dotted version name into one int, two decimal digits
 * each, so version names compare as plain integers.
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

        // 每段占两位, 不足三段补0: 1.10 > 1.2.3
        String[] parts = versionName.split("\\.");
        try
        {
            int code = 0;
            for (int i = 0; i < 3; i++)
            {
                // Missing segments count as 0 and segments past the third are ignored; "1.10"
                // gives 11000, above "1.2.3" at 10203.
                code = code * 100 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
            }
            return code;
        }
        catch (Exception e)
        {
        }

        // Reached when any segment fails to parse as an integer.
        return 0;
    }
}
