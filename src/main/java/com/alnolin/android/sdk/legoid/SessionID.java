/*
 * Looks the session cookie up in the CookieManager's cookie string for the sign-in domain and
 * reports its value. When the string is null or holds no such cookie, it reports that there is
 * none.
 */
package com.alnolin.android.sdk.legoid;

import android.webkit.CookieManager;

import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.android.sdk.legoid.Interfaces.ISessionID;

/**
 * Answers with the value of the session cookie among the cookies of CoreSettings.LEGODOMAIN.
 */
public class SessionID {

	private static final String SESSION_COOKIE = "sessionid";

	private ISessionID listener;

	public SessionID(ISessionID listener) {
		this.listener = listener;
	}

	public void executeRequest() {
		String cookies = CookieManager.getInstance().getCookie(CoreSettings.LEGODOMAIN);
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				// The split is at the first "=" only, so an "=" inside the value is kept: "
				// sessionid=ab=c" trims and splits to "sessionid" and "ab=c".
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
					listener.onLEGOIdSessionIDComplete(pair[1]);
					return;
				}
			}
		}
		listener.onLEGOIdSessionNoSessionID();
	}
}
