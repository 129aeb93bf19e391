// Stand-in for the Play Billing library's QueryProductDetailsParams (no registry here serves it).
package e.a.a.a;

import e.c.b.b.h.j.s;

public final class j {
	public final s a;

	public j(a_2 builder) {
		this.a = builder.a;
	}

	public static final class a_2 {
		public s a;
	}

	// A product to query
	public static final class b_2 {
		public final String a;
		public final String b;

		public b_2(a_2 builder) {
			this.a = builder.a;
			this.b = builder.b;
		}

		public static final class a_2 {
			public String a;
			public String b;
		}
	}
}
