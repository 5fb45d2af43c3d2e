package com.alnolin.android2unitywrapper;

import static com.alnolin.android2unitywrapper.CALLBACK_TYPES.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays a Unity game under Robolectric (Android's host here) against the stand-in
 * sign-in service on loopback: sets the endpoint up, asks for the account API base path and the
 * texts, then makes a GET, a form POST, a raw POST and a file POST. Each message UnitySendMessage receives is printed as
 * "Game.SLOT(payload)". Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Rule
	public final UnityGame game = new UnityGame();

	@Test
	public void run() throws Exception {
		String url = game.url;
		System.out.println("Stand-in sign-in service at " + url);

		game.layer.SetUpConfigurationURLAndExperience("Racing", url + "config");
		// Set-up must finish before the calls that need the endpoint. The next two answers are not
		// awaited; later awaits run the looper that delivers them.
		game.await(SET_UP_ENDPOINT_COMPLETE);
		game.layer.LEGOIDGetAccountAPIBasePath();
		game.layer.LEGOIDGetTexts();

		game.layer.MakeGetRequest(url + "scores?level=1", "application/json");
		game.await(GET_REQUEST_UPDATE);
		// A body size of 2 sends both fields.
		game.layer.MakePostRequest(url + "scores", "application/x-www-form-urlencoded", 2,
				new String[] {"player", "score"}, new String[] {"Ann", "120"});
		game.await(POST_REQUEST_UPDATE);
		game.layer.MakeGenericPostRequest(url + "replay", "application/octet-stream", "raw replay".getBytes("UTF-8"));
		game.await(GENERIC_POST_REQUEST_UPDATE);
		// The file "track.txt" holds "lap 1", 5 bytes, which matches its size of 5.
		game.layer.MakePostFileRequest(url + "upload", "multipart/form-data", 1, new String[] {"player"},
				new String[] {"Ann"}, 1, new String[] {"track.txt"}, new int[] {5}, new String[] {"lap 1"},
				new String[] {"text/plain"});
		game.await(POST_FILE_REQUEST_UPDATE);
	}
}
