package com.alnolin.android.sdk.legoid;

import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.android.sdk.legoid.Interfaces.ITexts;

/**
 * Answers with the texts the EndpointConfigurator kept, once the endpoint is set up.
 */
public class Texts {

	private ITexts listener;

	public Texts(ITexts listener) {
		this.listener = listener;
	}

	public void executeRequest() {
		// Until the endpoint is ready, texts() is not asked and the listener gets the failure
		// instead.
		if (CoreSettings.getInstance().isEndpointReady()) {
			listener.onLEGOIdGetTextsComplete(EndpointConfigurator.texts());
		} else {
			listener.onLEGOIdGetTextsFailed("the endpoint is not set up yet");
		}
	}
}
