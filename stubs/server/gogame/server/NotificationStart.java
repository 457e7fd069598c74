/*
 * The local notifications' start: runs the notification plugin under Robolectric, its host, as the
 * Unity side uses it (LocalNotificationManager), with HQLocalNotificationService run for each intent
 * sent to it and an alarm let go off, and prints what is stored, scheduled and shown. Run it with the
 * README's second start command (it is not one of the tests).
 */
package gogame.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.kw.snjhz.zqy.LoginActivity;
import com.ralrovio.localnotification.HQLocalNotificationService;
import com.ralrovio.localnotification.LocalNotificationHelper;
import com.ralrovio.localnotification.LocalNotificationManager;
import com.ralrovio.localnotification.NotificationAction;
import com.ralrovio.localnotification.PushAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationStart {
	private Application app;

	static void say(String line) {
		System.out.println("[notifications] " + line);
	}

	/** Runs the service for each intent sent to it, as Android would. */
	private void runService() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			say("service gets " + intent.getStringExtra("local_notification_type") + " "
					+ intent.getStringExtra("local_notification_id"));
			Robolectric.buildService(HQLocalNotificationService.class, intent).create().startCommand(0, 1);
		}
	}

	private void list(ShadowAlarmManager alarms) {
		for (NotificationAction action : PushAgent.getInstance(app).FindAllLocalNotifications()) {
			say("  stored " + action.GetID() + " at " + action.GetDateTime() + " \"" + action.GetMessage() + "\""
					+ (action.IsRepeat() ? " every " + action.GetRepeatInterval() + " s" : ""));
		}
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			say("  alarm at " + LocalNotificationHelper.GetDateFromTime(alarm.triggerAtTime));
		}
	}

	@Test
	public void run() throws Exception {
		GoGameServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		UnityPlayer.currentActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LocalNotificationManager.Initialize();
		say("initialized from Unity's activity " + UnityPlayer.currentActivity.getClass().getName()
				+ "; enabled " + LocalNotificationManager.IsEnabled());

		long now = System.currentTimeMillis();
		LocalNotificationManager.AddLocalNotification("energy", "Your energy is full", "Energy!",
				LocalNotificationHelper.GetDateFromTime(now + 3000), false, 0);
		LocalNotificationManager.AddLocalNotification("daily", "Your daily gift is waiting", "Gift!",
				LocalNotificationHelper.GetDateFromTime(now + 3600000), true, 86400);
		runService();
		say("added energy and daily:");
		list(alarms);

		ScheduledAlarm first = alarms.getNextScheduledAlarm();
		Thread.sleep(Math.max(0, first.triggerAtTime - System.currentTimeMillis()));
		say("the alarm at " + LocalNotificationHelper.GetDateFromTime(first.triggerAtTime) + " goes off");
		first.operation.send();
		runService();
		for (Notification n : shown.getAllNotifications()) {
			say("  shown: title \"" + n.extras.getString(Notification.EXTRA_TITLE) + "\", text \""
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\", ticker \"" + n.tickerText + "\"");
		}

		LocalNotificationManager.ClearLocalNotifications();
		runService();
		say("cleared: " + PushAgent.getInstance(app).FindAllLocalNotifications().size() + " stored, "
				+ alarms.getScheduledAlarms().size() + " alarms");
	}
}
