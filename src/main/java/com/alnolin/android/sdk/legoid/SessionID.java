package com.alnolin.android.sdk.legoid;

import com.alnolin.android.sdk.legoid.Interfaces.ISessionID;

public class SessionID {

	public SessionID(ISessionID listener) {
	}

	public void executeRequest() {
	}
}
