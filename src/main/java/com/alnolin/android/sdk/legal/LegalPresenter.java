package com.alnolin.android.sdk.legal;

import android.app.Activity;

import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.android.sdk.legal.interfaces.ICookiePolicy;
import com.alnolin.android.sdk.legal.interfaces.IParentalGate;
import com.alnolin.android.sdk.legal.interfaces.IPrivacyPolicy;
import com.alnolin.android.sdk.legal.interfaces.ITermsOfUse;
import com.alnolin.android.sdk.legoid.LEGOSDKWebViewActivity;

/**
 * Shows the parental gate, or a legal page for one language on the SDK's web page screen: the
 * privacy policy at that language's privacy string, the cookie policy and the terms of use under
 * CoreSettings.LEGODOMAIN. A page that fails to load, and closing the screen, are reported.
 */
public class LegalPresenter {

	private Activity activity;
	private Language language;

	public LegalPresenter(Activity activity, Language language) {
		this.activity = activity;
		this.language = language;
	}

	public void presentParentalGate(IParentalGate listener) {
		LEGOSDKParentalGateActivity.present(activity, listener);
	}

	public void presentPrivacyPolicy(IPrivacyPolicy listener) {
		// The privacy url comes whole from a string resource; the other two pages are built from
		// the domain. The method references bind listener at once, so a null listener throws here.
		present(activity.getString(language.privacyPolicy), listener::onPrivacyPolicyFailed,
				listener::onPrivacyPolicyDismissed);
	}

	public void presentCookiePolicy(ICookiePolicy listener) {
		// Plain concatenation, so LEGODOMAIN must end with "/" to give LEGODOMAIN +
		// "fr-be/legal/cookies".
		present(CoreSettings.LEGODOMAIN + language.path() + "/legal/cookies", listener::onCookiePolicyFailed,
				listener::onCookiePolicyDismissed);
	}

	public void presentTermsOfUseForLEGOApps(ITermsOfUse listener) {
		present(CoreSettings.LEGODOMAIN + language.path() + "/legal/terms-of-use", listener::onTermsOfUseFailed,
				listener::onTermsOfUseDismissed);
	}

	/**
	 * Finished pages are ignored; only a load error or a close reaches the listener. A load error
	 * closes the screen without onClosed, so one ending never reports both failed and dismissed.
	 */
	private void present(String url, final Runnable failed, final Runnable dismissed) {
		LEGOSDKWebViewActivity.present(activity, url, new LEGOSDKWebViewActivity.PageListener() {
			@Override
			public void onPageFinished(LEGOSDKWebViewActivity screen, String pageUrl) {
			}

			@Override
			public void onLoadError(int errorCode, String description, String failingUrl) {
				failed.run();
			}

			@Override
			public void onClosed() {
				dismissed.run();
			}
		});
	}
}
