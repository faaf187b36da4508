/*
 * Declares instance native methods for image matting that take Android bitmaps and report success
 * as a boolean. The native library is loaded only on API 21 or later.
 */
package com.elrebex.note;

import android.graphics.Bitmap;
import android.os.Build;

//抠图相关的本地方法
public class NativeLazySnapping
{
    static
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            System.loadLibrary("biku-matting");
        }
    }

    public native boolean initialize();

    public native boolean loadInputImage(Bitmap inputBitmap);

    public native boolean loadScribbleImage(Bitmap scribbleBitmap);

    public native boolean excuteSegment(Bitmap outputBitmap);

    public native boolean genarateMattingImage(Bitmap inputBitmap,
                                               Bitmap maskBitmap,
                                               boolean isScribbleMode);
}
