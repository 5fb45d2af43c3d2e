package com.alnolin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the sign-in service that the SDK talks to, which is not rebuilt here. It listens on
 * 127.0.0.1 (port given, or a free one) and serves:
 * <ul>
 * <li>GET /config?experience=...: the configuration document (URLs under its own address, and
 * texts); 400 without an experience;</li>
 * <li>/login and /register: a plain HTML form; posting a name with a non-empty password starts a
 * session (cookie {@value #SESSION_COOKIE}) and redirects to /done, the address both pages end on;
 * an empty password is refused with 401;</li>
 * <li>/api/user: the signed-in user as JSON for the session cookie, 401 without one;</li>
 * <li>/api/logout: ends the session and answers "true", or "false" when there was none;</li>
 * <li>any other path stands in for the game's own server: it answers 200 with what was sent to it,
 * one line for the method, one for the content type, then the body.</li>
 * </ul>
 * Run alone: {@code java com.alnolin.standin.SignInServer [port]}.
 */
public class SignInServer {

	public static final String SESSION_COOKIE = "sessionid";

	private final HttpServer server;
	private final Map<String, String> sessions = new ConcurrentHashMap<>();

	public SignInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The server's own address, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = exchange.getRequestMethod().equals("POST");
		byte[] sent = exchange.getRequestBody().readAllBytes();
		String body = new String(sent, StandardCharsets.UTF_8);
		String user = sessions.get(sessionOf(exchange));
		switch (path) {
			case "/config":
				if (form(exchange.getRequestURI().getRawQuery()).get("experience") == null) {
					send(exchange, 400, "text/plain", "no experience given");
				} else {
					send(exchange, 200, "application/json", configuration());
				}
				break;
			case "/login":
			case "/register":
				Map<String, String> fields = form(body);
				String name = fields.get("name");
				String password = fields.get("password");
				if (!post) {
					send(exchange, 200, "text/html", page(path, ""));
				} else if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
					send(exchange, 401, "text/html", page(path, "<p>Name and password are needed.</p>"));
				} else {
					String token = UUID.randomUUID().toString();
					sessions.put(token, name);
					exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
					exchange.getResponseHeaders().add("Location", url() + "done");
					send(exchange, 302, "text/html", "");
				}
				break;
			case "/done":
				send(exchange, 200, "text/html", "<html><body><p>Done.</p></body></html>");
				break;
			case "/api/user":
				if (user == null) {
					send(exchange, 401, "text/plain", "not signed in");
				} else {
					send(exchange, 200, "application/json", "{\"name\":\"" + user + "\"}");
				}
				break;
			case "/api/logout":
				send(exchange, 200, "text/plain", String.valueOf(sessions.remove(sessionOf(exchange)) != null));
				break;
			default:
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				ByteArrayOutputStream echo = new ByteArrayOutputStream();
				echo.write((exchange.getRequestMethod() + "\n" + (contentType == null ? "" : contentType) + "\n")
						.getBytes(StandardCharsets.UTF_8));
				echo.write(sent);
				send(exchange, 200, "text/plain", echo.toByteArray());
		}
	}

	private String configuration() {
		String base = url();
		return "{\"endpoints\":{"
				+ "\"accountApiBasePath\":\"" + base + "api/\","
				+ "\"login\":\"" + base + "login\","
				+ "\"register\":\"" + base + "register\","
				+ "\"done\":\"" + base + "done\","
				+ "\"currentUser\":\"" + base + "api/user\","
				+ "\"logout\":\"" + base + "api/logout\"},"
				+ "\"texts\":{"
				+ "\"login\":{\"title\":\"Sign in\",\"button\":\"Go\",\"hint\":\"Press \\\"Go\\\" when done\"},"
				+ "\"register\":{\"title\":\"New account\"}}}";
	}

	private static String page(String path, String message) {
		return "<html><body>" + message + "<form method=\"post\" action=\"" + path + "\">"
				+ "<input name=\"name\"><input name=\"password\" type=\"password\">"
				+ "<button type=\"submit\">Send</button></form></body></html>";
	}

	/** The session cookie's value, or "" when the request carries none. */
	private static String sessionOf(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair[0].equals(SESSION_COOKIE) && pair.length == 2) {
					return pair[1];
				}
			}
		}
		return "";
	}

	/** Decodes "a=1&b=2" as a form or a query is written. */
	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<>();
		if (encoded != null) {
			for (String field : encoded.split("&")) {
				String[] pair = field.split("=", 2);
				if (pair.length == 2) {
					fields.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
							URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}

	private static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
		send(exchange, code, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", contentType);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		SignInServer server = new SignInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in sign-in service at " + server.url());
	}
}
