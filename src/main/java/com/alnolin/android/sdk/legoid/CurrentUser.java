package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.ICurrentUser;

public class CurrentUser {

	public CurrentUser(ICurrentUser listener, Activity activity) {
	}

	public void executeRequest() {
	}

	public void cancelRequest() {
	}
}
