package app.core.note.diary;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

import app.util.FileUtils;
import app.util.StoragePaths;

/**
 * Size and cleanup of the downloaded data the app can fetch again (settings: clean cache).
 */
public class CacheHelper
{
	public static String getCacheSize(File dir)
	{
		return formatSize(sizeOf(dir));
	}

	/*
	 * 清除缓存：下载缓存、图片缓存、已下载的日记包和动态包、系统缓存目录、图片内存缓存
	 */
	public static void clearCache(Context context)
	{
		clearDir(StoragePaths.getCacheDir());
		clearDir(StoragePaths.getImageCacheDir());
		clearDir(StoragePaths.getDiaryDir());
		clearDir(StoragePaths.getRootDir() + "Dynamic/");
		clearDir(context.getCacheDir().getAbsolutePath());
		Glide.get(context).clearMemory();
	}

	/*
	 * 删除目录内容，目录本身保留
	 */
	private static void clearDir(String path)
	{
		FileUtils.deleteRecursively(path);
		new File(path).mkdirs();
	}

	private static long sizeOf(File file)
	{
		if (file.isFile())
		{
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static String formatSize(long bytes)
	{
		if (bytes < 1024)
		{
			return bytes + "B";
		}
		if (bytes < 1024 * 1024)
		{
			return String.format(Locale.getDefault(), "%.1fKB", bytes / 1024f);
		}
		if (bytes < 1024L * 1024 * 1024)
		{
			return String.format(Locale.getDefault(), "%.1fMB", bytes / 1024f / 1024f);
		}
		return String.format(Locale.getDefault(), "%.1fGB", bytes / 1024f / 1024f / 1024f);
	}
}
