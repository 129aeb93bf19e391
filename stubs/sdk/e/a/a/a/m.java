// Stand-in for the Play Billing library's owned purchases timeout (no registry here serves it).
package e.a.a.a;

public final class m implements Runnable {
	final h a;

	public m(h listener) {
		this.a = listener;
	}

	@Override
	public void run() {
		a.a(w.k, e.c.b.b.h.j.b_2.f);
	}
}
