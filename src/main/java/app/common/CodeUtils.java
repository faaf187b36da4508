/*
 * Recognises, builds and splits QNSZ codes, which isQnszCode defines as non-empty, containing
 * "QNSZ" and "_", and exactly 9 characters long.
 */
package app.common;

import android.text.TextUtils;

public class CodeUtils {
    public static String extractSuffix(String shortCode){
        String suffix = "";
        if (isQnszCode(shortCode)){
            String[] arr = shortCode.split("_");
            // For "QNSZ_1234" the split gives ["QNSZ", "1234"], so the suffix is "1234"; anything
            // that is not a code yields "".
            if (arr.length > 1){
                suffix = arr[1];
            }
        }
        return suffix;
    }

    public static String ensureQnszPrefix(String code){
        if (TextUtils.isEmpty(code)){
            return "";
        }
        if (isQnszCode(code)){
            return code;
        }

        return "QNSZ_" + code;
    }

    public static boolean isQnszCode(String code){
        if(!TextUtils.isEmpty(code) && code.contains("QNSZ") && code.contains("_") && code.length() == 9) {
            return true;
        }
        return false;
    }
}
