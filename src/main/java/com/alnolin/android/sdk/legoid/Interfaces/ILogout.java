package com.alnolin.android.sdk.legoid.Interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told of the outcome of a Logout request.
 */
public interface ILogout {
	void onLEGOIdLogOutComplete(boolean success);
	void onLEGOIdLogOutRequestFailed(ConnectionErrors connectionErrors, String message);
	void onLEGOIdLogOutRequestCancelled(Boolean status);
}
