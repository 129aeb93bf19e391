// Stand-in for the Play Billing library's PurchaseHistoryResponseListener (no registry here serves it).
package e.a.a.a;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface t {
	void a(f_2 result, List<PurchaseHistoryRecord> records);
}
