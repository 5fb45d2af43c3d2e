/*
 * Clears every WebView cookie, then syncs through the legacy CookieSyncManager so the removal is
 * persisted.
 */
package com.alnolin.android.api.core;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class LegoCookieHandler {
	
	@SuppressWarnings("deprecation")
	public void clearCookies(Context context){
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
