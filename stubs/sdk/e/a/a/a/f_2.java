// Stand-in for the Play Billing library's BillingResult (no registry here serves it): a response code and a debug message.
package e.a.a.a;

public final class f_2 {
	public int a;
	public String b;
}
