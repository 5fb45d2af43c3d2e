/*
 * Builds one LegoHTTPGetHandler in the constructor with itself as caller and sets its content type
 * before anything can execute it. The handler's callbacks land here and each is forwarded to the
 * one matching IGetRequest method. executeRequest and cancelRequest only delegate to that same
 * handler.
 */
package com.alnolin.android.sdk.HTTP;

import android.content.Context;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.api.core.IAsyncCallerWithProgressUpdate;
import com.alnolin.android.api.core.LegoHTTPGetHandler;
import com.alnolin.android.sdk.HTTP.interfaces.IGetRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs a GET through LegoHTTPGetHandler
 * and hands every outcome to the listener.
 */
public class GetRequest implements IAsyncCallerWithProgressUpdate {

	private IGetRequest listener;
	/**
	 * Made once per GetRequest and never rebuilt, unlike CurrentUser, so every executeRequest on
	 * this instance reaches the same handler.
	 */
	private LegoHTTPGetHandler handler;

	public GetRequest(IGetRequest listener, Context context, String url, String contentType, List<NameValuePair> getVars) {
		this.listener = listener;
		handler = new LegoHTTPGetHandler(this, context, url, getVars);
		handler.SetContentType(contentType);
	}

	public void executeRequest() {
		handler.execute();
	}

	public void cancelRequest() {
		handler.cancel(true);
	}

	@Override
	public void notifyCallerOnPostExecute(byte[] result) {
		listener.onLEGOIdGetComplete(result);
	}

	@Override
	public void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage) {
		listener.onLEGOIDGetRequestFailed(error, errorMessage);
	}

	@Override
	public void notifyCallerOnProgressUpdate(boolean isAbleToShowProgress, int progressInPercent) {
		listener.onLEGOIDGetRequestProgressUpdate(isAbleToShowProgress, progressInPercent);
	}

	@Override
	public void notifyCallerOnRequestCancelled() {
		// The listener always receives true here; the handler passes no flag of its own.
		listener.onLEGOIDGetRequestCancelled(true);
	}
}
