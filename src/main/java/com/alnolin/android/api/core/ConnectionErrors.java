package com.alnolin.android.api.core;

/**
 * The kinds of failure a handler reports.
 */
public enum ConnectionErrors {
	/**
	 * A failure reaches callers as one of these plus a message, through
	 * notifyCallerOnConnectionFailure.
	 */
	HttpConnectionTimeout,
	ResponseError,
	SocketTimeout
}
