/*
 * Writes the queried purchases into the owned-purchases preferences through the editor supplied by
 * ProductDetailsHandler. It then reports to native code which product ids still need
 * acknowledging. In restore mode, purchases that are not yet acknowledged must also pass the
 * verify flag or a signature check before they are stored.
 */
package inappbilling.callbacks;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.e1c.mobile.inappbilling.InAppPurchaseManagerImpl;

import e.a.a.a.f_2;
import e.a.a.a.h;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Handle restore purchases
 *
 */
public final class PurchaseRestoreHandler implements h {
	public final InAppPurchaseManagerImpl manager;
	public final boolean restore;
	public final boolean verify;
	public final SharedPreferences.Editor editor;

	public PurchaseRestoreHandler(InAppPurchaseManagerImpl manager, 
	    boolean restore, boolean verify, SharedPreferences.Editor editor) {
		this.manager = manager;
		this.restore = restore;
		this.verify = verify;
		this.editor = editor;
	}

	@Override
	public final void a(f_2 result, List<Purchase> purchases) {
		if (result.a == 0) {

			// The list is created only in restore mode, so null here means no ids are collected.
			List<String> alreadyPurchased = null;
			if (restore) {
				alreadyPurchased = new ArrayList<String>();
			}
			// Only purchases in the purchased state are recorded
			for (Purchase purchase : purchases) {
				if (purchase.b() == 1) {
					// A purchase is recorded when not restoring, when d() is true, or when verify
					// is set; the signature check runs only if all three are false.
					if (!restore || purchase.d() ||
					    verify ||
						manager.verifySignature(purchase, 
						manager.getPubKeyFromRes())) {
					for (String productId : purchase.a()) {
						// Unacknowledged purchases are reported back when restoring
						if (restore && !purchase.d()) {
							alreadyPurchased.add(productId);
						}
						// Each product id maps to the purchase's fields a and b joined as one
						// string.
						editor.putString(productId, purchase
						    .a + purchase.b);
					}
				
					}
				}
			}
			// The commit also applies the removals that ProductDetailsHandler queued, even when no
			// purchase is stored.
			editor.commit();
			// For example, restoring one unacknowledged purchase of products X and Y sends
			// {"X","Y"}. An empty list or non-restore mode falls through to null.
			if (alreadyPurchased != null && !alreadyPurchased.isEmpty()) {
				manager.NativeOnSyncPurchasesFinished(manager.nativeCallbackHandle,
					alreadyPurchased.toArray(new String[alreadyPurchased
					.size()]));
				return;
			}
		}
		// A failed query, a non-restore run, or nothing left to acknowledge all report null.
		manager.NativeOnSyncPurchasesFinished(manager.nativeCallbackHandle, 
			null);
	}
}
