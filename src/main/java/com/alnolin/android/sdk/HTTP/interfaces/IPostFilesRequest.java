/*
 * Implemented by whoever starts a PostFilesRequest, which forwards each handler callback to the
 * method of the same kind here.
 */
package com.alnolin.android.sdk.HTTP.interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told of the outcome of a PostFilesRequest.
 */
public interface IPostFilesRequest {
	void onLEGOIdPostFilesComplete(byte[] data);
	void onLEGOIDPostFilesRequestFailed(ConnectionErrors error, String message);
	void onLEGOIDPostFilesRequestProgressUpdate(Boolean isProgressAvailable, int progressInPercent);
	/**
	 * PostFilesRequest always passes true.
	 */
	void onLEGOIDPostFilesRequestCancelled(Boolean status);
}
