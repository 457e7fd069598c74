/*
 * Holds the display options of one notification (icon names, sound, lights, vibration, colour,
 * waking the screen) and posts a notification built from them. The same fields move three ways:
 * through a Parcel via writeToParcel and CREATOR, through a database row via GetContentValues and
 * the Cursor constructor, and through plain setters and getters; booleans become 1 or 0 in both
 * stored forms. ShowNotification checks the switches in LNMessageSharedPrefs and resolves icons
 * and sound through ResourcesHelper with fallbacks. It asks IsNoDisturb whether to allow sound,
 * lights, vibration and screen wake-up, then picks the notification id from the display-number
 * setting.
 */
package com.ralrovio.localnotification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

public class LocalNotificationBuilder implements Parcelable {
	private String mId;
	private String mLocalNotificationId;
	private String mSIcon;
	private String mLIcon;
	private boolean mEnableSound;
	private String mSoundName;
	private boolean mEnableLights;
	private boolean mEnableVibration;
	/**
	 * 0 means no colour was chosen; ShowNotification turns it into green the first time lights are
	 * used.
	 */
	private int mColor = 0;
	private boolean mScreenOn = false;
	private static final String TAG = LocalNotificationBuilder.class.getName();

	/**
	 * Only this constructor assigns a fresh id from GenUUID; the String constructor leaves mId
	 * null.
	 */
	LocalNotificationBuilder() {
		this.mId = LocalNotificationHelper.GenUUID();
	}

	/**
	 * Reads one row by the same column names GetContentValues writes, so the cursor must already
	 * sit on a row. A flag is true only when its column holds exactly 1. A null cursor leaves
	 * every string null, every flag false and the colour 0.
	 */
	LocalNotificationBuilder(Cursor cursor) {
		if (cursor != null) {
			this.mId = cursor
					.getString(cursor.getColumnIndex("id"));
			this.mLocalNotificationId = cursor.getString(cursor
					.getColumnIndex("localnotification_id"));
			this.mSIcon = cursor.getString(cursor
					.getColumnIndex("s_icon"));
			this.mLIcon = cursor.getString(cursor
					.getColumnIndex("l_icon"));
			this.mEnableSound = cursor.getInt(cursor
					.getColumnIndex("sound")) == 1;
			this.mSoundName = cursor.getString(cursor
					.getColumnIndex("sound_name"));
			this.mEnableLights = cursor.getInt(cursor
					.getColumnIndex("light")) == 1;
			this.mEnableVibration = cursor.getInt(cursor
					.getColumnIndex("vibration")) == 1;
			this.mColor = cursor.getInt(cursor
					.getColumnIndex("color"));
			this.mScreenOn = cursor.getInt(cursor
					.getColumnIndex("screen_on")) == 1;
		}
	}

	/**
	 * A null or empty id is stored as an empty string, the same rule SetLocalNotificationId
	 * applies.
	 */
	LocalNotificationBuilder(String localNotificationID) {
		if (!TextUtils.isEmpty(localNotificationID)) {
			this.mLocalNotificationId = localNotificationID;
		} else {
			this.mLocalNotificationId = "";
		}
	}

	public static final LocalNotificationBuilder.Creator CREATOR = new LocalNotificationBuilder.Creator();

	private static class Creator implements
			Parcelable.Creator<LocalNotificationBuilder> {

		/**
		 * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a
		 * field means changing both. The UUID made by the no-arg constructor is replaced at once
		 * by the parcelled id.
		 */
		@Override
		public LocalNotificationBuilder createFromParcel(Parcel source) {
			LocalNotificationBuilder localNotificationBuilder = new LocalNotificationBuilder();
			localNotificationBuilder.SetId(source.readString());
			localNotificationBuilder.SetLocalNotificationId(source.readString());
			localNotificationBuilder.SetSIcon(source.readString());
			localNotificationBuilder.SetLIcon(source.readString());
			localNotificationBuilder.SetEnableSound(source.readInt() == 1);
			localNotificationBuilder.SetSoundName(source.readString());
			localNotificationBuilder.SetEnableLight(source.readInt() == 1);
			localNotificationBuilder.SetEnableVibration(source.readInt() == 1);
			localNotificationBuilder.SetColor(source.readInt());
			localNotificationBuilder.SetScreenOn(source.readInt() == 1);
			return localNotificationBuilder;
		}

		@Override
		public LocalNotificationBuilder[] newArray(int size) {
			return new LocalNotificationBuilder[size];
		}
	}
	
