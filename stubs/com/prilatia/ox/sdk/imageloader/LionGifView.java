// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): an ImageView that plays an ad GIF from its URL (with Glide) and tells its callback.
package com.prilatia.ox.sdk.imageloader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LionGifView extends ImageView {
    private LionLoadCallback loadCallback;

    public LionGifView(Context context) {
        super(context);
    }

    public void setLoadCallback(LionLoadCallback callback) {
        loadCallback = callback;
    }

    public void setGifUrl(String url) {
        Glide.with(this).asGif().load(url).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (loadCallback != null) loadCallback.onLoadFailure();
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadCallback != null) loadCallback.onLoadSuccess();
                return false;
            }
        }).into(this);
    }
}
