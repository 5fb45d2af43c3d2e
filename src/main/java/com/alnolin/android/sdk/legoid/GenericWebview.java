package com.alnolin.android.sdk.legoid;

import android.app.Activity;

import com.alnolin.android.sdk.legoid.Interfaces.IGenericWebview;

public class GenericWebview {

	public GenericWebview(Activity activity, IGenericWebview listener) {
	}

	public void presentGenericWebViewWithUrl(String url) {
	}
}
