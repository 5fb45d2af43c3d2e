package com.alnolin.android.sdk.legoid.Interfaces;

/**
 * Told what happens on a web page screen.
 */
public interface IGenericWebview {
	/**
	 * May be called once for every finished page.
	 */
	void onLEGOIdGenericWebviewComplete();
	void onLEGOIdGenericWebviewLoadUrlError(int errorCode, String message);
	void onLEGOIdGenericWebviewDismissed();
}
