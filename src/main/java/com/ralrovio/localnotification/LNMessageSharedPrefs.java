/*
 * Keeps the notification settings in one shared-preferences file, reached through a single lazily
 * created instance. The settings are an on/off switch, a do-not-disturb window stored as four hour
 * and minute ints, whether to notify while the app is in the foreground, and a display-number
 * setting. Each setter writes with commit(), so the value is on disk when the call returns. Each
 * getter supplies its own default when the key has never been written.
 */
package com.ralrovio.localnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class LNMessageSharedPrefs {
	private SharedPreferences mSharedPreferences;
	private static LNMessageSharedPrefs mLNMessageSharedPrefs = null;
	private int mMode = Context.MODE_PRIVATE;

	/**
	 * synchronized keeps two first callers from building two instances. Only the Context of the
	 * very first call opens the file; later contexts are ignored.
	 */
	public synchronized static LNMessageSharedPrefs getInstance(Context context) {
		if (mLNMessageSharedPrefs == null) {
			mLNMessageSharedPrefs = new LNMessageSharedPrefs(context);
		}
		return mLNMessageSharedPrefs;
	}

	private LNMessageSharedPrefs(Context context) {
		// Only strictly above Honeycomb is MODE_MULTI_PROCESS added to private mode, asking the
		// platform to reload the file when another process of the app has changed it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			mMode |= Context.MODE_MULTI_PROCESS;
		}
		mSharedPreferences = context
				.getSharedPreferences("hq_ln_message_state", mMode);
	}

	public void Enable() {
		mSharedPreferences.edit()
				.putBoolean("KEY_SET_NOTIFICATION_ENABLE", true)
				.commit();
	}

	public void Disable() {
		mSharedPreferences.edit()
				.putBoolean("KEY_SET_NOTIFICATION_ENABLE", false)
				.commit();
	}

	/**
	 * A key that was never written counts as enabled, so notifications show until Disable is
	 * called.
	 */
	public boolean IsEnabled() {
		return mSharedPreferences.getBoolean(
				"KEY_SET_NOTIFICATION_ENABLE", true);
	}

	public void SetNoDisturbMode(int start_hour, int start_minutes,
			int end_hour, int end_minutes) {
		mSharedPreferences
				.edit()
				.putInt("KEY_NO_DISTURB_START_HOUR", start_hour)
				.putInt("KEY_NO_DISTURB_START_MINUTE", start_minutes)
				.putInt("KEY_NO_DISTURB_END_HOUR", end_hour)
				.putInt("KEY_NO_DISTURB_END_MINUTE", end_minutes)
				.commit();
	}

	/**
	 * With nothing stored, the quiet window defaults to 23:00 through 07:00, one that wraps past
	 * midnight.
	 */
	public int GetNoDisturbStartHour() {
		return mSharedPreferences.getInt("KEY_NO_DISTURB_START_HOUR",
				23);
	}

	public int GetNoDisturbStartMinutes() {
		return mSharedPreferences.getInt(
				"KEY_NO_DISTURB_START_MINUTE",
				0);
	}

	public int GetNoDisturbEndHour() {
		return mSharedPreferences.getInt("KEY_NO_DISTURB_END_HOUR",
				7);
	}

	public int GetNoDisturbEndMinutes() {
		return mSharedPreferences.getInt("KEY_NO_DISTURB_END_MINUTE",
				0);
	}

	public boolean GetNotificaitonOnForeground() {
		return mSharedPreferences.getBoolean(
				"KEY_SET_NOTIFICATION_ON_FOREGROUND", true);
	}

	public void SetNotificaitonOnForeground(boolean onForeground) {
		mSharedPreferences
				.edit()
				.putBoolean("KEY_SET_NOTIFICATION_ON_FOREGROUND",
						onForeground).commit();
	}
	
	public void SetDisplayNotificationNumber(int number) {
		mSharedPreferences
		.edit()
		.putInt("KEY_NOTIFICATION_NUMBER",
				number).commit();
	}
	
	/**
	 * The default 1 is the value ShowNotification treats as single-notification mode, reusing one
	 * fixed id.
	 */
	public int GetDisplayNotificationNumber() {
		return mSharedPreferences.getInt(
				"KEY_NOTIFICATION_NUMBER", 1);
	}
}
