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
		HashMap<String, String> newEndpoints = new HashMap<String, String>();
		HashMap<String, Object> newTexts = new HashMap<String, Object>();
		try {
			JSONObject document = new JSONObject(new String(result, StandardCharsets.UTF_8));
			JSONObject urls = document.getJSONObject("endpoints");
			for (Iterator<String> names = urls.keys(); names.hasNext();) {
				String name = names.next();
				newEndpoints.put(name, urls.getString(name));
			}
			JSONObject groups = document.getJSONObject("texts");
			for (Iterator<String> groupNames = groups.keys(); groupNames.hasNext();) {
				String groupName = groupNames.next();
				JSONObject group = groups.getJSONObject(groupName);
				HashMap<String, String> strings = new HashMap<String, String>();
				for (Iterator<String> keys = group.keys(); keys.hasNext();) {
					String key = keys.next();
					strings.put(key, group.getString(key));
				}
				newTexts.put(groupName, strings);
			}
		} catch (JSONException e) {
			listener.onEndpointConfiguratorFailed("The configuration document could not be read: " + e.getMessage());
			return;
		}
		endpoints = newEndpoints;
		texts = newTexts;
		CoreSettings.getInstance().setEndpointIsReady();
		listener.onEndpointConfiguratorComplete();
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
