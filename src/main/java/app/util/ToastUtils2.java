package app.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elrebex.m_common.BaseApplication;

/**
 * Short toasts on the main thread (also used under the name ToastUtils), and the debug log the app
 * switches on with init(debug).
 */
public class ToastUtils2
{
	private static final String TAG = "ToastUtils";

	private static boolean debug;

	public static void init(boolean isDebug)
	{
		debug = isDebug;
	}

	public static void show(Context context, final String message)
	{
		if (TextUtils.isEmpty(message))
		{
			return;
		}
		final Context appContext = context != null ? context.getApplicationContext() : BaseApplication.getAppContext();
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
		}
		else
		{
			BaseApplication.getInstance().getMainHandler().post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void show(String message)
	{
		show(BaseApplication.getAppContext(), message);
	}

	public static void show(int resId)
	{
		show(BaseApplication.getAppContext().getString(resId));
	}

	public static void showToast(String message)
	{
		show(message);
	}

	public static void showToast(int resId)
	{
		show(resId);
	}

	public static void showText(String message)
	{
		show(message);
	}

	public static void showMessage(String message)
	{
		show(message);
	}

	public static void showError(String message)
	{
		show(message);
	}

	public static void showRes(int resId)
	{
		show(resId);
	}

	public static void showToastRes(int resId)
	{
		show(resId);
	}

	public static void showMessageRes(int resId)
	{
		show(resId);
	}

	public static void log(String tag, String message)
	{
		if (debug)
		{
			Log.d(tag, message);
		}
	}

	public static void logInfo(String message)
	{
		if (debug)
		{
			Log.i(TAG, message);
		}
	}

	public static void logJson(String message)
	{
		if (debug)
		{
			Log.d(TAG, message);
		}
	}
}
