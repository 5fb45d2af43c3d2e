package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.ILogout;

public class Logout {

	public Logout(Activity activity, ILogout listener) {
	}

	public void executeRequest() {
	}

	public void cancelRequest() {
	}
}
