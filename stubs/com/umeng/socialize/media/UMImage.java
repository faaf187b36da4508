// Stand-in for Umeng share (com.umeng.socialize): an image to share (a URL, path or drawable id), kept as given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object image;
    private UMImage thumb;

    public UMImage(Context context, String urlOrPath) {
        image = urlOrPath;
    }

    public UMImage(Context context, int resId) {
        image = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
