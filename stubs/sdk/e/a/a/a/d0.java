// Stand-in for the Play Billing library's product details timeout (no registry here serves it).
package e.a.a.a;

import java.util.ArrayList;

public final class d0 implements Runnable {
	final n a;

	public d0(n listener) {
		this.a = listener;
	}

	@Override
	public void run() {
		a.a(w.k, new ArrayList<>());
	}
}
