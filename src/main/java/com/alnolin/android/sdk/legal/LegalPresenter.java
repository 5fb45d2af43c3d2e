package com.alnolin.android.sdk.legal;

import android.app.Activity;

import com.alnolin.android.sdk.legal.interfaces.ICookiePolicy;
import com.alnolin.android.sdk.legal.interfaces.IParentalGate;
import com.alnolin.android.sdk.legal.interfaces.IPrivacyPolicy;
import com.alnolin.android.sdk.legal.interfaces.ITermsOfUse;

public class LegalPresenter {

	public LegalPresenter(Activity activity, Language language) {
	}

	public void presentParentalGate(IParentalGate listener) {
	}

	public void presentPrivacyPolicy(IPrivacyPolicy listener) {
	}

	public void presentCookiePolicy(ICookiePolicy listener) {
	}

	public void presentTermsOfUseForLEGOApps(ITermsOfUse listener) {
	}
}
