// Stand-in for the Play Billing library's BillingFlowParams (no registry here serves it).
package e.a.a.a;

import com.android.billingclient.api.ProductDetails;

import e.c.b.b.h.j.s;

import java.util.ArrayList;

public final class e_2 {
	public boolean a;
	public String b;
	public String c;
	public b_2 d;
	public s e;
	public ArrayList f;
	public boolean g;

	// A product to buy and its offer
	public static final class a_2 {
		public final ProductDetails a;
		public final String b;

		public a_2(a_3 builder) {
			this.a = builder.a;
			this.b = builder.b;
		}

		public static final class a_3 {
			public ProductDetails a;
			public String b;
		}
	}

	// Subscription update: old purchase token and proration mode
	public static final class b_2 {
		public String a;
		public int b;
	}
}
