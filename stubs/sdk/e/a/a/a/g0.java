// Stand-in for the Play Billing library's purchase history timeout (no registry here serves it).
package e.a.a.a;

public final class g0 implements Runnable {
	final t a;

	public g0(t listener) {
		this.a = listener;
	}

	@Override
	public void run() {
		a.a(w.k, null);
	}
}
