/*
 * Implemented by whoever starts a Login, which reports page load errors, dismissal and the outcome
 * of the user request that follows a finished login.
 */
package com.alnolin.android.sdk.legoid.Interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told how the login screen ended.
 */
public interface ILogin {
	/**
	 * Receives the CurrentUser response body decoded as UTF-8.
	 */
	void onLEGOIdLoginComplete(String jsonMessage);
	void onLEGOIdLoginLoadUrlErrorReceived(int errorCode, String error);
	/**
	 * Reports failures of the user request, not of the login page itself.
	 */
	void onLEGOIdLoginConnectionError(ConnectionErrors connectionErrors, String message);
	void onLEGOIdLoginDismissed();
}
