package app.util;

import com.elrebex.m_common.BaseApplication;

/**
 * Authority of the app's FileProvider (AndroidManifest: <package>.bkfileprovider).
 */
public class FileAuthority
{
	public static String getAuthority()
	{
		return BaseApplication.getAppContext().getPackageName() + ".bkfileprovider";
	}
}
