/*
 * Fetches the configuration JSON from the given URL with one query parameter, experience set to
 * CoreSettings.EXPERIENCE. On success it replaces two static maps that entry() and texts() serve
 * to CurrentUser, Login, EndpointEntries and other classes. Parsing is all or nothing: the new
 * maps are built in locals and assigned only after the whole document parsed. CoreSettings is then
 * told the endpoints are ready and the listener completes, while a parse error keeps the previous
 * maps and reports onEndpointConfiguratorFailed instead.
 */
package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.android.api.core.IAsyncCaller;
import com.alnolin.android.api.core.LegoHTTPGetHandler;
import com.alnolin.android.sdk.legoid.Interfaces.IEndpointConfigurator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the configuration document for CoreSettings.EXPERIENCE and keeps what it holds for the
 * other SDK classes: "endpoints", an object of the URLs they use, and "texts", an object of
 * objects of strings.
 */
public class EndpointConfigurator implements IAsyncCaller {

	/**
	 * Static, so all instances and all entry() callers share one set; empty until a fetch
	 * succeeds, which makes entry() return null before then.
	 */
	private static HashMap<String, String> endpoints = new HashMap<String, String>();
	private static HashMap<String, Object> texts = new HashMap<String, Object>();

	private IEndpointConfigurator listener;
	private LegoHTTPGetHandler handler;

	public EndpointConfigurator(IEndpointConfigurator listener, Activity activity, String url) {
		this.listener = listener;
		ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
		query.add(new BasicNameValuePair("experience", CoreSettings.EXPERIENCE));
		handler = new LegoHTTPGetHandler(this, activity, url, query);
	}

	/** The kept URL of that name, such as "login" or "currentUser"; null when there is none. */
	static String entry(String name) {
		return endpoints.get(name);
	}

	/**
	 * Returns the live static map itself, not a copy, so a caller that changes it changes what
	 * every later texts() call sees.
	 */
	static HashMap<String, Object> texts() {
		return texts;
	}

	public void executeRequest() {
		handler.execute();
	}

	public void cancelRequest() {
		handler.cancel(true);
	}

	@Override
	public void notifyCallerOnPostExecute(byte[] result) {
		HashMap<String, String> newEndpoints;
		HashMap<String, Object> newTexts = new HashMap<String, Object>();
		try {
			JSONObject document = new JSONObject(new String(result, StandardCharsets.UTF_8));
			// getJSONObject throws when "endpoints" or "texts" is missing or is not an object, and
			// that ends in onEndpointConfiguratorFailed.
			newEndpoints = strings(document.getJSONObject("endpoints"));
			JSONObject groups = document.getJSONObject("texts");
			for (Iterator<String> groupNames = groups.keys(); groupNames.hasNext();) {
				String groupName = groupNames.next();
				// Each group must itself be an object; for example
				// {"texts":{"login":{"title":"Sign in"}}} puts the key "login" mapped to a map
				// holding "title" to "Sign in".
				newTexts.put(groupName, strings(groups.getJSONObject(groupName)));
			}
		} catch (JSONException e) {
			listener.onEndpointConfiguratorFailed("The configuration document could not be read: " + e.getMessage());
			return;
		}
		// Reached only after both maps were built, so a failed parse never leaves one map replaced
		// and the other old.
		endpoints = newEndpoints;
		texts = newTexts;
		// Flagged before the listener runs, so the listener already sees the endpoints as ready.
		CoreSettings.getInstance().setEndpointIsReady();
		listener.onEndpointConfiguratorComplete();
	}

	/** An object of strings as a map; any other value throws. */
	private static HashMap<String, String> strings(JSONObject object) throws JSONException {
		HashMap<String, String> strings = new HashMap<String, String>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			strings.put(key, object.getString(key));
		}
		return strings;
	}

	@Override
	public void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage) {
		listener.onEndpointConfiguratorRequestFailed(error, errorMessage);
	}

	@Override
	public void notifyCallerOnRequestCancelled() {
		listener.onEndpointConfiguratorRequestCancelled(true);
	}
}
