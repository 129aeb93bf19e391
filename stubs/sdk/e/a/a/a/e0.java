// Stand-in for the Play Billing library's consume task (no registry here serves it).
package e.a.a.a;

import android.os.Bundle;

import e.c.b.b.h.j.i;

import java.util.concurrent.Callable;

public final class e0 implements Callable<Void> {
	final c_2 a;
	final g_2 b;
	final o c;

	public e0(c_2 client, g_2 params, o listener) {
		this.a = client;
		this.b = params;
		this.c = listener;
	}

	@Override
	public Void call() {
		Bundle extraParams = new Bundle();
		extraParams.putString("playBillingLibraryVersion", a.b);
		final f_2 result = new f_2();
		try {
			Bundle answer = a.f.consumePurchase(9, a.e_4.getPackageName(), b.a, extraParams);
			result.a = i.a(answer, "BillingClient");
			result.b = i.d(answer, "BillingClient");
		} catch (Exception ex) {
			i.g("BillingClient", "Error consuming purchase!", ex);
			result.a = -1;
			result.b = "Service connection is disconnected.";
		}
		a.e(() -> c.a(result, b.a));
		return null;
	}
}
