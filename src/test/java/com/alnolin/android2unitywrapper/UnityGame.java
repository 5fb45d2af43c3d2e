package com.alnolin.android2unitywrapper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alnolin.android.api.core.CoreSettings;
import com.alnolin.standin.SignInServer;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import org.robolectric.Robolectric;

/**
 * Plays the game's part under Robolectric, for the tests and the example: starts the stand-in
 * sign-in service on loopback, points CoreSettings.LEGODOMAIN at it, and creates LEGOIDCommLayer
 * on an Activity with the object "Game" and each slot's CALLBACK_TYPES name as its method name.
 */
class UnityGame {

	final SignInServer server;
	final Activity activity;
	final LEGOIDCommLayer layer;

	UnityGame() throws IOException {
		server = new SignInServer(0);
		CoreSettings.LEGODOMAIN = server.url();
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layer = new LEGOIDCommLayer(activity, "en-US", "Game", names(""));
	}

	/** One method name per CALLBACK_TYPES slot before TYPES. */
	static String[] names(String prefix) {
		String[] names = new String[CALLBACK_TYPES.TYPES.ordinal()];
		for (int slot = 0; slot < names.length; slot++) {
			names[slot] = prefix + CALLBACK_TYPES.values()[slot].name();
		}
		return names;
	}

	String await(CALLBACK_TYPES slot) {
		return await("Game." + slot.name());
	}

	/** Runs the main looper until "object.method" gets a message, and gives its payload. */
	String await(String target) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (UnityPlayer.messages) {
				for (String message : UnityPlayer.messages) {
					if (message.startsWith(target + "(")) {
						return message.substring(target.length() + 1, message.length() - 1);
					}
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("nothing for " + target + " in " + UnityPlayer.messages);
		return null;
	}

	void stop() {
		server.stop();
		CoreSettings.TIME_OUT_CONNECTION = 60000;
		CoreSettings.TIME_OUT_SOCKET = 60000;
	}
}
