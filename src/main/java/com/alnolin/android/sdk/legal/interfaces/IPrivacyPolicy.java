package com.alnolin.android.sdk.legal.interfaces;

/**
 * Told how the privacy policy screen ended.
 */
public interface IPrivacyPolicy {
	/**
	 * Called when the page fails to load. The screen has then closed and onPrivacyPolicyDismissed
	 * does not follow.
	 */
	void onPrivacyPolicyFailed();
	void onPrivacyPolicyDismissed();
}
