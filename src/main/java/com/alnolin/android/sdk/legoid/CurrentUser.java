/*
 * Each executeRequest builds a fresh LegoHTTPGetHandler on the URL that EndpointConfigurator keeps
 * under "currentUser", with an empty query list. EndpointConfigurator must therefore have
 * completed first, or that URL is null. The body is decoded as UTF-8 before the listener gets it;
 * failures and cancellation pass straight through.
 */
package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.api.core.IAsyncCaller;
import com.alnolin.android.api.core.LegoHTTPGetHandler;
import com.alnolin.android.sdk.legoid.Interfaces.ICurrentUser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * GETs the signed-in user from the configured "currentUser" URL; the session cookie rides along
 * from the CookieManager. Each executeRequest runs a new request.
 */
public class CurrentUser implements IAsyncCaller {

	private ICurrentUser listener;
	private Activity activity;
	/**
	 * Holds only the latest handler, so cancelRequest reaches the most recent request only; before
	 * the first executeRequest it is null and cancelRequest does nothing.
	 */
	private LegoHTTPGetHandler handler;

	public CurrentUser(ICurrentUser listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	public void executeRequest() {
		handler = new LegoHTTPGetHandler(this, activity, EndpointConfigurator.entry("currentUser"),
				new ArrayList<NameValuePair>());
		handler.execute();
	}

	public void cancelRequest() {
		if (handler != null) {
			handler.cancel(true);
		}
	}

	@Override
	public void notifyCallerOnPostExecute(byte[] result) {
		// Login forwards this text as the login's JSON answer.
		listener.onCurrentUserRequestComplete(new String(result, StandardCharsets.UTF_8));
	}

	@Override
	public void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage) {
		listener.onCurrentUserRequestFailed(error, errorMessage);
	}

	@Override
	public void notifyCallerOnRequestCancelled() {
		listener.onCurrentUserRequestCancelled(true);
	}
}
