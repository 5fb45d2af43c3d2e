/*
 * Implemented by whoever starts a PostRequest, which forwards each handler callback to the method
 * of the same kind here.
 */
package com.alnolin.android.sdk.HTTP.interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told of the outcome of a PostRequest.
 */
public interface IPostRequest {
	void onLEGOIdPostRequestComplete(byte[] data);
	void onLEGOIDPostRequestFailed(ConnectionErrors error, String message);
	void onLEGOIDPostRequestProgressUpdate(Boolean isProgressAvailable, int progressInPercent);
	/**
	 * PostRequest always passes true.
	 */
	void onLEGOIDPostRequestCancelled(Boolean status);
}
