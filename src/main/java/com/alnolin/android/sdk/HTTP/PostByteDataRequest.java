/*
 * Builds one LegoHTTPPostByteDataHandler in the constructor with itself as caller and sets its
 * content type before any execute. The handler's results, failures, progress and cancellation are
 * each forwarded to the matching IPostByteDataRequest method. executeRequest and cancelRequest
 * only delegate to that single handler.
 */
package com.alnolin.android.sdk.HTTP;

import android.content.Context;

import com.alnolin.android.api.core.ConnectionErrors;
import com.alnolin.android.api.core.IAsyncCallerWithProgressUpdate;
import com.alnolin.android.api.core.LegoHTTPPostByteDataHandler;
import com.alnolin.android.sdk.HTTP.interfaces.IPostByteDataRequest;

/**
 * Runs a POST of raw bytes through LegoHTTPPostByteDataHandler
 * and hands every outcome to the listener.
 */
public class PostByteDataRequest implements IAsyncCallerWithProgressUpdate {

	private IPostByteDataRequest listener;
	/**
	 * Created once in the constructor; the instance never builds another, so repeated calls go to
	 * the same handler.
	 */
	private LegoHTTPPostByteDataHandler handler;

	public PostByteDataRequest(IPostByteDataRequest listener, Context context, String url, String contentType, byte[] data) {
		this.listener = listener;
		handler = new LegoHTTPPostByteDataHandler(this, context, url, data);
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
		listener.onLEGOIdPostByteDataComplete(result);
	}

	@Override
	public void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage) {
		listener.onLEGOIDPostByteDataRequestFailed(error, errorMessage);
	}

	@Override
	public void notifyCallerOnProgressUpdate(boolean isAbleToShowProgress, int progressInPercent) {
		listener.onLEGOIDPostByteDataProgressUpdate(isAbleToShowProgress, progressInPercent);
	}

	@Override
	public void notifyCallerOnRequestCancelled() {
		// The listener always receives true; nothing from the handler is passed on.
		listener.onLEGOIDPostByteDataRequestCancelled(true);
	}
}
