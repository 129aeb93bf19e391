// Stand-in for the Play Billing library's BillingClient (no registry here serves it).
package e.a.a.a;

public abstract class b_2 {
	// Whether the client is connected and ready
	public abstract boolean a();
}
