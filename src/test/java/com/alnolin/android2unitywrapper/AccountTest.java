package com.alnolin.android2unitywrapper;

import static com.alnolin.android2unitywrapper.CALLBACK_TYPES.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolin.standin.SignInServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public final UnityGame game = new UnityGame();

	@Test
	public void changedEndpointIsTheOneLaterCallsUse() throws Exception {
		game.setUpEndpoint();
		SignInServer other = new SignInServer(0);
		try {
			game.layer.ChangeEndpointConfigurator(other.url() + "config");
			assertEquals("true", game.await(SET_UP_ENDPOINT_COMPLETE));
			game.layer.LEGOIDGetAccountAPIBasePath();
			assertEquals(other.url() + "api/", game.await(ENDPOINT_ENTRIES_BASEPATH_ACCOUNTAPI));
		} finally {
			// The second server is stopped even when an assertion fails.
			other.stop();
		}
	}

	@Test
	public void setUpFailsOnADocumentItCannotReadAndOnAnHttpError() {
		game.layer.SetUpConfigurationURLAndExperience("Racing", game.url + "not-a-document");
		assertTrue(game.await(SET_UP_ENDPOINT_FAILED).startsWith("The configuration document could not be read"));
		// Without a session cookie, api/user answers 401, which shows how a non-200 answer to
		// set-up is reported.
		game.layer.ChangeEndpointConfigurator(game.url + "api/user");
		assertEquals("Error in response with message ResponseCode: 401 - Response Message: Unauthorized",
				game.await(SET_UP_ENDPOINT_FAILED));
		// Neither set-up succeeded, so Texts finds the endpoint not ready, and only the end of the
		// payload is checked.
		game.layer.LEGOIDGetTexts();
		assertTrue(game.await(GET_TEXTS_FAILED).endsWith("the endpoint is not set up yet"));
	}

	@Test
	public void setUpCanBeCancelled() {
		game.layer.SetUpConfigurationURLAndExperience("Racing", game.url + "config");
		// The cancel follows the start at once, before await runs the main looper.
		game.layer.LEGOIDCancelSetupEndpointConfigurator();
		assertEquals("request cancelled", game.await(CANCEL_SET_UP_ENDPOINT));
	}

	@Test
	public void accountApiBasePathIsTheConfiguredOne() {
		game.setUpEndpoint();
		game.layer.LEGOIDGetAccountAPIBasePath();
		assertEquals(game.url + "api/", game.await(ENDPOINT_ENTRIES_BASEPATH_ACCOUNTAPI));
	}

	@Test
	public void textsComeAsTwoLevelJson() throws Exception {
		game.setUpEndpoint();
		game.layer.LEGOIDGetTexts();
		JSONObject texts = new JSONObject(game.await(GET_TEXTS_UPDATE));
		assertEquals("Sign in", texts.getJSONObject("login").getString("title"));
		// The configuration holds escaped quotes here, and the assertion shows they survive into
		// the texts.
		assertEquals("Press \"Go\" when done", texts.getJSONObject("login").getString("hint"));
		assertEquals("New account", texts.getJSONObject("register").getString("title"));
	}

	@Test
	public void currentUserIsTheSignedInOneAndFailsWithoutASession() throws Exception {
		game.setUpEndpoint();
		game.layer.CurrentUser();
		assertTrue(game.await(CURRENT_USER_FAILED).contains("ResponseCode: 401"));
		game.signIn("ann");
		game.layer.CurrentUser();
		assertEquals("{\"name\":\"ann\"}", game.await(CURRENT_USER));
		// A second LEGOIDEventHandler with the object "Game" and the same slot names delivers its
		// answer to the CURRENT_USER slot checked next.
		new LEGOIDEventHandler(game.activity, "Game", UnityGame.names("")).IsUserAuthenticated();
		assertEquals("{\"name\":\"ann\"}", game.await(CURRENT_USER));
		game.layer.CurrentUser();
		game.layer.LEGOIDCancelCurrentUser();
		assertEquals("request cancelled", game.await(CANCEL_CURRENT_USER));
	}

	@Test
	public void logOutEndsTheSessionOnBothSides() throws Exception {
		game.setUpEndpoint();
		game.signIn("ann");
		game.layer.LogOut();
		assertEquals("{\"Success\":\"true\"}", game.await(LOG_OUT_JSON_UPDATE));
		game.layer.CurrentUser();
		assertTrue(game.await(CURRENT_USER_FAILED).contains("ResponseCode: 401"));
		game.layer.LEGOIDGetSessionID();
		// Logout cleared the local cookies, so neither a session id nor cookies remain.
		game.await(NO_SESSION_ID);
		game.layer.LEGOIDGetCookies();
		game.await(NO_COOKIES);
	}

	@Test
	public void logOutCanBeCancelledAndFailsWhenTheServiceIsDown() {
		game.setUpEndpoint();
		game.layer.LogOut();
		game.layer.LEGOIDCancelLogout();
		assertEquals("request cancelled", game.await(CANCEL_LOG_OUT));
		game.server.stop();
		game.layer.LogOut();
		// With the server stopped, the connection is refused.
		assertEquals("Error in response with message Connection refused", game.await(LOG_OUT_FAILED));
	}

	@Test
	public void sessionIdAndCookiesAreThoseOfTheSignInDomain() throws Exception {
		game.signIn("ann");
		game.layer.LEGOIDGetSessionID();
		String session = game.await(SESSION_ID_UPDATE);
		assertEquals(36, session.length());
		game.layer.LEGOIDGetCookies();
		assertEquals("sessionid=" + session, game.await(COOKIES_UPDATE));
	}
}
