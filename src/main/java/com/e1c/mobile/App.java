/*
 * Publishes the running activity through sActivity, tracks in j whether it is in the foreground,
 * and passes each intent it is started or re-entered with to
 * PushNotificationService.storeNotificationFromIntent.
 */
package com.e1c.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class App extends Activity
{
	// The running App, null when none
	static public App sActivity;

	// true while App is in the foreground
	public boolean j;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sActivity = this;
		PushNotificationService.storeNotificationFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		PushNotificationService.storeNotificationFromIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		j = true;
	}

	@Override
	protected void onPause()
	{
		j = false;
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// A newer App may already have taken the handle, so only this instance's own registration
		// is cleared.
		if (sActivity == this)
			sActivity = null;
		super.onDestroy();
	}
}
