/*
 * Opens the SDK's web page screen through LEGOIDCommLayer's log-in, register and generic page
 * calls, under the UnityGame rule. It raises page events on the screen's WebViewClient by hand and
 * checks when the screen closes and what reaches each slot.
 */
package com.alnolin.android2unitywrapper;

import static com.alnolin.android2unitywrapper.CALLBACK_TYPES.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.alnolin.android.sdk.legoid.LEGOSDKWebViewActivity;
import com.alnolin.technic.race.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

	@Rule
	public final UnityGame game = new UnityGame();

	private LEGOSDKWebViewActivity screen;
	private WebView page;

	/** Opens the screen the last call asked for, and gives what it loaded. */
	private String openScreen() {
		// openScreen must run after the call that asks for the screen, since it takes the next
		// started Activity.
		screen = game.opened(LEGOSDKWebViewActivity.class);
		page = (WebView) screen.findViewById(R.id.LEGOSDKWebViewWrapper);
		return shadowOf(page).getLastLoadedUrl();
	}

	private void pageFinished(String url) {
		// The shadow WebView only records loads, so page events are raised here by hand.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
	}

	@Test
	public void logInEndsWithTheSignedInUser() throws Exception {
		game.setUpEndpoint();
		game.layer.ShowLogInWindow();
		assertEquals(game.url + "login", openScreen());
		pageFinished(game.url + "login");
		// Finishing the log-in page itself leaves the screen open.
		assertFalse(screen.isFinishing());
		// The sign-in happens outside the WebView so that the session cookie exists before the
		// done page; the user request that follows then succeeds.
		game.signIn("ann");
		pageFinished(game.url + "done");
		assertTrue(screen.isFinishing());
		assertEquals("{\"name\":\"ann\"}", game.await(LOG_IN_JSON_UPDATE));
	}

	@Test
	public void logInFailsWhenTheUserRequestFails() {
		game.setUpEndpoint();
		game.layer.ShowLogInWindow();
		openScreen();
		// Without a sign-in, reaching done makes the user request fail with 401.
		pageFinished(game.url + "done");
		assertTrue(game.await(LOG_IN_FAILED).contains("ResponseCode: 401"));
	}

	@Test
	public void registerCompletesOnTheEndAddress() {
		game.setUpEndpoint();
		game.layer.ShowRegisterWindow();
		assertEquals(game.url + "register", openScreen());
		// Register closes on any address that starts with the configured done address.
		pageFinished(game.url + "done");
		assertTrue(screen.isFinishing());
		assertEquals("", game.await(REGISTER_COMPLETE));
	}

	@Test
	public void webPageReportsEachFinishedPageAndSpinsUntilThen() {
		game.layer.LEGOIDPresentWebViewWithURL(game.url + "news");
		assertEquals(game.url + "news", openScreen());
		View spinner = screen.findViewById(R.id.progressBarWaitSpinner);
		// The spinner shows from opening until the first finished page.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		pageFinished(game.url + "news");
		assertEquals(View.GONE, spinner.getVisibility());
		game.await(GENERIC_WEB_VIEW_LOAD_COMPLETE);
	}

	@Test
	public void closingGoesBackAPageFirstAndIsReported() {
		game.layer.LEGOIDPresentWebViewWithURL(game.url + "news");
		openScreen();
		ShadowWebView browser = shadowOf(page);
		browser.setCanGoBack(true);
		screen.onBackPressed();
		// While the page can go back, both the back key and the browser-back item go back a page
		// rather than closing, hence 2 go-back calls.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.action_browserBack));
		assertEquals(2, browser.getGoBackInvocations());
		assertFalse(screen.isFinishing());
		browser.setCanGoBack(false);
		// Once there is no page to go back to, back closes the screen and reports it as closed.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		game.await(GENERIC_WEB_VIEW_CLOSED);

		game.setUpEndpoint();
		game.layer.ShowLogInWindow();
		openScreen();
		// Closing the log-in screen from the menu is reported as a cancelled log-in.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.action_close));
		assertTrue(screen.isFinishing());
		game.await(CANCEL_LOGIN);
	}

	@Test
	public void aPageThatFailsToLoadClosesTheScreenAndIsReported() {
		game.setUpEndpoint();
		game.layer.ShowRegisterWindow();
		openScreen();
		// A load error closes the screen, and the message names the error code and the failing
		// address.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", game.url + "register");
		assertTrue(screen.isFinishing());
		assertEquals("Browser error number -2 while trying to access " + game.url + "register make sure the app "
				+ "has internet rights and your connection is working", game.await(REGISTER_PROCESS_FAILED));
	}
}
