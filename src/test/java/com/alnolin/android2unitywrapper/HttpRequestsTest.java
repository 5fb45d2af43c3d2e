package com.alnolin.android2unitywrapper;

import static com.alnolin.android2unitywrapper.CALLBACK_TYPES.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alnolin.android.api.core.CoreSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {

	@Rule
	public final UnityGame game = new UnityGame();

	/**
	 * Request results arrive in their slots as Base64 text.
	 */
	private static byte[] decoded(String payload) {
		return Base64.decode(payload, Base64.DEFAULT);
	}

	/**
	 * Waits for the slot and gives its payload decoded as UTF-8 text.
	 */
	private String echo(CALLBACK_TYPES slot) {
		return new String(decoded(game.await(slot)), UTF_8);
	}

	/**
	 * Starts one request of each kind. The file POST gets zero counts with null arrays because
	 * only its cancel is checked.
	 */
	private void startAllFour(String target) {
		game.layer.MakeGetRequest(target, "application/json");
		game.layer.MakePostRequest(target, "application/x-www-form-urlencoded", 0, new String[0], new String[0]);
		game.layer.MakeGenericPostRequest(target, "application/octet-stream", new byte[] {1});
		game.layer.MakePostFileRequest(target, "", 0, null, null, 0, null, null, null, null);
	}

	/**
	 * await searches every queued message, so the four cancels may arrive in any order.
	 */
	private void awaitTheFourCancels() {
		for (CALLBACK_TYPES slot : new CALLBACK_TYPES[] {CANCEL_GET_REQUEST, CANCEL_POST_REQUEST,
				CANCEL_GENERIC_POST_REQUEST, CANCEL_POST_FILE_REQUEST}) {
			assertEquals("request cancelled", game.await(slot));
		}
	}

	@Test
	public void resultsGoToTheObjectAndNamesLastSetUp() {
		// The object and method names are replaced: names("on") turns each slot into "on" plus its
		// enum name, for example onGET_REQUEST_UPDATE.
		game.layer.SetUpCallbackParameters("Other", UnityGame.names("on"));
		game.layer.MakeGetRequest(game.url + "echo", "application/json");
		assertEquals("GET\napplication/json\n", new String(decoded(game.await("Other.onGET_REQUEST_UPDATE")), UTF_8));
	}

	@Test
	public void getRequestAnswersWithTheBodyAndItsProgress() {
		// The echo shows only the method, the content type and the body, so the query string does
		// not appear and a GET ends after the content type line.
		game.layer.MakeGetRequest(game.url + "echo?a=1", "application/json");
		assertEquals("GET\napplication/json\n", echo(GET_REQUEST_UPDATE));
		assertEquals("100", game.await(GET_REQUEST_PROGRESS_UPDATE));
	}

	@Test
	public void postRequestSendsTheFirstBodySizeFields() {
		// A body size of 2 sends only the first two pairs, so "c" is dropped, and "x y" goes as
		// "x+y".
		game.layer.MakePostRequest(game.url + "form", "application/x-www-form-urlencoded", 2,
				new String[] {"a", "b", "c"}, new String[] {"x y", "1", "unsent"});
		assertEquals("POST\napplication/x-www-form-urlencoded\na=x+y&b=1", echo(POST_REQUEST_UPDATE));
	}

	@Test
	public void genericPostSendsTheRawBytes() {
		// Bytes 0 and 0xff come back unchanged after the echo's two header lines, which are
		// compared separately from the body.
		game.layer.MakeGenericPostRequest(game.url + "raw", "application/octet-stream", new byte[] {0, 1, (byte) 0xff});
		byte[] echo = decoded(game.await(GENERIC_POST_REQUEST_UPDATE));
		byte[] head = "POST\napplication/octet-stream\n".getBytes(UTF_8);
		assertArrayEquals(head, Arrays.copyOf(echo, head.length));
		assertArrayEquals(new byte[] {0, 1, (byte) 0xff}, Arrays.copyOfRange(echo, head.length, echo.length));
	}

	@Test
	public void fileRequestSendsFieldsThenEachFileAsMultipart() {
		game.layer.MakePostFileRequest(game.url + "files", "multipart/form-data", 1, new String[] {"k"}, new String[] {"v"},
				2, new String[] {"a.txt", "b.bin"}, new int[] {3, 1}, new String[] {"abc", "d"},
				new String[] {"text/plain", "application/octet-stream"});
		// The expected body has a fixed boundary, the fields before the files, part names "images"
		// plus the file's index, "Content-Type:" with no space, and a closing "--" line.
		String boundary = "---------------------------14737809831466499882746641449";
		assertEquals("POST\nmultipart/form-data; boundary=" + boundary + "\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"k\"\r\n\r\nv\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"images0\"; filename=\"a.txt\"\r\n"
				+ "Content-Type:text/plain\r\n\r\nabc\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"images1\"; filename=\"b.bin\"\r\n"
				+ "Content-Type:application/octet-stream\r\n\r\nd\r\n"
				+ "--" + boundary + "--\r\n", echo(POST_FILE_REQUEST_UPDATE));
	}

	/** Takes one request on the responder, answers 200 "ok" with the extra header lines, and gives its head. */
	private static String answer(ServerSocket responder, String headers) throws Exception {
		// Accepts one connection and reads header lines up to the blank line, so a request body is
		// never read. It then writes a two-byte "ok" with Connection: close, and closing the
		// socket ends the exchange.
		try (Socket client = responder.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
			StringBuilder head = new StringBuilder();
			for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
				head.append(line).append('\n');
			}
			client.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + headers
					+ "Content-Length: 2\r\nConnection: close\r\n\r\nok").getBytes(UTF_8));
			return head.toString();
		}
	}

	@Test
	public void aCookieTheServerSetsRidesWithTheNextRequest() throws Exception {
		try (ServerSocket responder = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// accept fails after ten seconds instead of hanging the test when no request comes.
			responder.setSoTimeout(10000);
			String target = "http://127.0.0.1:" + responder.getLocalPort() + "/";
			game.layer.MakeGetRequest(target, "application/json");
			// The first answer sets a cookie. The second request's head, with one line per header,
			// must carry it back.
			answer(responder, "Set-Cookie: garage=blue; Path=/\r\n");
			assertEquals("ok", echo(GET_REQUEST_UPDATE));
			game.layer.MakeGetRequest(target, "application/json");
			assertTrue(answer(responder, "").contains("\nCookie: garage=blue\n"));
		}
	}

	@Test
	public void failuresReachEachRequestsFailedSlot() throws Exception {
		// non-200: the GET and the form POST handlers report the response code
		game.layer.MakeGetRequest(game.url + "api/user", "application/json");
		assertEquals("Error in response with message ResponseCode: 401 - Response Message: Unauthorized",
				game.await(GET_REQUEST_FAILED));
		game.layer.MakePostRequest(game.url + "api/user", "", 0, new String[0], new String[0]);
		assertEquals("Error in response with message ResponseCode: 401 - Response Message: Unauthorized",
				game.await(POST_REQUEST_FAILED));
		// The address cannot be parsed, so the failure comes before any connection.
		game.layer.MakeGenericPostRequest("not a url", "", new byte[0]);
		assertEquals("Error in response with message requested url malformed!", game.await(GENERIC_POST_REQUEST_FAILED));
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// The silent socket queues the connection but never answers, so the 300 ms read
			// timeout fires; the rule's after resets it to 60000.
			CoreSettings.TIME_OUT_SOCKET = 300;
			game.layer.MakePostFileRequest("http://127.0.0.1:" + silent.getLocalPort() + "/", "", 0, null, null, 0,
					null, null, null, null);
			assertEquals("Connection timed out with messages Read timed out", game.await(POST_FILE_REQUEST_FAILED));
		}
	}

	@Test
	public void eachCancelReachesItsRequestsCancelSlot() {
		startAllFour(game.url + "echo");
		game.layer.LEGOIDCancelGetRequest();
		game.layer.LEGOIDCancelPostRequest();
		game.layer.LEGOIDCancelRawDataPostRequest();
		game.layer.LEGOIDCancelPostFilesRequest();
		awaitTheFourCancels();
	}

	@Test
	public void cancelAllReachesTheCancelSlotOfEachRunningRequest() {
		startAllFour(game.url + "echo");
		game.layer.LEGOIDCancelAllRequests();
		awaitTheFourCancels();
	}

	@Test
	public void laterRequestsGiveUpAfterTheTimeoutSet() throws Exception {
		// a listening socket whose backlog is full never completes a connect
		try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			List<Socket> held = new ArrayList<>();
			try {
				while (true) {
					Socket socket = new Socket();
					held.add(socket);
					socket.connect(full.getLocalSocketAddress(), 200);
				}
			} catch (SocketTimeoutException backlogFull) {
				// The timeout is set before the request, so that request gives up on its connect.
				game.layer.SetTimeout(300);
				game.layer.MakeGetRequest("http://127.0.0.1:" + full.getLocalPort() + "/", "application/json");
				assertTrue(game.await(GET_REQUEST_FAILED).contains("timed out"));
			} finally {
				for (Socket socket : held) {
					socket.close();
				}
			}
		}
	}
}
