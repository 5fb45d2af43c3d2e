package com.alnolin.android.sdk.legal.interfaces;

/**
 * Told how the cookie policy screen ended.
 */
public interface ICookiePolicy {
	/**
	 * Called when the page fails to load. The screen has then closed and onCookiePolicyDismissed
	 * does not follow.
	 */
	void onCookiePolicyFailed();
	void onCookiePolicyDismissed();
}
