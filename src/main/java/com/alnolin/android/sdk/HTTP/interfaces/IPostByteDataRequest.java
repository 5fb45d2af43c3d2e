/*
 * Implemented by whoever starts a PostByteDataRequest, which forwards each handler callback to the
 * method of the same kind here.
 */
package com.alnolin.android.sdk.HTTP.interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told of the outcome of a PostByteDataRequest.
 */
public interface IPostByteDataRequest {
	void onLEGOIdPostByteDataComplete(byte[] data);
	void onLEGOIDPostByteDataRequestFailed(ConnectionErrors error, String message);
	void onLEGOIDPostByteDataProgressUpdate(Boolean isProgressAvailable, int progressInPercent);
	/**
	 * PostByteDataRequest always passes true.
	 */
	void onLEGOIDPostByteDataRequestCancelled(Boolean status);
}
