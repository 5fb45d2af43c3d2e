package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.sdk.legoid.Interfaces.ICurrentUser;
import com.alnolin.android.sdk.legoid.Interfaces.ILogin;

/**
 * Opens the configured login page on the SDK's web page screen. When a page on the configured end
 * address ("done") has loaded, the screen closes and the signed-in user is fetched as CurrentUser
 * does; its JSON is the login's answer.
 */
public class Login implements LEGOSDKWebViewActivity.PageListener, ICurrentUser {

	private Activity activity;
	private ILogin listener;

	public Login(Activity activity, ILogin listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void presentLogin() {
		// The configuration must be kept before this; otherwise the screen starts with a null url.
		LEGOSDKWebViewActivity.present(activity, EndpointConfigurator.entry("login"), this);
	}

	@Override
	public void onPageFinished(LEGOSDKWebViewActivity screen, String url) {
		// A prefix match, so done + "?code=1" counts too. If "done" was never kept,
		// startsWith(null) throws NullPointerException on the first finished page.
		if (url.startsWith(EndpointConfigurator.entry("done"))) {
			// finish is called directly rather than through close, so a successful login never
			// reports onLEGOIdLoginDismissed. The user request that follows carries the session
			// cookie the login set.
			screen.finish();
			new CurrentUser(this, activity).executeRequest();
		}
	}

	@Override
	public void onLoadError(int errorCode, String description, String failingUrl) {
		// The failing url goes out as the error text, and description is dropped.
		listener.onLEGOIdLoginLoadUrlErrorReceived(errorCode, failingUrl);
	}

	@Override
	public void onClosed() {
		listener.onLEGOIdLoginDismissed();
	}

	@Override
	public void onCurrentUserRequestComplete(String message) {
		listener.onLEGOIdLoginComplete(message);
	}

	@Override
	public void onCurrentUserRequestFailed(ConnectionErrors error, String message) {
		listener.onLEGOIdLoginConnectionError(error, message);
	}

	/** The user request of a login is never cancelled. */
	@Override
	public void onCurrentUserRequestCancelled(Boolean status) {
	}
}
