/*
 * Hands out one shared CacheHelper through the holder idiom, which creates the instance on first
 * use of getInstance.
 */
package com.nd.cloudoffice.enterprise.file.common;

import com.erp.service.cache.DiskLruCacheHelper;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.IOException;

public class CacheHelper {
	private static class SingletonHolder {
		private static final CacheHelper INSTANCE = new CacheHelper();
	}

	public CacheHelper() {

	}

	public static CacheHelper getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * A new disk cache in EnterpriseFileConfig.CHAT_DISC_CACHE_DIR is opened on every call; null
	 * is returned if opening throws IOException.
	 */
	public DiskLruCacheHelper getDiskLruCacheHelper() {
		DiskLruCacheHelper mDiskLruCache = null;
		try {
			mDiskLruCache = new DiskLruCacheHelper(AppFactory.instance()
					.getApplicationContext(),
					EnterpriseFileConfig.CHAT_DISC_CACHE_DIR);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mDiskLruCache;
	}
}
