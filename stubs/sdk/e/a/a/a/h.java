// Stand-in for the Play Billing library's PurchasesResponseListener (no registry here serves it).
package e.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
	void a(f_2 result, List<Purchase> purchases);
}
