/*
 * Builds one LegoHTTPPostHandler in the constructor from the URL and form fields, with itself as
 * caller, and sets its content type before any execute. Each handler callback is forwarded to the
 * matching IPostRequest method. executeRequest and cancelRequest only delegate to that single
 * handler.
 */
package com.alnolin.android.sdk.HTTP;

import android.content.Context;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.api.core.IAsyncCallerWithProgressUpdate;
import com.alnolin.android.api.core.LegoHTTPPostHandler;
import com.alnolin.android.sdk.HTTP.interfaces.IPostRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs a form POST through LegoHTTPPostHandler
 * and hands every outcome to the listener.
 */
public class PostRequest implements IAsyncCallerWithProgressUpdate {

	private IPostRequest listener;
	/**
	 * Created once in the constructor and never replaced, so every call on this instance uses the
	 * same handler.
	 */
	private LegoHTTPPostHandler handler;

	public PostRequest(IPostRequest listener, Context context, String url, String contentType, List<NameValuePair> postVars) {
		this.listener = listener;
		handler = new LegoHTTPPostHandler(this, context, url, postVars);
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
		listener.onLEGOIdPostRequestComplete(result);
	}

	@Override
	public void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage) {
		listener.onLEGOIDPostRequestFailed(error, errorMessage);
	}

	@Override
	public void notifyCallerOnProgressUpdate(boolean isAbleToShowProgress, int progressInPercent) {
		listener.onLEGOIDPostRequestProgressUpdate(isAbleToShowProgress, progressInPercent);
	}

	@Override
	public void notifyCallerOnRequestCancelled() {
		// The listener always receives true.
		listener.onLEGOIDPostRequestCancelled(true);
	}
}
