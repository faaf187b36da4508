/*
 * Names and builds the app's storage paths as strings. Almost every path hangs off getRootDir,
 * which is recomputed on each call: the external files directory plus rootDirName when external
 * storage is mounted, otherwise a private internal directory named rootDirName. init replaces
 * rootDirName with the package name and creates the main folders, so getters called before it use
 * the initial value. Most getters only build strings; getDiaryDir, getDiarySubDir, getDynamicDir
 * and getUserImagePath also create their directory.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import com.elrebex.m_common.BaseApplication;

import app.common.DraftPaths;

import java.io.File;
import java.util.UUID;

public class StoragePaths
{
	/**
	 * These are plain mutable static fields, so changing one alters every path built afterwards.
	 */
	public static String rootDirName = "com.elrebex.note";
	public static String cacheDirName = "Cache";
	public static String userDirName = "User";
	public static String diaryDirName = "Diary";
	public static String imageDirName = "image";
	public static String wallpaperDirName = "Wallpaper";
	public static String paintDirName = "Paint";
	private static String svgDirName = "SVG" + File.separator;
	public static String frameDirName = "Frame";
	public static String shapeDirName = "Shape";
	public static String typefaceDirName = "Typeface";
	public static String stickyDirName = "Sticky";
	public static String imageCacheDirName = "ImageCache";
	public static String bkgDirName = "bkg";
	public static String bgCacheDirName = "Bg_Cache";
	public static String separator = "/";
	public static String PATH_SEPARATOR = separator;

	public static String draftDirName = "Draft";
	public static String autoSaveDirName = "AutoSave";
	public static String logDirName = "Log";
	public static String crashDirName = "Crash";

	public static String materialDirName = "Material";
	public static String bgmDirName = "BGM";
	public static String proxyCacheDirName = "ProxyCache";

	public static String notNewUserKey = "NOT_NEW_USER";

	/*
	 * 初始化
	 */
	public static void init(Context context)
	{
		// Replacing rootDirName first makes every directory below, and each later getter, use the
		// package name.
		rootDirName = context.getPackageName();

		File rootDir = new File(getRootDir());
		rootDir.mkdirs();

		// Only these folders are made here; BGM, Bg_Cache, Diary and Dynamic are not. mkdirs on
		// Frame also creates its Material parent.
		File cacheDir = new File(getCacheDir());
		cacheDir.mkdirs();

		File imageCacheDir = new File(getImageCacheDir());
		imageCacheDir.mkdirs();

		File userDir = new File(getUserDir());
		userDir.mkdirs();

		File logDir = new File(getLogDir());
		logDir.mkdirs();

		File frameDir = new File(getFrameDir());
		frameDir.mkdirs();

		File shapeDir = new File(getShapeDir());
		shapeDir.mkdirs();

		File typefaceDir = new File(getTypefaceDir());
		typefaceDir.mkdirs();

		File paintDir = new File(getPaintDir());
		paintDir.mkdirs();

		File stickyDir = new File(getStickyDir());
		stickyDir.mkdirs();

		File wallpaperDir = new File(getWallpaperDir());
		wallpaperDir.mkdirs();

		File crashDir = new File(getCrashDir());
		crashDir.mkdirs();

		// getRootDir ends with a separator, so the marker lands inside the root as .nomedia.
		createNoMediaFile(getRootDir());
	}

	public static String getDiaryDir()
	{
		String diaryPath = getRootDir() + diaryDirName + separator;
		File file = new File(diaryPath);
		if(!file.exists())
		{
			file.mkdirs();
		}

		return diaryPath;
	}

	public static String getBkgDir()
	{
		// Unlike most getters, this result has no trailing separator.
		return getBgCacheDir() + separator + bkgDirName;
	}

	public static String getDiaryZipPath(String fileName)
	{
		return getDiaryDir() + fileName + ".zip";
	}

	public static String getDiarySubDir(String diaryId)
	{
		String path = getDiaryDir() + diaryId + StoragePaths.separator;
		File file = new File(path);
		if(!file.exists())
		{
			file.mkdirs();
		}

		return path;
	}

	/**
	 * 创建图片对应的文件路径
	 */
	public static String createImageFilePath(boolean isPng)
	{
		// Returns a relative path, image/<random UUID>.png or .jpg, with no base directory, and
		// creates nothing.
		return imageDirName + StoragePaths.separator + UUID.randomUUID().toString() + (isPng ? ".png" : ".jpg");
	}

	public static String getCoverPath()
	{
		return getRootDir() + "cover.jpg";
	}

	public static String getExternalRootDir()
	{
		String extPath = BaseApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
		return extPath + StoragePaths.separator + rootDirName + StoragePaths.separator;
	}

	public static String getInternalRootDir()
	{
		String innerPath = BaseApplication.getInstance().getDir(rootDirName, Context.MODE_PRIVATE).getAbsolutePath();
		return innerPath + separator;
	}

	public static String getRootDir()
	{
		// Chosen again on every call, so paths built while storage is mounted and while it is not
		// point to different trees.
		if(isExternalStorageMounted())
		{
			return getExternalRootDir();
		}
		else
		{
			return getInternalRootDir();
		}
	}

	public static String getCacheDir()
	{
		return getRootDir() + cacheDirName + separator;
	}

	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/*
	 * 背景图片缓存目录
	 */
	public static String getBgCacheDir()
	{
		return getRootDir() + StoragePaths.separator + bgCacheDirName + StoragePaths.separator;
	}

	/*
	 * 图片下载缓存目录
	 */
	public static String getImageCacheDir()
	{
		return getRootDir() + imageCacheDirName + separator;
	}

	/*
	 * 用户目录
	 */
	public static String getUserDir()
	{
		return getRootDir() + userDirName + StoragePaths.separator;
	}

	/*
	 * 用户头像
	 */
	public static String getUserImagePath()
	{
		// Kept in the internal files directory whatever the mount state, with its folder created
		// on each call.
		String path = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + separator + userDirName + separator;
		File file = new File(path);
		file.mkdirs();
		return path + "userImg.jpg";
	}

	public static String getFrameDir()
	{
		return getMaterialDir() + frameDirName + StoragePaths.separator;
	}

	public static String getShapeDir()
	{
		return getMaterialDir() + shapeDirName + StoragePaths.separator;
	}

	/*
	 * 壁纸目录
	 */
	public static String getWallpaperDir()
	{
		return getMaterialDir() + wallpaperDirName + StoragePaths.separator;
	}

	public static String getPaintDir()
	{
		return getMaterialDir() + paintDirName + StoragePaths.separator;
	}

	/*
	 * 字体目录
	 */
	public static String getTypefaceDir()
	{
		return getMaterialDir() + typefaceDirName + StoragePaths.separator;
	}

	public static String getStickyDir()
	{
		return getMaterialDir() + stickyDirName + StoragePaths.separator;
	}

	public static String getMaterialDir()
	{
		return getRootDir() + materialDirName + StoragePaths.separator;
	}

	public static String getBgmDir()
	{
		return getRootDir() + bgmDirName + StoragePaths.separator;
	}

	public static String getLogDir()
	{
		return getRootDir() + StoragePaths.separator + logDirName + StoragePaths.separator;
	}

	public static String getCrashDir()
	{
		return getRootDir() + StoragePaths.separator + crashDirName + StoragePaths.separator;
	}

	/**
	 * 创建 .nomedia 声明文件
	 */
	public static void createNoMediaFile(String dirPath)
	{
		// dirPath is joined to ".nomedia" directly, so it must end with a separator. An existing
		// file is left alone, and a creation error is printed and ignored.
		File file = new File(dirPath + ".nomedia");
		if(!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static String getNotNewUserPath()
	{
		// Builds <root><package>_NOT_NEW_USER/ as a path only; nothing is created.
		String keyPath = BaseApplication.getInstance().getPackageName() + "_" + notNewUserKey;
		return getRootDir() + keyPath + StoragePaths.separator;
	}

	public static String getDynamicDir(String dynamicId)
	{
		// mkdirs creates both the Dynamic folder and the ID subfolder when they are absent, while
		// getDynamicZipPath only builds a sibling path and creates nothing.
		String dynamicDirPath = getRootDir() + "Dynamic/" + dynamicId + separator;
		File file = new File(dynamicDirPath);
		if(!file.exists())
		{
			file.mkdirs();
		}

		return dynamicDirPath;
	}

	public static String getDynamicZipPath(String fileName)
	{
		return getRootDir() + "Dynamic/" + fileName + ".zip";
	}

	public static String getPublicPicturesDir()
	{
		// Lies in the shared Pictures directory, outside getRootDir, so it does not follow the
		// mount check.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + StoragePaths.separator + "青柠手帐";
	}

	public static String getPicturePath(String fileName, boolean isPng)
	{
		if(isPng)
		{
			return getPublicPicturesDir() + StoragePaths.separator +  fileName + ".png";
		}
		else
		{
			return getPublicPicturesDir() + StoragePaths.separator + fileName + ".jpg";
		}
	}

	/*
	 * 音频/视频边下边播缓存目录
	 */
	public static String getProxyCachePath()
	{
		// Lies under the Cache folder, which init creates, but this ProxyCache subfolder is not
		// created here.
		return getCacheDir() + proxyCacheDirName + separator;
	}

	/*
	 * 笔记目录（笔记的自动保存目录，图片在其 image/ 下）
	 */
	public static String getNoteDirPath(String noteUUID)
	{
		// The note folder comes from DraftPaths, not from getRootDir.
		return DraftPaths.getAutoSaveDir(noteUUID);
	}

}
