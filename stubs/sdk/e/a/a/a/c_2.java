// Stand-in for the Play Billing library's BillingClientImpl (no registry here serves it): the client state, the bound
// billing service, its features and the executor the background tasks run on.
package e.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import e.c.b.b.h.j.i;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class c_2 extends b_2 {
	// 0 disconnected, 1 connecting, 2 connected, 3 closed
	public volatile int a;
	public final String b = "5.2.1";
	public final Handler c = new Handler(Looper.getMainLooper());
	public final b0 d;
	public final Context e_4;
	public volatile IInAppBillingService f;
	public u g;
	// Features of the bound service: subscriptions, extra params, acknowledge, offer tokens,
	// product package name, multi-item, product details
	public boolean h, j, k, l, m, n, o;
	// p pending purchases enabled, q alternative billing (never enabled here)
	public boolean p, q;
	public ExecutorService r;

	public c_2(boolean enablePendingPurchases, Context context, e.a.a.a.i listener) {
		this.p = enablePendingPurchases;
		this.e_4 = context.getApplicationContext();
		this.d = new b0(e_4, listener);
	}

	@Override
	public boolean a() {
		return a == 2 && f != null && g != null;
	}

	// The handler the results are posted on
	public Handler b() {
		return Looper.myLooper() == null ? c : new Handler(Looper.myLooper());
	}

	// Hands a failed result to the purchases-updated listener on the main thread
	public void c(final f_2 result) {
		if (Thread.interrupted()) {
			return;
		}
		c.post(() -> d.b.a.d(result, null));
	}

	// The result when a task could not start
	public f_2 d() {
		return a == 0 || a == 3 ? w.j : w.h;
	}

	// Posts a task's result on the main thread, unless the task was cancelled
	void e(Runnable deliver) {
		if (!Thread.currentThread().isInterrupted()) {
			c.post(deliver);
		}
	}

	// The extra params of a call to the service: the library version
	Bundle g() {
		Bundle extraParams = new Bundle();
		extraParams.putString("playBillingLibraryVersion", b);
		return extraParams;
	}

	// Runs the callable on the executor; onTimeout runs on the handler when it has not finished in time
	public Future f(Callable callable, long timeoutMs, final Runnable onTimeout, Handler handler) {
		if (r == null) {
			r = Executors.newFixedThreadPool(i.a);
		}
		try {
			final Future future = r.submit(callable);
			handler.postDelayed(() -> {
				if (!future.isDone() && !future.isCancelled()) {
					future.cancel(true);
					i.f("BillingClient", "Async task is taking too long, cancel it!");
					if (onTimeout != null) {
						onTimeout.run();
					}
				}
			}, (long) (timeoutMs * 0.95));
			return future;
		} catch (Exception ex) {
			i.g("BillingClient", "Async task throws exception!", ex);
			return null;
		}
	}
}
