/*
 * Each command is handled in onStartCommand on its own, and then that start is stopped, so the
 * service keeps no state between commands. Notifications are read from LocalNotificationStore each
 * time they are needed. Schedule and Cancel reach an alarm only through GetOperation, so both
 * build the same PendingIntent for a given id.
 */
package com.ralrovio.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps one alarm per stored notification. PushAgent sends each store change here
 * (local_notification_id, local_notification_type); the alarm brings the notification back here
 * at its time to be shown, and a repeating one is then set for its next time.
 */
public class HQLocalNotificationService extends Service {
	private static final String TAG = HQLocalNotificationService.class.getName();
	private static final String SHOW = "show_local_notification";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is skipped and the start is still stopped.
		if (intent != null) {
			String id = intent.getStringExtra("local_notification_id");
			String type = intent.getStringExtra("local_notification_type");
			Log.d(TAG, type + ":" + id);
			try {
				if ("add_local_notification".equals(type) || "update_local_notification".equals(type)) {
					Schedule(id);
				} else if ("delete_local_notification".equals(type)) {
					Cancel(id);
				} else if ("clear_local_notification".equals(type)) {
					// id holds several ids joined by ';', so "3;7" cancels the alarms of 3 and 7.
					// A null id throws here and is caught below.
					for (String one : id.split(";")) {
						Cancel(one);
					}
				} else if (SHOW.equals(type)) {
					Show(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stopSelf(startId);
		// The system does not restart the service for this command if it is killed; alarms already
		// set are held by AlarmManager.
		return START_NOT_STICKY;
	}

	private void Schedule(String id) {
		Context context = getApplicationContext();
		NotificationAction action = LocalNotificationStore.getInstance(context).FindLocalNotification(id);
		if (action == null) {
			return;
		}
		// 0: a one-shot whose time has passed
		long time = LocalNotificationHelper.GetTimeAndUpdateLocalNotification(context, action);
		if (time > 0) {
			// Setting an alarm with an equal PendingIntent replaces the old one, so an update
			// moves the alarm instead of adding a second.
			GetAlarmManager().set(AlarmManager.RTC_WAKEUP, time, GetOperation(id));
		}
	}

	private void Cancel(String id) {
		GetAlarmManager().cancel(GetOperation(id));
	}

	private void Show(String id) {
		Context context = getApplicationContext();
		NotificationAction action = LocalNotificationStore.getInstance(context).FindLocalNotification(id);
		if (action == null) {
			return;
		}
		action.GetNotificationBuilder().ShowNotification(context, action.GetTitle(), action.GetMessage(), action.GetTicker());
		if (action.IsRepeat()) {
			// A repeating notification gets its next time from the helper and its alarm is set
			// again; a one-shot leaves no alarm.
			Schedule(id);
		}
	}

	private AlarmManager GetAlarmManager() {
		return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent GetOperation(String id) {
		Intent intent = new Intent(this, HQLocalNotificationService.class);
		// the data tells apart the alarms of different notifications
		intent.setData(Uri.fromParts("hqln", id, null));
		intent.putExtra("local_notification_id", id);
		intent.putExtra("local_notification_type", SHOW);
		// All alarms use request code 0 and differ only by the data URI. FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing one.
		return PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
