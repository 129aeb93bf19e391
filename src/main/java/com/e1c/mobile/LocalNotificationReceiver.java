/*
 * Passes each delivered broadcast's context and intent unchanged to
 * PushNotificationService.showNotificationFromIntent and adds no logic of its own.
 */
package com.e1c.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the alarms that PushNotificationService.addLocalNotification schedules
public class LocalNotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		PushNotificationService.showNotificationFromIntent(context, intent);
	}
}
