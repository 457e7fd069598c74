/*
 * Sends login, logout and pay results to the Unity side as text messages.
 */
package com.RalroVio.ZhangMen;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the platform's answers to the Unity side, to the methods of the same names on its
 * PlatformManager object.
 */
public class PlatformManager {
	public static final String UNITY_OBJECT = "PlatformManager";

	public static void OnLoginCallback(String msg) {
		// UnitySendMessage finds its target by name, so the object and method names must match
		// those on the Unity side exactly.
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLoginCallback", msg);
	}

	public static void OnLoginOutCallback(String msg) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLoginOutCallback", msg);
	}

	public static void OnPayCallback(String msg) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPayCallback", msg);
	}
}
