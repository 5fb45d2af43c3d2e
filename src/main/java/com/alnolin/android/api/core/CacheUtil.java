package com.alnolin.android.api.core;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Sets up the HTTP response cache that all four LegoHTTP handlers share.
 */
public class CacheUtil {

	/**
	 * Installs a 10 MiB HTTP response cache under the app cache dir. It is skipped when internal
	 * free space is below that size.
	 */
	public void setupCache(Context context) {
		// HttpResponseCache.install declares IOException. It is caught and only logged, so the app
		// carries on without a response cache.
		try {

			// install cache
			File httpCacheDir = new File(context.getCacheDir(), "http");
			long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
			// free space is reported in MiB
			if (getInternalFreeSpace() * 1048576L >= httpCacheSize) {
				// This becomes the process-wide default cache, so every HttpURLConnection in the
				// app can use it, not just this class's callers.
				HttpResponseCache.install(httpCacheDir, httpCacheSize);
			} else {
				Log.d("LegoHTTPPostHandler", "Not enough internal memory to honor Time-To-Live (max age)");
			}
		} catch (IOException e) {
			Log.d("LegoHTTPGetHandler", "HTTP response cache installation failed:" + e);
		}

	}

	/**
	 * Free space in whole MiB, rounded down. With 10.9 MiB free it reports 10, which still
	 * installs the cache; 9.99 MiB reports 9 and the cache is skipped.
	 */
	private static long getInternalFreeSpace() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		// Both factors are cast to long before multiplying to avoid int overflow. For example,
		// 4096-byte blocks times 1,000,000 available blocks gives 3906 MiB after division.
		return ((long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize()) / 1048576;
	}
}
