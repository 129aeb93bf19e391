// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener (no registry here serves it).
package e.a.a.a;

public interface r {
	void a(f_2 result);
}
