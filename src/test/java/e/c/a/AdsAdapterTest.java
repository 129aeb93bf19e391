/*
 * Robolectric tests for listener h and for the constants, equality and hash code of c_2. remote
 * builds a dynamic proxy for k6 that checks its first argument wraps the adapter. It records each
 * call as the method name followed by its argument, so a whole run of listener calls is compared
 * as one list of events. A failing remote throws RemoteException instead.
 */
package e.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.zzaig;

import e.c.a.d.h;
import e.c.b.b.f.d_2;
import e.c.b.b.h.a.j6;
import e.c.b.b.h.a.k6;
import e.c.b.b.h.a.l5;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAdapterTest {
	final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() {};
	final List<String> events = new ArrayList<>();

	// A remote listener that records each event with its arguments, or throws RemoteException
	k6 remote(boolean fail) {
		return (k6) Proxy.newProxyInstance(k6.class.getClassLoader(), new Class<?>[] { k6.class }, (proxy, method, args) -> {
			assertSame(adapter, ((d_2<?>) args[0]).a);
			if (fail) {
				throw new RemoteException("gone");
			}
			// A call without a second argument adds nothing after the name; a zzaig argument adds
			// its a and b fields, so the y0 call below ends in coins5.
			Object extra = args.length > 1 ? args[1] : "";
			events.add(method.getName() + (extra instanceof zzaig ? ((zzaig) extra).a + ((zzaig) extra).b : extra));
			return null;
		});
	}

	@Test
	public void bannerSizes() {
		assertEquals("320x50", c_2.c.toString());
		assertEquals("468x60", c_2.e.toString());
		assertEquals("728x90", c_2.f.toString());
		assertEquals("300x250", c_2.d.toString());
		assertEquals("160x600", c_2.g.toString());
		assertEquals("-1x-2", c_2.b.toString());
		// Equality follows both numbers in order: swapped values differ, and a String with the
		// same text is not equal.
		assertEquals(c_2.c, new c_2(320, 50));
		assertEquals(c_2.c.hashCode(), new c_2(320, 50).hashCode());
		assertNotEquals(c_2.c, new c_2(50, 320));
		assertNotEquals(c_2.c, "320x50");
	}

	@Test
	public void rewardedVideoEventsReachTheRemoteListener() {
		AbstractAdViewAdapter.zza(adapter, new j6(remote(false)));
		h listener = new h(adapter);
		listener.x0();
		listener.H();
		listener.y();
		listener.A();
		listener.y0(new l5() {
			public String b() {
				return "coins";
			}

			public int a() {
				return 5;
			}
		});
		listener.f0(3);
		listener.G();
		listener.D();
		// There is one entry per listener call, in call order; the 3 passed to f0 ends its entry.
		assertEquals(List.of("v2", "h1", "C4", "T4", "q5coins5", "u23", "s1", "C3"), events);
		assertNull(AbstractAdViewAdapter.zza(adapter));
	}

	@Test
	public void remoteExceptionIsLoggedAndOffMainThreadThrows() throws Exception {
		AbstractAdViewAdapter.zza(adapter, new j6(remote(true)));
		h listener = new h(adapter);
		// The RemoteException from the remote does not propagate out of x0 or D.
		listener.x0();
		listener.D();
		assertNull(AbstractAdViewAdapter.zza(adapter));

		AbstractAdViewAdapter.zza(adapter, new j6(remote(false)));
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		// Off the main thread, x0 throws IllegalStateException with this message, and neither part
		// of the test records any event.
		Thread thread = new Thread(() -> thrown.set(assertThrows(IllegalStateException.class, listener::x0)));
		thread.start();
		thread.join();
		assertEquals("#008 Must be called on the main UI thread.", thrown.get().getMessage());
		assertTrue(events.isEmpty());
	}
}
