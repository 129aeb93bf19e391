// Stand-in for the Play Billing library's BillingBroadcastManager (no registry here serves it): owns the receiver of
// purchase updates.
package e.a.a.a;

import android.content.Context;

public final class b0 {
	public final Context a;
	public final a0 b;

	public b0(Context context, i listener) {
		this.a = context;
		this.b = new a0(this, listener);
	}

	// Unregisters the receiver if it is registered
	public void a() {
		if (b.c) {
			a.unregisterReceiver(b);
			b.c = false;
		}
	}
}
