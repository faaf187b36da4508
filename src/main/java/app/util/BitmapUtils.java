package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import app.blur.BlurEngine;
import app.blur.BlurParams;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elrebex.note.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling, saving (to files and to the album) and the photo effects of the editors.
 */
public class BitmapUtils
{
	private static final int JPEG_QUALITY = 90;

	/*
	 * 封面的最大边长
	 */
	private static final int COVER_MAX_SIZE = 720;

	public static boolean isValid(Bitmap bitmap)
	{
		return bitmap != null && !bitmap.isRecycled();
	}

	// ---------------- 保存 ----------------

	public static boolean saveBitmap(Bitmap bitmap, String path, boolean isPng, int quality)
	{
		if (!isValid(bitmap) || TextUtils.isEmpty(path))
		{
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
		{
			parent.mkdirs();
		}
		try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file)))
		{
			return bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, boolean isPng)
	{
		return saveBitmap(bitmap, path, isPng, JPEG_QUALITY);
	}

	public static boolean saveToFile(Bitmap bitmap, String path, boolean isPng)
	{
		return saveBitmap(bitmap, path, isPng);
	}

	/*
	 * 保存到相册（非会员加水印），并通知媒体库
	 */
	public static boolean saveBitmapWithFormat(Context context, Bitmap bitmap, boolean isPng, boolean watermark)
	{
		if (!isValid(bitmap))
		{
			return false;
		}
		Bitmap target = watermark ? addWatermark(context, bitmap) : bitmap;
		String path = StoragePaths.getPicturePath(String.valueOf(System.currentTimeMillis()), isPng);
		boolean saved = saveBitmap(target, path, isPng, 100);
		if (saved)
		{
			MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
		}
		return saved;
	}

	public static boolean saveToAlbum(Context context, Bitmap bitmap, boolean watermark)
	{
		return saveBitmapWithFormat(context, bitmap, false, watermark);
	}

	public static boolean saveBitmap(Context context, Bitmap bitmap, boolean watermark)
	{
		return saveToAlbum(context, bitmap, watermark);
	}

	/*
	 * 右下角加应用水印
	 */
	private static Bitmap addWatermark(Context context, Bitmap bitmap)
	{
		Bitmap mark = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark);
		if (mark == null)
		{
			return bitmap;
		}
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		float scale = Math.min(1f, result.getWidth() / 4f / mark.getWidth());
		int w = Math.round(mark.getWidth() * scale);
		int h = Math.round(mark.getHeight() * scale);
		int margin = Math.round(h / 2f);
		Rect dst = new Rect(result.getWidth() - w - margin, result.getHeight() - h - margin, result.getWidth() - margin, result.getHeight() - margin);
		canvas.drawBitmap(mark, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
		mark.recycle();
		return result;
	}

	// ---------------- 解码 ----------------

	private static int sampleSize(int width, int height, int maxSize)
	{
		int sample = 1;
		while (maxSize > 0 && Math.max(width, height) / (sample * 2) >= maxSize)
		{
			sample *= 2;
		}
		return sample;
	}

	/*
	 * 读取图片；useARGB 为 false 时用 RGB_565，fullSize 为 false 时按屏幕大小采样
	 */
	public static Bitmap decodeUri(ContentResolver resolver, Uri uri, boolean useARGB, boolean fullSize)
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = resolver.openInputStream(uri))
			{
				BitmapFactory.decodeStream(in, null, options);
			}
			int maxSize = fullSize ? 4096 : Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize);
			options.inPreferredConfig = useARGB ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
			try (InputStream in = resolver.openInputStream(uri))
			{
				return BitmapFactory.decodeStream(in, null, options);
			}
		}
		catch (Exception | OutOfMemoryError e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap decodeUri(ContentResolver resolver, Uri uri)
	{
		return decodeUri(resolver, uri, true, false);
	}

	public static Bitmap loadBitmap(ContentResolver resolver, Uri uri, boolean useARGB, boolean fullSize)
	{
		return decodeUri(resolver, uri, useARGB, fullSize);
	}

	public static Bitmap decodeBitmap(ContentResolver resolver, Uri uri, boolean useARGB, boolean fullSize)
	{
		return decodeUri(resolver, uri, useARGB, fullSize);
	}

	/*
	 * 锁屏默认壁纸
	 */
	public static Bitmap loadDefaultBitmap(Context context)
	{
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper);
	}

	public static void clearCache()
	{
		BitmapCache.getInstance().clear();
	}

	/*
	 * 拷贝为可修改的 ARGB_8888 图片（Glide 回收的图片不能直接编辑）
	 */
	public static Bitmap convertBitmap(Bitmap bitmap)
	{
		if (!isValid(bitmap))
		{
			return null;
		}
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	public static Bitmap processBitmap(Bitmap bitmap)
	{
		return convertBitmap(bitmap);
	}

	// ---------------- 缩放、压缩 ----------------

	public static Bitmap scale(Bitmap bitmap, float scale)
	{
		if (!isValid(bitmap) || scale == 1f)
		{
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/*
	 * 等比缩小到 maxWidth x maxHeight 之内
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight)
	{
		if (!isValid(bitmap))
		{
			return bitmap;
		}
		float ratio = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
		return ratio < 1f ? scale(bitmap, ratio) : bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize)
	{
		return scaleBitmap(bitmap, maxSize, maxSize);
	}

	public static Bitmap createCoverBitmap(Bitmap bitmap)
	{
		return scaleBitmap(bitmap, COVER_MAX_SIZE);
	}

	public static Bitmap toCoverBitmap(Bitmap bitmap)
	{
		return createCoverBitmap(bitmap);
	}

	/*
	 * 压缩图片文件：最长边不超过 maxSize，按目标文件的扩展名保存
	 */
	public static boolean compressImage(String srcPath, String dstPath, int maxSize, int quality)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize);
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null)
		{
			return false;
		}
		Bitmap scaled = scaleBitmap(bitmap, maxSize);
		boolean saved = saveBitmap(scaled, dstPath, dstPath.toLowerCase().endsWith(".png"), quality);
		if (scaled != bitmap)
		{
			scaled.recycle();
		}
		bitmap.recycle();
		return saved;
	}

	public static boolean compressImage(String srcPath, String dstPath, int maxSize)
	{
		return compressImage(srcPath, dstPath, maxSize, JPEG_QUALITY);
	}

	/*
	 * 图片文件缩放到宽度 width 以内
	 */
	public static boolean resizeImageFile(String srcPath, String dstPath, int width)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null)
		{
			return false;
		}
		Bitmap scaled = scaleBitmap(bitmap, width, Integer.MAX_VALUE);
		return saveBitmap(scaled, dstPath, bitmap.hasAlpha());
	}

	// ---------------- Glide 选项 ----------------

	public static RequestOptions roundCornerOptions(float topLeft, float topRight, float bottomRight, float bottomLeft)
	{
		return RequestOptions.bitmapTransform(new GranularRoundedCorners(topLeft, topRight, bottomRight, bottomLeft));
	}

	public static RequestOptions roundedCornerOptions(int radius)
	{
		return RequestOptions.bitmapTransform(new RoundedCorners(radius));
	}

	public static Intent getStoreIntent(String uri)
	{
		if (TextUtils.isEmpty(uri))
		{
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.contains("://") ? uri : "market://details?id=" + uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	// ---------------- 绘制 ----------------

	public static Bitmap drawMaskedBitmap(Drawable drawable)
	{
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/*
	 * 路径的蒙版图：路径内不透明
	 */
	public static Bitmap createPathBitmap(Path path, Rect rect)
	{
		Bitmap mask = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		new Canvas(mask).drawPath(path, paint);
		return mask;
	}

	// ---------------- 效果 ----------------

	/*
	 * 模糊：缩小 downScale 倍模糊后放回原尺寸
	 */
	public static Bitmap blur(Context context, Bitmap bitmap, int radius, int downScale)
	{
		if (!isValid(bitmap))
		{
			return bitmap;
		}
		BlurParams params = new BlurParams();
		params.width = bitmap.getWidth();
		params.height = bitmap.getHeight();
		params.sampling = Math.max(1, downScale);
		params.radius = radius;
		Bitmap blurred = BlurEngine.blur(context, bitmap, params);
		return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	public static Bitmap blur(Context context, Bitmap bitmap)
	{
		return blur(context, bitmap, 16, 4);
	}

	/*
	 * 边缘虚化：level 0..3 越大虚化越宽，-1 不虚化；图片缩放到 width x height
	 */
	public static Bitmap blurEdge(Bitmap bitmap, int width, int height, int level)
	{
		if (!isValid(bitmap))
		{
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		if (level < 0)
		{
			return result;
		}
		float fade = Math.min(width, height) * (level + 1) / 16f;
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		paint.setShader(new LinearGradient(0, 0, fade, 0, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, fade, height, paint);
		paint.setShader(new LinearGradient(width, 0, width - fade, 0, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(width - fade, 0, width, height, paint);
		paint.setShader(new LinearGradient(0, 0, 0, fade, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, fade, paint);
		paint.setShader(new LinearGradient(0, height, 0, height - fade, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(0, height - fade, width, height, paint);
		return result;
	}

	/*
	 * 裁剪结果：缩放到裁剪框大小，再按 blurType 虚化边缘
	 */
	public static Bitmap applyBlurAndCrop(Bitmap bitmap, int width, int height, int blurType)
	{
		return blurEdge(bitmap, Math.max(1, width), Math.max(1, height), blurType);
	}

	/*
	 * 颜色矩阵滤镜：0 黑白、1 怀旧、2 暖色、3 冷色、4 高对比、5 变暗；其它（含 -1）原图
	 */
	private static ColorMatrix filterMatrix(int type)
	{
		ColorMatrix matrix = new ColorMatrix();
		switch (type)
		{
			case 0:
				matrix.setSaturation(0f);
				return matrix;
			case 1:
				matrix.setSaturation(0f);
				matrix.postConcat(new ColorMatrix(new float[]{1f, 0, 0, 0, 40, 0, 1f, 0, 0, 20, 0, 0, 1f, 0, -20, 0, 0, 0, 1f, 0}));
				return matrix;
			case 2:
				matrix.setScale(1.1f, 1.0f, 0.9f, 1f);
				return matrix;
			case 3:
				matrix.setScale(0.9f, 1.0f, 1.1f, 1f);
				return matrix;
			case 4:
				float c = 1.3f, t = (1f - c) * 128f;
				matrix.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1f, 0});
				return matrix;
			case 5:
				matrix.setScale(0.6f, 0.6f, 0.6f, 1f);
				return matrix;
			default:
				return null;
		}
	}

	public static Bitmap applyFilter(Bitmap bitmap, int filterType)
	{
		ColorMatrix matrix = filterMatrix(filterType);
		if (matrix == null || !isValid(bitmap))
		{
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/*
	 * 锁屏壁纸调整的六种效果：1 模糊，2..6 依次为黑白、怀旧、暖色、冷色、高对比
	 */
	public static Bitmap createEffect1Bitmap(Context context, Bitmap bitmap, int radius, int downScale)
	{
		return blur(context, bitmap, radius, downScale);
	}

	public static Bitmap createEffect2Bitmap(Bitmap bitmap)
	{
		return applyFilter(bitmap, 0);
	}

	public static Bitmap createEffect3Bitmap(Bitmap bitmap)
	{
		return applyFilter(bitmap, 1);
	}

	public static Bitmap createEffect4Bitmap(Bitmap bitmap)
	{
		return applyFilter(bitmap, 2);
	}

	public static Bitmap createEffect5Bitmap(Bitmap bitmap)
	{
		return applyFilter(bitmap, 3);
	}

	public static Bitmap createEffect6Bitmap(Bitmap bitmap)
	{
		return applyFilter(bitmap, 4);
	}
}
