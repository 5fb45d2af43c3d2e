package com.alnolin.android.sdk.legoid.Interfaces;

/**
 * Told how the register screen ended.
 */
public interface IRegister {
	void onLEGOIdRegisterComplete();
	void onLEGOIdRegisterLoadUrlErrorReceived(int errorCode, String error);
	void onLEGOIdRegisterDismissed();
}
