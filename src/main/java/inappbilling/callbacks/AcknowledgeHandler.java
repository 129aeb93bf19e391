/*
 * Completes an acknowledge flow from the purchases query that PurchaseHandler starts. On success,
 * it finds the purchased entry whose c() matches the acknowledged purchase and writes it under
 * each of that purchase's product ids, using the editor PurchaseHandler passed in.
 */
package inappbilling.callbacks;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.e1c.mobile.inappbilling.InAppPurchaseManagerImpl;

import e.a.a.a.f_2;
import e.a.a.a.h;

import java.util.List;

/**
 * Purchase Acknowledge
 *
 */
public final class AcknowledgeHandler implements h {
	public final InAppPurchaseManagerImpl manager;
	public final Purchase purchase;
	public final SharedPreferences.Editor editor;

	public AcknowledgeHandler(InAppPurchaseManagerImpl manager, Purchase purchase, SharedPreferences.Editor editor) {
		this.manager = manager;
		this.purchase = purchase;
		this.editor = editor;
	}

	@Override
	public final void a(f_2 result, List<Purchase> list) {
		if (result.a == 0) {
			// store the acknowledged purchase's refreshed entry under its products
			for (Purchase queryPurchase : list) {
				// b() == 1 keeps only purchased-state entries, and the c() comparison picks the
				// one matching the acknowledged purchase.
				if (queryPurchase.b() == 1 && queryPurchase.c().equals(purchase.c())) {
					for (String acknowledgedSKU : purchase.a()) {
						// The stored value is the matching entry's fields a and b joined as one
						// string.
						editor.putString(acknowledgedSKU, queryPurchase.a + queryPurchase.b);
					}
				}
			}
			editor.commit();
		}
		// Native code is told true whatever the query result was.
		manager.NativeFinishAcknowledge(manager.nativeCallbackHandle, true);
	}
}