	/**
	 * Keys are the column names the Cursor constructor reads back; each flag is stored as 1 or 0.
	 */
	public ContentValues GetContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", mId);
		values.put("localnotification_id", mLocalNotificationId);
		values.put("s_icon", mSIcon);
		values.put("l_icon", mLIcon);
		values.put("sound", mEnableSound ? 1 : 0);
		values.put("sound_name", mSoundName);
		values.put("light", mEnableLights ? 1 : 0);
		values.put("vibration", mEnableVibration ? 1 : 0);
		values.put("color", mColor);
		values.put("screen_on", mScreenOn ? 1 : 0);
		return values;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match createFromParcel: id, notification id, small and large icon
	 * names, sound flag, sound name, light flag, vibration flag, colour, screen flag.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(GetId());
		dest.writeString(GetLocalNotificationId());
		dest.writeString(GetSIcon());
		dest.writeString(GetLIcon());
		dest.writeInt(IsEnableSound() ? 1 : 0);
		dest.writeString(GetSoundName());
		dest.writeInt(IsEnableLight() ? 1 : 0);
		dest.writeInt(IsEnableVibration() ? 1 : 0);
		dest.writeInt(GetColor());
		dest.writeInt(IsScreenOn() ? 1 : 0);
	}

	public String GetId() {
		return mId;
	}

	public void SetId(String id) {
		this.mId = id;
	}

	public String GetLocalNotificationId() {
		return mLocalNotificationId;
	}
	
	public void SetLocalNotificationId(String localNotificationId) {
		if (!TextUtils.isEmpty(localNotificationId)) {
			this.mLocalNotificationId = localNotificationId;
		} else {
			this.mLocalNotificationId = "";
		}
	}

	public String GetSIcon() {
		return mSIcon;
	}

	public void SetSIcon(String sIcon) {
		this.mSIcon = sIcon;
	}

	public String GetLIcon() {
		return mLIcon;
	}

	public void SetLIcon(String lIcon) {
		this.mLIcon = lIcon;
	}

	public void SetEnableSound(boolean enable) {
		this.mEnableSound = enable;
	}

	public boolean IsEnableSound() {
		return mEnableSound;
	}
	
	public String GetSoundName() {
		return mSoundName;
	}
	
	public void SetSoundName(String soundName) {
		this.mSoundName = soundName;
	}

	public void SetEnableLight(boolean enableLight) {
		this.mEnableLights = enableLight;
	}

	public boolean IsEnableLight() {
		return mEnableLights;
	}

	public void SetEnableVibration(boolean enableVibration) {
		this.mEnableVibration = enableVibration;
	}

	public boolean IsEnableVibration() {
		return mEnableVibration;
	}
	
	public void SetColor(int color) {
		this.mColor = color;
	}
	
	public int GetColor() {
		return mColor;
	}

	public boolean IsScreenOn() {
		return mScreenOn;
	}
	
	public void SetScreenOn(boolean screenOn) {
		this.mScreenOn = screenOn;
	}

	/**
	 * Posts nothing when notifications are switched off, or when no small icon id above 0 is
	 * found. Tapping the notification opens the app's launch activity, and the notification then
	 * removes itself.
	 */
	@SuppressWarnings("deprecation")
	public void ShowNotification(Context context, String title,
			String contentText, String tickerText) {
		if (!LNMessageSharedPrefs.getInstance(context).IsEnabled()) {
			return;
		}
		// PendingIntent request code 0 with FLAG_UPDATE_CURRENT reuses one matching PendingIntent
		// and updates its extras from the new intent.
		Intent notificationIntent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(notificationIntent);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		int smallIconID = GetSmallIconId(context);
		if (smallIconID > 0) {
			builder.setSmallIcon(smallIconID);

			Bitmap largeIcon = GetLargeIconBitmap(context);
			if (largeIcon != null) {
				builder.setLargeIcon(largeIcon);
			}

			builder.setContentIntent(contentIntent).setContentTitle(title)
					.setContentText(contentText).setTicker(tickerText)
					.setAutoCancel(true);
			// BigTextStyle lets a long contentText show in full when the notification is expanded,
			// under the same title.
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.setBigContentTitle(title);
			bigTextStyle.bigText(contentText);
			builder.setStyle(bigTextStyle);

			// Inside the quiet window the notification is silent and gets no lights, vibration or
			// screen wake-up.
			boolean isNoDisturb = IsNoDisturb(context);
			if (!isNoDisturb) {
				Uri soundUri = GetSoundUri(context);
				// Sound is chosen in order: none when disabled, else the app's resolved sound,
				// else the system default notification tone.
				if (!mEnableSound) {
					builder.setSound(null);
				} else if (soundUri != null) {
					builder.setSound(soundUri);
				} else {
					builder.setSound(RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				}
				if (mEnableLights) {
					// The field itself is changed, so once lights are used this object keeps
					// green, and a later GetContentValues or writeToParcel saves that green.
					if (mColor == 0) {
						mColor = Color.GREEN;
					}
					// The LED blinks 3000 ms on and 3000 ms off.
					builder.setLights(mColor, 3000, 3000);
				}
				if (mEnableVibration) {
					// The pattern waits 1000 ms, then vibrates for 1000 ms.
					builder.setVibrate(new long[] { 1000, 1000 });
				}

				if (mScreenOn) {
					DoScreenOn(context);
				}
			} else {
				builder.setSound(null);
			}

			Notification notification = builder.build();
			try {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// With display number 1, the default, every notification reuses this fixed id, so
				// each new one replaces the last. Any other setting draws a random id, so
				// notifications pile up. Example: with number 1, posting two messages leaves only
				// the second visible.
				int ID = 20100401;
				try {
					if (LNMessageSharedPrefs.getInstance(context)
							.GetDisplayNotificationNumber() != 1) {
						ID = new Random().nextInt();
					} else {
						// Single notification mode: drop the previous one before it is replaced
						if (LocalNotificationHelper
								.CheckGetTaskSPermission(context)
								&& LocalNotificationHelper
										.IsRunningActivity(context)) {
							// When both helper checks hold, the old notification is cancelled only
							// if foreground notifications are allowed. That is the same test that
							// guards notify below, so a suppressed post leaves the previous
							// notification in place.
							if (LNMessageSharedPrefs.getInstance(context)
									.GetNotificaitonOnForeground()) {
								notificationManager.cancel(ID);
							}
						} else {
							notificationManager.cancel(ID);
						}
					}
				} catch (Exception e) {
					// A failure here only skips the cancel; posting below still runs with the id
					// chosen so far.
					e.printStackTrace();
				}

				// The notification is posted unless both helper checks hold and
				// GetNotificaitonOnForeground returns false.
				if (LocalNotificationHelper
						.CheckGetTaskSPermission(context)
						&& LocalNotificationHelper
								.IsRunningActivity(context)) {
					if (LNMessageSharedPrefs.getInstance(context)
							.GetNotificaitonOnForeground()) {
						notificationManager.notify(ID, notification);
					}
				} else {
					notificationManager.notify(ID, notification);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tries the name in mSIcon, then the resource named
	 * hq_ln_push_notification_default_small_icon, then the app's own icon, stopping at the first
	 * id not below 0. An exception returns the last id found, usually -1. The caller treats any
	 * result not above 0 as no icon.
	 */
	private int GetSmallIconId(Context context) {
		int smallIconID = -1;
		try {
			if (!TextUtils.isEmpty(mSIcon)) {
				smallIconID = ResourcesHelper.getInstance(context)
						.GetDrawable(mSIcon);
			}
			if (smallIconID < 0) {
				smallIconID = ResourcesHelper.getInstance(context)
						.GetDrawable(
								"hq_ln_push_notification_default_small_icon");
			}
			if (smallIconID < 0) {
				ApplicationInfo appInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).applicationInfo;
				smallIconID = appInfo.icon;
			}
			if (smallIconID < 0) {
				Log.e(TAG,
						"Cann't find appropriate icon for notification, please make sure you have specified an icon for this notification or the app has defined an icon.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smallIconID;
	}

	/**
	 * Resolves mLIcon, then the default large-icon name, and decodes the image only when the id is
	 * above 0. Returns null when nothing resolves, decoding fails or anything throws; the
	 * notification then has no large icon.
	 */
	@SuppressLint("InlinedApi")
	private Bitmap GetLargeIconBitmap(Context context) {
		int largeIconID = -1;
		try {
			if (!TextUtils.isEmpty(mLIcon)) {
				largeIconID = ResourcesHelper.getInstance(context)
						.GetDrawable(mLIcon);
			}
			if (largeIconID < 0) {
				largeIconID = ResourcesHelper.getInstance(context)
						.GetDrawable(
								"hq_ln_push_notification_default_large_icon");
			}

			Bitmap bitmap = null;
			if (largeIconID > 0) {
				bitmap = BitmapFactory.decodeResource(
						context.getResources(), largeIconID);
			}

			if (bitmap != null) {
				// Before Honeycomb a fixed 64 px is used; later versions take the platform's
				// large-icon height dimension.
				int newIconHeight = 64;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					newIconHeight = (int) context
							.getResources()
							.getDimension(
									android.R.dimen.notification_large_icon_height);
				}
				// Width is set to the height as well, so a non-square image is stretched to a
				// square.
				return Bitmap.createScaledBitmap(bitmap,
						newIconHeight, newIconHeight, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private Uri GetSoundUri(Context context) {
		int soundID = -1;
		try {
			if (!TextUtils.isEmpty(mSoundName)) {
				soundID = ResourcesHelper.getInstance(context).GetDrawable(mSoundName);
			}
			if (soundID < 0) {
				soundID = ResourcesHelper.getInstance(context).GetDrawable("hq_ln_push_notification_default_sound");
			}
			String packageName = context.getPackageName();
			String soundUriFormat = "android.resource://" + packageName + "/";
			String soundUriStr = null;
			if (soundID > 0) {
				soundUriStr = soundUriFormat + soundID;
			}
			if (soundUriStr != null) {
				return Uri.parse(soundUriStr);
			}
		} catch (Throwable e) {
			// no custom sound; the caller falls back to the default one
		}
		return null;
	}

	/**
	 * Compares the time of day with the quiet window in minutes since midnight, with both ends
	 * inclusive. Example with the 23:00–07:00 defaults: start is 1380 and end is 420. At 01:30 the
	 * time is 90, so the direct range test fails, end < start holds, and 90 <= 420 gives true. At
	 * 12:00 the time is 720 and both tests fail.
	 */
	private boolean IsNoDisturb(Context context) {
		int current_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int current_minutes = Calendar.getInstance().get(Calendar.MINUTE);
		int start_hour = LNMessageSharedPrefs.getInstance(context)
				.GetNoDisturbStartHour();
		int start_minutes = LNMessageSharedPrefs
				.getInstance(context).GetNoDisturbStartMinutes();
		int end_hour = LNMessageSharedPrefs.getInstance(context)
				.GetNoDisturbEndHour();
		int end_minutes = LNMessageSharedPrefs.getInstance(context)
				.GetNoDisturbEndMinutes();

		int total_minutes = current_hour * 60 + current_minutes;
		int total_start_minutes = start_hour * 60 + start_minutes;
		int total_end_minutes = end_hour * 60 + end_minutes;

		boolean result = false;
		if (total_minutes >= total_start_minutes
				&& total_minutes <= total_end_minutes) {
			result = true;
		}
		if (result) {
			return true;
		}

		// Only a period that wraps past midnight can still match
		result = total_end_minutes < total_start_minutes;
		// An equal start and end leaves a one-minute window, which can only have matched in the
		// first test.
		if (!result) {
			return false;
		}

		result = total_minutes >= total_start_minutes
				|| total_minutes <= total_end_minutes;
		return result;
	}
	
	/**
	 * Wakes a dark screen for at most 10 seconds with a dim wake lock that forces the wake-up.
	 * Before Eclair MR1 the screen state is not queried and is treated as off.
	 */
	private void DoScreenOn(Context context) {
		try {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				isScreenOn = pm.isScreenOn();
			}
			if (!isScreenOn) {
				PowerManager.WakeLock wl = pm
						.newWakeLock(
								PowerManager.SCREEN_DIM_WAKE_LOCK
										| PowerManager.ACQUIRE_CAUSES_WAKEUP
										| PowerManager.ON_AFTER_RELEASE,
								"MyLock");
				// The timeout releases the lock on its own after 10000 ms, and ON_AFTER_RELEASE
				// keeps the screen lit briefly after that.
				wl.acquire(10000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
