/*
 * Robolectric tests for PushNotificationService. Pushes go in through PushMessageService and local
 * notifications through addLocalNotification and alarms; the tests then inspect
 * NotificationManager, AlarmManager and the notifications SharedPreferences file. Whether a push
 * is shown or handed to NativeEngine depends on App.sActivity and its j flag, so setUp clears both
 * NativeEngine and sActivity. push, active and only build messages and read back the active
 * notifications, and only also asserts there is exactly one.
 */
package com.e1c.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.e1c.MobileSmallBusiness.R;

import host.NativeEngine;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest
{
	/**
	 * Data with a long conversationId value; pushTypeDetection shows that a one-character id no
	 * longer selects the messages channel.
	 */
	static final String MESSAGE_DATA = "{\"conversationId\":\"0123456789abcdef0123456789abcdef01\",\"x\":1}";
	/**
	 * Data with a long conferenceId value, which selects the calls channel.
	 */
	static final String CALL_DATA = "{\"conferenceId\":\"0123456789abcdef0123456789abcdef0123\",\"x\":1}";

	/**
	 * Taken afresh in setUp from the Robolectric application; prefs opens the same notifications
	 * file the service keeps its keys in, so tests read and edit those keys directly.
	 */
	Application context;
	NotificationManager notificationManager;
	AlarmManager alarmManager;
	SharedPreferences prefs;

	@Before
	public void setUp()
	{
		NativeEngine.reset();
		// An earlier test may leave an App registered; clearing it sends pushes down the
		// notification path unless a test starts App itself.
		App.sActivity = null;
		context = RuntimeEnvironment.getApplication();
		notificationManager = context.getSystemService(NotificationManager.class);
		alarmManager = context.getSystemService(AlarmManager.class);
		prefs = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
	}

	// Delivers a push the way the push service does: the message data as the service intent's extras
	void push(String... keyValues)
	{
		// keyValues alternates keys and values, and each pair is put as a string extra; an odd
		// count throws ArrayIndexOutOfBoundsException on the last key.
		Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
		for (int i = 0; i < keyValues.length; i += 2)
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		// The service runs synchronously here, so the notification or engine call already exists
		// when push returns; stepping the clock afterwards gives the next push a distinct id.
		Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
		// notification ids come from the clock
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
	}

	List<StatusBarNotification> active()
	{
		return Arrays.asList(notificationManager.getActiveNotifications());
	}

	Notification only()
	{
		assertEquals(1, active().size());
		return active().get(0).getNotification();
	}

	/**
	 * With no App registered the push is shown: badge 3 becomes number 3, data and base are copied
	 * into the extras, and the default sound uses the default channel.
	 */
	@Test
	public void pushWithoutAppShowsNotification()
	{
		push("text", "Hello", "title", "Greeting", "base", "base1", "data", "{\"k\":\"v\"}", "sound", "default", "badge", "3");
		Notification notification = only();
		assertEquals("Greeting", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(3, notification.number);
		assertEquals("{\"k\":\"v\"}", notification.extras.getString("data"));
		assertEquals("base1", notification.extras.getString("base"));
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertEquals("1c_mobile_channel_default", notification.getChannelId());
		assertTrue(NativeEngine.calls("NativeProcessNotification").isEmpty());

		// Tapping opens App with the push text and local set to false, the same extras App hands
		// to storeNotificationFromIntent.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(App.class.getName(), tap.getComponent().getClassName());
		assertEquals("Hello", tap.getStringExtra("text"));
		assertFalse(tap.getBooleanExtra("local", true));
	}

	@Test
	public void pushTitleAndTextRules()
	{
		// a custom sound gets its own channel; a missing title is the app's name
		push("text", "No title", "sound", "bell.mp3");
		assertEquals("Small Business", only().extras.getString(Notification.EXTRA_TITLE));
		// The channel id is the default one with the sound name appended.
		assertEquals("1c_mobile_channel_default_bell.mp3", only().getChannelId());
		notificationManager.cancelAll();

		// localText and localTitle name strings that replace text and title: the two channel-name
		// keys resolve to Calls and Messages and win over t and x.
		push("text", "t", "localText", "NOTIFICATION_CHANNEL_NAME_CALLS", "title", "x", "localTitle", "NOTIFICATION_CHANNEL_NAME_MESSAGES", "sound", "default");
		assertEquals("Calls", only().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Messages", only().extras.getString(Notification.EXTRA_TITLE));
		notificationManager.cancelAll();

		// no sound: a silent channel of its own
		push("text", "Quiet");
		assertNull(notificationManager.getNotificationChannel(only().getChannelId()).getSound());
		notificationManager.cancelAll();

		// Empty or missing text shows nothing, even when a title and a sound are given.
		push("text", "", "title", "Empty", "sound", "default");
		push("title", "No text", "sound", "default");
		assertTrue(active().isEmpty());
	}

	@Test
	public void pushTypeDetection()
	{
		push("text", "m", "data", MESSAGE_DATA, "sound", "default");
		// A conversationId in data picks the messages channel.
		assertEquals("1c_mobile_channel_ecsmessages", only().getChannelId());
		notificationManager.cancelAll();

		// A conferenceId picks the calls channel.
		push("text", "c", "data", CALL_DATA, "sound", "default");
		assertEquals("1c_mobile_channel_ecscalls", only().getChannelId());
		notificationManager.cancelAll();

		// too short, or the key elsewhere: Default
		push("text", "s", "data", "{\"conversationId\":\"1\"}", "sound", "default");
		// Differs from CALL_DATA only by the space after the opening brace, which is enough to
		// fall back.
		push("text", "o", "data", "{ \"conferenceId\":\"0123456789abcdef0123456789abcdef0123\"}", "sound", "default");
		for (StatusBarNotification sbn : active())
			assertEquals("1c_mobile_channel_default", sbn.getNotification().getChannelId());
		assertEquals(2, active().size());
	}

	@Test
	public void pushWithAppInForegroundGoesToTheEngine()
	{
		// setup leaves App resumed, so j is true. Every push, messages and calls included, then
		// goes to NativeProcessNotification with two false flags, and nothing is shown.
		ActivityController<App> app = Robolectric.buildActivity(App.class).setup();
		push("text", "fg", "title", "T", "base", "b", "data", "d", "sound", "default");
		push("text", "msg", "title", "T", "base", "b", "data", MESSAGE_DATA, "sound", "default");
		push("text", "call", "title", "T", "base", "b", "data", CALL_DATA, "sound", "default");
		assertTrue(active().isEmpty());
		List<Object[]> calls = NativeEngine.calls("NativeProcessNotification");
		assertArrayEquals(new Object[] { "b", "fg", "T", "d", false, false }, calls.get(0));
		assertArrayEquals(new Object[] { "b", "msg", "T", MESSAGE_DATA, false, false }, calls.get(1));
		assertArrayEquals(new Object[] { "b", "call", "T", CALL_DATA, false, false }, calls.get(2));

		// Paused, App stays registered with j false. The plain push reaches the engine with its
		// last flag true and is also shown, while the messages push is only shown, since the call
		// count stays at four.
		app.pause();
		push("text", "bg", "title", "T", "base", "b", "data", "d", "sound", "default");
		push("text", "msg2", "title", "T", "base", "b", "data", MESSAGE_DATA, "sound", "default");
		calls = NativeEngine.calls("NativeProcessNotification");
		assertEquals(4, calls.size());
		assertArrayEquals(new Object[] { "b", "bg", "T", "d", false, true }, calls.get(3));
		assertEquals(2, active().size());
	}

	@Test
	public void ecsSettingsAreStored()
	{
		Robolectric.buildActivity(App.class).setup();
		// Indexes 0 to 3 of setECSSetting map to these keys in order; reading with a default of
		// true makes a missing key fail the check.
		String[] keys = { "ecsntfsound", "ecsntfvibro", "ecsvideosound", "ecsvideovibro" };
		for (int key = 0; key < 4; key++)
		{
			PushNotificationService.setECSSetting(key, false);
			assertFalse(keys[key], prefs.getBoolean(keys[key], true));
		}
	}

	@Test
	public void deviceIdComesFromThePushToken()
	{
		// A null context gives an empty string, and so does the first call with a context. The
		// second call returns a token, which is kept under deviceid and returned again, and
		// isUseFCM reports true.
		assertEquals("", PushNotificationService.getDeviceID(null));
		assertEquals("", PushNotificationService.getDeviceID(context));
		String token = PushNotificationService.getDeviceID(context);
		assertFalse(token.isEmpty());
		assertEquals(token, prefs.getString("deviceid", null));
		assertEquals(token, PushNotificationService.getDeviceID(context));
		assertTrue(PushNotificationService.isUseFCM());
	}

	@Test
	public void futureLocalNotificationIsScheduledAndShownByItsAlarm() throws Exception
	{
		// One hour ahead, so the notification is scheduled, not shown.
		long at = System.currentTimeMillis() + 3600_000L;
		// Null means success. After the time come the repeat interval in seconds, the sound and
		// the badge: interval 60 below becomes a 60_000 ms alarm interval, and badge 2 becomes
		// number 2.
		assertNull(PushNotificationService.addLocalNotification(context, "Later", "Reminder", "{\"id\":\"7\"}", "base1", at, 0, "default", 2));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		assertEquals(at, alarm.getTriggerAtMs());
		assertEquals(0, alarm.getIntervalMs());
		assertTrue(active().isEmpty());

		// Sending the alarm's PendingIntent and idling the main looper delivers it to
		// LocalNotificationReceiver, which shows it with local set to true in the tap intent.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = only();
		assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("base1", notification.extras.getString("base"));
		assertEquals(2, notification.number);
		assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("local", false));

		PushNotificationService.addLocalNotification(context, "Every minute", null, null, "base1", at, 60, "default", 0);
		assertEquals(60_000L, shadowOf(alarmManager).getNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void immediateLocalNotificationWithApp()
	{
		ActivityController<App> app = Robolectric.buildActivity(App.class).setup();
		// A time of 0 means now: with App resumed the text goes straight to
		// NativeProcessNotification with the local flag true.
		assertNull(PushNotificationService.addLocalNotification(context, "Now", "T", "d", "b", 0, 0, "default", 0));
		assertArrayEquals(new Object[] { "b", "Now", "T", "d", true, false }, NativeEngine.calls("NativeProcessNotification").get(0));
		assertTrue(active().isEmpty());

		app.pause();
		// Paused, the same call shows the notification at once and schedules no alarm.
		assertNull(PushNotificationService.addLocalNotification(context, "Now", "T", "d", "b", 0, 0, "default", 0));
		assertEquals("Now", only().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}

	@Test
	public void localNotificationEmptyInputs()
	{
		long at = System.currentTimeMillis() + 3600_000L;
		// A null context, empty text or empty base each returns null and schedules nothing.
		assertNull(PushNotificationService.addLocalNotification(null, "t", null, null, "b", at, 0, "default", 0));
		assertNull(PushNotificationService.addLocalNotification(context, "", null, null, "b", at, 0, "default", 0));
		assertNull(PushNotificationService.addLocalNotification(context, "t", null, null, "", at, 0, "default", 0));
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
		// without App a current time fails with the exception's message
		assertNotEquals(null, PushNotificationService.addLocalNotification(context, "t", null, null, "b", 0, 0, "default", 0));
	}

	@Test
	public void cancelLocalNotificationsCancelsEveryAlarm()
	{
		long at = System.currentTimeMillis() + 3600_000L;
		// Two alarms, one repeating every minute, are both removed by one cancel, which also
		// deletes the lastid key.
		PushNotificationService.addLocalNotification(context, "one", null, null, "b", at, 0, "default", 0);
		PushNotificationService.addLocalNotification(context, "two", null, null, "b", at + 1, 60, "default", 0);
		assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
		PushNotificationService.cancelLocalNotifications(context);
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
		assertFalse(prefs.contains("lastid"));
	}

	@Test
	public void cancelNotificationsByDataKey()
	{
		push("text", "1", "base", "b1", "data", "{\"chat\":\"1\"}", "sound", "default");
		push("text", "2", "base", "b2", "data", "{\"chat\":\"2\"}", "sound", "default");
		push("text", "3", "base", "b3", "data", "not json", "sound", "default");
		// Cancels only notifications whose data JSON has chat equal to 1; the one with invalid
		// data is skipped without error.
		PushNotificationService.cancelNotifications(context, "chat", "1");
		assertEquals(2, active().size());

		// The test puts 2 in NativeEngine.uids. It expects the check to pass chat value 2 and base
		// b2 to NativeCheckNotification and that notification to be cancelled, leaving only the
		// invalid-JSON one.
		NativeEngine.uids.add("2");
		PushNotificationService.cancelNotificationsWithCheck(context, "chat");
		assertArrayEquals(new Object[] { "2", "b2" }, NativeEngine.calls("NativeCheckNotification").get(0));
		assertEquals(1, active().size());
		assertEquals("not json", active().get(0).getNotification().extras.getString("data"));
	}

	@Test
	public void channelsAreCreatedAndChangedOnesRecreated()
	{
		push("text", "first", "sound", "default");
		// The first push creates three channels, among them the calls channel named Calls.
		assertEquals(3, notificationManager.getNotificationChannels().size());
		assertEquals("Calls", notificationManager.getNotificationChannel("1c_mobile_channel_ecscalls").getName());

		// a calls channel changed from outside is recreated under a new id on the next rebuild
		notificationManager.createNotificationChannel(new NotificationChannel("1c_mobile_channel_ecscalls", "Old", NotificationManager.IMPORTANCE_HIGH));
		// Removing the stored version is what makes the next push rebuild the channels.
		prefs.edit().remove("notificationchannelversion").commit();
		push("text", "call", "data", CALL_DATA, "sound", "default");
		// The new id is stored in prefs under the old one and the old channel is deleted; the
		// unchanged default channel gets no prefs entry.
		String newId = prefs.getString("1c_mobile_channel_ecscalls", "");
		assertTrue(newId, newId.startsWith("1c_mobile_channel_ecscalls_v_"));
		assertNull(notificationManager.getNotificationChannel("1c_mobile_channel_ecscalls"));
		assertFalse(prefs.contains("1c_mobile_channel_default"));
		notificationManager.cancelAll();

		push("text", "call again", "data", CALL_DATA, "sound", "default");
		// Later calls pushes use the stored id, and the new channel keeps the name Calls.
		assertEquals(newId, only().getChannelId());
		assertEquals("Calls", notificationManager.getNotificationChannel(newId).getName());
	}

	@Test
	public void atMost48NotificationsStayActive()
	{
		for (int i = 0; i < 50; i++)
			push("text", "n" + i, "sound", "default");
		// Fifty pushes, each with its own id, leave only 48 active.
		assertEquals(48, active().size());
	}

	@Test
	public void defaultSoundBeforeAndroid8()
	{
		int sdk = Build.VERSION.SDK_INT;
		// Before API 26 there are no notification channels, so the sound is requested through
		// Notification.defaults; finally restores SDK_INT for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
		try
		{
			push("text", "Old", "sound", "default");
			assertEquals(Notification.DEFAULT_SOUND, only().defaults & Notification.DEFAULT_SOUND);
		} finally
		{
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void simpleNotificationHasNoBase()
	{
		// showSimpleNotification takes a base argument but puts no base key in the extras, and
		// with the default sound it uses the default channel.
		assertTrue(PushNotificationService.isNewPushSettings());
		PushNotificationService.showSimpleNotification(context, "Simple", "T", "default", 0, "base", null, null, 5);
		assertEquals("Simple", only().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertFalse(only().extras.containsKey("base"));
		assertEquals("1c_mobile_channel_default", only().getChannelId());
	}
}
