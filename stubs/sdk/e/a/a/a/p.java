// Stand-in for the Play Billing library's owned purchases task (no registry here serves it).
package e.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import e.c.b.b.h.j.i;

import java.util.List;
import java.util.concurrent.Callable;

public final class p implements Callable<Void> {
	final c_2 a;
	final String b;
	final h c;

	public p(c_2 client, String type, h listener) {
		this.a = client;
		this.b = type;
		this.c = listener;
	}

	@Override
	public Void call() {
		f_2 result;
		List<Purchase> purchases = null;
		try {
			// Fetches one page only; the Play Billing library repeats this call while
			// INAPP_CONTINUATION_TOKEN comes back.
			Bundle answer = a.f.getPurchases(9, a.e_4.getPackageName(), b, null, a.g());
			result = i.c(answer, "BillingClient");
			purchases = i.h(answer, "BillingClient");
		} catch (Exception ex) {
			i.g("BillingClient", "Got exception trying to get purchases; try to reconnect", ex);
			result = w.j;
		}
		final f_2 queried = result;
		final List<Purchase> owned = result.a == 0 && purchases != null ? purchases : e.c.b.b.h.j.b_2.f;
		a.e(() -> c.a(queried, owned));
		return null;
	}
}
