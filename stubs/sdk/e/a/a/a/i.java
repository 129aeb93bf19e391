// Stand-in for the Play Billing library's PurchasesUpdatedListener (no registry here serves it).
package e.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i {
	void d(f_2 result, List<Purchase> purchases);
}
