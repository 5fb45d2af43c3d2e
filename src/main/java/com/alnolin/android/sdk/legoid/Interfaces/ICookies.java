package com.alnolin.android.sdk.legoid.Interfaces;

/**
 * Given the cookies, or told there are none.
 */
public interface ICookies {
	/**
	 * cookiesValue is never null or empty; that case goes to onLEGOIdCookiesNoCookieValue.
	 */
	void onLEGOICookiesComplete(String cookiesValue);
	void onLEGOIdCookiesNoCookieValue();
}
