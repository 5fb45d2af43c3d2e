package com.alnolin.android.sdk.legal.interfaces;

/**
 * Told how the parental gate ended.
 */
public interface IParentalGate {
	/**
	 * success is false for a wrong answer; leaving by back calls onParentalGateFailed instead.
	 */
	void onParentalGateCompleted(Boolean success);
	void onParentalGateFailed();
}
