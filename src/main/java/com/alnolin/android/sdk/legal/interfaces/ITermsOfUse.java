package com.alnolin.android.sdk.legal.interfaces;

/**
 * Told how the terms of use screen ended.
 */
public interface ITermsOfUse {
	/**
	 * Called when the page fails to load. The screen has then closed and onTermsOfUseDismissed
	 * does not follow.
	 */
	void onTermsOfUseFailed();
	void onTermsOfUseDismissed();
}
