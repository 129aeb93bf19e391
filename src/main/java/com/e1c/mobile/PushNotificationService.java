/*
 * Builds and posts Android status-bar notifications for incoming push messages and for local
 * notifications, and maintains the notification channels they need. processPushMessage and
 * showNotificationFromIntent first sort each message into a NotificationType. Each message is then
 * sent to the native methods, to showNotification, or to both. showNotification picks or creates a
 * channel through getChannelId, createChannel and buildChannel. Local notifications are scheduled
 * with AlarmManager under request codes counted by the "lastid" preference, which
 * cancelLocalNotifications walks back over. Persistent state lives in the "notifications"
 * SharedPreferences file: channel version, channel id mappings, saved device id, that counter and
 * the message/call sound and vibration flags.
 */
package com.e1c.mobile;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Keep;

import com.e1c.MobileSmallBusiness.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import e.c.c.l.z;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationService
{
	/**
	 * Posts one notification under id. The whole message goes through one Notification.Builder. On
	 * API 26+ the sound and vibration come from the channel; below that they are set on the
	 * builder itself. Because autoCancel is on, the notification is removed when tapped.
	 */
	@SuppressLint("InlinedApi")
	static public void showNotification(Context context, String text, String title, String sound, int badge, String base, PendingIntent intentCallBack, PendingIntent intentCancelCallBack, final int id, NotificationType type, String data, boolean vibrate)
	{
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder notificationBuilder;
		
		final int pushNotificationVersionAPI = Build.VERSION_CODES.M;
		final int pushNotificationVersion80 = Build.VERSION_CODES.O;
		// Stored as a float under "notificationchannelversion"; on first run the stored value is
		// 0. When it is below this number, one channel per type is recreated and the number is
		// saved, so the loop runs again only after this constant is raised above the saved value.
		final int pushNotificationChannelVersionNumber = 18;
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			if (android.os.Build.VERSION.SDK_INT >= pushNotificationVersion80)
			{
				SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
				float value = sp.getFloat("notificationchannelversion", 0);
				if (value < pushNotificationChannelVersionNumber) //Номер версии канала
				{
					// Passes "default" as the sound, so only the channel for that sound is checked
					// per type; channels for custom sounds are created lazily further down.
					for (NotificationType notificationType:NotificationType.values())
					{
						createChannel(context, notificationManager, notificationType, "default");
					}
					SharedPreferences.Editor spmod = sp.edit();
					spmod.putFloat("notificationchannelversion", pushNotificationChannelVersionNumber);
					// commit writes synchronously, so the version is on disk before the
					// notification is built.
					spmod.commit();
				}
			}
			final SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
			String channelIdentity = getChannelId(type, sound);
			// createChannel may have renamed a channel to a versioned id and saved it under the
			// base id; the base id itself is the fallback when no mapping exists.
			String channelId = sp.getString(channelIdentity, channelIdentity);
			NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
			
			if (channel == null)
				channel = createChannel(context, notificationManager, type, sound);
			
			// The builder must get the id of a channel that exists, otherwise the system drops the
			// notification on API 26+, hence the lazy creation just above.
			notificationBuilder = new Notification.Builder(context, channel.getId());
		} else
		{
			notificationBuilder = new Notification.Builder(context);
			if (sound != null && !sound.isEmpty())
			{
				if (sound.compareTo("default") == 0)
				{
					notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
				} else
				{
					notificationBuilder.setSound(getSoundUri(context, type, sound));
				}
				// High priority is used only when some sound is requested, so pre-Oreo heads-up
				// display follows the sound setting.
				notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
			}

			// This call replaces the defaults set a few lines above, so it keeps the default sound
			// for the "default" sound and adds vibration plus lights, or lights only.
			notificationBuilder.setDefaults((vibrate ? Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_LIGHTS) | ("default".equals(sound) ? Notification.DEFAULT_SOUND : 0));
		}
		Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
		
		applyIcons(context, notificationBuilder);

		if (title != null)
		{
			bigTextStyle.setBigContentTitle(title);
			notificationBuilder.setContentTitle(title);
		}

		bigTextStyle.bigText(text);
		notificationBuilder.setContentText(text);
		
		if(intentCallBack != null)
			notificationBuilder.setContentIntent(intentCallBack);
		
		if(intentCancelCallBack != null)
		    notificationBuilder.setDeleteIntent(intentCancelCallBack);

		if (badge > 0)
		{
			notificationBuilder.setNumber(badge);
		}

		notificationBuilder.setStyle(bigTextStyle);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setTicker(text);
		notificationBuilder.setShowWhen(true);

		// Extras are stored only on API 23+, the same level at which cancelNotifications and
		// cancelNotificationsWithCheck read getActiveNotifications; those methods find
		// notifications by these "data" and "base" entries.
		if (android.os.Build.VERSION.SDK_INT >= pushNotificationVersionAPI)
		{
			Bundle extras = new Bundle();
			if (data != null && !data.isEmpty())
			{
				extras.putString("data", data);
			}
			if (base != null)
			{
				extras.putString("base", base);
			}
			notificationBuilder.setExtras(extras);

			// Оставляем не более 48 активных уведомлений, самые старые удаляем.
			try
			{
				StatusBarNotification[] barNotifications = notificationManager.getActiveNotifications();
				// Keeps at most 48 active notifications once the new one is posted, for example 50
				// active gives countDelete 3 and cancels the first three entries of the array. With
				// 47 or fewer, the count is zero or negative and nothing is cancelled. The try block
				// means a failure here never stops the new notification from being posted.
				int countDelete = barNotifications.length - 47;
				for(int index = 0; index < countDelete; index++)
				{
					notificationManager.cancel(barNotifications[index].getTag(), barNotifications[index].getId());
				}
			} 
			catch (Exception e)
			{
			}
		}

		// Posting with an id that is already shown replaces that notification instead of adding a
		// new one.
		notificationManager.notify(id, notificationBuilder.build());

		try
		{
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// The lock is acquired with a 5000 ms timeout, so it releases itself without an
			// explicit release call; any failure, such as a missing wake-lock permission, is
			// swallowed after the notification is already posted.
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
			wakeLock.acquire(5000);
		}
		catch (Exception exception){}
	}

	/**
	 * Returns the device id used for push delivery, or "" for a null context. It also sets useFCM
	 * to true, which isUseFCM reports.
	 */
	@SuppressLint({"ApplySharedPref", "MissingPermission"})
	@Keep
	static public String getDeviceID(Context context)
	{
		if(context == null)
			return "";
		
		SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
		String headerValue = "";
		useFCM = true;
		try
		{
			// Any Throwable from this Firebase sequence is swallowed, leaving headerValue empty so
			// the saved value is used.
			FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
			FirebaseInstanceId.c(instanceId.b);
			z.a_2 tokenEntry = instanceId.h();
			if (instanceId.r(tokenEntry))
			{
				instanceId.o();
			}
			// A null result here also falls through to the saved value below.
			headerValue = tokenEntry == null ? null : tokenEntry.a;
		}
		catch(Throwable e)
		{
		}
		
		// если не получили, получим значение из сохраненного
		if(headerValue == null || headerValue.isEmpty())
		{
			headerValue = sp.getString("deviceid", "");
		}
		else
		{
			// A freshly read id overwrites the saved one, so later calls that fail to read still
			// return the last good id.
			SharedPreferences.Editor spmod = sp.edit();
			spmod.putString("deviceid", headerValue);
			spmod.commit();
		}
		return headerValue;
	}

	/**
	 * Selects the channel, sound and vibration: Default follows the sound argument, while the two
	 * message kinds always use fixed sound assets and their own channel names.
	 */
	static public enum NotificationType
	{
			Default,
			EcsMessages,
			EcsCalls,
	}

	/**
	 * Public and static, and set to true again on each getDeviceID call.
	 */
	static public boolean useFCM = true;

	/**
	 * Entry point for a received push payload given as a string map. It resolves text, title,
	 * badge and type, then either hands the message to native code only or builds a tap intent and
	 * calls showNotification.
	 */
	static public void processPushMessage(Context context, Map<String, String> data)
	{
		NotificationType notificationType = NotificationType.Default;
		if (data.keySet().isEmpty())
			return;

		String text = data.get("text");

		// "localText" and "localTitle" are string resource names; a match in the app's resources
		// replaces the plain text or title.
		String localText = getLocalizedString(context, data.get("localText"));

		if (localText != null)
			text = localText;

		if (text == null || text.isEmpty())
			return;

		String base = data.get("base");
		if (base == null)
		{
			base = "";
		}
		String title = data.get("title");

		String localTitle = getLocalizedString(context, data.get("localTitle"));

		if (localTitle != null)
			title = localTitle;

		if (title == null)
		{
			title = Utils.e(context);
		}
		String dataPush = data.get("data");
		if (dataPush == null)
		{
			dataPush = "";
		}

		String sound = data.get("sound");

		String badge = data.get("badge");
		int noOfApplicationBadges = 0;
		if (badge != null)
		{
			try
			{
				// A badge that is not a number leaves the count at 0, and showNotification skips
				// setNumber for 0.
				noOfApplicationBadges = Integer.parseInt(badge);
			} catch (NumberFormatException exception)
			{
			}
		}

		// The same id is used as the notification id, the "runid" extra and the PendingIntent
		// request code, so each push gets its own PendingIntent.
		int id = generateNotificationId();

		// Checks the characters right after an opening brace and quote of a JSON object. For
		// example, data beginning {"conversationId": has "conversationId" at indices 2 to 15 and
		// is classified as EcsMessages. Payloads no longer than the thresholds are never
		// classified and stay Default.
		if(dataPush.length() > 54)
		{
			String identificationLine = dataPush.substring(2, 16);
			if (identificationLine.equals("conversationId"))
				notificationType = NotificationType.EcsMessages;
		}

		if(dataPush.length() > 52)
		{
			String identificationLine = dataPush.substring(2, 14);
			if (identificationLine.equals("conferenceId"))
				notificationType = NotificationType.EcsCalls;
		}

		boolean bVibroValue = true;
		if(notificationType == NotificationType.EcsCalls)
		{
			SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
			// Both message kinds default to sound and vibration on; setECSSetting writes these
			// four flags, and a null sound makes getChannelId use the "_null" suffix for Default
			// only.
			if(!sp.getBoolean("ecsvideosound", true))
				sound = null;
			bVibroValue = sp.getBoolean("ecsvideovibro", true);
		}
		else if(notificationType == NotificationType.EcsMessages)
		{
			SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
			if(!sp.getBoolean("ecsntfsound", true))
				sound = null;
			bVibroValue = sp.getBoolean("ecsntfvibro", true);
		}
		
		App activity = App.sActivity;
		Intent receiverNotificationIntent;
		if (activity != null)
		{
			// isLockedScreen is taken as the negation of App.sActivity.j, then forced to true when
			// the native probe fails.
			boolean isLockedScreen = !(activity.j);
			boolean bNativeAccess = true;
			try
			{
				// A native method whose library is not linked throws UnsatisfiedLinkError, which
				// the Throwable catch turns into bNativeAccess false.
				NativeFake(); // дёрнем заглушку, чтобы узнать, доступна ли нативная часть
			} catch (Throwable e)
			{
				isLockedScreen = true;
				bNativeAccess = false;
			}
			
			if (notificationType == NotificationType.EcsMessages || notificationType == NotificationType.EcsCalls)
			{
				// Message and call pushes go to native code only when isLockedScreen is false and
				// native access works; in that case no system notification is posted.
				if(!isLockedScreen && bNativeAccess)
				{
					NativeProcessNotification(base, text, title, dataPush, false, false);
					return;
				}

				receiverNotificationIntent = new Intent(context, App.class);
				receiverNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				receiverNotificationIntent.putExtra("text", text);
				receiverNotificationIntent.putExtra("title", title);
				receiverNotificationIntent.putExtra("base", base);
				receiverNotificationIntent.putExtra("data", dataPush);
				receiverNotificationIntent.putExtra("local", false);
				receiverNotificationIntent.putExtra("runid", id);
			}
			else
			{
				// Default pushes always reach native code when available, with show set to
				// isLockedScreen; a system notification follows only when isLockedScreen is true,
				// and its intent then carries no extras.
				if(bNativeAccess)
					NativeProcessNotification(base, text, title, dataPush, false, isLockedScreen);
				
				if (!isLockedScreen)
					return;

				receiverNotificationIntent = new Intent(context, App.class);
				receiverNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		}
		else
		{
			// Отображаем уведомление
			receiverNotificationIntent = new Intent(context, App.class);
			receiverNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			receiverNotificationIntent.putExtra("text", text);
			receiverNotificationIntent.putExtra("title", title);
			receiverNotificationIntent.putExtra("base", base);
			receiverNotificationIntent.putExtra("data", dataPush);
			receiverNotificationIntent.putExtra("local", false);
			receiverNotificationIntent.putExtra("runid", id);
		}
		
		int flags = 0;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// FLAG_IMMUTABLE is required for PendingIntents on Android 12+, and
			// FLAG_UPDATE_CURRENT replaces extras of a matching pending intent; below API 23 no
			// flags are passed.
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		}
		
		PendingIntent intentCallBack = PendingIntent.getActivity(context, id, receiverNotificationIntent, flags);
		showNotification(context, text, title, sound, noOfApplicationBadges, base, intentCallBack, null, id, notificationType, dataPush, bVibroValue);
	}

	/**
	 * Returns a channel for type and sound, reusing the existing one when it already matches.
	 * Android does not let an app change a channel's sound or vibration after creation, so a
	 * mismatch deletes the channel and creates a replacement under a new id.
	 */
	@SuppressLint("InlinedApi")
	static public NotificationChannel createChannel(Context context, NotificationManager notificationManager, NotificationType type, String sound)
	{
		AudioAttributes currentAudioAttributes = null;
		AudioAttributes audioAttributes = null;
		long[] currentVibroArray = null;
		long[] vibroArray = null;
		Uri currentSoundUri = null;
		Uri soundUri = null;

		SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);

		String channelId = sp.getString(getChannelId(type, sound), getChannelId(type, sound));

		NotificationChannel currentChannel = notificationManager.getNotificationChannel(channelId);
		String name = context.getString(R.string.NOTIFICATION_CHANNEL_NAME_DEFAULT);

		if (currentChannel != null)
		{
			// For an existing channel its current name is kept, so a Default channel never
			// triggers recreation through a name change; the two message types take their names
			// from resources and do.
			name = currentChannel.getName().toString();
			currentSoundUri = currentChannel.getSound();

			currentAudioAttributes = currentChannel.getAudioAttributes();
			currentVibroArray = currentChannel.getVibrationPattern();
		}

		soundUri = getSoundUri(context, type, sound);

		audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

		String currentChannelName = name;
		// Except for calls, the wanted vibration pattern is the channel's current one, so
		// vibration causes recreation only for EcsCalls.
		vibroArray = currentVibroArray;

		if (type == NotificationType.EcsMessages)
		{
			name = context.getString(R.string.NOTIFICATION_CHANNEL_NAME_MESSAGES);
		} else if (type == NotificationType.EcsCalls)
		{
			name = context.getString(R.string.NOTIFICATION_CHANNEL_NAME_CALLS);
			vibroArray = new long[]
				{ 500, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000 };
		}

		NotificationChannel channel = null;

		if (currentChannel == null)
		{
			channel = buildChannel(channelId, name, soundUri, audioAttributes, vibroArray);
		} else
		{
			boolean needCreate = false;

			if (!Objects.equals(currentChannelName, name))
			{
				needCreate = true;
			}

			// Sound and audio attributes are compared only for Default, because the two message
			// types always use a fixed asset sound.
			if (type != NotificationType.EcsMessages && type != NotificationType.EcsCalls)
			{
				if (!Objects.equals(currentSoundUri, soundUri))
				{
					needCreate = true;
				}

				if (!Objects.equals(currentAudioAttributes, audioAttributes))
				{
					needCreate = true;
				}
			}

			if (!Arrays.equals(currentVibroArray, vibroArray))
			{
				needCreate = true;
			}

			if (!needCreate)
			{
				return currentChannel;
			}

			notificationManager.deleteNotificationChannel(channelId);

			String baseChannelID = getChannelId(type, sound);
			// The new id is the base id plus "_v_" plus a random number, for example base + "_v_"
			// + "1073741825". Mapping it under the base id lets showNotification and later calls
			// find it.
			channelId = baseChannelID + "_v_" + generateNotificationId();
			SharedPreferences.Editor spmod = sp.edit();
			spmod.putString(baseChannelID, channelId);
			spmod.apply();

			channel = buildChannel(channelId, name, soundUri, audioAttributes, vibroArray);
		}

		notificationManager.createNotificationChannel(channel);

		return channel;
	}

	/**
	 * Creates an unregistered high-importance channel; the caller must pass it to
	 * createNotificationChannel. A null soundUri makes the channel silent, and vibration is always
	 * enabled, using the system pattern when vibroArray is null.
	 */
	@SuppressLint("InlinedApi")
	public static NotificationChannel buildChannel(String channelId, String name, Uri soundUri, AudioAttributes audioAttributes, long[] vibroArray)
	{
		NotificationChannel channel = new NotificationChannel(channelId, name, android.app.NotificationManager.IMPORTANCE_HIGH);

		if (soundUri != null && audioAttributes == null)
			audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

		channel.setSound(soundUri, audioAttributes);

		if (vibroArray != null)
		{
			channel.setVibrationPattern(vibroArray);
		}

		channel.enableVibration(true);

		return channel;
	}

	/**
	 * Native check whose true result makes cancelNotificationsWithCheck remove the matching
	 * notification.
	 */
	public native static boolean NativeCheckNotification(String uid, String base);

	/**
	 * Called only as a probe: if it throws, the callers treat native access as unavailable.
	 */
	public native static void NativeFake();

	/**
	 * Hands a notification to native code; local is true for local notifications and show tells it
	 * whether a system notification will also be shown.
	 */
	public native static void NativeProcessNotification(String base, String text, String title, String data, boolean local, boolean show);

	public native static void NativeStoreNotification(String base, String text, String title, String data, boolean local);

	/**
	 * Seeds Random with the current millisecond, so calls within the same millisecond return the
	 * same value. The float in [0,1) is scaled by Integer.MAX_VALUE and 1 is added; for example
	 * nextFloat 0.5 gives 1073741824 + 1 = 1073741825.
	 */
	public static int generateNotificationId()
	{
		Random rand = new Random(System.currentTimeMillis());
		return (int) (rand.nextFloat() * Integer.MAX_VALUE) + 1;
	}

	/**
	 * Returns null on success or when text, base or context is missing, and the exception's
	 * message when anything inside fails. A future timestamp schedules an alarm; otherwise the
	 * notification is handled at once.
	 */
	@SuppressLint("ApplySharedPref")
	@Keep
	static public String addLocalNotification(Context context, String text, String title, String data, String base, long timestamp, long notifyInterval, String sound, int badge)
	{
		if (context == null)
			return null;

		try
		{
			if (text == null || text.isEmpty())
				return null;

			if (base == null || base.isEmpty())
				return null;

			int runid = generateNotificationId();

			long millis = Calendar.getInstance().getTimeInMillis();

			SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
			int lastid = sp.getInt("lastid", 0);
			SharedPreferences.Editor spmod = sp.edit();
			// The incremented counter is committed before use; it becomes the broadcast request
			// code, so cancelLocalNotifications can recreate every scheduled PendingIntent from 0
			// to this value.
			spmod.putInt("lastid", ++lastid);
			spmod.commit();
			if (timestamp > millis)
			{
				Intent intent = new Intent(context, LocalNotificationReceiver.class);
				intent.putExtra("text", text);
				intent.putExtra("base", base);

				if (data != null && !data.isEmpty())
				{
					intent.putExtra("data", data);
				}

				if (title != null && !title.isEmpty())
				{
					intent.putExtra("title", title);
				}

				intent.putExtra("sound", sound);
				intent.putExtra("badge", badge);

				int flags = 0;
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
				}
				
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, lastid, intent, flags);

				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

				if (notifyInterval > 0)
				{
					// notifyInterval is in seconds, for example 60 becomes a 60000 ms repeat
					// period. RTC_WAKEUP fires at wall-clock time and wakes the device.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timestamp, notifyInterval * 1000L, pendingIntent);
				} else
				{
					alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
				}

			} else
			{
				// When App.sActivity.j is true, the notification goes to native code with show
				// false and nothing is posted.
				if (App.sActivity.j)
				{
					NativeProcessNotification(base, text, title, data, true, false);
				} else
				{
					Intent intentLocal = new Intent(context, App.class);
					intentLocal.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					intentLocal.putExtra("local", true);
					intentLocal.putExtra("text", text);
					intentLocal.putExtra("base", base);

					if (data != null && !data.isEmpty())
					{
						intentLocal.putExtra("data", data);
					}

					if (title != null && !title.isEmpty())
					{
						intentLocal.putExtra("title", title);
					}

					intentLocal.putExtra("sound", sound);
					intentLocal.putExtra("badge", badge);

					int flags = 0;
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
					}
					
					PendingIntent intentCallBack = PendingIntent.getActivity(context, lastid, intentLocal, flags);
					
					// Always uses the Default type with vibration on; the notification id is
					// runid, while the PendingIntent request code is lastid.
					showNotification(context, text, title, sound, badge, base, intentCallBack, null, runid, NotificationType.Default, data, true);
				}
			}
		} catch (Exception e)
		{
			return e.getLocalizedMessage();
		}
		return null;
	}

	/**
	 * Cancels every alarm scheduled by addLocalNotification and resets the counter, so the next
	 * one gets request code 1.
	 */
	@SuppressLint("ApplySharedPref")
	@Keep
	static public void cancelLocalNotifications(Context context)
	{
		if (context == null)
			return;
			
		SharedPreferences sp = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
		int lastid = sp.getInt("lastid", 0);
		SharedPreferences.Editor spmod = sp.edit();
		spmod.remove("lastid");
		spmod.commit();

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// PendingIntent matching ignores extras, so this bare intent matches each scheduled one by
		// component and request code. For example, lastid 3 cancels request codes 0 through 3.
		Intent intent = new Intent(context, LocalNotificationReceiver.class);

		for (int i = 0; i <= lastid; i++)
		{
			int flags = 0;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			}
			
			// With FLAG_UPDATE_CURRENT this may create a PendingIntent for an unused code, which
			// the next two calls cancel straight away.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, flags);
			alarmManager.cancel(pendingIntent);
			pendingIntent.cancel();
		}
	}

	/**
	 * Removes active notifications whose "data" extra is a JSON object mapping key to value. Only
	 * works on API 23+; notifications whose data is not valid JSON are skipped.
	 */
	@SuppressLint("ApplySharedPref")
	@Keep
	static public void cancelNotifications(Context context, String key, String value)
	{
		if (context == null)
			return;

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			for(StatusBarNotification sbn : notificationManager.getActiveNotifications())
			{
				String dataJsonString = sbn.getNotification().extras.getString("data");
				if (dataJsonString != null)
				{
					try
					{
						JSONObject parsedJsonObject = new JSONObject(dataJsonString);
						if(parsedJsonObject.has(key))
						{
							if(parsedJsonObject.getString(key).equals(value))
								notificationManager.cancel(sbn.getId());
						}
					}
					catch (JSONException e)
					{
					}
				}
			}
		}
	}
	
	/**
	 * Like cancelNotifications, but the key's value and the notification's "base" extra go to
	 * NativeCheckNotification, which decides whether to cancel.
	 */
	@SuppressLint("ApplySharedPref")
	@Keep
	static public void cancelNotificationsWithCheck(Context context, String key)
	{
		if (context == null)
			return;

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{	
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			for(StatusBarNotification sbn : notificationManager.getActiveNotifications())
			{
				Bundle extras = sbn.getNotification().extras;
				String dataJsonString = extras.getString("data");
				String base = extras.getString("base", "");
				if (dataJsonString != null)
				{
					try
					{
						JSONObject parsedJsonObject = new JSONObject(dataJsonString);
						if(parsedJsonObject.has(key))
						{
							String uid = parsedJsonObject.getString(key);
							boolean check = NativeCheckNotification(uid, base);
							if(check)
								notificationManager.cancel(sbn.getId());
						}
					}
					catch (JSONException e)
					{
					}
				}
			}
		}
	}
			
	/**
	 * Finds the icons by drawable name at run time. The large icon is optional; the small icon,
	 * which the system requires, falls back to R.drawable.icon.
	 */
	static public void applyIcons(Context context, Notification.Builder notificationBuilder)
	{
		int resIdLargeIcon = context.getResources().getIdentifier("pushlargeicon", "drawable", context.getPackageName());
		if (resIdLargeIcon != 0)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resIdLargeIcon);
			notificationBuilder.setLargeIcon(bitmap);
		}

		int icon;
		int resIdSmallIcon = context.getResources().getIdentifier("pushsmallicon", "drawable", context.getPackageName());

		icon = resIdSmallIcon == 0 ? R.drawable.icon : resIdSmallIcon;

		notificationBuilder.setSmallIcon(icon);
	}

	/**
	 * Shows a notification from intent extras in the shape built by addLocalNotification's alarm
	 * intent. Routing matches the Default branch of processPushMessage, but native calls pass
	 * local true.
	 */
	static public void showNotificationFromIntent(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();

		if (extras == null || extras.isEmpty())
			return;

		// Отображаем уведомлением по переданным параметрам из Intent
		String text = extras.getString("text");
		if (text == null || text.isEmpty())
			return;

		String base = extras.getString("base", "");
		String title = extras.getString("title", Utils.e(context));
		
		// The title itself is looked up as a string resource name, so a title equal to a resource
		// name is replaced by that string.
		String localTitle = getLocalizedString(context, title);
		
		if (localTitle != null)
		{
			title = localTitle;
		}
		
		String data = extras.getString("data", "");
		String sound = extras.getString("sound");
		int badge = extras.getInt("badge", 0);
		int id = generateNotificationId();

		Intent receiverNotificationIntent;
		if (App.sActivity != null)
		{
			boolean isLockedScreen = !(App.sActivity.j);
			boolean bNativeLocalAccess = true;
			try
			{
				NativeFake(); // дёрнем заглушку, чтобы узнать, доступна ли нативная часть
			} catch (Throwable e)
			{
				isLockedScreen = true;
				bNativeLocalAccess = false;
			}
			if (bNativeLocalAccess)
			{
				NativeProcessNotification(base, text, title, data, true, isLockedScreen);
			}
			if (!isLockedScreen)
				return;
				
			receiverNotificationIntent = new Intent(context, App.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing App to the front, clearing activities
			// above it instead of starting a new one.
			receiverNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		else
		{
			receiverNotificationIntent = new Intent(context, App.class);
			receiverNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			receiverNotificationIntent.putExtra("text", text);
			receiverNotificationIntent.putExtra("title", title);
			receiverNotificationIntent.putExtra("base", base);
			receiverNotificationIntent.putExtra("data", data);
			receiverNotificationIntent.putExtra("local", true);
		}

		int flags = 0;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		}
		
		PendingIntent intentCallBack = PendingIntent.getActivity(context, id, receiverNotificationIntent, flags);

		showNotification(context, text, title, sound, badge, base, intentCallBack, null, id, NotificationType.Default, data, true);
	}

	public static Uri getSoundUri(Context context, NotificationType type, String sound)
	{
		if (type == NotificationType.EcsMessages)
		{
			return Uri.parse("content://" + context.getPackageName() + ".soundasset/platform_sounds/newMessage.wav.mp3");
		} else if (type == NotificationType.EcsCalls)
		{
			return Uri.parse("content://" + context.getPackageName() + ".soundasset/platform_sounds/ringin.wav.mp3");
		}

		// A Default notification without a sound gets no sound.
		if (sound == null)
		{
			return null;
		} else if (sound.compareTo("default") == 0)
		{
			return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		} else
		{
			return Uri.parse("content://" + context.getPackageName() + ".soundasset/sounds/" + sound);
		}
	}

	/**
	 * Builds the base channel id from a fixed prefix and the lower-cased type name. For example,
	 * Default with sound "bell.mp3" ends in "default_bell.mp3" and EcsCalls ends in "ecscalls".
	 */
	static public String getChannelId(NotificationType type, String sound)
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("1c_mobile_channel_");

		stringBuilder.append(type.toString().toLowerCase());

		// Message and call channels, and the "default" sound, share one channel per type, while
		// each custom sound gets its own channel id suffix, and no sound the suffix "_null".
		if (type == NotificationType.EcsMessages || type == NotificationType.EcsCalls)
		{
			// ничего не комбинируем
		} else if ("default".equals(sound))
		{
			// ничего не комбинируем
		} else
		{
			stringBuilder.append("_");
			stringBuilder.append(sound);
		}

		return stringBuilder.toString();
	}

	/**
	 * Passes a stored message to native code. Intents without text or without a "local" extra are
	 * ignored, and missing title, base and data become "".
	 */
	static public void storeNotificationFromIntent(Intent intent)
	{
		if (intent == null)
			return;

		Bundle extras = intent.getExtras();

		if (extras == null || extras.isEmpty())
			return;

		// Сохраняем уведомление по переданным параметрам из Intent
		String text = extras.getString("text");
		if (text == null || text.isEmpty())
			return;

		String title = extras.getString("title", "");
		String base = extras.getString("base", "");
		String data = extras.getString("data", "");

		Object local = extras.get("local");
		if (local == null)
			return;

		NativeStoreNotification(base, text, title, data, extras.getBoolean("local"));
	}

	/**
	 * Returns null for a null context, null name or unknown resource; getIdentifier returns 0 when
	 * no string resource has that name.
	 */
	@Keep
	static private String getLocalizedString(Context context, String res)
	{
		if (context == null || res == null)
			return null;

		final int resID = context.getResources().getIdentifier(res, "string", context.getPackageName());

		if (resID == 0)
		{
			return null;
		}

		return context.getString(resID);
	}

	/**
	 * True from API 26, the same level at which showNotification switches to channels.
	 */
	@SuppressLint("ApplySharedPref")
	@Keep
	static public boolean isNewPushSettings()
	{
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}
	
	/**
	 * Always uses the Default type with vibration on, and passes null in place of base and data,
	 * so no extras entries are stored for them.
	 */
	@SuppressLint("InlinedApi")
	static public void showSimpleNotification(Context context, String message, String title, String sound, int noOfApplicationBadges, String base, PendingIntent callBackIntent, PendingIntent cancelIntent, int id)
	{
		showNotification(context, message, title, sound, noOfApplicationBadges, null, callBackIntent, cancelIntent, id, NotificationType.Default, null, true);
	}
	
	@Keep
	static public boolean isUseFCM()
	{
		return useFCM;
	}
	
	/**
	 * Maps key 0 to message sound, 1 to message vibration, 2 to call sound and 3 to call
	 * vibration, which processPushMessage reads. Any other key commits no change, and
	 * App.sActivity must be non-null.
	 */
	@Keep
	static public void setECSSetting(int key, boolean value)
	{
		SharedPreferences sp = App.sActivity.getApplicationContext().getSharedPreferences("notifications", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		switch(key)
		{
			case 0:
				edit.putBoolean("ecsntfsound", value);
				break;
			case 1:
				edit.putBoolean("ecsntfvibro", value);
				break;
			case 2:
				edit.putBoolean("ecsvideosound", value);
				break;
			case 3:
				edit.putBoolean("ecsvideovibro", value);
				break;
		}
		edit.commit();
	}
}
