package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.IEndpointConfigurator;

public class EndpointConfigurator {

	public EndpointConfigurator(IEndpointConfigurator listener, Activity activity, String url) {
	}

	public void executeRequest() {
	}

	public void cancelRequest() {
	}
}
