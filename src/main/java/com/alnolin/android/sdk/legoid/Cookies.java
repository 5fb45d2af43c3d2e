/*
 * Reads the CookieManager cookie string for CoreSettings.LEGODOMAIN synchronously on the calling
 * thread and calls exactly one listener method.
 */
package com.alnolin.android.sdk.legoid;

import android.webkit.CookieManager;

import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.android.sdk.legoid.Interfaces.ICookies;

/**
 * Answers with the cookies of CoreSettings.LEGODOMAIN, as "name=value; name=value".
 */
public class Cookies {

	private ICookies listener;

	public Cookies(ICookies listener) {
		this.listener = listener;
	}

	public void getAll() {
		String cookies = CookieManager.getInstance().getCookie(CoreSettings.LEGODOMAIN);
		// Null, meaning no cookies are stored, and empty both go to the no-value callback, so the
		// complete callback only ever gets a non-empty string.
		if (cookies == null || cookies.isEmpty()) {
			listener.onLEGOIdCookiesNoCookieValue();
		} else {
			listener.onLEGOICookiesComplete(cookies);
		}
	}
}
