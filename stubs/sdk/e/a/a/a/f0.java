// Stand-in for the Play Billing library's consume timeout (no registry here serves it).
package e.a.a.a;

public final class f0 implements Runnable {
	final o a;
	final g_2 b;

	public f0(o listener, g_2 params) {
		this.a = listener;
		this.b = params;
	}

	@Override
	public void run() {
		a.a(w.k, b.a);
	}
}
