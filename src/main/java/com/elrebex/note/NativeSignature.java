/*
 * Loads the biku-utils library on first use; signatureVerify then runs natively with a Context.
 */
package com.elrebex.note;

import android.content.Context;

public class NativeSignature
{
    static
    {
        System.loadLibrary("biku-utils");
    }

    /*
        校验签名
     */
    public static native boolean signatureVerify(Context context);
}
