package com.alnolin.android.api.core;

/**
 * What a handler's background work hands to the main thread: the body, or an error and its
 * message, and the Set-Cookie value the POST handlers keep.
 */
public class TransportResult {
	public byte[] byteResult;
	/**
	 * Goes with errorMessage; the two travel together to notifyCallerOnConnectionFailure.
	 */
	public ConnectionErrors error;
	public String errorMessage;
	public String cookies;
}
