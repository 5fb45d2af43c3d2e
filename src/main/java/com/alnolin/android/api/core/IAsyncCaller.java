package com.alnolin.android.api.core;

/**
 * Receives the outcome of one request run by a LegoHTTP handler: exactly one of the three calls,
 * on the main thread.
 */
public interface IAsyncCaller {
	/**
	 * result is the raw response body. CurrentUser and EndpointConfigurator decode it as UTF-8.
	 */
	void notifyCallerOnPostExecute(byte[] result);
	void notifyCallerOnConnectionFailure(ConnectionErrors error, String errorMessage);
	void notifyCallerOnRequestCancelled();
}
