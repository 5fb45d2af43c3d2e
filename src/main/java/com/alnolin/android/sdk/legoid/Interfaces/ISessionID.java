package com.alnolin.android.sdk.legoid.Interfaces;

/**
 * Given the session id, or told there is none.
 */
public interface ISessionID {
	void onLEGOIdSessionIDComplete(String sessionID);
	void onLEGOIdSessionNoSessionID();
}
