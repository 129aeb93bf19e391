package com.e1c.mobile;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

// Receives the push messages and hands their data on
public class PushMessageService extends FirebaseMessagingService
{
	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		// Only the data map is handed on; nothing else of the message is read here.
		PushNotificationService.processPushMessage(this, message.getData());
	}
}
