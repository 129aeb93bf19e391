// Stand-in for the Play Billing library's acknowledge task (no registry here serves it).
package e.a.a.a;

import e.c.b.b.h.j.i;

import java.util.concurrent.Callable;

public final class h0 implements Callable<Void> {
	final c_2 a;
	final a_2 b;
	final r c;

	public h0(c_2 client, a_2 params, r listener) {
		this.a = client;
		this.b = params;
		this.c = listener;
	}

	@Override
	public Void call() {
		f_2 result;
		try {
			result = i.c(a.f.acknowledgePurchase(9, a.e_4.getPackageName(), b.a, a.g()), "BillingClient");
		} catch (Exception ex) {
			i.g("BillingClient", "Error acknowledge purchase!", ex);
			result = w.j;
		}
		final f_2 acknowledged = result;
		a.e(() -> c.a(acknowledged));
		return null;
	}
}
