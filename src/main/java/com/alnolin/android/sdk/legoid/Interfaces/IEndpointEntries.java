package com.alnolin.android.sdk.legoid.Interfaces;

/**
 * Given the kept endpoint entries.
 */
public interface IEndpointEntries {
	/**
	 * basePath is null when no such entry was kept.
	 */
	void onEndpointEntriesAccountAPIComplete(String basePath);
}
