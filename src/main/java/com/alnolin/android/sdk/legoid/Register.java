package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.IRegister;

public class Register {

	public Register(Activity activity, IRegister listener) {
	}

	public void presentRegister() {
	}
}
