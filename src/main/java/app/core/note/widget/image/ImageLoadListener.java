package app.core.note.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Placeholder of an image while Glide loads it (and in its place when loading fails), and the listener of
 * that load, which leaves the result to Glide.
 */
public class ImageLoadListener extends Drawable implements RequestListener<Drawable>
{
	private static final int PLACEHOLDER_COLOR = 0xFFF5F5F5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageLoadListener(Context context)
	{
		paint.setColor(PLACEHOLDER_COLOR);
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawRect(getBounds(), paint);
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter)
	{
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
	{
		// false: Glide goes on and shows the error drawable
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
	{
		// false: Glide sets the image on the target itself
		return false;
	}
}
