package lib.util;

import android.util.Log;

/**
 * Debug log of the app's screens.
 */
public class LogUtils
{
	private static final String TAG = "Diary";

	public static void debug(String message)
	{
		Log.d(TAG, message);
	}

	public static void warn(String message)
	{
		Log.w(TAG, message);
	}
}
