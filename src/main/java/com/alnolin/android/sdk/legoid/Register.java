package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.IRegister;

/**
 * Opens the configured register page on the SDK's web page screen; reaching the configured end
 * address ("done") closes the screen and completes the registration.
 */
public class Register implements LEGOSDKWebViewActivity.PageListener {

	private Activity activity;
	private IRegister listener;

	public Register(Activity activity, IRegister listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void presentRegister() {
		LEGOSDKWebViewActivity.present(activity, EndpointConfigurator.entry("register"), this);
	}

	@Override
	public void onPageFinished(LEGOSDKWebViewActivity screen, String url) {
		// This is a prefix match, so the end address followed by a query or a longer path also
		// completes. Other pages leave the screen open.
		if (url.startsWith(EndpointConfigurator.entry("done"))) {
			screen.finish();
			listener.onLEGOIdRegisterComplete();
		}
	}

	@Override
	public void onLoadError(int errorCode, String description, String failingUrl) {
		// Only the code and the failing address reach the listener; the description is dropped.
		listener.onLEGOIdRegisterLoadUrlErrorReceived(errorCode, failingUrl);
	}

	@Override
	public void onClosed() {
		listener.onLEGOIdRegisterDismissed();
	}
}
