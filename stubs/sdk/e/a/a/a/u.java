// Stand-in for the Play Billing library's billing service connection (no registry here serves it): keeps the bound
// service, asks it which features it supports and tells the setup listener.
package e.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import e.c.b.b.h.j.i;

public final class u implements ServiceConnection {
	public final Object a = new Object();
	public boolean b;
	public d_2 c;
	final c_2 d;

	public u(c_2 client, d_2 listener) {
		this.d = client;
		this.c = listener;
	}

	// Tells the setup listener, unless the connection was disposed
	void a(f_2 result) {
		synchronized (a) {
			if (c != null) {
				c.a(result);
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		i.e("BillingClient", "Billing service connected.");
		d.f = (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
		if (d.f(() -> {
			f_2 result;
			try {
				String packageName = d.e_4.getPackageName();
				int apiVersion = 0;
				for (int version = 17; version >= 3 && apiVersion == 0; version--) {
					if (d.f.isBillingSupported(version, packageName, "inapp") == 0) {
						apiVersion = version;
					}
				}
				d.h = apiVersion > 0 && d.f.isBillingSupported(apiVersion, packageName, "subs") == 0;
				d.j = apiVersion >= 6;
				d.k = apiVersion >= 9;
				d.n = apiVersion >= 12;
				d.m = apiVersion >= 15;
				d.l = apiVersion >= 17;
				d.o = apiVersion >= 17;
				d.a = apiVersion >= 3 ? 2 : 0;
				result = apiVersion >= 3 ? w.i : w.c;
			} catch (Exception ex) {
				i.g("BillingClient", "Exception while checking if billing is supported; try to reconnect", ex);
				d.a = 0;
				d.f = null;
				result = w.j;
			}
			final f_2 setupResult = result;
			d.e(() -> a(setupResult));
			return null;
		}, 30000L, () -> {
			d.a = 0;
			d.f = null;
			a(w.k);
		}, d.b()) == null) {
			a(d.d());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		i.f("BillingClient", "Billing service disconnected.");
		d.f = null;
		d.a = 0;
	}
}
