// Stand-in for the Play Billing library's consume task (no registry here serves it).
package e.a.a.a;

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
		f_2 result;
		try {
			result = i.c(a.f.consumePurchase(9, a.e_4.getPackageName(), b.a, a.g()), "BillingClient");
		} catch (Exception ex) {
			i.g("BillingClient", "Error consuming purchase!", ex);
			result = w.j;
		}
		final f_2 consumed = result;
		a.e(() -> c.a(consumed, b.a));
		return null;
	}
}
