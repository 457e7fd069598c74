/*
 * Stand-in for Unity's engine (com.unity3d.player.UnityPlayer): the activity the game runs in and
 * the messages the Java side sends to the Unity side, which are only recorded here. Not the engine.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/**
	 * Nothing in this stub sets this field, so it stays null unless other code assigns it; in
	 * Unity, the engine's player sets it to the activity it runs in.
	 */
	public static Activity currentActivity;

	/** Each message sent, as {object, method, message}, in order. */
	public static final List<String[]> sentMessages = new ArrayList<String[]>();

	public static void UnitySendMessage(String object, String method, String message) {
		synchronized (sentMessages) {
			sentMessages.add(new String[] { object, method, message });
		}
	}
}
