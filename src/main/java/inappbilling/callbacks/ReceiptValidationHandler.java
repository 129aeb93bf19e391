/*
 * Appends successful purchase-history results to the manager's shared purchaseHistory list and
 * reports to native code whether a matching record exists.
 */
package inappbilling.callbacks;

import com.e1c.mobile.inappbilling.InAppPurchaseManagerImpl;

import e.a.a.a.f_2;
import e.a.a.a.t;

import java.util.List;

/**
 *
 * Handle purchase history
 *
 */
public final class ReceiptValidationHandler implements t {
	public final InAppPurchaseManagerImpl manager;

	public ReceiptValidationHandler(InAppPurchaseManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public final void a(f_2 result, List historyRecords) {
		if (result.a == 0 && historyRecords != null) {
			// Only a successful response adds records
			manager.purchaseHistory.addAll(historyRecords);
		}
		// The check runs over the whole history, so after a failed or null response it still
		// reflects records added earlier.
		manager.NativeReceiptValidationFinish(manager.nativeCallbackHandle, manager.hasMatchingHistoryRecord());
	}
}
