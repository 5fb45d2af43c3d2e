package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.ILogin;

public class Login {

	public Login(Activity activity, ILogin listener) {
	}

	public void presentLogin() {
	}
}
