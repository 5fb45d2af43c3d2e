package com.alnolin.android.sdk.legoid.Interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told of the outcome of a CurrentUser request.
 */
public interface ICurrentUser {
	/**
	 * message is the response body decoded as UTF-8.
	 */
	void onCurrentUserRequestComplete(String message);
	void onCurrentUserRequestFailed(ConnectionErrors error, String message);
	void onCurrentUserRequestCancelled(Boolean status);
}
