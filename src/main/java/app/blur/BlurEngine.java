package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur on the CPU: three passes of a box blur (close to a gaussian) in both directions.
 */
public class BlurEngine
{
	public static Bitmap blur(Context context, Bitmap bitmap, BlurParams params)
	{
		Bitmap source = bitmap;
		int sampling = Math.max(1, params.sampling);
		if (sampling > 1)
		{
			source = Bitmap.createScaledBitmap(bitmap, Math.max(1, params.width / sampling), Math.max(1, params.height / sampling), true);
		}
		Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		int r = Math.max(1, params.radius / sampling);
		for (int pass = 0; pass < 3; pass++)
		{
			boxBlur(pixels, w, h, r, true);
			boxBlur(pixels, w, h, r, false);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal)
	{
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int[] line = new int[len];
		for (int l = 0; l < lines; l++)
		{
			for (int i = 0; i < len; i++)
			{
				line[i] = pixels[horizontal ? l * w + i : i * w + l];
			}
			// running sums over the window [i - r, i + r]
			long a = 0, red = 0, g = 0, b = 0;
			int n = 0;
			for (int k = 0; k <= Math.min(len - 1, r); k++)
			{
				int c = line[k];
				a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				n++;
			}
			for (int i = 0; i < len; i++)
			{
				pixels[horizontal ? l * w + i : i * w + l] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
				int out = i - r;
				if (out >= 0)
				{
					int c = line[out];
					a -= c >>> 24; red -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
					n--;
				}
				int in = i + r + 1;
				if (in < len)
				{
					int c = line[in];
					a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					n++;
				}
			}
		}
	}
}
