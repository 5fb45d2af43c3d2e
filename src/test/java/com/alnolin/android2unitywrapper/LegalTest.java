/*
 * Drives the legal calls of LEGOIDCommLayer through the UnityGame rule. The parental gate is
 * opened, answered or left, and each policy page is opened, closed and then made to fail, with
 * every outcome read from its callback slot.
 */
package com.alnolin.android2unitywrapper;

import static com.alnolin.android2unitywrapper.CALLBACK_TYPES.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolin.android.sdk.legal.LEGOSDKParentalGateActivity;
import com.alnolin.android.sdk.legoid.LEGOSDKWebViewActivity;
import com.alnolin.technic.race.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalTest {

	@Rule
	public final UnityGame game = new UnityGame();

	/** Answers the gate's sum, off by offset, and gives what the game heard. */
	private String answerTheGate(int offset) {
		game.layer.ShowParentalGate();
		Activity gate = game.opened(LEGOSDKParentalGateActivity.class);
		// The label is split on spaces, and its first and third words are the addends: for words
		// 3, +, 4 the answer typed is 7 plus offset.
		String[] sum = ((TextView) gate.findViewById(R.id.lblCalculationString)).getText().toString().split(" ");
		int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]) + offset;
		((EditText) gate.findViewById(R.id.txtanswerInput)).setText(String.valueOf(answer));
		gate.findViewById(R.id.btnCalcDone).performClick();
		// The gate closes on Done whether the sum is right or wrong; offset 0 gives "1" and offset
		// 1 gives "0".
		assertTrue(gate.isFinishing());
		return game.await(LEGAL_PARENTALGATE_COMPLETED);
	}

	/** Shows the page twice: closes it, then fails its load; gives the url it showed. */
	private String showClosedThenFailed(Runnable show, CALLBACK_TYPES dismissed, CALLBACK_TYPES failed) {
		show.run();
		// The first screen's WebView is kept so that the address it loaded can be returned at the
		// end.
		Activity screen = game.opened(LEGOSDKWebViewActivity.class);
		WebView page = (WebView) screen.findViewById(R.id.LEGOSDKWebViewWrapper);
		// The close menu item reports the dismissal with an empty payload.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.action_close));
		assertEquals("", game.await(dismissed));
		show.run();
		WebView again = (WebView) game.opened(LEGOSDKWebViewActivity.class).findViewById(R.id.LEGOSDKWebViewWrapper);
		// The load error is raised by hand on the second screen, with code -6 and an empty failing
		// url, and its slot also gets an empty payload.
		shadowOf(again).getWebViewClient().onReceivedError(again, -6, "net::ERR_CONNECTION_REFUSED", "");
		assertEquals("", game.await(failed));
		return shadowOf(page).getLastLoadedUrl();
	}

	@Test
	public void parentalGateAnswersOneForTheRightSum() {
		assertEquals("1", answerTheGate(0));
	}

	@Test
	public void parentalGateAnswersZeroForAWrongSum() {
		assertEquals("0", answerTheGate(1));
	}

	@Test
	public void leavingTheParentalGateFailsIt() {
		game.layer.ShowParentalGate();
		Activity gate = game.opened(LEGOSDKParentalGateActivity.class);
		// Leaving with back finishes the gate and reports a failure with an empty payload.
		gate.onBackPressed();
		assertTrue(gate.isFinishing());
		assertEquals("", game.await(LEGAL_PARENTALGATE_FAILED));
	}

	@Test
	public void privacyPolicyIsTheLanguagesPrivacyString() {
		// Language 17 gives a fixed privacy address, while the cookie and terms pages below are
		// built from game.url, the sign-in domain, with a language path: 0 gives cs-cz and 20
		// gives fr-fr.
		assertEquals("https://www.alnolin.com/en-gb/legal/privacy-policy", showClosedThenFailed(
				() -> game.layer.ShowPrivacyPolicy(17), LEGAL_PRIVACYPOLICY_DISMISSED, LEGAL_PRIVACYPOLICY_FAILED));
	}

	@Test
	public void cookiePolicyIsUnderTheDomainForTheLanguage() {
		assertEquals(game.url + "cs-cz/legal/cookies", showClosedThenFailed(
				() -> game.layer.ShowCookiePolicy(0), LEGAL_COOKIEPOLICY_DISMISSED, LEGAL_COOKIEPOLICY_FAILED));
	}

	@Test
	public void termsOfUseAreUnderTheDomainForTheLanguage() {
		assertEquals(game.url + "fr-fr/legal/terms-of-use", showClosedThenFailed(() -> game.layer.ShowTermsOfUse(20),
				LEGAL_TERMSOFUSEOFLEGOAPPS_DISMISSED, LEGAL_TERMSOFUSEOFLEGOAPPS_FAILED));
	}
}
