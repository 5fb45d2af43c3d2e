package com.alnolin.android2unitywrapper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.standin.SignInServer;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCookieSyncManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * A rule that plays the game's part under Robolectric, for the tests and the example: starts the stand-in
 * sign-in service on loopback, points CoreSettings.LEGODOMAIN at it, and creates LEGOIDCommLayer
 * on an Activity with the object "Game" and each slot's CALLBACK_TYPES name as its method name.
 * Each game starts as a new process would, with no endpoint set up and no CookieSyncManager made.
 */
class UnityGame extends ExternalResource {

	SignInServer server;
	/** The stand-in's address, ending in "/". */
	String url;
	Activity activity;
	LEGOIDCommLayer layer;

	@Override
	protected void before() throws Exception {
		// CoreSettings is a static singleton that outlives a test in the same JVM; dropping it
		// leaves no endpoint ready from an earlier test.
		Field settings = CoreSettings.class.getDeclaredField("_instance");
		settings.setAccessible(true);
		settings.set(null, null);
		// This forgets any CookieSyncManager an earlier test made.
		ReflectionHelpers.setStaticField(ShadowCookieSyncManager.class, "sRef", null);
		// Port 0 takes a free port, so tests do not clash over one.
		server = new SignInServer(0);
		url = server.url();
		CoreSettings.LEGODOMAIN = url;
		// Leftover messages from an earlier test would otherwise satisfy await.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layer = new LEGOIDCommLayer(activity, "en-US", "Game", names(""));
	}

	/** One method name per CALLBACK_TYPES slot before TYPES. */
	static String[] names(String prefix) {
		// Only slots before TYPES get a name; TYPES and any slot after it get none.
		String[] names = new String[CALLBACK_TYPES.TYPES.ordinal()];
		for (int slot = 0; slot < names.length; slot++) {
			names[slot] = prefix + CALLBACK_TYPES.values()[slot].name();
		}
		return names;
	}

	String await(CALLBACK_TYPES slot) {
		return await("Game." + slot.name());
	}

	void setUpEndpoint() {
		layer.SetUpConfigurationURLAndExperience("Racing", url + "config");
		assertEquals("true", await(CALLBACK_TYPES.SET_UP_ENDPOINT_COMPLETE));
	}

	/** Signs in as a person's browser would: posts the login form and keeps its cookie. */
	void signIn(String name) throws IOException {
		HttpURLConnection form = (HttpURLConnection) new URL(url + "login").openConnection();
		// Redirects are not followed, so the 302 and its Set-Cookie are read here.
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		form.getOutputStream().write(("name=" + name + "&password=secret").getBytes(UTF_8));
		assertEquals(302, form.getResponseCode());
		CookieManager.getInstance().setCookie(url, form.getHeaderField("Set-Cookie"));
	}

	/** Starts, as Android would, the Activity that the last call asked for, which must be a screen. */
	<T extends Activity> T opened(Class<T> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A call that started no Activity gives null here and fails with an exception.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Runs the main looper until "object.method" gets a message, and takes its payload. */
	String await(String target) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (UnityPlayer.messages) {
				for (Iterator<String> messages = UnityPlayer.messages.iterator(); messages.hasNext();) {
					String message = messages.next();
					// The "(" keeps "Game.CURRENT_USER" from taking a
					// "Game.CURRENT_USER_FAILED(...)" message.
					if (message.startsWith(target + "(")) {
						// Removing the message means each one is taken only once.
						messages.remove();
						// Drops "target(" and the closing ")"; e.g. "Game.X(ok)" gives "ok".
						return message.substring(target.length() + 1, message.length() - 1);
					}
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt flag is kept, and polling goes on until the 10 s deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("nothing for " + target + " in " + UnityPlayer.messages);
		return null;
	}

	@Override
	protected void after() {
		server.stop();
		// Tests change both timeouts (SetTimeout, TIME_OUT_SOCKET), so both are put back to 60000
		// for the next test.
		CoreSettings.TIME_OUT_CONNECTION = 60000;
		CoreSettings.TIME_OUT_SOCKET = 60000;
	}
}
