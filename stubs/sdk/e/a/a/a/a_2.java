// Stand-in for the Play Billing library's AcknowledgePurchaseParams (no registry here serves it).
package e.a.a.a;

public final class a_2 {
	public String a;
}
