package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrebex.m_common.BaseApplication;

/**
 * Intents to pick an image from the gallery, and small app/device queries (channel, installed apps,
 * window style) that stand with them.
 */
public class ImagePickIntents
{
	public static Intent getPickImageIntent()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	public static Intent createPickIntent()
	{
		return getPickImageIntent();
	}

	public static Intent createPickImageIntent()
	{
		return getPickImageIntent();
	}

	/*
	 * 渠道名（AndroidManifest 的 meta-data PACKAGE_CHANNEL）
	 */
	public static String getChannel()
	{
		Context context = BaseApplication.getAppContext();
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get("PACKAGE_CHANNEL") != null)
			{
				return String.valueOf(metaData.get("PACKAGE_CHANNEL"));
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 内容延伸到透明的状态栏下
	 */
	public static void applyWindowStyle(Window window)
	{
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	public static boolean isXhsInstalled()
	{
		return DeviceUtils.isPackageInstalled(BaseApplication.getAppContext(), "com.xingin.xhs");
	}

	public static boolean isKwaiInstalled()
	{
		return DeviceUtils.isPackageInstalled(BaseApplication.getAppContext(), "com.smile.gifmaker");
	}
}
