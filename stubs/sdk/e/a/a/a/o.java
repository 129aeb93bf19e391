// Stand-in for the Play Billing library's ConsumeResponseListener (no registry here serves it).
package e.a.a.a;

public interface o {
	void a(f_2 result, String purchaseToken);
}
