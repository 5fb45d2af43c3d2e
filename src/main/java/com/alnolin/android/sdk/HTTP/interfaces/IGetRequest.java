/*
 * Implemented by whoever starts a GetRequest, which forwards each handler callback to the method
 * of the same kind here.
 */
package com.alnolin.android.sdk.HTTP.interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told of the outcome of a GetRequest.
 */
public interface IGetRequest {
	void onLEGOIdGetComplete(byte[] data);
	void onLEGOIDGetRequestFailed(ConnectionErrors error, String message);
	void onLEGOIDGetRequestProgressUpdate(Boolean isProgressAvailable, int progressInPercent);
	/**
	 * GetRequest always passes true.
	 */
	void onLEGOIDGetRequestCancelled(Boolean status);
}
