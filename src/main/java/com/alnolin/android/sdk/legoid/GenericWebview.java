/*
 * Hands itself to LEGOSDKWebViewActivity as the page listener and maps the screen's three events
 * to IGenericWebview calls. onPageFinished fires for each page that finishes loading on the
 * screen, so the complete callback can arrive several times for one screen.
 */
package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.IGenericWebview;

/**
 * Opens any url on the SDK's web page screen and reports each page that finished loading.
 */
public class GenericWebview implements LEGOSDKWebViewActivity.PageListener {

	private Activity activity;
	private IGenericWebview listener;

	public GenericWebview(Activity activity, IGenericWebview listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void presentGenericWebViewWithUrl(String url) {
		LEGOSDKWebViewActivity.present(activity, url, this);
	}

	@Override
	public void onPageFinished(LEGOSDKWebViewActivity screen, String url) {
		listener.onLEGOIdGenericWebviewComplete();
	}

	@Override
	public void onLoadError(int errorCode, String description, String failingUrl) {
		// The failing url is dropped; only the code and the description reach the listener.
		listener.onLEGOIdGenericWebviewLoadUrlError(errorCode, description);
	}

	@Override
	public void onClosed() {
		listener.onLEGOIdGenericWebviewDismissed();
	}
}
