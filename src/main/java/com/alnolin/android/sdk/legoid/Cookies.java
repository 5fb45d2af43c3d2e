package com.alnolin.android.sdk.legoid;

import com.alnolin.android.sdk.legoid.Interfaces.ICookies;

public class Cookies {

	public Cookies(ICookies listener) {
	}

	public void getAll() {
	}
}
