/*
 * Static native bitmap helpers. This class loads no library itself, so the library that implements
 * them must already be loaded before any call.
 */
package com.elrebex.note;

import android.graphics.Bitmap;

public class NativeUtils
{
    public static native boolean resizeBitmap(Bitmap srcBmp, Bitmap outBmp, int newBmpWidth, int newBmpHeight);

    public static native boolean getMaskExpandROI(Bitmap inputBitmap, int[] outROI);

    public static native boolean convertToColorMask(Bitmap inputBitmap, Bitmap outBmp, int red, int green, int blue, float alpha);

}
