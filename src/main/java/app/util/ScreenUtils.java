package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.elrebex.m_common.BaseApplication;

/**
 * Screen sizes and dp/sp/px conversions (also used under the names DensityUtil, DensityUtils, DisplayUtils).
 */
public class ScreenUtils
{
	private static Context context()
	{
		return BaseApplication.getAppContext();
	}

	private static DisplayMetrics metrics()
	{
		Context context = context();
		return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
	}

	public static int dpToPx(float dp)
	{
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int dp2px(float dp)
	{
		return dpToPx(dp);
	}

	public static int dp(float dp)
	{
		return dpToPx(dp);
	}

	public static int dpToPixel(float dp)
	{
		return dpToPx(dp);
	}

	public static float pxToDp(float px)
	{
		return px / metrics().density;
	}

	public static int spToPx(float sp)
	{
		return (int) (sp * metrics().scaledDensity + 0.5f);
	}

	public static int sp2px(float sp)
	{
		return spToPx(sp);
	}

	public static int sp(float sp)
	{
		return spToPx(sp);
	}

	public static int px2sp(float px)
	{
		return (int) (px / metrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth()
	{
		return metrics().widthPixels;
	}

	public static int getDisplayWidth()
	{
		return getScreenWidth();
	}

	public static int getScreenHeight()
	{
		return metrics().heightPixels;
	}

	public static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/*
	 * 屏幕真实尺寸（含状态栏、导航栏）
	 */
	private static Point realSize()
	{
		Point point = new Point(getScreenWidth(), getScreenHeight());
		WindowManager windowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null)
		{
			windowManager.getDefaultDisplay().getRealSize(point);
		}
		return point;
	}

	public static int getRealWidth()
	{
		return realSize().x;
	}

	public static int getRealHeight()
	{
		return realSize().y;
	}

	private static int dimen(Resources resources, String name)
	{
		int id = resources.getIdentifier(name, "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	public static int getStatusBarHeight()
	{
		return getStatusBarHeight(context());
	}

	public static int getStatusBarHeight(Context context)
	{
		return dimen(context.getResources(), "status_bar_height");
	}

	public static int statusBarHeight(Context context)
	{
		return getStatusBarHeight(context);
	}

	public static int getNavigationBarHeight()
	{
		return getNavigationBarHeight(context());
	}

	public static int getNavigationBarHeight(Context context)
	{
		return dimen(context.getResources(), "navigation_bar_height");
	}

	/*
	 * 软键盘高度：窗口可见区域以下、导航栏以上的部分
	 */
	public static int getSoftKeyboardHeight(Activity activity)
	{
		View decorView = activity.getWindow().getDecorView();
		Rect rect = new Rect();
		decorView.getWindowVisibleDisplayFrame(rect);
		int height = decorView.getHeight() - rect.bottom - getNavigationBarHeight(activity);
		return Math.max(height, 0);
	}
}
