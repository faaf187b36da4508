/*
 * Receives a bitmap that Glide has decoded for a VIP ad and saves it as a PNG in the app's cache
 * directory, with the file named after the ad model's type.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;

import com.elrebex.note.DiaryApplication;
import com.elrebex.note.model.VipAdModel;

import app.util.BitmapUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdCacheTarget extends SimpleTarget<Bitmap> {
  public final Context context;
  public final VipAdModel model;

  @Override
  public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
    // Writes the loaded bitmap to the cache directory off the main thread
    DiaryApplication.getInstance().runInBackground(new Runnable() {
      @Override
      public final void run() {
        // The path is cacheDir/ad_cache_<type>.png. For example, type 1 gives ad_cache_1.png, so
        // ads that share a type share one file name.
        BitmapUtils.saveBitmap(resource, AdCacheTarget.this.context.getCacheDir().getPath() + "/ad_cache_" + AdCacheTarget.this.model.getType() + ".png", true);
      }
    });
  }

  public AdCacheTarget(Context context, VipAdModel model) {
    super();
    this.context = context;
    this.model = model;
  }
}
