/*
 * Runs the local-notification plugin under Robolectric and checks it end to end. Each test calls
 * LocalNotificationManager or PushAgent, runs the queued service starts with runService, and then
 * reads the store, the scheduled alarms or the posted notifications. To make a notification go
 * off, a test removes the alarm with take() and sends its PendingIntent with fire(). setUp clears
 * the plugin's static singletons first, so each test starts from an empty store built on the
 * current Application.
 */
package com.ralrovio.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/**
 * Under this runner, the alarm manager, the notification manager and startService calls are
 * Robolectric shadows that record what they are given rather than acting on it, and the helpers
 * below read those records back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	/**
	 * Both fields are replaced in setUp before every test, so no test reuses another's Application
	 * or agent.
	 */
	private Application app;
	private PushAgent agent;

	/** Forgets the plugin's singletons, which would keep an earlier test's context and database. */
	static void resetPlugin() throws Exception {
		// Each pair is a class simple name and the name of its static field. Setting the field to
		// null makes the next getInstance build a fresh object. If a class or field listed here is
		// renamed, Class.forName or getDeclaredField throws, and every test fails in setUp.
		for (String[] field : new String[][] { { "PushAgent", "mInstance" }, { "LocalNotificationStore", "mInstance" },
				{ "LNMessageSharedPrefs", "mLNMessageSharedPrefs" } }) {
			java.lang.reflect.Field f = Class.forName("com.ralrovio.localnotification." + field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Before
	public void setUp() throws Exception {
		// The reset has to come before Initialize and getInstance; otherwise both would hand back
		// singletons bound to the previous test's Application and database.
		resetPlugin();
		app = RuntimeEnvironment.getApplication();
		LocalNotificationManager.Initialize(app);
		agent = PushAgent.getInstance(app);
	}

	/**
	 * Formats now plus ms as a date string in the plugin's own format. For example, in(60000) is
	 * one minute ahead and in(-60000) is one minute ago. Tests compare trigger times against
	 * GetTimeFromDate of this string, not against the clock, so any precision the string drops
	 * cancels out.
	 */
	static String in(long ms) {
		return LocalNotificationHelper.GetDateFromTime(System.currentTimeMillis() + ms);
	}

	/** Runs the service for each intent sent to it, as Android would. */
	void runService() {
		Intent intent;
		// Robolectric only queues the intents passed to startService. The loop keeps popping until
		// the queue is empty, so a start that the service makes while it handles an intent is run
		// too.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Each intent gets a new service instance, taken through create and then startCommand
			// with flags 0 and startId 1; it is never destroyed.
			Robolectric.buildService(HQLocalNotificationService.class, intent).create().startCommand(0, 1);
		}
	}

	List<ScheduledAlarm> alarms() {
		return alarmManager().getScheduledAlarms();
	}

	ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The next alarm, gone from the alarm manager as when it goes off. */
	ScheduledAlarm take() {
		return alarmManager().getNextScheduledAlarm();
	}

	/**
	 * Sending the PendingIntent only queues the service start, which runService then executes.
	 * Because take() has already removed the alarm, the same ScheduledAlarm can be fired again to
	 * show the notification once more.
	 */
	void fire(ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		runService();
	}

	/**
	 * Counts the notifications currently posted; a post under an id already showing replaces that
	 * notification instead of adding one.
	 */
	List<Notification> shown() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void initializeFromUnityActivityOrContextStopsForegroundPopupsAndStacks() throws Exception {
		assertEquals(0, agent.GetDisplayNotificationNumber());
		assertFalse(agent.GetNotificaitonOnForeground());

		resetPlugin();
		// setup() creates, starts and resumes the activity, so the no-argument Initialize runs
		// with a live UnityPlayer.currentActivity.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LocalNotificationManager.Initialize();
		PushAgent unityAgent = PushAgent.getInstance(app);
		assertEquals(0, unityAgent.GetDisplayNotificationNumber());
		assertFalse(unityAgent.GetNotificaitonOnForeground());
	}

	@Test
	public void addSchedulesAndAddingTheSameTitleUpdates() throws Exception {
		String first = in(3600000);
		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "tick", first, false, 0);
		runService();
		assertEquals(LocalNotificationHelper.GetTimeFromDate(first), alarms().get(0).triggerAtTime);

		String later = in(7200000);
		LocalNotificationManager.AddLocalNotification("energy", "Come back", "tick2", later, false, 0);
		runService();
		assertEquals(1, agent.FindAllLocalNotifications().size());
		assertEquals("Come back", agent.FindLocalNotification("energy").GetMessage());
		// Still one alarm, so the earlier alarm was replaced rather than a second one being added.
		assertEquals(1, alarms().size());
		assertEquals(LocalNotificationHelper.GetTimeFromDate(later), alarms().get(0).triggerAtTime);

		// "back" is only a word of energy's message: another notification
		LocalNotificationManager.AddLocalNotification("back", "Gift", "t", later, false, 0);
		// No runService is called here, so the count shows the store is written when Add returns;
		// only the alarm work waits for the service.
		assertEquals(2, agent.FindAllLocalNotifications().size());
	}

	@Test
	public void withoutAnIdStoredUnderItsTitle() {
		NotificationAction action = new NotificationAction();
		action.SetTitle("energy");
		action.SetDateTime(in(60000));
		action.GetNotificationBuilder().SetEnableVibration(true);
		assertTrue(agent.AddLocalNotification(action));
		runService();
		// The vibration flag is read from the stored copy, which shows the builder's settings
		// survive being stored.
		assertTrue(agent.FindLocalNotification(action.GetID()).GetNotificationBuilder().IsEnableVibration());
		assertEquals(1, alarms().size());

		NotificationAction later = new NotificationAction();
		later.SetTitle("energy");
		later.SetMessage("Come back");
		later.SetDateTime(in(120000));
		// The update carries only the title and still replaces the entry added without an ID.
		assertTrue(agent.UpdateLocalNotification(later));
		assertEquals("Come back", agent.FindLocalNotification("energy").GetMessage());

		NotificationAction untitled = new NotificationAction();
		untitled.SetDateTime(in(60000));
		// Neither an ID nor a title: Add returns false and the store keeps its single entry.
		assertFalse(agent.AddLocalNotification(untitled));
		assertEquals(1, agent.FindAllLocalNotifications().size());
	}

	@Test
	public void findByIdAndByTitle() {
		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "t", in(60000), false, 0);
		LocalNotificationManager.AddLocalNotification("mail", "A letter", "t", in(60000), false, 0);
		assertEquals("A letter", agent.FindLocalNotification("mail").GetMessage());
		assertEquals("energy", agent.FindLocalNotifications("energy").get(0).GetID());
		assertNull(agent.FindLocalNotification("none"));
	}

	@Test
	public void deleteByIdAndByTitleCancelsTheAlarm() {
		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "t", in(60000), false, 0);
		LocalNotificationManager.AddLocalNotification("mail", "A letter", "t", in(120000), false, 0);
		runService();
		LocalNotificationManager.DeleteLocalNotification("energy");
		runService();
		assertNull(agent.FindLocalNotification("energy"));
		assertEquals(1, alarms().size());

		LocalNotificationManager.DeleteLocalNotificationByTitle("mail");
		runService();
		assertTrue(agent.FindAllLocalNotifications().isEmpty());
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void clearRemovesAllAndCancelsTheirAlarms() {
		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "t", in(60000), false, 0);
		LocalNotificationManager.AddLocalNotification("mail", "A letter", "t", in(120000), false, 0);
		runService();
		LocalNotificationManager.ClearLocalNotifications();
		runService();
		assertTrue(agent.FindAllLocalNotifications().isEmpty());
		assertTrue(alarms().isEmpty());

		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "t", in(60000), false, 0);
		assertTrue(agent.DeleteAllLocalNotifications());
	}

	@Test
	public void shownAtItsTimeAndOneAtATimeWhenTheDisplayNumberIsOne() throws Exception {
		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "Energy!", in(60000), false, 0);
		runService();
		ScheduledAlarm alarm = take();
		fire(alarm);
		Notification n = shown().get(0);
		assertEquals("energy", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Energy!", n.tickerText.toString());
		// The alarm was taken out by take(), and nothing was scheduled again, so firing a
		// non-repeating notification does not set a new alarm.
		assertTrue(alarms().isEmpty());
		fire(alarm);
		assertEquals(2, shown().size());

		agent.SetDisplayNotificationNumber(1);
		fire(alarm);
		fire(alarm);
		assertEquals(3, shown().size());
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20100401));
	}

	@Test
	public void shownWithTheTasksPermissionWhileTheAppHasNoTask() throws Exception {
		// Listing GET_TASKS among the package's requested permissions makes the helper's
		// permission check return true. The notification must still appear although no activity of
		// the app is running in this test.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[] {
				Manifest.permission.GET_TASKS };
		assertTrue(LocalNotificationHelper.CheckGetTaskSPermission(app));
		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "t", in(60000), false, 0);
		runService();
		fire(take());
		assertEquals(1, shown().size());
	}

	@Test
	public void disabledShowsNothing() throws Exception {
		LocalNotificationManager.AddLocalNotification("energy", "Energy is full", "t", in(60000), false, 0);
		runService();
		ScheduledAlarm alarm = take();
		LocalNotificationManager.Disable();
		assertFalse(LocalNotificationManager.IsEnabled());
		fire(alarm);
		assertTrue(shown().isEmpty());

		LocalNotificationManager.Enable();
		assertTrue(LocalNotificationManager.IsEnabled());
		fire(alarm);
		assertEquals(1, shown().size());
	}

	@Test
	public void quietHoursSilenceSoundLightsAndVibration() throws Exception {
		NotificationAction action = new NotificationAction();
		action.SetID("energy");
		action.SetTitle("energy");
		action.SetDateTime(in(60000));
		action.GetNotificationBuilder().SetEnableSound(true);
		action.GetNotificationBuilder().SetEnableLight(true);
		action.GetNotificationBuilder().SetEnableVibration(true);
		assertTrue(agent.AddLocalNotification(action));
		LocalNotificationManager.AddLocalNotification("mail", "A letter", "t", in(120000), false, 0);
		runService();
		ScheduledAlarm alarm = take();
		ScheduledAlarm mail = take();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The quiet window starts two hours from now and ends three hours from now. At hour 22,
		// for example, that is 0:00 to 1:00, which wraps past midnight and still leaves the
		// current time outside the window.
		agent.SetNoDisturbMode((hour + 2) % 24, 0, (hour + 3) % 24, 0);
		fire(alarm);
		Notification loud = shown().get(0);
		// Outside quiet hours, the sound is an android.resource URI inside the app's own package,
		// and the LED is green.
		assertTrue(loud.sound.toString().startsWith("android.resource://" + app.getPackageName() + "/"));
		assertEquals(Color.GREEN, loud.ledARGB);
		assertNotNull(loud.vibrate);

		agent.SetDisplayNotificationNumber(1);
		fire(mail);
		// Mail was added without sound, so the notification that replaced energy under id 20100401
		// has none.
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20100401).sound);

		// A window from 0:00 to 23:59 covers the current time, so firing energy again strips its
		// sound, its LED colour and its vibration.
		agent.SetNoDisturbMode(0, 0, 23, 59);
		fire(alarm);
		Notification quiet = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20100401);
		assertNull(quiet.sound);
		assertEquals(0, quiet.ledARGB);
		assertNull(quiet.vibrate);
	}

	@Test
	public void repeatingIsSetAgainAfterItFires() throws Exception {
		String when = in(2000);
		LocalNotificationManager.AddLocalNotification("daily", "Daily gift", "t", when, true, 3600);
		runService();
		// The sleep waits until the real clock is past the due time plus 100 ms, because fire()
		// runs the service at once whatever the alarm's trigger time.
		Thread.sleep(LocalNotificationHelper.GetTimeFromDate(when) - System.currentTimeMillis() + 100);
		long fired = System.currentTimeMillis();
		fire(take());
		assertEquals(1, shown().size());
		ScheduledAlarm next = alarms().get(0);
		assertTrue(next.triggerAtTime >= fired + 3600000);
		// After firing, the stored date string is moved to the new trigger time.
		assertEquals(LocalNotificationHelper.GetDateFromTime(next.triggerAtTime), agent.FindLocalNotification("daily").GetDateTime());
	}

	/**
	 * Builds an action for noon on the given date, with the ID also used as the title; months run
	 * from 1, as the month-13 case in dateAndIntervalRules shows.
	 */
	static NotificationAction on(String id, int year, int month, int day, boolean repeat, int interval) {
		NotificationAction action = new NotificationAction();
		action.SetID(id);
		action.SetTitle(id);
		action.SetYears(year);
		action.SetMonths(month);
		action.SetDays(day);
		action.SetHours(12);
		action.SetRepeat(repeat);
		action.SetRepeatInterval(interval);
		return action;
	}

	@Test
	public void dateAndIntervalRules() {
		// The loop finds the first leap year after the current year, so every date built from it
		// lies in the future. The year after it is never a leap year, so 29 February is invalid
		// there.
		int leap = Calendar.getInstance().get(Calendar.YEAR) + 1;
		while (!LocalNotificationHelper.IsLeapYear(leap)) {
			leap++;
		}
		NotificationAction past = new NotificationAction();
		past.SetID("past");
		past.SetDateTime(in(-60000));
		// A time one minute in the past is refused.
		assertFalse(agent.AddLocalNotification(past));
		assertFalse(agent.AddLocalNotification(on("feb29", leap + 1, 2, 29, false, 0)));
		assertTrue(agent.AddLocalNotification(on("feb29", leap, 2, 29, false, 0)));
		assertFalse(agent.AddLocalNotification(on("apr31", leap, 4, 31, false, 0)));
		assertFalse(agent.AddLocalNotification(on("month13", leap, 13, 1, false, 0)));

		// A repeat interval of 600 seconds is refused and one of 601 is accepted, so an interval
		// must exceed 600 seconds.
		assertFalse(agent.AddLocalNotification(on("every600", leap, 1, 1, true, 600)));
		assertTrue(agent.AddLocalNotification(on("every601", leap, 1, 1, true, 601)));
		// The ID every601 is already stored, so this add is refused even though its date differs.
		// The store holds only feb29 and every601.
		assertFalse(agent.AddLocalNotification(on("every601", leap, 1, 2, false, 0)));
		assertEquals(2, agent.FindAllLocalNotifications().size());
	}
}
