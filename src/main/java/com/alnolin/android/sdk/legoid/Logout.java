/*
 * Ends the sign-in session with one GET and passes the outcome to an ILogout listener. The
 * constructor binds a LegoHTTPGetHandler to the logout address, executeRequest and cancelRequest
 * drive it, and the handler calls back through the three IAsyncCaller methods, each of which
 * forwards to one listener method.
 */
package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.api.core.IAsyncCaller;
import com.alnolin.android.api.core.LegoCookieHandler;
import com.alnolin.android.api.core.LegoHTTPGetHandler;
import com.alnolin.android.sdk.legoid.Interfaces.ILogout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * GETs the configured "logout" URL with the session cookie; once the service has answered ("true"
 * when it ended a session), the cookies are cleared on this side too.
 */
public class Logout implements IAsyncCaller {

	private Activity activity;
	private ILogout listener;
	private LegoHTTPGetHandler handler;

	public Logout(Activity activity, ILogout listener) {
		this.activity = activity;
		this.listener = listener;
		// The address is looked up only here, so an endpoint changed after construction is not
		// used by this instance; the request carries no parameters.
		handler = new LegoHTTPGetHandler(this, activity, EndpointConfigurator.entry("logout"),
				new ArrayList<NameValuePair>());
	}

	public void executeRequest() {
		handler.execute();
	}

	public void cancelRequest() {
		handler.cancel(true);
	}

	@Override
	public void notifyCallerOnPostExecute(byte[] result) {
		// The cookies are cleared before the listener runs, whatever the body says.
		new LegoCookieHandler().clearCookies(activity);
		// trim lets "true\n" count as true. parseBoolean gives true only for "true" in any letter
		// case, so any other body, an empty one included, gives false.
		listener.onLEGOIdLogOutComplete(Boolean.parseBoolean(new String(result, StandardCharsets.UTF_8).trim()));
	}

	@Override
	public void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage) {
		listener.onLEGOIdLogOutRequestFailed(error, errorMessage);
	}

	@Override
	public void notifyCallerOnRequestCancelled() {
		listener.onLEGOIdLogOutRequestCancelled(true);
	}
}
