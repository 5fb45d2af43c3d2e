package com.alnolin.android.sdk.legoid;

import com.alnolin.android.sdk.legoid.Interfaces.ITexts;

public class Texts {

	public Texts(ITexts listener) {
	}

	public void executeRequest() {
	}
}
