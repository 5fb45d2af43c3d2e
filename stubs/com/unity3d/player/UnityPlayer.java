package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine, which is not part of this library: UnitySendMessage prints one
 * line per message, "object.method(payload)", and keeps each line in order in {@link #messages}
 * for the example and the tests to read.
 */
public class UnityPlayer {

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Nothing is delivered here, unlike Unity, which calls methodName on the named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		String line = gameObject + "." + methodName + "(" + message + ")";
		System.out.println(line);
		messages.add(line);
	}
}
