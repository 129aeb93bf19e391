// Stand-in for the Play Billing library's acknowledge timeout (no registry here serves it).
package e.a.a.a;

public final class i0 implements Runnable {
	final r a;

	public i0(r listener) {
		this.a = listener;
	}

	@Override
	public void run() {
		a.a(w.k);
	}
}
