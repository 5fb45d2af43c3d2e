/*
 * Reads the "accountApiBasePath" entry synchronously from the endpoints EndpointConfigurator kept;
 * before a successful configuration the listener receives null.
 */
package com.alnolin.android.sdk.legoid;

import com.alnolin.android.sdk.legoid.Interfaces.IEndpointEntries;

/**
 * Answers from the entries the EndpointConfigurator kept.
 */
public class EndpointEntries {

	private IEndpointEntries listener;

	public EndpointEntries(IEndpointEntries listener) {
		this.listener = listener;
	}

	public void getBasePathAccountAPI() {
		listener.onEndpointEntriesAccountAPIComplete(EndpointConfigurator.entry("accountApiBasePath"));
	}
}
