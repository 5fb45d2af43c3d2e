package com.alnolin.android.sdk.legoid;

import com.alnolin.android.sdk.legoid.Interfaces.IEndpointEntries;

public class EndpointEntries {

	public EndpointEntries(IEndpointEntries listener) {
	}

	public void getBasePathAccountAPI() {
	}
}
