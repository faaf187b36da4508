// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): an ImageView that loads an ad image from its URL (with Glide) and tells its callback.
package com.prilatia.ox.sdk.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LionWebImageView extends ImageView {
    private LionLoadCallback loadCallback;

    public LionWebImageView(Context context) {
        super(context);
    }

    public void setLoadCallback(LionLoadCallback callback) {
        loadCallback = callback;
    }

    public void loadImage(String url, int placeholderRes) {
        Glide.with(this).load(url).placeholder(placeholderRes).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadCallback != null) loadCallback.onLoadFailure();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadCallback != null) loadCallback.onLoadSuccess();
                return false;
            }
        }).into(this);
    }

    public void release(boolean clearImage) {
        Glide.with(this).clear(this);
        if (clearImage) {
            setImageDrawable(null);
        }
    }
}
