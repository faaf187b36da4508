package core.framework.base.cache;

import app.util.StoragePaths;

/**
 * Where downloaded diary and note packages lie: one directory per package id under the cache root.
 */
public class DataCache
{
	private static final DataCache instance = new DataCache();

	public static DataCache getInstance()
	{
		return instance;
	}

	public String getCacheRootPath()
	{
		return StoragePaths.getDiaryDir();
	}
}
