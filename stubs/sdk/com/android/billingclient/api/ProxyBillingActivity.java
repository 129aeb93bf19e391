// Stand-in for the Play Billing library's ProxyBillingActivity (no registry here serves it):
// launches the store's purchase screen (the BUY_INTENT extra) and broadcasts its answer to this
// app as PURCHASES_UPDATED.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import e.c.b.b.h.j.i;

public class ProxyBillingActivity extends Activity {
	static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		// Only the BUY_INTENT extra is handled here; the library's activity also launches other
		// screens passed in its extras, such as subscription management.
		PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
		try {
			startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException | NullPointerException ex) {
			i.g("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", ex);
			Intent answer = new Intent();
			answer.putExtra("RESPONSE_CODE", 6);
			answer.putExtra("DEBUG_MESSAGE", "An internal error occurred.");
			broadcast(answer);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY) {
			Intent answer = new Intent();
			if (data != null && data.getExtras() != null) {
				answer.putExtras(data.getExtras());
			}
			if (!answer.hasExtra("RESPONSE_CODE")) {
				answer.putExtra("RESPONSE_CODE", resultCode == RESULT_CANCELED ? 1 : 6);
			}
			broadcast(answer);
		}
		finish();
	}

	private void broadcast(Intent answer) {
		answer.setAction("com.android.vending.billing.PURCHASES_UPDATED");
		answer.setPackage(getApplicationContext().getPackageName());
		sendBroadcast(answer);
	}
}
