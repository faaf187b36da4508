/*
 * Builds the FileProvider authority by appending ".provider" to the package name, so "a.b" gives
 * "a.b.provider".
 */
package app.bitmap.cache;

import android.content.Context;

public class FileProviderHelper {

    public static String getFileProviderAuthority(Context context) {

        StringBuilder stringBuilder = new StringBuilder()
                .append(context.getPackageName())
                .append(".provider");
        return stringBuilder.toString();
    }

}
