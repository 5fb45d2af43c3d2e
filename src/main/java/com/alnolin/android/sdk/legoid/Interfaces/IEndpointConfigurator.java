package com.alnolin.android.sdk.legoid.Interfaces;

import com.alnolin.android.api.core.ConnectionErrors;

/**
 * Told whether the configuration document was fetched and kept.
 */
public interface IEndpointConfigurator {
	void onEndpointConfiguratorComplete();
	/**
	 * The document arrived but could not be parsed. A failed request goes to
	 * onEndpointConfiguratorRequestFailed instead.
	 */
	void onEndpointConfiguratorFailed(String message);
	void onEndpointConfiguratorRequestFailed(ConnectionErrors connectionErrors, String message);
	void onEndpointConfiguratorRequestCancelled(Boolean status);
}
