// Stand-in for the Play Billing library's purchase updates receiver (no registry here serves it): hands the result
// and the purchases of a PURCHASES_UPDATED broadcast to the purchases-updated listener.
package e.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class a0 extends BroadcastReceiver {
	public final i a;
	public boolean c;
	public final b0 d;

	public a0(b0 owner, i listener) {
		this.d = owner;
		this.a = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
			return;
		}
		Bundle extras = intent.getExtras();
		a.d(e.c.b.b.h.j.i.c(extras, "BillingBroadcastManager"), e.c.b.b.h.j.i.h(extras, "BillingBroadcastManager"));
	}
}
