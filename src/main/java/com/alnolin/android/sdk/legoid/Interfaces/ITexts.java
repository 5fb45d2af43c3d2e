/*
 * Implemented to receive the texts map that EndpointConfigurator keeps.
 */
package com.alnolin.android.sdk.legoid.Interfaces;

import java.util.HashMap;

/**
 * Given the kept texts.
 */
public interface ITexts {
	void onLEGOIdGetTextsComplete(HashMap<String, Object> texts);
	void onLEGOIdGetTextsFailed(String errorMessage);
}
